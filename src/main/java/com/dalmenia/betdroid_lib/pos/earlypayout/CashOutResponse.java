package com.dalmenia.betdroid_lib.pos.earlypayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The POS answer to a cash-out: its type (PayoutPending, PayoutSucceeded or PayoutFailed), the
 * payouts of a success and the errors of a failure.
 */
public class CashOutResponse {

    private final String type;
    private double actualPayout;
    private double expectedPayout;
    private List<CashOutResponseError> errors;

    public CashOutResponse(String type) {
        this.type = type;
    }

    /**
     * A response carrying a single error.
     */
    public CashOutResponse(String type, CashOutResponseError error) {
        this.type = type;
        errors = new ArrayList<>();
        errors.add(error);
    }

    public String getType() {
        return type;
    }

    public double getActualPayout() {
        return actualPayout;
    }

    public void setActualPayout(double actualPayout) {
        this.actualPayout = actualPayout;
    }

    public void setExpectedPayout(double expectedPayout) {
        this.expectedPayout = expectedPayout;
    }

    /**
     * Null when the response carries no errors.
     */
    public List<CashOutResponseError> getErrors() {
        return errors;
    }

    public void setErrors(List<CashOutResponseError> errors) {
        this.errors = errors;
    }
}
