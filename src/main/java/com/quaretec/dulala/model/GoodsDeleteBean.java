/*
 * Keeps only the int result code, which reads 0 when nothing fills it.
 */
package com.quaretec.dulala.model;

public class GoodsDeleteBean {

    private int result;

    public int getResult() {
        return result;
    }
}
