/*
 * Request body for a VIP preferred deposit, written by Gson to the JSON keys Amount, AccountInfo
 * and RequestTimeout. Callers fill it through the setters before sending it.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VIPPreferredDepositReq {

    /**
     * This is a primitive double, so an amount that is never set is sent as 0.
     */
    @SerializedName("Amount")
    @Expose
    private double amount;
    @SerializedName("AccountInfo")
    @Expose
    private AccountInfo accountInfo;
    /**
     * The timeout is kept as a string, so it is sent in whatever format the caller supplies; this
     * class neither parses nor checks it.
     */
    @SerializedName("RequestTimeout")
    @Expose
    private String requestTimeout;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public String getRequestTimeout() {
        return requestTimeout;
    }

    public void setRequestTimeout(String requestTimeout) {
        this.requestTimeout = requestTimeout;
    }

}
