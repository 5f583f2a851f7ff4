package com.quaretec.dulala.model;

import java.util.List;

public class AdminManagerConsumptionDetailBean {

    private int result;
    private DataBeanX data;

    public int getResult() {
        return result;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private int id;
            private String status_name;
            private String order_sn;
            private String goods_total;
            private String order_goods_price;
            private String created_at;
            private String price;
            private List<ButtonModelsBean> button_models;
            private List<HasManyOrderGoodsBean> has_many_order_goods;

            public int getId() {
                return id;
            }

            public String getStatus_name() {
                return status_name;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public String getGoods_total() {
                return goods_total;
            }

            public String getOrder_goods_price() {
                return order_goods_price;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getPrice() {
                return price;
            }

            public List<ButtonModelsBean> getButton_models() {
                return button_models;
            }

            public List<HasManyOrderGoodsBean> getHas_many_order_goods() {
                return has_many_order_goods;
            }

            public static class ButtonModelsBean {

                private String name;

                public String getName() {
                    return name;
                }
            }

            public static class HasManyOrderGoodsBean {

                private String thumb;
                private String title;
                private String goods_option_title;
                private String price;
                private String total;

                public String getThumb() {
                    return thumb;
                }

                public String getTitle() {
                    return title;
                }

                public String getGoods_option_title() {
                    return goods_option_title;
                }

                public String getPrice() {
                    return price;
                }

                public String getTotal() {
                    return total;
                }
            }
        }
    }
}
