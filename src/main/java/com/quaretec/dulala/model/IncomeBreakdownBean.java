/*
 * Holds a result code, a wrapper under data, and under that rows with order number, creation time
 * and amount, all strings. Totalling rows such as "3.20" and "1.80" into 5.00 needs each amount
 * parsed first. The wrapper or list may be null when unset.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class IncomeBreakdownBean {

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

            private String order_sn;
            private String created_at;
            private String amount;

            public String getOrder_sn() {
                return order_sn;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getAmount() {
                return amount;
            }
        }
    }
}
