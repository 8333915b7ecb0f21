package com.dalmenia.betdroid_lib.nativeNetwork.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the sports play slip call: the entry, the leg being played and its games.
 */
public class GetSportsPlaySlip {

    @SerializedName("Entry")
    @Expose
    private Entry entry;
    @SerializedName("Leg")
    @Expose
    private Leg leg;
    /**
     * Null when the key is absent from the JSON.
     */
    @SerializedName("Games")
    @Expose
    private List<Game> games = null;

    public Entry getEntry() {
        return entry;
    }

    public Leg getLeg() {
        return leg;
    }

    public List<Game> getGames() {
        return games;
    }
}
