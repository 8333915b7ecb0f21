package com.dalmenia.betdroid_lib.nativeNetwork.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the active entries call: one group per contest the player has entered.
 */
public class GetActiveEntries {

    /**
     * Null when the key is absent from the JSON.
     */
    @SerializedName("EntryGroups")
    @Expose
    private List<EntryGroup> entryGroups = null;

    public List<EntryGroup> getEntryGroups() {
        return entryGroups;
    }
}
