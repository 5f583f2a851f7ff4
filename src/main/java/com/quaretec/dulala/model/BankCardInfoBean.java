/*
 * Reply holding a bank card record, parsed by Gson. It gives the bank name, province, city,
 * branch, card number and holder name, all as strings.
 */
package com.quaretec.dulala.model;

public class BankCardInfoBean {

    private int result;
    /**
     * Null when the reply has no data key.
     */
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String bank_name;
        private String bank_province;
        private String bank_city;
        private String bank_branch;
        /**
         * The card number is a String field, so leading zeros and long digit runs survive parsing.
         */
        private String bank_card;
        private String member_name;

        public String getBank_name() {
            return bank_name;
        }

        public String getBank_province() {
            return bank_province;
        }

        public String getBank_city() {
            return bank_city;
        }

        public String getBank_branch() {
            return bank_branch;
        }

        public String getBank_card() {
            return bank_card;
        }

        public String getMember_name() {
            return member_name;
        }
    }
}
