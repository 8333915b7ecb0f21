/*
 * Gson-mapped status reply holding a Tptcid, a numeric status, a Balance object and a message
 * string. Its key is spelled "Tptcid", not "TptcId" as in the redirect response, and Gson matches
 * keys case-sensitively, so each class keeps its own spelling.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PXPTptcStatusResponse {

    @SerializedName("Tptcid")
    @Expose
    private Integer tptcid;

    /**
     * A boxed Integer, so a missing status is null rather than 0 and must be checked before
     * unboxing.
     */
    @SerializedName("Status")
    @Expose
    private Integer status;

    /**
     * A nested object that Gson builds from the "Balance" key; it is null when that key is absent.
     */
    @SerializedName("Balance")
    @Expose
    private Balance balance;

    @SerializedName("ISOFriendlyMessage")
    @Expose
    private String iSOFriendlyMessage;

    public Integer getTptcid() {
        return tptcid;
    }

    public void setTptcid(Integer tptcid) {
        this.tptcid = tptcid;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Balance getBalance() {
        return balance;
    }

    public void setBalance(Balance balance) {
        this.balance = balance;
    }

    public String getISOFriendlyMessage() {
        return iSOFriendlyMessage;
    }

    public void setISOFriendlyMessage(String iSOFriendlyMessage) {
        this.iSOFriendlyMessage = iSOFriendlyMessage;
    }

}
