/*
 * Gson-mapped record of one contest entry: its id, the contest it belongs to, its sequence number,
 * a wager format string and three counts of wagers already placed on the current leg. Every
 * numeric field is a primitive long, so a key missing from the JSON leaves 0, not null.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Entry {

    /**
     * Missing or zero both read back as 0, so this value alone cannot show whether the server sent
     * an id.
     */
    @SerializedName("Id")
    @Expose
    private long id;
    @SerializedName("ContestId")
    @Expose
    private long contestId;
    @SerializedName("EntrySeq")
    @Expose
    private long entrySeq;
    /**
     * The only reference-typed field, so it is the only one that is null when its key is absent.
     */
    @SerializedName("WagerFormat")
    @Expose
    private String wagerFormat;
    /**
     * This key and the two below each arrive as separate JSON keys and are kept as separate
     * counters; the code never sums them.
     */
    @SerializedName("ExistingCurrentLegWagers")
    @Expose
    private long existingCurrentLegWagers;
    @SerializedName("ExistingCurrentLegWagers2X")
    @Expose
    private long existingCurrentLegWagers2X;
    @SerializedName("ExistingCurrentLegWagers1XMand")
    @Expose
    private long existingCurrentLegWagers1XMand;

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

    public long getEntrySeq() {
        return entrySeq;
    }

    public void setEntrySeq(long entrySeq) {
        this.entrySeq = entrySeq;
    }

    public String getWagerFormat() {
        return wagerFormat;
    }

    public void setWagerFormat(String wagerFormat) {
        this.wagerFormat = wagerFormat;
    }

    public long getExistingCurrentLegWagers() {
        return existingCurrentLegWagers;
    }

    public void setExistingCurrentLegWagers(long existingCurrentLegWagers) {
        this.existingCurrentLegWagers = existingCurrentLegWagers;
    }

    public long getExistingCurrentLegWagers2X() {
        return existingCurrentLegWagers2X;
    }

    public void setExistingCurrentLegWagers2X(long existingCurrentLegWagers2X) {
        this.existingCurrentLegWagers2X = existingCurrentLegWagers2X;
    }

    public long getExistingCurrentLegWagers1XMand() {
        return existingCurrentLegWagers1XMand;
    }

    public void setExistingCurrentLegWagers1XMand(long existingCurrentLegWagers1XMand) {
        this.existingCurrentLegWagers1XMand = existingCurrentLegWagers1XMand;
    }

}
