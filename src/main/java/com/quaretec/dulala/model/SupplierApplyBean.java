/*
 * Response with result, msg and a data object holding one int status; unset ints read 0 and an
 * unset data reads null.
 */
package com.quaretec.dulala.model;

public class SupplierApplyBean {

    private int result;
    private String msg;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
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
