/*
 * Carries status as text: success is a String, not an int result, and errorMessage sits beside it.
 */
package com.quaretec.dulala.model;

public class TopModel {

    private String success;
    private String errorMessage;

    public String getSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
