package com.dalmenia.betdroid_lib.nativeNetwork.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a contest, as sent in the entry details and the standings list.
 */
public class Contest {

    @SerializedName("Id")
    @Expose
    private long id;
    @SerializedName("Name")
    @Expose
    private String name;
    /**
     * Raw server text, compared with ContestType names.
     */
    @SerializedName("ContestType")
    @Expose
    private String contestType;
    /**
     * Primitive booleans: a missing key reads as false.
     */
    @SerializedName("AllowEposPicks")
    @Expose
    private boolean allowEposPicks;
    @SerializedName("AllowAwPicks")
    @Expose
    private boolean allowAwPicks;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContestType() {
        return contestType;
    }

    public boolean isAllowEposPicks() {
        return allowEposPicks;
    }

    public boolean isAllowAwPicks() {
        return allowAwPicks;
    }
}
