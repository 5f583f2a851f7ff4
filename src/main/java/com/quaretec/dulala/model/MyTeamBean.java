/*
 * Holds an int result and a record whose single count field is a string.
 */
package com.quaretec.dulala.model;

public class MyTeamBean {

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
         * Parse the count before use, and expect null when it is absent.
         */
        private String count;

        public String getCount() {
            return count;
        }
    }
}
