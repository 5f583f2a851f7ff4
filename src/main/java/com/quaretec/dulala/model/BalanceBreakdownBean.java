/*
 * Reply listing balance changes, parsed by Gson. Each entry names the service type and gives the
 * changed amount, the new balance and the update time, all as strings.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class BalanceBreakdownBean {

    private int result;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String service_type_name;
        /**
         * The amounts stay text, so sums or comparisons need parsing first.
         */
        private String new_money;
        private String updated_at;
        private String change_money;

        public String getService_type_name() {
            return service_type_name;
        }

        public String getNew_money() {
            return new_money;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getChange_money() {
            return change_money;
        }
    }
}
