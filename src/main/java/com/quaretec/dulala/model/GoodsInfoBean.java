/*
 * Holds a result code and one data object with thumb, title, market price and price, all strings.
 * Comparing the two prices, such as "99.00" against "129.00", needs both parsed first.
 */
package com.quaretec.dulala.model;

public class GoodsInfoBean {

    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String thumb;
        private String title;
        private String market_price;
        private String price;

        public String getThumb() {
            return thumb;
        }

        public String getTitle() {
            return title;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getPrice() {
            return price;
        }
    }
}
