/*
 * Holds a shipment tracking reply: an int result, then one record with a thumbnail, status text,
 * carrier name, phone, tracking number and a list of timed entries. Each entry pairs a time string
 * with a context string. Nothing here sorts the list, so it stays in whatever order the source
 * supplies.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class LogisticsBean {

    private int result;
    private DataBeanX data;

    public int getResult() {
        return result;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private String thumb;
        private String status_name;
        private String company_name;
        private String tel;
        private String express_sn;
        /**
         * Null if the source omits the list, so check it before iterating.
         */
        private List<DataBean> data;

        public String getThumb() {
            return thumb;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getTel() {
            return tel;
        }

        public String getExpress_sn() {
            return express_sn;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private String time;
            private String context;

            public String getTime() {
                return time;
            }

            public String getContext() {
                return context;
            }
        }
    }
}
