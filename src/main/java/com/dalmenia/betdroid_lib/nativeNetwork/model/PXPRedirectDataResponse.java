/*
 * Gson-mapped server reply with a redirect address, a value sent along with it, and a TptcId. The
 * id is a boxed Integer, so it is null when the key is absent, and unboxing it to int then throws
 * NullPointerException.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PXPRedirectDataResponse {

    @SerializedName("RedirectUrl")
    @Expose
    private String redirectUrl;

    @SerializedName("RedirectValue")
    @Expose
    private String redirectValue;

    @SerializedName("TptcId")
    @Expose
    private Integer tptcId;

    public String getRedirectValue() {
        return redirectValue;
    }

    public void setRedirectValue(String redirectValue) {
        this.redirectValue = redirectValue;
    }

    public Integer getTptcId() {
        return tptcId;
    }

    public void setTptcId(Integer tptcId) {
        this.tptcId = tptcId;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

}
