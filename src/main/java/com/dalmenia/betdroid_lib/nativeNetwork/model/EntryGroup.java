package com.dalmenia.betdroid_lib.nativeNetwork.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The player's entries in one contest, with the contest's current leg.
 */
public class EntryGroup {

    @SerializedName("ContestName")
    @Expose
    private String contestName;
    @SerializedName("CurrentLeg")
    @Expose
    private CurrentLeg currentLeg;
    /**
     * Null when the key is absent from the JSON.
     */
    @SerializedName("Entries")
    @Expose
    private List<Entry> entries = null;

    public String getContestName() {
        return contestName;
    }

    public CurrentLeg getCurrentLeg() {
        return currentLeg;
    }

    public List<Entry> getEntries() {
        return entries;
    }
}
