/*
 * Keeps the cashier settings as volatile fields that a writer fills one at a time through the
 * setters and readers take back through the getters, unchanged. Each field is visible across
 * threads on its own, but nothing ties the fields together, so a reader running during an update
 * may see some new values next to old ones.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

/**
 * The cashier section: the cashier and quick deposit base URLs and the relative paths that
 * AppUrls joins to the cashier URL. Everything is null until set.
 */
public class CashierConfig {

    private volatile String cashierUrl;
    /**
     * A primitive flag, so it is false rather than null until set.
     */
    private volatile boolean enableQuickDeposit;
    private volatile String quickDepositUrl;
    /**
     * Each path is stored exactly as given, and nothing here adds or strips a slash or checks the
     * text.
     */
    private volatile String cashierPath;
    private volatile String depositPath;
    private volatile String paymentHistoryPath;
    private volatile String quickDepositPath;

    public String getCashierUrl() {
        return cashierUrl;
    }

    public void setCashierUrl(String cashierUrl) {
        this.cashierUrl = cashierUrl;
    }

    public void setEnableQuickDeposit(boolean enableQuickDeposit) {
        this.enableQuickDeposit = enableQuickDeposit;
    }

    public String getQuickDepositUrl() {
        return quickDepositUrl;
    }

    public void setQuickDepositUrl(String quickDepositUrl) {
        this.quickDepositUrl = quickDepositUrl;
    }

    public String getCashierPath() {
        return cashierPath;
    }

    public void setCashierPath(String cashierPath) {
        this.cashierPath = cashierPath;
    }

    public String getDepositPath() {
        return depositPath;
    }

    public void setDepositPath(String depositPath) {
        this.depositPath = depositPath;
    }

    public String getPaymentHistoryPath() {
        return paymentHistoryPath;
    }

    public void setPaymentHistoryPath(String paymentHistoryPath) {
        this.paymentHistoryPath = paymentHistoryPath;
    }

    public String getQuickDepositPath() {
        return quickDepositPath;
    }

    public void setQuickDepositPath(String quickDepositPath) {
        this.quickDepositPath = quickDepositPath;
    }
}
