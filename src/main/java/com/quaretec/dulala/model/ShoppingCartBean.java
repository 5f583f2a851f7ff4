/*
 * Holds cart rows: an int result and a list where each row has a string id, an int quantity, a
 * selection flag and a nested goods record. Unlike the other read-only fields here, the quantity
 * and the flag have setters, so callers can change them in place on the row objects.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class ShoppingCartBean {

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
        private int total;
        /**
         * Defaults to false when not filled in, so a row starts unselected.
         */
        private boolean isTrue;
        private GoodsBean goods;

        public String getId() {
            return id;
        }

        public int getTotal() {
            return total;
        }

        /**
         * No bounds check is made, so zero or negative totals are stored as given.
         */
        public void setTotal(int total) {
            this.total = total;
        }

        public boolean isTrue() {
            return isTrue;
        }

        /**
         * Only this row's flag changes, and other rows and the goods record are left untouched.
         */
        public void setTrue(boolean isTrue) {
            this.isTrue = isTrue;
        }

        public GoodsBean getGoods() {
            return goods;
        }

        public static class GoodsBean {

            private String thumb;
            private String title;
            private String cost_price;
            /**
             * An int here, unlike the string base_num in the live goods rows.
             */
            private int base_num;

            public String getThumb() {
                return thumb;
            }

            public String getTitle() {
                return title;
            }

            public String getCost_price() {
                return cost_price;
            }

            public int getBase_num() {
                return base_num;
            }
        }
    }
}
