/*
 * Reply for one activity's details, parsed by Gson into a result code and a data object whose
 * goodslist holds the goods taking part.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class ActivityDetailsBean {

    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<GoodslistBean> goodslist;

        public List<GoodslistBean> getGoodslist() {
            return goodslist;
        }

        /**
         * One good in the activity, with an id, a status, an image URL, a title, a price string,
         * two counts and a percentage kept as text.
         */
        public static class GoodslistBean {

            private int good_id;
            private int status;
            private String imageUrl;
            private String commodityTitle;
            private String price;
            /**
             * These names must match the JSON keys letter for letter, because Gson maps by name.
             * Renaming either side breaks the mapping and leaves the default 0.
             */
            private int numaActive;
            private int numaActivities;
            private String percentage;

            public int getGood_id() {
                return good_id;
            }

            public int getStatus() {
                return status;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getCommodityTitle() {
                return commodityTitle;
            }

            public String getPrice() {
                return price;
            }

            public int getNumaActive() {
                return numaActive;
            }

            public int getNumaActivities() {
                return numaActivities;
            }

            public String getPercentage() {
                return percentage;
            }
        }
    }
}
