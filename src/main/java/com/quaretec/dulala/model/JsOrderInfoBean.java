/*
 * Holds a result code and one data object for an order summary. It has a dispatch part with the
 * default member address, a list of order data entries, a discount part with coupons, and four
 * totals as strings. Each order data entry wraps one order with its own price, dispatch price,
 * order number and goods rows. Each coupon points to the coupon it belongs to. A reader walks data
 * and then the part it needs, checking each level for null, since any unset object or list stays
 * null.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class JsOrderInfoBean {

    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private DispatchBean dispatch;
        private List<OrderDataBean> order_data;
        private DiscountBean discount;
        /**
         * The four totals are strings, and nothing here checks them against the per-order values.
         * Code that shows or compares them, such as "88.00" against "10.00", must parse them
         * first.
         */
        private String total_goods_price;
        private String total_price;
        private String total_dispatch_price;
        private String total_deduction_price;

        public DispatchBean getDispatch() {
            return dispatch;
        }

        public List<OrderDataBean> getOrder_data() {
            return order_data;
        }

        public DiscountBean getDiscount() {
            return discount;
        }

        public String getTotal_goods_price() {
            return total_goods_price;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getTotal_dispatch_price() {
            return total_dispatch_price;
        }

        public String getTotal_deduction_price() {
            return total_deduction_price;
        }

        public static class DispatchBean {

            /**
             * The address is split into username, mobile, province, city, district, street and
             * address strings. A full one-line address has to be joined by the reader.
             */
            private DefaultMemberAddressBean default_member_address;

            public DefaultMemberAddressBean getDefault_member_address() {
                return default_member_address;
            }

            public static class DefaultMemberAddressBean {

                private String username;
                private String mobile;
                private String province;
                private String city;
                private String district;
                private String street;
                private String address;

                public String getUsername() {
                    return username;
                }

                public String getMobile() {
                    return mobile;
                }

                public String getProvince() {
                    return province;
                }

                public String getCity() {
                    return city;
                }

                public String getDistrict() {
                    return district;
                }

                public String getStreet() {
                    return street;
                }

                public String getAddress() {
                    return address;
                }
            }
        }

        public static class OrderDataBean {

            /**
             * Each entry holds exactly one order object, so a list of n entries gives at most n
             * orders.
             */
            private OrderBean order;

            public OrderBean getOrder() {
                return order;
            }

            public static class OrderBean {

                private String price;
                /**
                 * dispatch_price is per order and separate from total_dispatch_price above.
                 * Nothing here ties the two together.
                 */
                private String dispatch_price;
                private String order_sn;
                private List<OrderGoodsBean> order_goods;

                public String getPrice() {
                    return price;
                }

                public String getDispatch_price() {
                    return dispatch_price;
                }

                public String getOrder_sn() {
                    return order_sn;
                }

                public List<OrderGoodsBean> getOrder_goods() {
                    return order_goods;
                }

                public static class OrderGoodsBean {

                    /**
                     * goods_id and goods_option_id are ints that read 0 when unset, so an absent
                     * option cannot be told from a real 0.
                     */
                    private int goods_id;
                    private int goods_option_id;
                    private String thumb;
                    private String title;
                    private String price;
                    /**
                     * total is an int count while price is a string. A line amount such as "12.50"
                     * with total 2 needs price parsed before multiplying to get 25.00.
                     */
                    private int total;

                    public int getGoods_id() {
                        return goods_id;
                    }

                    public int getGoods_option_id() {
                        return goods_option_id;
                    }

                    public String getThumb() {
                        return thumb;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public String getPrice() {
                        return price;
                    }

                    public int getTotal() {
                        return total;
                    }
                }
            }
        }

        public static class DiscountBean {

            /**
             * coupon is the only list in DiscountBean. It stays null, not empty, when unset, so
             * check it before looping.
             */
            private List<CouponBean> coupon;

            public List<CouponBean> getCoupon() {
                return coupon;
            }

            public static class CouponBean {

                private String id;
                private String time_start;
                private String time_end;
                private BelongsToCouponBean belongs_to_coupon;
                /**
                 * isTrue starts false for each coupon object unless something sets it.
                 */
                private boolean isTrue;

                public String getId() {
                    return id;
                }

                public String getTime_start() {
                    return time_start;
                }

                public String getTime_end() {
                    return time_end;
                }

                public BelongsToCouponBean getBelongs_to_coupon() {
                    return belongs_to_coupon;
                }

                /**
                 * This changes only this coupon. getCoupon returns the held list, so marking
                 * coupons taken from it changes the objects this bean keeps, and setting one
                 * leaves the others as they were.
                 */
                public void setTrue(boolean isTrue) {
                    this.isTrue = isTrue;
                }

                public static class BelongsToCouponBean {

                    private String name;
                    /**
                     * deduct and enough are strings, so numeric use, such as comparing "99.00"
                     * with "100.00", needs both parsed first.
                     */
                    private String deduct;
                    private String enough;

                    public String getName() {
                        return name;
                    }

                    public String getDeduct() {
                        return deduct;
                    }

                    public String getEnough() {
                        return enough;
                    }
                }
            }
        }
    }
}
