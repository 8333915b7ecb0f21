/*
 * Holds one place in a pool's results, as read from JSON by Gson: the place number, the
 * PoolResultsEntry rows at that place, and a MoreCount value. PoolResultsItem has a constructor
 * that takes a place and a count and turns them into a "T<place>" summary row.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Place {

    @SerializedName("Place")
    @Expose
    private long place;
    @SerializedName("Entries")
    @Expose
    private List<PoolResultsEntry> entries = null;
    @SerializedName("MoreCount")
    @Expose
    private long moreCount;

    public long getPlace() {
        return place;
    }

    public void setPlace(long place) {
        this.place = place;
    }

    public List<PoolResultsEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<PoolResultsEntry> entries) {
        this.entries = entries;
    }

    public long getMoreCount() {
        return moreCount;
    }

    public void setMoreCount(long moreCount) {
        this.moreCount = moreCount;
    }
}
