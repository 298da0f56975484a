/*
 * Immutable pair of a response code and a message. Success means exactly code 0, so every other
 * value, whether positive from the service or negative from IabHelper, is a failure.
 */
package com.dranelor.pdfcenter.backend.billing;

/**
 * The outcome of an in-app billing operation: the response code of the billing service (0 is
 * success) or one of IabHelper's own negative codes, with a message.
 */
public class IabResult {

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (" + response + ")";
    }
}
