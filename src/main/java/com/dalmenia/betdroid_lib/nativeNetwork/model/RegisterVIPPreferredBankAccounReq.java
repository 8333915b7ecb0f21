/*
 * Carries the VIP preferred account number, an available amount, the check routing number, account
 * number and bank name, a user id and a request timeout. Gson maps each field to a PascalCase JSON
 * key. Values are stored exactly as given, with no checks, and the field layout matches
 * RegisterVIPPreferredBankAccounRes key for key.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterVIPPreferredBankAccounReq {

    @SerializedName("VIPPreferredAccountNumber")
    @Expose
    private String vIPPreferredAccountNumber;

    @SerializedName("AvailableAmount")
    @Expose
    private double availableAmount;

    @SerializedName("CheckRoutingNumber")
    @Expose
    private String checkRoutingNumber;

    @SerializedName("CheckAccountNumber")
    @Expose
    private String checkAccountNumber;

    @SerializedName("CheckBankName")
    @Expose
    private String checkBankName;

    @SerializedName("UserId")
    @Expose
    private String userId;

    /**
     * RequestTimeout is a string, so whatever format the server expects must be built by the
     * caller.
     */
    @SerializedName("RequestTimeout")
    @Expose
    private String requestTimeout;

    /**
     * This pair and the lowercase getvIP/setvIP pair read and write the same field, so either
     * naming style reaches the same value.
     */
    public String getVIPPreferredAccountNumber() {
        return vIPPreferredAccountNumber;
    }

    public void setVIPPreferredAccountNumber(String vIPPreferredAccountNumber) {
        this.vIPPreferredAccountNumber = vIPPreferredAccountNumber;
    }

    public String getvIPPreferredAccountNumber() {
        return vIPPreferredAccountNumber;
    }

    public void setvIPPreferredAccountNumber(String vIPPreferredAccountNumber) {
        this.vIPPreferredAccountNumber = vIPPreferredAccountNumber;
    }

    public double getAvailableAmount() {
        return availableAmount;
    }

    public void setAvailableAmount(double availableAmount) {
        this.availableAmount = availableAmount;
    }

    /**
     * Overload for whole amounts; the long is widened to double. A call with an int argument picks
     * this overload, because long is the more specific widening target.
     */
    public void setAvailableAmount(long availableAmount) {
        this.availableAmount = availableAmount;
    }

    public String getCheckRoutingNumber() {
        return checkRoutingNumber;
    }

    public void setCheckRoutingNumber(String checkRoutingNumber) {
        this.checkRoutingNumber = checkRoutingNumber;
    }

    public String getCheckAccountNumber() {
        return checkAccountNumber;
    }

    public void setCheckAccountNumber(String checkAccountNumber) {
        this.checkAccountNumber = checkAccountNumber;
    }

    public String getCheckBankName() {
        return checkBankName;
    }

    public void setCheckBankName(String checkBankName) {
        this.checkBankName = checkBankName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRequestTimeout() {
        return requestTimeout;
    }

    public void setRequestTimeout(String requestTimeout) {
        this.requestTimeout = requestTimeout;
    }
}
