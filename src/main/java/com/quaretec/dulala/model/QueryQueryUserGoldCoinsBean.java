/*
 * Holds an int result and a record with a mobile number and a gold coin balance, both strings.
 */
package com.quaretec.dulala.model;

public class QueryQueryUserGoldCoinsBean {

    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String mobile;
        /**
         * The balance is text, so parse it before comparing or adding.
         */
        private String goldcoin;

        public String getMobile() {
            return mobile;
        }

        public String getGoldcoin() {
            return goldcoin;
        }
    }
}
