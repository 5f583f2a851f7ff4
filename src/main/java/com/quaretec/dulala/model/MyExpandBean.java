/*
 * Holds promotion data: an int result, then a record with one info object and a list of available
 * entries. The info object carries an avatar, nickname, member id and two totals, all strings.
 * Each available entry has a title, a level and a value, also all strings.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class MyExpandBean {

    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private InfoBean info;
        /**
         * Null if the source omits the list, so check it before iterating.
         */
        private List<AvailableBean> available;

        public InfoBean getInfo() {
            return info;
        }

        public List<AvailableBean> getAvailable() {
            return available;
        }

        public static class InfoBean {

            private String avatar;
            private String nickname;
            private String member_id;
            /**
             * grand_total and usable_total are strings, so parse them before comparing, for
             * example "100.00" becomes 100.0.
             */
            private String grand_total;
            private String usable_total;

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getMember_id() {
                return member_id;
            }

            public String getGrand_total() {
                return grand_total;
            }

            public String getUsable_total() {
                return usable_total;
            }
        }

        public static class AvailableBean {

            private String title;
            /**
             * The level is a string, not an int, so sort or compare it numerically only after
             * parsing.
             */
            private String level;
            private String value;

            public String getTitle() {
                return title;
            }

            public String getLevel() {
                return level;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
