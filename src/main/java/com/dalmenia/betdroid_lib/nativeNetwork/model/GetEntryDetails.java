/*
 * Gson-mapped details of one entry: the contest, past legs, the current leg and the placed wagers.
 * Every field is a reference, so a key missing from the JSON leaves null, and callers must check
 * before reading the lists.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetEntryDetails {

    @SerializedName("Contest")
    @Expose
    private Contest contest;
    /**
     * Past legs use the same CurrentLeg type as the current leg, so each element has the same
     * shape.
     */
    @SerializedName("PreviousLegs")
    @Expose
    private List<CurrentLeg> previousLegs = null;
    @SerializedName("CurrentLeg")
    @Expose
    private CurrentLeg currentLeg;
    /**
     * Null, not an empty list, when the response has no "Wagers" key.
     */
    @SerializedName("Wagers")
    @Expose
    private List<Wager> wagers = null;

    public Contest getContest() {
        return contest;
    }

    public void setContest(Contest contest) {
        this.contest = contest;
    }

    public CurrentLeg getCurrentLeg() {
        return currentLeg;
    }

    public void setCurrentLeg(CurrentLeg currentLeg) {
        this.currentLeg = currentLeg;
    }

    public List<CurrentLeg> getPreviousLegs() {
        return previousLegs;
    }

    public void setPreviousLegs(List<CurrentLeg> previousLegs) {
        this.previousLegs = previousLegs;
    }

    public List<Wager> getWagers() {
        return wagers;
    }

    public void setWagers(List<Wager> wagers) {
        this.wagers = wagers;
    }

}
