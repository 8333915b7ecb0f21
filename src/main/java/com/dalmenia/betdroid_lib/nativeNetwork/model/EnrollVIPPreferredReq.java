/*
 * Gson request body that carries a person's identity document and check-account details, with each
 * field written under the JSON key named in its @SerializedName. Every value, including the
 * timeout, is a String, so callers format numbers before setting them.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EnrollVIPPreferredReq {

    /**
     * The JSON key comes from the annotation, not from the field name, so renaming the field
     * leaves the wire format alone while editing the annotation changes it.
     */
    @SerializedName("IDNumber")
    @Expose
    private String iDNumber;
    @SerializedName("IDType")
    @Expose
    private String iDType;
    @SerializedName("CheckAccountNumber")
    @Expose
    private String checkAccountNumber;
    @SerializedName("CheckRoutingNumber")
    @Expose
    private String checkRoutingNumber;
    @SerializedName("IDState")
    @Expose
    private String iDState;
    /**
     * Held as text, so a timeout value is sent exactly as the caller formatted it.
     */
    @SerializedName("RequestTimeout")
    @Expose
    private String requestTimeout;

    public String getIDNumber() {
        return iDNumber;
    }

    public void setIDNumber(String iDNumber) {
        this.iDNumber = iDNumber;
    }

    public String getIDType() {
        return iDType;
    }

    public void setIDType(String iDType) {
        this.iDType = iDType;
    }

    public String getCheckAccountNumber() {
        return checkAccountNumber;
    }

    public void setCheckAccountNumber(String checkAccountNumber) {
        this.checkAccountNumber = checkAccountNumber;
    }

    public String getCheckRoutingNumber() {
        return checkRoutingNumber;
    }

    public void setCheckRoutingNumber(String checkRoutingNumber) {
        this.checkRoutingNumber = checkRoutingNumber;
    }

    public String getIDState() {
        return iDState;
    }

    public void setIDState(String iDState) {
        this.iDState = iDState;
    }

    public String getRequestTimeout() {
        return requestTimeout;
    }

    public void setRequestTimeout(String requestTimeout) {
        this.requestTimeout = requestTimeout;
    }

}
