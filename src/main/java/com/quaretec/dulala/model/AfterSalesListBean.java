/*
 * Reply for a list of after-sales cases, parsed by Gson through three levels: result and data,
 * then an inner data list, then each case with its order. The order carries its number, a price, a
 * refund id and the goods bought. Each of those goods has a thumb, a title, an option title, a
 * price and a total, all as text.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class AfterSalesListBean {

    private int result;
    /**
     * The outer data key holds an object whose own data key holds the list, which is why DataBeanX
     * wraps DataBean.
     */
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
            private String refund_type_name;
            /**
             * A nested order object; it is null when the reply omits it.
             */
            private OrderBean order;

            public int getId() {
                return id;
            }

            public String getStatus_name() {
                return status_name;
            }

            public String getRefund_type_name() {
                return refund_type_name;
            }

            public OrderBean getOrder() {
                return order;
            }

            public static class OrderBean {

                private String order_sn;
                private String price;
                /**
                 * An int field; Gson leaves it at 0 when the key is missing.
                 */
                private int refund_id;
                /**
                 * The goods in the order. Each item's total is a String field, so counts or sums
                 * need parsing.
                 */
                private List<HasManyOrderGoodsBean> has_many_order_goods;

                public String getOrder_sn() {
                    return order_sn;
                }

                public String getPrice() {
                    return price;
                }

                public int getRefund_id() {
                    return refund_id;
                }

                public List<HasManyOrderGoodsBean> getHas_many_order_goods() {
                    return has_many_order_goods;
                }

                public static class HasManyOrderGoodsBean {

                    private String thumb;
                    private String title;
                    /**
                     * The title of the chosen goods option, read as plain text.
                     */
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
}
