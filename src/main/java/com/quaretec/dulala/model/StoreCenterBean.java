/*
 * Holds store summary data: an int result, then a record with the store's thumbnail and name and
 * an income record of two money strings.
 */
package com.quaretec.dulala.model;

public class StoreCenterBean {

    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Store and income may each be null if absent, so check each one before reading its
         * fields.
         */
        private StoreBean store;
        private IncomeBean income;

        public StoreBean getStore() {
            return store;
        }

        public IncomeBean getIncome() {
            return income;
        }

        public static class StoreBean {

            private String thumb;
            private String name;

            public String getThumb() {
                return thumb;
            }

            public String getName() {
                return name;
            }
        }

        public static class IncomeBean {

            /**
             * Both money amounts are strings, so parse them before comparing or adding them.
             */
            private String money_total;
            private String sure_withdraw_money;

            public String getMoney_total() {
                return money_total;
            }

            public String getSure_withdraw_money() {
                return sure_withdraw_money;
            }
        }
    }
}
