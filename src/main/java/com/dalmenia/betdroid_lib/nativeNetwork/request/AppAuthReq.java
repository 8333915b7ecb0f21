package com.dalmenia.betdroid_lib.nativeNetwork.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of the app authentication call: the answer to the server's challenge.
 */
public class AppAuthReq {

    @SerializedName("ChallengeResp")
    @Expose
    private String challengeResp;

    public void setChallengeResp(String challengeResp) {
        this.challengeResp = challengeResp;
    }
}
