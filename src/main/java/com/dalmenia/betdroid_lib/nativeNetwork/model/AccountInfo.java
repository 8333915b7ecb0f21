/*
 * Holds one account's payment details as read from or written to JSON by Gson. Each field carries
 * the JSON key it maps to, and the getters and setters only read and assign the fields. Missing
 * keys leave the String fields null and availableAmount at 0.0.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Has only the implicit no-args constructor, which Gson can use before it fills the fields
 * directly by reflection; the setters play no part in parsing.
 */
public class AccountInfo {

    @SerializedName("VIPPreferredAccountNumber")
    @Expose
    private String vIPPreferredAccountNumber;

    public String getVIPPreferredAccountNumber() {
        return vIPPreferredAccountNumber;
    }

    public void setVIPPreferredAccountNumber(String vIPPreferredAccountNumber) {
        this.vIPPreferredAccountNumber = vIPPreferredAccountNumber;
    }
    /**
     * A primitive double, so an absent or null AvailableAmount leaves 0.0 rather than null, and
     * callers cannot tell "no value" from zero.
     */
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
     * Kept as text; nothing in this class parses it as a number or a duration.
     */
    @SerializedName("RequestTimeout")
    @Expose
    private String requestTimeout;

    /**
     *
     * @return
     * The availableAmount
     */
    public double getAvailableAmount() {
        return availableAmount;
    }

    /**
     *
     * @param availableAmount
     * The AvailableAmount
     */
    public void setAvailableAmount(double availableAmount) {
        this.availableAmount = availableAmount;
    }

    /**
     *
     * @return
     * The checkRoutingNumber
     */
    public String getCheckRoutingNumber() {
        return checkRoutingNumber;
    }

    /**
     *
     * @param checkRoutingNumber
     * The CheckRoutingNumber
     */
    public void setCheckRoutingNumber(String checkRoutingNumber) {
        this.checkRoutingNumber = checkRoutingNumber;
    }

    /**
     *
     * @return
     * The checkAccountNumber
     */
    public String getCheckAccountNumber() {
        return checkAccountNumber;
    }

    /**
     *
     * @param checkAccountNumber
     * The CheckAccountNumber
     */
    public void setCheckAccountNumber(String checkAccountNumber) {
        this.checkAccountNumber = checkAccountNumber;
    }

    /**
     *
     * @return
     * The checkBankName
     */
    public String getCheckBankName() {
        return checkBankName;
    }

    /**
     *
     * @param checkBankName
     * The CheckBankName
     */
    public void setCheckBankName(String checkBankName) {
        this.checkBankName = checkBankName;
    }

    /**
     *
     * @return
     * The userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     *
     * @param userId
     * The UserId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     *
     * @return
     * The requestTimeout
     */
    public String getRequestTimeout() {
        return requestTimeout;
    }

    /**
     *
     * @param requestTimeout
     * The RequestTimeout
     */
    public void setRequestTimeout(String requestTimeout) {
        this.requestTimeout = requestTimeout;
    }

}
