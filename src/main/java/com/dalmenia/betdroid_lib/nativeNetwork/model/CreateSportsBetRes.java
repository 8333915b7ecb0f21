package com.dalmenia.betdroid_lib.nativeNetwork.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the create sports bet call: the wager built from the player's picks, still to be
 * submitted.
 */
public class CreateSportsBetRes {

    @SerializedName("Wager")
    @Expose
    private Wager wager;

    public Wager getWager() {
        return wager;
    }
}
