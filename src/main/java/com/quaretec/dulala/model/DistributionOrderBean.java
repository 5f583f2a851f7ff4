/*
 * Maps a reply nested four levels deep: data, then orders, then that object's data list of rows.
 * Each row joins an order summary, the hierarchy and commission amount as strings, a member with
 * avatar and nickname, and the order's goods. Any level left unfilled is null, so a reader walking
 * getData().getOrders().getData() must check each step.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class DistributionOrderBean {

    private int result;
    private DataBeanX data;

    public int getResult() {
        return result;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private OrdersBean orders;

        public OrdersBean getOrders() {
            return orders;
        }

        public static class OrdersBean {

            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {

                private OrderBean order;
                /**
                 * hierarchy is a string, not a number, so compare it as text or parse it first.
                 */
                private String hierarchy;
                private String commission_amount;
                /**
                 * member is one object per row. It stays null when unset, so check it before
                 * reading the avatar or nickname.
                 */
                private MemberBean member;
                private List<OrderGoodsBean> order_goods;

                public OrderBean getOrder() {
                    return order;
                }

                public String getHierarchy() {
                    return hierarchy;
                }

                public String getCommission_amount() {
                    return commission_amount;
                }

                public MemberBean getMember() {
                    return member;
                }

                public List<OrderGoodsBean> getOrder_goods() {
                    return order_goods;
                }

                public static class OrderBean {

                    private String status_name;
                    private String order_sn;
                    private String create_time;

                    public String getStatus_name() {
                        return status_name;
                    }

                    public String getOrder_sn() {
                        return order_sn;
                    }

                    public String getCreate_time() {
                        return create_time;
                    }
                }

                public static class MemberBean {

                    private String avatar;
                    private String nickname;

                    public String getAvatar() {
                        return avatar;
                    }

                    public String getNickname() {
                        return nickname;
                    }
                }

                public static class OrderGoodsBean {

                    private String thumb;
                    private String title;
                    private String goods_price;
                    /**
                     * total is an int while goods_price is a string. A line amount such as "12.50"
                     * with total 2 needs goods_price parsed before multiplying to get 25.00.
                     */
                    private int total;

                    public String getThumb() {
                        return thumb;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public String getGoods_price() {
                        return goods_price;
                    }

                    public int getTotal() {
                        return total;
                    }
                }
            }
        }
    }
}
