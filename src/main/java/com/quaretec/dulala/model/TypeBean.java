/*
 * Holds no fields: the outer class and its nested ResultBean are both empty.
 */
package com.quaretec.dulala.model;

public class TypeBean {

    public static class ResultBean {
    }
}
