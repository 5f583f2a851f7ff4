/*
 * Holds a result code and one data object that gathers several blocks: a banner list, two single
 * image entries and three goods lists. Each block is its own nested type, so a reader takes data,
 * then the block, checking for null at each level since any unset part stays null.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class HomeBean {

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
         * Each banner holds only a thumb string. The list stays null, not empty, when unset.
         */
        private List<BannerBean> banner;
        /**
         * pic1 and pic2 are single objects, not lists, and either is null when unset. Each has an
         * int id that reads 0 when missing.
         */
        private Pic1Bean pic1;
        private Pic2Bean pic2;
        private List<NewGoodsBean> newGoods;
        private List<HotGoodsBean> hotGoods;
        private List<RecommandGoodBean> recommandGood;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public Pic1Bean getPic1() {
            return pic1;
        }

        public Pic2Bean getPic2() {
            return pic2;
        }

        public List<NewGoodsBean> getNewGoods() {
            return newGoods;
        }

        public List<HotGoodsBean> getHotGoods() {
            return hotGoods;
        }

        public List<RecommandGoodBean> getRecommandGood() {
            return recommandGood;
        }

        public static class BannerBean {

            private String thumb;

            public String getThumb() {
                return thumb;
            }
        }

        /**
         * This has the same fields as Pic2Bean but is a distinct type, so one cannot be passed
         * where the other is expected.
         */
        public static class Pic1Bean {

            private String image;
            private int id;

            public String getImage() {
                return image;
            }

            public int getId() {
                return id;
            }
        }

        public static class Pic2Bean {

            private String image;
            private int id;

            public String getImage() {
                return image;
            }

            public int getId() {
                return id;
            }
        }

        /**
         * NewGoodsBean and HotGoodsBean have the same four fields but are separate types. A helper
         * meant for both must take the field values rather than either type.
         */
        public static class NewGoodsBean {

            private int id;
            private String thumb;
            private String title;
            /**
             * These rows give cost_price, not price, as a string. Code written against a price
             * field elsewhere does not apply as is.
             */
            private String cost_price;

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
        }

        public static class HotGoodsBean {

            private int id;
            private String thumb;
            private String title;
            private String cost_price;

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
        }

        /**
         * This adds market_price to the fields of the new and hot rows, so only these rows carry
         * two prices, and both need parsing before comparison.
         */
        public static class RecommandGoodBean {

            private int id;
            private String thumb;
            private String title;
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
