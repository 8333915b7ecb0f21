package com.dalmenia.betdroid_lib.nativeNetwork.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Processor part of a Play+ withdrawal response: the refreshed withdrawal info after the
 * withdrawal.
 */
public class WithdrawalProcessorData {

    @SerializedName("GetSightlineWithdrawalInfoResp")
    @Expose
    private SightlineWithdrawalInfoResponse sightlineWithdrawalInfoResponseResp;

    public SightlineWithdrawalInfoResponse getSightlineWithdrawalInfoResponseResp() {
        return sightlineWithdrawalInfoResponseResp;
    }
}
