/*
 * Profile response made of an int result plus one DataBean with the user's identity, contact,
 * payment-account and balance fields. Nearly every value is a String, gender being the only int,
 * and two values come as nested objects rather than plain text. Nothing in these classes sets a
 * field, so an absent value reads as null, or 0 for the ints.
 */
package com.quaretec.dulala.model;

public class UserInfoBean {

    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String uid;
        private String avatar;
        private String nickname;
        private String level_name;
        /**
         * credit2, income and flow_point are Strings, so comparing or adding them requires parsing
         * first.
         */
        private String credit2;
        /**
         * This is a nested object, not text: the readable value is getIntegral().getData(), and
         * getIntegral() itself is null when unset.
         */
        private IntegralBean integral;
        private String income;
        private String flow_point;
        private String poster;
        private String qr;
        private String mobile;
        private String realname;
        private String birthday;
        private String wechat;
        private String alipay;
        private String alipay_name;
        /**
         * gender is an int, so an unset gender reads 0 and cannot be told apart from a 0 that was
         * sent.
         */
        private int gender;
        /**
         * Another nested object; read custom_value through it after checking getYz_member() for
         * null.
         */
        private YzMemberBean yz_member;

        public String getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getLevel_name() {
            return level_name;
        }

        public String getCredit2() {
            return credit2;
        }

        public IntegralBean getIntegral() {
            return integral;
        }

        public String getIncome() {
            return income;
        }

        public String getFlow_point() {
            return flow_point;
        }

        public String getPoster() {
            return poster;
        }

        public String getQr() {
            return qr;
        }

        public String getMobile() {
            return mobile;
        }

        public String getRealname() {
            return realname;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getWechat() {
            return wechat;
        }

        public String getAlipay() {
            return alipay;
        }

        public String getAlipay_name() {
            return alipay_name;
        }

        public int getGender() {
            return gender;
        }

        public YzMemberBean getYz_member() {
            return yz_member;
        }

        public static class IntegralBean {

            private String data;

            public String getData() {
                return data;
            }
        }

        public static class YzMemberBean {

            private String custom_value;

            public String getCustom_value() {
                return custom_value;
            }
        }
    }
}
