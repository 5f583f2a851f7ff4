/*
 * Carries only an int result code, with no message or data.
 */
package com.quaretec.dulala.model;

public class SuccesssBean {

    private int result;

    public int getResult() {
        return result;
    }
}
