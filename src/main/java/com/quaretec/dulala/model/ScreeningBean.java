/*
 * Holds an int result and a list of rows, each carrying only a role string.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class ScreeningBean {

    private int result;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The role is text, so compare it with equals.
         */
        private String role;

        public String getRole() {
            return role;
        }
    }
}
