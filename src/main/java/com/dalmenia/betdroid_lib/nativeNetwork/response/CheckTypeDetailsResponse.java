/*
 * Maps a check-type response carrying a check type, the current check order and a player session
 * ID, all kept as strings exactly as Gson reads them.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckTypeDetailsResponse {
    @SerializedName("CheckType")
    @Expose
    private String checkType;
    /**
     * Gson matches keys case-sensitively, so the lower-case "c" in "CurrentcheckOrder" must stay
     * as the server spells it, or the field stays null.
     */
    @SerializedName("CurrentcheckOrder")
    @Expose
    private String currentcheckOrder;

    public String getPlayerSessionID() {
        return playerSessionID;
    }

    public void setPlayerSessionID(String playerSessionID) {
        this.playerSessionID = playerSessionID;
    }

    @SerializedName("PlayerSessionID")
    @Expose
    private String playerSessionID;

    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public String getCurrentcheckOrder() {
        return currentcheckOrder;
    }

    public void setCurrentcheckOrder(String currentcheckOrder) {
        this.currentcheckOrder = currentcheckOrder;
    }

}
