/*
 * Holds a single order's details: an int result, then one record with id, order number, status
 * text, three price strings, a delivery address and three lists. The lists hold action buttons by
 * name, ordered goods with thumbnail, title, price and quantity, and discount lines with a name
 * and an amount. Nothing here ties the prices together, so goods_price, dispatch_price and the
 * discounts are stored exactly as sent.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class OrderDetailsBean {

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
         * The numeric id is kept apart from order_sn, which holds the order number as text.
         */
        private int id;
        private String order_sn;
        private String status_name;
        /**
         * Money fields are strings, so "8.00" plus "92.00" gives 100.0 only after converting both.
         */
        private String dispatch_price;
        private String goods_price;
        private String price;
        /**
         * Null if the source omits the address, so check it before reading the name, mobile or
         * address line.
         */
        private AddressInfoBean address_info;
        /**
         * Buttons carry only a name, so picking an action means matching that text.
         */
        private List<ButtonModelsBean> button_models;
        /**
         * Each row is one ordered line item, and the list is null if the source omits it.
         */
        private List<HasManyOrderGoodsBean> has_many_order_goods;
        private List<OrderDiscountBean> order_discount;

        public int getId() {
            return id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getDispatch_price() {
            return dispatch_price;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getPrice() {
            return price;
        }

        public AddressInfoBean getAddress_info() {
            return address_info;
        }

        public List<ButtonModelsBean> getButton_models() {
            return button_models;
        }

        public List<HasManyOrderGoodsBean> getHas_many_order_goods() {
            return has_many_order_goods;
        }

        public List<OrderDiscountBean> getOrder_discount() {
            return order_discount;
        }

        public static class AddressInfoBean {

            private String realname;
            private String mobile;
            private String address;

            public String getRealname() {
                return realname;
            }

            public String getMobile() {
                return mobile;
            }

            public String getAddress() {
                return address;
            }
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
            private String price;
            /**
             * The quantity is a string, so parse it before multiplying it by the price.
             */
            private String total;

            public String getThumb() {
                return thumb;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }

            public String getTotal() {
                return total;
            }
        }

        public static class OrderDiscountBean {

            private String name;
            /**
             * The discount amount is a string, parsed like the other money fields.
             */
            private String amount;

            public String getName() {
                return name;
            }

            public String getAmount() {
                return amount;
            }
        }
    }
}
