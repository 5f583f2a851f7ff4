/*
 * Holds agent counts split into three levels: an int result, then a record with one object per
 * level, each holding an int total. The three level classes have the same shape but are separate
 * types, so code cannot loop over them as one type.
 */
package com.quaretec.dulala.model;

public class MyAgentBean {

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
         * A level missing from the source stays null, so check it before calling getTotal().
         */
        private Level1Bean level1;
        private Level2Bean level2;
        private Level3Bean level3;

        public Level1Bean getLevel1() {
            return level1;
        }

        public Level2Bean getLevel2() {
            return level2;
        }

        public Level3Bean getLevel3() {
            return level3;
        }

        public static class Level1Bean {

            private int total;

            public int getTotal() {
                return total;
            }
        }

        public static class Level2Bean {

            private int total;

            public int getTotal() {
                return total;
            }
        }

        public static class Level3Bean {

            private int total;

            public int getTotal() {
                return total;
            }
        }
    }
}
