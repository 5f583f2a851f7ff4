/*
 * Plain holder for a button's text and an int image value, both set and read through its
 * accessors.
 */
package com.quaretec.dulala.model;

public class BtnBean {

    private String tv;
    private int img;

    public String getTv() {
        return tv;
    }

    public void setTv(String tv) {
        this.tv = tv;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }
}
