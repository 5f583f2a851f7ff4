/*
 * Holds a result code and a message, filled by Gson.
 */
package com.quaretec.dulala.model;

public class AddGoodsBean {

    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
