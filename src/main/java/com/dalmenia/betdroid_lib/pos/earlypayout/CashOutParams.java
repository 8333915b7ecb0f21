package com.dalmenia.betdroid_lib.pos.earlypayout;

import java.util.UUID;

/**
 * A cash-out request for one bet. Every instance gets its own request id, which the POS uses to
 * report on a pending payout.
 */
public class CashOutParams {

    private final String uuid = UUID.randomUUID().toString();
    private final String betNumber;
    private final double earlyPayoutValue;
    private final int acceptAnyChanges;

    public CashOutParams(String betNumber, double earlyPayoutValue, int acceptAnyChanges) {
        this.betNumber = betNumber;
        this.earlyPayoutValue = earlyPayoutValue;
        this.acceptAnyChanges = acceptAnyChanges;
    }

    public String getUUID() {
        return uuid;
    }

    public String getBetNumber() {
        return betNumber;
    }

    public double getEarlyPayoutValue() {
        return earlyPayoutValue;
    }

    /**
     * The acceptance mode: 2 accepts any change of the payout value, any other value only a
     * higher one.
     */
    public int isAcceptAnyChanges() {
        return acceptAnyChanges;
    }
}
