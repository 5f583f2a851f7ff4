/*
 * Reply holding only a result code, filled by Gson from the JSON.
 */
package com.quaretec.dulala.model;

public class ChangeNumBean {

    private int result;

    public int getResult() {
        return result;
    }
}
