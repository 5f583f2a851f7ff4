/*
 * Reply holder with a result code and a message, both filled by Gson from keys of the same names.
 */
package com.quaretec.dulala.model;

public class ActivitesSettingBean {

    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
