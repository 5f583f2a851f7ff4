/*
 * Holds one related user's profile: an int result and a record with avatar, nickname, uid and
 * role, all strings.
 */
package com.quaretec.dulala.model;

public class MyRelationshipBean {

    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String avatar;
        private String nickname;
        /**
         * The uid is text, not a number, so compare it with equals rather than ==.
         */
        private String uid;
        private String role;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUid() {
            return uid;
        }

        public String getRole() {
            return role;
        }
    }
}
