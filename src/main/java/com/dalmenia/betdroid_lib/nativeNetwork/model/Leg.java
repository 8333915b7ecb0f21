/*
 * Gson-mapped description of one leg of a contest: its contest and leg numbers, a description, a
 * pick cutoff, a status and two pick counts. The class declares Parcelable, and the
 * describeContents method below returns the standard zero.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Leg implements Parcelable {

    @SerializedName("ContestId")
    @Expose
    private long contestId;
    @SerializedName("Leg")
    @Expose
    private long leg;
    @SerializedName("LegDesc")
    @Expose
    private String legDesc;
    /**
     * Kept as the raw string from the server; no parsing happens in this class.
     */
    @SerializedName("PickCutoff")
    @Expose
    private String pickCutoff;
    @SerializedName("LegStatus")
    @Expose
    private String legStatus;
    /**
     * Declared int while numPicks2X is long, so the two counts have different widths and the
     * getters return different types.
     */
    @SerializedName("NumPicks")
    @Expose
    private int numPicks;
    @SerializedName("NumPicks2X")
    @Expose
    private long numPicks2X;

    public long getContestId() {
        return contestId;
    }

    public void setContestId(long contestId) {
        this.contestId = contestId;
    }

    public long getLeg() {
        return leg;
    }

    public void setLeg(long leg) {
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

    public int getNumPicks() {
        return numPicks;
    }

    public void setNumPicks(int numPicks) {
        this.numPicks = numPicks;
    }

    public long getNumPicks2X() {
        return numPicks2X;
    }

    public void setNumPicks2X(long numPicks2X) {
        this.numPicks2X = numPicks2X;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
