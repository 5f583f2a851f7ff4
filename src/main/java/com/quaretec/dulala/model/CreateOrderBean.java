/*
 * Holds a result code, a message and a data object whose only field, order_ids, is one string.
 * Splitting it into separate ids is left to the reader.
 */
package com.quaretec.dulala.model;

public class CreateOrderBean {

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

        private String order_ids;

        public String getOrder_ids() {
            return order_ids;
        }
    }
}
