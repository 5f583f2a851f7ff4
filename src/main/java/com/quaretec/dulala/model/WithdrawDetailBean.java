/*
 * Response with an int result and a list of entries, each giving type_name, amounts and created_at
 * as text. created_at stays an unparsed String, so any date handling happens in the caller.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class WithdrawDetailBean {

    private int result;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String type_name;
        private String amounts;
        private String created_at;

        public String getType_name() {
            return type_name;
        }

        public String getAmounts() {
            return amounts;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
