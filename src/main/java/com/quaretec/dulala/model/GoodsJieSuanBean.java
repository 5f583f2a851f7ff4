/*
 * Holds a result code and a data object whose only field is an int type, which reads 0 when unset.
 */
package com.quaretec.dulala.model;

public class GoodsJieSuanBean {

    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int type;

        public int getType() {
            return type;
        }
    }
}
