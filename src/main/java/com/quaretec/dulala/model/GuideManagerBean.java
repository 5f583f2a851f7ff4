/*
 * Holds a result code and a flat list of rows, each with an int id, a real name, a mobile number
 * and four values for today, yesterday, month and last month. The four values are strings, so any
 * sum across them needs each parsed first. For example, "10.5" and "4.5" give 15.0.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class GuideManagerBean {

    private int result;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String realname;
        private String mobile;
        private String today;
        private String yesterday;
        private String month;
        private String lastmonth;

        public int getId() {
            return id;
        }

        public String getRealname() {
            return realname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getToday() {
            return today;
        }

        public String getYesterday() {
            return yesterday;
        }

        public String getMonth() {
            return month;
        }

        public String getLastmonth() {
            return lastmonth;
        }
    }
}
