/*
 * Holds a reply made of an int result code and one nested record: avatar, name, an rtmp string, a
 * numeric app id, account type, a user signature, an identifier, its nickname and a chat room id.
 * Fields have getters only, so any field left unfilled keeps its Java default: 0 for numbers and
 * null for strings.
 */
package com.quaretec.dulala.model;

public class LiveBroadcastBean {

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
        private String name;
        private String rtmp;
        /**
         * Kept as a long, so ids above 2147483647 still fit where an int would overflow.
         */
        private long sdkappid;
        private int accountType;
        private String userSig;
        private String identifier;
        private String identifierNick;
        private String avChatRoomId;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getRtmp() {
            return rtmp;
        }

        public long getSdkappid() {
            return sdkappid;
        }

        public int getAccountType() {
            return accountType;
        }

        public String getUserSig() {
            return userSig;
        }

        public String getIdentifier() {
            return identifier;
        }

        public String getIdentifierNick() {
            return identifierNick;
        }

        public String getAvChatRoomId() {
            return avChatRoomId;
        }
    }
}
