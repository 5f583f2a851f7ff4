/*
 * Reply listing members, parsed by Gson. Each entry has a member id, a gold coin amount as text,
 * an int store_check value, and a nested members object with a real name, a mobile number and a
 * uid.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class AdminManagerBean {

    private int result;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int member_id;
        private String goldcoin;
        private int store_check;
        /**
         * A nested JSON object; Gson leaves it null when the key is absent, so callers of
         * getMembers need a null check.
         */
        private MembersBean members;

        public int getMember_id() {
            return member_id;
        }

        public String getGoldcoin() {
            return goldcoin;
        }

        public int getStore_check() {
            return store_check;
        }

        public MembersBean getMembers() {
            return members;
        }

        public static class MembersBean {

            private String realname;
            private String mobile;
            private int uid;

            public String getRealname() {
                return realname;
            }

            public String getMobile() {
                return mobile;
            }

            public int getUid() {
                return uid;
            }
        }
    }
}
