/*
 * Holds two strings through plain accessors with no parsing or validation, so either may be null.
 */
package com.quaretec.dulala.model;

public class RuleBean {

    private String enouth;
    private String reduce;

    public String getEnouth() {
        return enouth;
    }

    public void setEnouth(String enouth) {
        this.enouth = enouth;
    }

    public String getReduce() {
        return reduce;
    }

    public void setReduce(String reduce) {
        this.reduce = reduce;
    }
}
