/*
 * Holds a user's coupon list: an int result, then a wrapper around a list of rows, each with an
 * api_limit string and a nested coupon record. The coupon record carries a name, the deduct and
 * enough amounts, and start and end times, all as strings. It also has an int use_type and a list
 * of integer category ids.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class MyCouponBean {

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

            private String api_limit;
            private BelongsToCouponBean belongs_to_coupon;

            public String getApi_limit() {
                return api_limit;
            }

            public BelongsToCouponBean getBelongs_to_coupon() {
                return belongs_to_coupon;
            }

            public static class BelongsToCouponBean {

                private String name;
                /**
                 * Amounts are strings, so parse them before doing any arithmetic.
                 */
                private String deduct;
                private String enough;
                /**
                 * Times arrive as text in whatever format the source sends, and nothing here
                 * parses them.
                 */
                private String time_start;
                private String time_end;
                /**
                 * The values of use_type are not named here, and it defaults to 0 when absent.
                 */
                private int use_type;
                /**
                 * Elements are boxed Integers, so unboxing a null element throws
                 * NullPointerException.
                 */
                private List<Integer> category_ids;

                public String getName() {
                    return name;
                }

                public String getDeduct() {
                    return deduct;
                }

                public String getEnough() {
                    return enough;
                }

                public String getTime_start() {
                    return time_start;
                }

                public String getTime_end() {
                    return time_end;
                }

                public int getUse_type() {
                    return use_type;
                }

                public List<Integer> getCategory_ids() {
                    return category_ids;
                }
            }
        }
    }
}
