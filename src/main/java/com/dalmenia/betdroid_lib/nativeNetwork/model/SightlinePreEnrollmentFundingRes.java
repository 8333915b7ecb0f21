/*
 * Plain Gson model for the pre-enrollment funding reply, mapping EnrollFundStatus, TptcId and
 * FormFields to fields with getters and setters. It does not implement Parcelable, so it cannot be
 * put into a Bundle or Intent as a Parcelable.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SightlinePreEnrollmentFundingRes {

    @SerializedName("EnrollFundStatus")
    @Expose
    private String enrollFundStatus;

    public String getEnrollFundStatus() {
        return enrollFundStatus;
    }

    public void setEnrollFundStatus(String enrollFundStatus) {
        this.enrollFundStatus = enrollFundStatus;
    }


    /**
     * This is a primitive long, so a reply without TptcId leaves it at 0 rather than null.
     */
    @SerializedName("TptcId")
    @Expose
    private long tptcId;

    public long getTptcId() {
        return tptcId;
    }

    public void setTptcId(long tptcId) {
        this.tptcId = tptcId;
    }

    @SerializedName("FormFields")
    @Expose
    private FormFields formFields;

    public FormFields getFormFields() {
        return formFields;
    }

    public void setFormFields(FormFields formFields) {
        this.formFields = formFields;
    }
}
