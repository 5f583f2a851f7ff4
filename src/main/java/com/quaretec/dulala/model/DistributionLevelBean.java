/*
 * Holds a result code and one data object (not a list) with a name, a creation time and
 * first_level, all strings. Numeric use of first_level therefore needs it parsed first.
 */
package com.quaretec.dulala.model;

public class DistributionLevelBean {

    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String created_at;
        private String first_level;

        public String getName() {
            return name;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getFirst_level() {
            return first_level;
        }
    }
}
