/*
 * Holds an int result and a list of rows. Each row has an int id, type and goods_id, plus the
 * goods thumbnail, name, status text, price and remaining count as strings.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class RegisteredAtyBean {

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
        /**
         * The values of type are not named here, and it defaults to 0 when absent.
         */
        private int type;
        private int goods_id;
        private String goods_thumb;
        private String name;
        /**
         * Status arrives as ready display text, so nothing here maps codes to labels.
         */
        private String status_txt;
        private String goods_price;
        /**
         * The remaining count is text, so parse it before comparing it with zero.
         */
        private String goods_left_num;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getName() {
            return name;
        }

        public String getStatus_txt() {
            return status_txt;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getGoods_left_num() {
            return goods_left_num;
        }
    }
}
