/*
 * Holds a result code and a flat list of id and name pairs, with id as a string, so match ids as
 * text.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class GoodsTypeBean {

    private int result;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
