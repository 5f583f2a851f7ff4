/*
 * Holds one goods item's editable details: an int result, then a record with two image lists,
 * category and brand names, prices, stock, title, product number, a category id pair, a brand id
 * and a share flag. Each image list holds small wrapper objects with one url each rather than bare
 * strings. The category ids sit in a nested object, apart from the flat parentname and childname
 * fields.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class MangeGoodsInfoBean {

    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Gallery images, where each element wraps a single url, so read one as
         * getThumb_url().get(i).getUrl().
         */
        private List<ThumbUrlBean> thumb_url;
        /**
         * Content images, with the same one-url shape as thumb_url but held in a separate class.
         */
        private List<ContentTempBean> content_temp;
        /**
         * The category and brand names are display text, while their ids are held in category and
         * brand_id.
         */
        private String parentname;
        private String childname;
        private String brandname;
        /**
         * All money and stock values here are strings and need parsing before any arithmetic.
         */
        private String dispatch_price;
        private String cost_price;
        private String market_price;
        private String price;
        private String stock;
        private String title;
        private String product_sn;
        /**
         * Null if the source omits it, so check it before reading the parent or child id.
         */
        private CategoryBean category;
        private String brand_id;
        /**
         * The share flag is kept as a string, so compare its text rather than treating it as a
         * boolean.
         */
        private String is_share;

        public List<ThumbUrlBean> getThumb_url() {
            return thumb_url;
        }

        public List<ContentTempBean> getContent_temp() {
            return content_temp;
        }

        public String getParentname() {
            return parentname;
        }

        public String getChildname() {
            return childname;
        }

        public String getBrandname() {
            return brandname;
        }

        public String getDispatch_price() {
            return dispatch_price;
        }

        public String getCost_price() {
            return cost_price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getPrice() {
            return price;
        }

        public String getStock() {
            return stock;
        }

        public String getTitle() {
            return title;
        }

        public String getProduct_sn() {
            return product_sn;
        }

        public CategoryBean getCategory() {
            return category;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public String getIs_share() {
            return is_share;
        }

        public static class ThumbUrlBean {

            private String url;

            public String getUrl() {
                return url;
            }
        }

        public static class ContentTempBean {

            private String url;

            public String getUrl() {
                return url;
            }
        }

        /**
         * Category ids as strings, held apart from the parentname and childname text above.
         */
        public static class CategoryBean {

            private String parentid;
            private String childid;

            public String getParentid() {
                return parentid;
            }

            public String getChildid() {
                return childid;
            }
        }
    }
}
