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

        private GoodsBean goods;

        public GoodsBean getGoods() {
            return goods;
        }

        public static class GoodsBean {

            private String thumb;

            public String getThumb() {
                return thumb;
            }
        }
    }
}
