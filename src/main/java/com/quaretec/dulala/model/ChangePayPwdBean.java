/*
 * Reply holder with just a result code, filled by Gson.
 */
package com.quaretec.dulala.model;

public class ChangePayPwdBean {

    private int result;

    public int getResult() {
        return result;
    }
}
