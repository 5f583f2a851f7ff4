/*
 * Holds a result code and a flat list of rows, each with an int id and type and a string name,
 * rule and price. An unset id or type reads 0, and price needs parsing before arithmetic.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class GoodsActivityBean {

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
        private int type;
        private String name;
        private String rule;
        private String price;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getRule() {
            return rule;
        }

        public String getPrice() {
            return price;
        }
    }
}
