/*
 * Holds a result code and a data object with a boolean is_has and a mobile string. is_has reads
 * false when unset.
 */
package com.quaretec.dulala.model;

public class IsPayPwdBean {

    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private boolean is_has;
        private String mobile;

        /**
         * The name is isIs_has because the JavaBeans "is" prefix for a boolean getter is put in
         * front of the field name is_has.
         */
        public boolean isIs_has() {
            return is_has;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
