/*
 * Response with an int result and a data object whose only content is the signature string.
 */
package com.quaretec.dulala.model;

public class SupplierApplyContractBean {

    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String signature;

        public String getSignature() {
            return signature;
        }
    }
}
