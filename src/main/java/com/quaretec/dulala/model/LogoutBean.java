/*
 * Holds a reply that carries only an int result code.
 */
package com.quaretec.dulala.model;

public class LogoutBean {

    private int result;

    public int getResult() {
        return result;
    }
}
