/*
 * Holds a result code and a data object with one int status. An unset status reads 0, the same as
 * a real 0.
 */
package com.quaretec.dulala.model;

public class IsCollectionBean {

    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int status;

        public int getStatus() {
            return status;
        }
    }
}
