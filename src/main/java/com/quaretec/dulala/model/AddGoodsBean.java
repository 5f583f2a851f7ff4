package com.quaretec.dulala.model;

public class AddGoodsBean {
}
