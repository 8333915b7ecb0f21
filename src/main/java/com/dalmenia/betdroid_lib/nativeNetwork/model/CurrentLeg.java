package com.dalmenia.betdroid_lib.nativeNetwork.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one contest leg. The numbers are primitives, so missing keys read as 0. Strings
 * stay null when absent.
 */
public class CurrentLeg {

    /**
     * Held as long here, while CreateSportsBetReq holds ContestId as int. Copying across narrows
     * the value, so ids must stay within int range.
     */
    @SerializedName("ContestId")
    @Expose
    private long contestId;
    @SerializedName("Leg")
    @Expose
    private int leg;
    @SerializedName("LegDesc")
    @Expose
    private String legDesc;
    /**
     * Raw string from the payload, not parsed into a date here.
     */
    @SerializedName("PickCutoff")
    @Expose
    private String pickCutoff;
    @SerializedName("LegStatus")
    @Expose
    private String legStatus;
    @SerializedName("NumPicks")
    @Expose
    private int numPicks;
    /**
     * Held as long while NumPicks is int. Both read as 0 when absent.
     */
    @SerializedName("NumPicks2X")
    @Expose
    private long numPicks2X;

    /**
     *
     * @return
     * The contestId
     */
    public long getContestId() {
        return contestId;
    }

    /**
     *
     * @param contestId
     * The ContestId
     */
    public void setContestId(long contestId) {
        this.contestId = contestId;
    }

    /**
     *
     * @return
     * The leg
     */
    public int getLeg() {
        return leg;
    }

    /**
     *
     * @param leg
     * The Leg
     */
    public void setLeg(int leg) {
        this.leg = leg;
    }

    /**
     *
     * @return
     * The legDesc
     */
    public String getLegDesc() {
        return legDesc;
    }

    /**
     *
     * @param legDesc
     * The LegDesc
     */
    public void setLegDesc(String legDesc) {
        this.legDesc = legDesc;
    }

    /**
     *
     * @return
     * The pickCutoff
     */
    public String getPickCutoff() {
        return pickCutoff;
    }

    /**
     *
     * @param pickCutoff
     * The PickCutoff
     */
    public void setPickCutoff(String pickCutoff) {
        this.pickCutoff = pickCutoff;
    }

    /**
     *
     * @return
     * The legStatus
     */
    public String getLegStatus() {
        return legStatus;
    }

    /**
     *
     * @param legStatus
     * The LegStatus
     */
    public void setLegStatus(String legStatus) {
        this.legStatus = legStatus;
    }

    /**
     *
     * @return
     * The numPicks
     */
    public int getNumPicks() {
        return numPicks;
    }

    /**
     *
     * @param numPicks
     * The NumPicks
     */
    public void setNumPicks(int numPicks) {
        this.numPicks = numPicks;
    }

    /**
     *
     * @return
     * The numPicks2X
     */
    public long getNumPicks2X() {
        return numPicks2X;
    }

    /**
     *
     * @param numPicks2X
     * The NumPicks2X
     */
    public void setNumPicks2X(long numPicks2X) {
        this.numPicks2X = numPicks2X;
    }

}
