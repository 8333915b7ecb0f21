package com.dalmenia.kibana.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One server call for the API log: request type and URL, outcome (status flag, HTTP code, error
 * text or response), duration and the number of failed attempts. All values are text; those not
 * set stay null and are left out of the JSON.
 */
public class KibanaAPIDetailsEvent {

    @Expose
    @SerializedName("requestType")
    private String requestType;

    @Expose
    @SerializedName("requestUrl")
    private String requestUrl;

    @Expose
    @SerializedName("responseStatus")
    private String responseStatus;

    @Expose
    @SerializedName("responseCode")
    private String responseCode;

    @Expose
    @SerializedName("response")
    private String response;

    @Expose
    @SerializedName("errorMsg")
    private String errorMsg;

    @Expose
    @SerializedName("apiCallDuration")
    private String apiCallDuration;

    @Expose
    @SerializedName("retriesCount")
    private String retriesCount;

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setApiCallDuration(String apiCallDuration) {
        this.apiCallDuration = apiCallDuration;
    }

    public void setRetriesCount(String retriesCount) {
        this.retriesCount = retriesCount;
    }
}
