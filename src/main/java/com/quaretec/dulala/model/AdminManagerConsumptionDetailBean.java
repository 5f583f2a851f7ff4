package com.quaretec.dulala.model;

/**
 * A super member's order list: the same reply as the customers' order list.
 */
public class AdminManagerConsumptionDetailBean extends CustomerOrderBean {
}
