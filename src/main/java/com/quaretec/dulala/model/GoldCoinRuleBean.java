/*
 * Holds a result code and a data object with two rule shapes: one single model2 rule and a list of
 * model1 rules. Both shapes carry id, enough and give as strings, and model1 adds gtype. Numeric
 * use of any of these needs parsing first.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class GoldCoinRuleBean {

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
         * This is a single object, not a list, and it stays null when unset.
         */
        private GoldcoinManageModel2Bean goldcoinManageModel2;
        /**
         * Each element is its own object with its own string id, so one is picked by matching id
         * as text. An absent list stays null, not empty.
         */
        private List<GoldcoinManageModel1Bean> goldcoinManageModel1;

        public GoldcoinManageModel2Bean getGoldcoinManageModel2() {
            return goldcoinManageModel2;
        }

        public List<GoldcoinManageModel1Bean> getGoldcoinManageModel1() {
            return goldcoinManageModel1;
        }

        public static class GoldcoinManageModel2Bean {

            private String id;
            private String enough;
            private String give;

            public String getId() {
                return id;
            }

            public String getEnough() {
                return enough;
            }

            public String getGive() {
                return give;
            }
        }

        public static class GoldcoinManageModel1Bean {

            private String id;
            private String enough;
            private String give;
            /**
             * Only model1 rules have gtype, so code that handles both shapes must not expect it on
             * model2.
             */
            private String gtype;

            public String getId() {
                return id;
            }

            public String getEnough() {
                return enough;
            }

            public String getGive() {
                return give;
            }

            public String getGtype() {
                return gtype;
            }
        }
    }
}
