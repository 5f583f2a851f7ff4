/*
 * Reply for a list of activities, filled by Gson from JSON keys that match the field names. Each
 * entry has a flag, a start time, an end time and a current time as ints, a banner image URL, rule
 * text, and the goods it contains, with their prices kept as strings.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class ActiviteListBean {

    private int result;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int flag;
        /**
         * The three times arrive as ints and nothing here converts them, so their unit is whatever
         * the reply sends.
         */
        private int stime;
        private int endtime;
        private int nowtime;
        private String bannerUrl;
        private String rule;
        /**
         * The field name matches the JSON key activity_goods exactly, and Gson maps the list only
         * with this spelling.
         */
        private List<ActivityGoodsBean> activity_goods;

        public int getFlag() {
            return flag;
        }

        public int getStime() {
            return stime;
        }

        public int getEndtime() {
            return endtime;
        }

        public int getNowtime() {
            return nowtime;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        public String getRule() {
            return rule;
        }

        public List<ActivityGoodsBean> getActivity_goods() {
            return activity_goods;
        }

        public static class ActivityGoodsBean {

            private int id;
            private String thumb;
            private String title;
            /**
             * All three prices are strings, so any arithmetic on them needs parsing first.
             */
            private String cost_price;
            private String market_price;
            private String price;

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

            public String getPrice() {
                return price;
            }
        }
    }
}
