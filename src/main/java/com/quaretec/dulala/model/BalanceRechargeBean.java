/*
 * Reply with a result code, a message and a payment data object of the same shape as
 * AppWxPayOrderBean's.
 */
package com.quaretec.dulala.model;

public class BalanceRechargeBean {

    private int result;
    private String msg;
    private AppWxPayOrderBean.DataBean data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public AppWxPayOrderBean.DataBean getData() {
        return data;
    }
}
