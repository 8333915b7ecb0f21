/*
 * Builds one display row for a pool-results list. A row is built either from a PoolResultsEntry,
 * taking its description, its rounded points and a label made from its place, or as a summary row
 * for a tied place with extra entries. isMoreCount tells the two kinds apart. Only the entry
 * constructor sets isMyEntry; the summary row keeps false.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import com.dalmenia.betdroid_lib.util.Utility;

public class PoolResultsItem {

    private boolean isMyEntry = false;
    private String placeText = "";
    private String entryDesc = "";
    private double points;
    private boolean isMoreCount = false;

    /**
     * Summary row: for place 4 and moreCount 3 it shows "T4" and "Plus 3 more tied". Points stays
     * 0, and isMoreCount is set so the list can style the row apart from entry rows.
     */
    public PoolResultsItem(long place, long moreCount) {
        this.placeText = "T" + place;
        this.entryDesc = "Plus " + moreCount + " more tied";
        this.isMoreCount = true;
    }

    public PoolResultsItem(PoolResultsEntry e, boolean isMyEntry) {

        this.isMyEntry = isMyEntry;
        // Points are passed to Utility.round with 2 before storing, and the raw value is not kept.
        points = Utility.round(e.getPoints(), 2);

        // A null description becomes "" so that display code never receives null from
        // getEntryDesc.
        if (e.getEntryDesc() != null) {
            entryDesc = e.getEntryDesc();
        } else {
            entryDesc = "";
        }

        getPlaceTest(e);
    }

    public boolean isMyEntry() {
        return isMyEntry;
    }

    public void setMyEntry(boolean isMyEntry) {
        this.isMyEntry = isMyEntry;
    }

    public String getPlaceText() {
        return placeText;
    }

    public void setPlaceText(String placeText) {
        this.placeText = placeText;
    }

    public String getEntryDesc() {
        return entryDesc;
    }

    public void setEntryDesc(String entryDesc) {
        this.entryDesc = entryDesc;
    }

    public double getPoints() {
        return points;
    }

    public void setPoints(double points) {
        this.points = points;
    }

    public boolean isMoreCount() {
        return isMoreCount;
    }

    public void setMoreCount(boolean moreCount) {
        isMoreCount = moreCount;
    }

    /**
     * Sets placeText from the entry's place; it must run after the fields are set, since it only
     * writes placeText. The three disqualification sentinels share "DQ".
     */
    private void getPlaceTest(PoolResultsEntry e) {

        switch (e.getPlace()) {
            case PoolResultsEntry.PLACE_DQ_LOCATION:
            case PoolResultsEntry.PLACE_DQ_ENTRYDATE:
            case PoolResultsEntry.PLACE_DQ_NUMPICKS:
                placeText = "DQ";
                break;
            case PoolResultsEntry.PLACE_CUT:
                placeText = "Cut";
                break;
            case PoolResultsEntry.PLACE_NOTAWINNER:
                placeText = "L";
                break;
            default:
                // Ordinary places put the tie marker after the number: place 3 with the tie flag
                // gives "3T", and without it gives "3". Summary rows put it first, as in "T3".
                placeText = e.isTieFlag() ? e.getPlace() + "T" : e.getPlace() + "";
        }
    }
}
