package com.dalmenia.betdroid_lib.pos;

import java.util.Locale;

/**
 * Account balance as the wallet reports it: the amount, its currency and, when the wallet sends
 * one, the amount the user owes.
 */
public class Balance {

    private final double amount;
    private final String currency;
    private double owedAmount;

    public Balance(double amount, String currency) {
        this.amount = amount;
        this.currency = currency;
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setOwedAmount(double owedAmount) {
        this.owedAmount = owedAmount;
    }

    /**
     * The amount with two decimals and a dot separator, e.g. 12.5 gives "12.50".
     */
    public String toAmountString() {
        return String.format(Locale.US, "%.2f", amount);
    }
}
