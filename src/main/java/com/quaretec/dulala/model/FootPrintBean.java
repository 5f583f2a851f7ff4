package com.quaretec.dulala.model;

import java.util.List;

public class FootPrintBean {

    private int result;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int goods_id;
        private GoodsBean goods;

        public int getGoods_id() {
            return goods_id;
        }

        public GoodsBean getGoods() {
            return goods;
        }

        public static class GoodsBean {

            private String thumb;
            private String title;
            private String price;

            public String getThumb() {
                return thumb;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
