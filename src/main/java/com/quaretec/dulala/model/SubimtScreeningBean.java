/*
 * Response shape whose list sits two levels down: getData() gives a DataBeanX, and its getData()
 * gives the DataBean rows. Either level is null when unset, so reaching the list means checking
 * both.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class SubimtScreeningBean {

    /**
     * result is an int status; when unset it stays 0.
     */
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

        /**
         * One row in which every field is a String, including the prices and totals, so any
         * arithmetic on them needs parsing first.
         */
        public static class DataBean {

            private String id;
            private String avatar;
            private String nickname;
            private String order_price;
            private String agent_total;
            private String agent_order_price;
            private String role;

            public String getId() {
                return id;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getOrder_price() {
                return order_price;
            }

            public String getAgent_total() {
                return agent_total;
            }

            public String getAgent_order_price() {
                return agent_order_price;
            }

            public String getRole() {
                return role;
            }
        }
    }
}
