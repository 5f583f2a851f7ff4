/*
 * Reply holder carrying only a message string, filled by Gson.
 */
package com.quaretec.dulala.model;

public class ApplyForBean {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
