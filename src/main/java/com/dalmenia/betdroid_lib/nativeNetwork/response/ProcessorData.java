package com.dalmenia.betdroid_lib.nativeNetwork.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Processor part of a Play+ deposit response: the refreshed deposit info after the deposit.
 */
public class ProcessorData {

    @SerializedName("GetSightlineDepositInfoResp")
    @Expose
    private SightlineDepositInfoResponse getSightlineDepositInfoResponseResp;

    public SightlineDepositInfoResponse getGetSightlineDepositInfoResponseResp() {
        return getSightlineDepositInfoResponseResp;
    }
}
