/*
 * Holds a result code and data as one string rather than an object, so only a text value fits this
 * field.
 */
package com.quaretec.dulala.model;

public class GoodsDetailsShareImgBean {

    private int result;
    private String data;

    public int getResult() {
        return result;
    }

    public String getData() {
        return data;
    }
}
