package com.dalmenia.betdroid_lib.pos.earlypayout;

/**
 * Whether a bet can be cashed out now and for how much. When the POS gives reasons against it,
 * the type of the last one is kept.
 */
public class EarlyPayout {

    private String betNumber;
    private boolean earlyPayoutPossible;
    private double earlyPayoutValue;
    private String errorType;

    public void setBetNumber(String betNumber) {
        this.betNumber = betNumber;
    }

    public void setEarlyPayoutPossible(boolean earlyPayoutPossible) {
        this.earlyPayoutPossible = earlyPayoutPossible;
    }

    public void setEarlyPayoutValue(double earlyPayoutValue) {
        this.earlyPayoutValue = earlyPayoutValue;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }
}
