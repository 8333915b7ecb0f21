package com.dalmenia.betdroid_lib.nativeNetwork.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the standings call for one contest pool.
 */
public class GetStandings {

    @SerializedName("Pool")
    @Expose
    private Pool pool;
    /**
     * Null when the key is absent from the JSON.
     */
    @SerializedName("Places")
    @Expose
    private List<Place> places = null;

    public Pool getPool() {
        return pool;
    }

    public List<Place> getPlaces() {
        return places;
    }
}
