/*
 * Carries one deposit amount, which Gson writes as the DepositAmount key of a PXP redirect request
 * body.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body for a PXP payment redirect.
 */
public class PXPRedirectDataReq {

    /**
     * A primitive, so it is sent as 0.0 when never set.
     */
    @SerializedName("DepositAmount")
    @Expose
    private double depositAmount;

    public void setDepositAmount(double depositAmount) {
        this.depositAmount = depositAmount;
    }
}
