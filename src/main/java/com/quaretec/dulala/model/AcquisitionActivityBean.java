/*
 * Gson fills this reply by matching JSON keys to field names. It holds a result code and a list of
 * entries, each with a title, an introduction text and an int type.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class AcquisitionActivityBean {

    private int result;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String introduction;
        private int type;

        public String getTitle() {
            return title;
        }

        public String getIntroduction() {
            return introduction;
        }

        public int getType() {
            return type;
        }
    }
}
