/*
 * Coupon list response nested two deep: getData() gives a DataBeanX, and its getData() gives the
 * DataBean rows. Each row mixes int ids and counters with String amounts.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class VoucherCentreBean {

    private int result;
    private DataBeanX data;

    public int getResult() {
        return result;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private int id;
            private String name;
            /**
             * deduct, enough and has_many_member_coupon_count are Strings and need parsing before
             * any comparison.
             */
            private String deduct;
            private String enough;
            private String has_many_member_coupon_count;
            private int api_remaining;
            private int api_availability;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getDeduct() {
                return deduct;
            }

            public String getEnough() {
                return enough;
            }

            public String getHas_many_member_coupon_count() {
                return has_many_member_coupon_count;
            }

            public int getApi_remaining() {
                return api_remaining;
            }

            public int getApi_availability() {
                return api_availability;
            }

            /**
             * This is the only setter in this file. It lets code change a row's api_availability
             * in place after the response is loaded, while every other field stays as received.
             */
            public void setApi_availability(int api_availability) {
                this.api_availability = api_availability;
            }
        }
    }
}
