/*
 * Holds a result code, a wrapper under data, and under that record rows with creation time, desc
 * and point, all strings. point stays text, so summing records such as "5" and "-2" into 3 needs
 * each parsed first.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class IMRecordBean {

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

            private String created_at;
            private String desc;
            private String point;

            public String getCreated_at() {
                return created_at;
            }

            public String getDesc() {
                return desc;
            }

            public String getPoint() {
                return point;
            }
        }
    }
}
