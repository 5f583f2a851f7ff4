/*
 * Reply with the goods in one category, parsed by Gson from data into an inner data list. Each
 * item has a goods id, a thumb, a title, a price, a cost price and a base_num.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class ClassificationGoodsBean {

    /**
     * Stays 0 when the key is missing, because Gson leaves defaults untouched.
     */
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

            private int goods_id;
            private String thumb;
            private String title;
            private String price;
            private String cost_price;
            /**
             * base_num is a String field like the prices, so any numeric use needs parsing.
             */
            private String base_num;

            public int getGoods_id() {
                return goods_id;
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

            public String getCost_price() {
                return cost_price;
            }

            public String getBase_num() {
                return base_num;
            }
        }
    }
}
