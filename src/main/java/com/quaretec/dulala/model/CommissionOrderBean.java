/*
 * Wraps a reply whose data member is kept as a raw Gson JsonElement. It is turned into typed
 * commission rows only when getData is called. Each row links an order summary, the commission
 * amounts as strings and the goods of that commission order.
 */
package com.quaretec.dulala.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared by many routes whose data may be an object, a list or text, so data is kept as read.
 */
public class CommissionOrderBean {

    private int result;
    private String msg;
    private JsonElement data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The rows when data is a JSON array, else an empty list.
     */
    public List<DataBean> getData() {
        // This parses on every call with a fresh Gson, so each call returns a new list of new
        // objects, and edits to one result never reach the next. For example, data
        // [{"commission":"1.00"}] gives one row whose getCommission returns "1.00". A row whose
        // shape does not fit the fields can make fromJson throw instead of falling back to the
        // empty list.
        if (data != null && data.isJsonArray()) {
            return new Gson().fromJson(data, new TypeToken<List<DataBean>>() {
            }.getType());
        }
        // Null, object and plain-value data all reach this line, so callers can loop over the
        // result without a null check.
        return new ArrayList<>();
    }

    /**
     * One commission row as built by getData. Changes to it are never written back into data.
     */
    public static class DataBean {

        private OrderBean order;
        private String commission_amount;
        private String commission;
        private List<CommissionOrderGoodsBean> commission_order_goods;

        public OrderBean getOrder() {
            return order;
        }

        public String getCommission_amount() {
            return commission_amount;
        }

        public String getCommission() {
            return commission;
        }

        public List<CommissionOrderGoodsBean> getCommission_order_goods() {
            return commission_order_goods;
        }

        public static class OrderBean {

            private String order_sn;
            private String status_name;
            private String pay_type_name;
            private String pay_time;

            public String getOrder_sn() {
                return order_sn;
            }

            public String getStatus_name() {
                return status_name;
            }

            public String getPay_type_name() {
                return pay_type_name;
            }

            public String getPay_time() {
                return pay_time;
            }
        }

        public static class CommissionOrderGoodsBean {

            private String thumb;
            private String name;
            private String price;
            private String total;

            public String getThumb() {
                return thumb;
            }

            public String getName() {
                return name;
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
