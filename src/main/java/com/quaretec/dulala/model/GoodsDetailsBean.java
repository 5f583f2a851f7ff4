/*
 * Holds a result code and one data object for a single goods item. Ids and counts are ints;
 * prices, titles and content are strings. It also holds lists of images, title and value parameter
 * pairs, and contacts with name and tel.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class GoodsDetailsBean {

    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        /**
         * is_point is an int, not a boolean, and reads 0 when unset.
         */
        private int is_point;
        /**
         * thumb_url is a list of image strings, kept apart from the single thumb string. Either
         * one may be null on its own.
         */
        private List<String> thumb_url;
        private String thumb;
        private String title;
        private String price;
        private String market_price;
        /**
         * stock is an int while show_sales is a string, so the two need different handling when
         * shown or compared.
         */
        private int stock;
        private String show_sales;
        private String content;
        /**
         * has_many_params and contact stay null, not empty, when unset, so check them before
         * looping.
         */
        private List<HasManyParamsBean> has_many_params;
        private List<ContactBean> contact;
        /**
         * base_num is an int that reads 0 when unset, the same as a real 0.
         */
        private int base_num;
        private String sku;

        public int getId() {
            return id;
        }

        public int getIs_point() {
            return is_point;
        }

        public List<String> getThumb_url() {
            return thumb_url;
        }

        public String getThumb() {
            return thumb;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public int getStock() {
            return stock;
        }

        public String getShow_sales() {
            return show_sales;
        }

        public String getContent() {
            return content;
        }

        public List<HasManyParamsBean> getHas_many_params() {
            return has_many_params;
        }

        public List<ContactBean> getContact() {
            return contact;
        }

        public int getBase_num() {
            return base_num;
        }

        public String getSku() {
            return sku;
        }

        public static class HasManyParamsBean {

            private String title;
            private String value;

            public String getTitle() {
                return title;
            }

            public String getValue() {
                return value;
            }
        }

        public static class ContactBean {

            private String name;
            private String tel;

            public String getName() {
                return name;
            }

            public String getTel() {
                return tel;
            }
        }
    }
}
