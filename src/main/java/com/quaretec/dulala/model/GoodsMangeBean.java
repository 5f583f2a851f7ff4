/*
 * Holds a result code, a message and a wrapper with the current page number and that page's goods
 * rows. Each row has two int ids, stock, sales and prices as strings, status both as an int and as
 * text, and canedit as an int.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class GoodsMangeBean {

    private int result;
    private String msg;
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

        /**
         * current_page reads 0 when unset.
         */
        private int current_page;
        private List<DataBean> data;

        public int getCurrent_page() {
            return current_page;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            /**
             * id and goods_id are separate fields that may hold different values, so use the one
             * the caller needs.
             */
            private int id;
            private int goods_id;
            private String thumb;
            private String title;
            /**
             * salenum and stock are strings, unlike the int stock elsewhere in this package, so
             * parse them before comparing counts.
             */
            private String salenum;
            private String stock;
            private String market_price;
            private String price;
            private String status_text;
            private int status;
            private int canedit;

            public int getId() {
                return id;
            }

            public int getGoods_id() {
                return goods_id;
            }

            public String getThumb() {
                return thumb;
            }

            public String getTitle() {
                return title;
            }

            public String getSalenum() {
                return salenum;
            }

            public String getStock() {
                return stock;
            }

            public String getMarket_price() {
                return market_price;
            }

            public String getPrice() {
                return price;
            }

            public String getStatus_text() {
                return status_text;
            }

            public int getStatus() {
                return status;
            }

            /**
             * Only status can be set. Setting it changes the held row, but status_text keeps its
             * old text because nothing here updates it.
             */
            public void setStatus(int status) {
                this.status = status;
            }

            public int getCanedit() {
                return canedit;
            }
        }
    }
}
