/*
 * Reply for one after-sales case, parsed by Gson. It carries the status and refund type names, a
 * price, a reason, content, a creation time and a list of button models.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class AfterSalesDetailsBean {

    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String status_name;
        private String refund_type_name;
        /**
         * The price is a String field, so the value is not parsed as a number here.
         */
        private String price;
        private String reason;
        private String content;
        private String create_time;
        /**
         * A list of objects that each hold only an api string; the list is null if the key is
         * missing.
         */
        private List<ButtonModelsBean> button_models;

        public String getStatus_name() {
            return status_name;
        }

        public String getRefund_type_name() {
            return refund_type_name;
        }

        public String getPrice() {
            return price;
        }

        public String getReason() {
            return reason;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public List<ButtonModelsBean> getButton_models() {
            return button_models;
        }

        public static class ButtonModelsBean {

            private String api;

            public String getApi() {
                return api;
            }
        }
    }
}
