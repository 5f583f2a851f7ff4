/*
 * Response with an int result and a data object holding the img string; getData() is null when
 * unset.
 */
package com.quaretec.dulala.model;

public class UploadImageBean {

    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String img;

        public String getImg() {
            return img;
        }
    }
}
