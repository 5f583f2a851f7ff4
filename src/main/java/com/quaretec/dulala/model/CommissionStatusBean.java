/*
 * Maps a reply whose data is a flat list of commission rows. Each row holds an order number, a
 * commission, a price and a creation time, all as strings, so any sum or comparison needs them
 * parsed first.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class CommissionStatusBean {

    private int result;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String order_sn;
        private String commission;
        private String price;
        private String created_at;

        public String getOrder_sn() {
            return order_sn;
        }

        public String getCommission() {
            return commission;
        }

        public String getPrice() {
            return price;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
