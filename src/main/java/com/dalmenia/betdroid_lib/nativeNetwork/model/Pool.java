/*
 * Describes one pool as read by Gson from PascalCase JSON keys: its own id, the contest id it
 * carries, a description, a start and end leg, and a status and type kept as text. The class only
 * stores values; it does no parsing or checking. Any key missing from the JSON leaves its field at
 * the Java default, which is 0 for the longs and null for the strings.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pool {

    @SerializedName("Id")
    @Expose
    private long id;
    @SerializedName("ContestId")
    @Expose
    private long contestId;
    @SerializedName("PoolDesc")
    @Expose
    private String poolDesc;
    /**
     * StartLeg and EndLeg are stored exactly as received, with no check on their range or their
     * order.
     */
    @SerializedName("StartLeg")
    @Expose
    private long startLeg;
    @SerializedName("EndLeg")
    @Expose
    private long endLeg;
    /**
     * PoolStatus and PoolType stay raw strings, so callers must compare them as text;
     * String.equals is case-sensitive.
     */
    @SerializedName("PoolStatus")
    @Expose
    private String poolStatus;
    @SerializedName("PoolType")
    @Expose
    private String poolType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getContestId() {
        return contestId;
    }

    public void setContestId(long contestId) {
        this.contestId = contestId;
    }

    public String getPoolDesc() {
        return poolDesc;
    }

    public void setPoolDesc(String poolDesc) {
        this.poolDesc = poolDesc;
    }

    public long getStartLeg() {
        return startLeg;
    }

    public void setStartLeg(long startLeg) {
        this.startLeg = startLeg;
    }

    public long getEndLeg() {
        return endLeg;
    }

    public void setEndLeg(long endLeg) {
        this.endLeg = endLeg;
    }

    public String getPoolStatus() {
        return poolStatus;
    }

    public void setPoolStatus(String poolStatus) {
        this.poolStatus = poolStatus;
    }

    public String getPoolType() {
        return poolType;
    }

    public void setPoolType(String poolType) {
        this.poolType = poolType;
    }
}
