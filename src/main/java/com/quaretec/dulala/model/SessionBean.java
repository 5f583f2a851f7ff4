/*
 * Holds an int result and the data payload as one plain string.
 */
package com.quaretec.dulala.model;

public class SessionBean {

    private int result;
    private String data;

    public int getResult() {
        return result;
    }

    public String getData() {
        return data;
    }
}
