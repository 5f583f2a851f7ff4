/*
 * Response shape with an int result, a msg and a list of DataBean entries, each carrying only an
 * areaname string.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class StreetInfoBean {

    private int result;
    private String msg;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String areaname;

        public String getAreaname() {
            return areaname;
        }
    }
}
