/*
 * Reply with a brand's goods, parsed by Gson through data, then goods, then a data list of items.
 * Each item has an id, a thumb, a title, a cost price and a market price.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class BrandGoodsBean {

    private int result;
    private String msg;
    /**
     * The nesting follows the JSON: data holds goods, and goods holds the item list under another
     * data key.
     */
    private DataBeanX data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private GoodsBean goods;

        public GoodsBean getGoods() {
            return goods;
        }

        public static class GoodsBean {

            /**
             * Null when the goods object has no data key.
             */
            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {

                private int id;
                private String thumb;
                private String title;
                /**
                 * Both prices are String fields, so they need parsing before any comparison.
                 */
                private String cost_price;
                private String market_price;

                public int getId() {
                    return id;
                }

                public String getThumb() {
                    return thumb;
                }

                public String getTitle() {
                    return title;
                }

                public String getCost_price() {
                    return cost_price;
                }

                public String getMarket_price() {
                    return market_price;
                }
            }
        }
    }
}
