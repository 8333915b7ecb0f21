package com.dalmenia.betdroid_lib.nativeNetwork.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the standings list call: the contests and their pools. A pool belongs to the
 * contest whose Id equals the pool's ContestId.
 */
public class GetStandingsList {

    @SerializedName("Contests")
    @Expose
    private List<Contest> contests = null;
    @SerializedName("Pools")
    @Expose
    private List<Pool> pools = null;

    public List<Contest> getContests() {
        return contests;
    }

    public List<Pool> getPools() {
        return pools;
    }
}
