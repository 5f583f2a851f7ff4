/*
 * Reply holding only a result code, filled by Gson.
 */
package com.quaretec.dulala.model;

public class ChangePwdBean {

    private int result;

    public int getResult() {
        return result;
    }
}
