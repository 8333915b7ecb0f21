/*
 * Gson request body made of a contest id, an entry id, a selections string and a tie-breaker
 * score.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateSportsBetReq {

    /**
     * The ids and the score are primitives, so Gson always writes them, sending 0 or 0.0 when no
     * setter was called.
     */
    @SerializedName("ContestId")
    @Expose
    private int contestId;
    @SerializedName("EntryId")
    @Expose
    private int entryId;
    /**
     * A single String, not a list. Gson leaves the Selections key out of the output while it is
     * null, unless serializeNulls is enabled.
     */
    @SerializedName("Selections")
    @Expose
    private String selections;
    /**
     * Gson writes it as a decimal, so a score of 45 goes out as 45.0.
     */
    @SerializedName("TieBreakerScore")
    @Expose
    private double tieBreakerScore;

    /**
     *
     * @return
     * The contestId
     */
    public int getContestId() {
        return contestId;
    }

    /**
     *
     * @param contestId
     * The ContestId
     */
    public void setContestId(int contestId) {
        this.contestId = contestId;
    }

    /**
     *
     * @return
     * The entryId
     */
    public int getEntryId() {
        return entryId;
    }

    /**
     *
     * @param entryId
     * The EntryId
     */
    public void setEntryId(int entryId) {
        this.entryId = entryId;
    }

    /**
     *
     * @return
     * The selections
     */
    public String getSelections() {
        return selections;
    }

    /**
     *
     * @param selections
     * The Selections
     */
    public void setSelections(String selections) {
        this.selections = selections;
    }

    /**
     *
     * @return
     * The tieBreakerScore
     */
    public double getTieBreakerScore() {
        return tieBreakerScore;
    }

    /**
     *
     * @param tieBreakerScore
     * The TieBreakerScore
     */
    public void setTieBreakerScore(double tieBreakerScore) {
        this.tieBreakerScore = tieBreakerScore;
    }

}
