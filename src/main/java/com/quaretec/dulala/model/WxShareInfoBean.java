/*
 * Response with an int result and a data object carrying only a url string; data is null when
 * unset.
 */
package com.quaretec.dulala.model;

public class WxShareInfoBean {

    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
