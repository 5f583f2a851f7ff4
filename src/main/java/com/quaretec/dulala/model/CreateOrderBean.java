package com.quaretec.dulala.model;

public class CreateOrderBean {

    private int result;
    private DataBean data;

    public int getResult() {
        return result;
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
