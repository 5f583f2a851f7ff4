/*
 * Holds a paged goods reply: an int result, then a wrapper with a total count and a list of goods
 * rows. Each row has an int id, a thumbnail, a title, two prices, stock, sku and base_num, all as
 * strings except the id. The outer DataBeanX wraps the list, and the inner DataBean is one row.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class LiveBroadcastGoodsBean {

    private int result;
    private DataBeanX data;

    public int getResult() {
        return result;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        /**
         * The total is text rather than a number, so callers must parse it and cope with a null or
         * non-numeric value.
         */
        private String total;
        private List<DataBean> data;

        public String getTotal() {
            return total;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private int id;
            private String thumb;
            private String title;
            /**
             * Prices and stock are strings, so any arithmetic needs parsing first, for example
             * "12.50" becomes 12.5.
             */
            private String market_price;
            private String cost_price;
            private String stock;
            private String sku;
            private String base_num;

            public int getId() {
                return id;
            }

            public String getThumb() {
                return thumb;
            }

            public String getTitle() {
                return title;
            }

            public String getMarket_price() {
                return market_price;
            }

            public String getCost_price() {
                return cost_price;
            }

            public String getStock() {
                return stock;
            }

            public String getSku() {
                return sku;
            }

            public String getBase_num() {
                return base_num;
            }
        }
    }
}
