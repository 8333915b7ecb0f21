/*
 * Describes one leg of a contest as read by Gson: the contest id, the leg number and description,
 * the pick cutoff and leg status as text, and two pick counts. The class only stores values. A
 * JSON key that is absent leaves its field at 0 or null, and keys must match the PascalCase names
 * exactly.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PreviousLeg {

    @SerializedName("ContestId")
    @Expose
    private long contestId;

    /**
     * An int, unlike the long counts, so Gson fails with a syntax exception if the JSON number is
     * beyond int range.
     */
    @SerializedName("Leg")
    @Expose
    private int leg;

    @SerializedName("LegDesc")
    @Expose
    private String legDesc;

    /**
     * Kept as the raw string from the server; no date parsing happens here.
     */
    @SerializedName("PickCutoff")
    @Expose
    private String pickCutoff;

    @SerializedName("LegStatus")
    @Expose
    private String legStatus;

    @SerializedName("NumPicks")
    @Expose
    private long numPicks;

    /**
     * Read from the NumPicks2X key and held separately from NumPicks; nothing here adds one to the
     * other.
     */
    @SerializedName("NumPicks2X")
    @Expose
    private long numPicks2X;

    public long getContestId() {
        return contestId;
    }

    public void setContestId(long contestId) {
        this.contestId = contestId;
    }

    public int getLeg() {
        return leg;
    }

    public void setLeg(int leg) {
        this.leg = leg;
    }

    public String getLegDesc() {
        return legDesc;
    }

    public void setLegDesc(String legDesc) {
        this.legDesc = legDesc;
    }

    public String getPickCutoff() {
        return pickCutoff;
    }

    public void setPickCutoff(String pickCutoff) {
        this.pickCutoff = pickCutoff;
    }

    public String getLegStatus() {
        return legStatus;
    }

    public void setLegStatus(String legStatus) {
        this.legStatus = legStatus;
    }

    public long getNumPicks() {
        return numPicks;
    }

    public void setNumPicks(long numPicks) {
        this.numPicks = numPicks;
    }

    public long getNumPicks2X() {
        return numPicks2X;
    }

    public void setNumPicks2X(long numPicks2X) {
        this.numPicks2X = numPicks2X;
    }
}
