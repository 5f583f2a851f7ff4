/*
 * Holds a result code, a message and one data object whose amount and status are both strings.
 * status is text, not an int, so compare it as text.
 */
package com.quaretec.dulala.model;

public class DistributionThresholdBean {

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

        private String amount;
        private String status;

        public String getAmount() {
            return amount;
        }

        public String getStatus() {
            return status;
        }
    }
}
