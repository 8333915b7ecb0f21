/*
 * Holds one entry's standing in a pool result, as read by Gson: its id, description, player id,
 * place, tie flag, tie-breaker score, outcome counts and points. The int place is compared with
 * the sentinel constants declared here by PoolResultsItem.getPlaceTest, which turns it into "DQ",
 * "Cut", "L" or a number. Any key missing from the JSON leaves its field at 0, false or null.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PoolResultsEntry {

    @SerializedName("EntryId")
    @Expose
    private int entryId;
    @SerializedName("EntryDesc")
    @Expose
    private String entryDesc;
    @SerializedName("IdPlayer")
    @Expose
    private int idPlayer;
    /**
     * Holds either an ordinary finishing position or one of the PLACE_* sentinels below, so code
     * must check for the sentinels before treating it as a rank.
     */
    @SerializedName("Place")
    @Expose
    private int place;

    @SerializedName("TieFlag")
    @Expose
    private boolean tieFlag;
    /**
     * Declared as Object, so Gson fills it with whatever the JSON holds: a Double for a number, a
     * String, a map or list for structured values, or null. Callers must check its type before
     * using it.
     */
    @SerializedName("TieBreakerScore")
    @Expose
    private Object tieBreakerScore;
    @SerializedName("SelCount")
    @Expose
    private int selCount;
    @SerializedName("WinCount")
    @Expose
    private int winCount;
    @SerializedName("LossCount")
    @Expose
    private int lossCount;
    @SerializedName("TieCount")
    @Expose
    private int tieCount;
    @SerializedName("CancelCount")
    @Expose
    private int cancelCount;
    @SerializedName("MandCount")
    @Expose
    private int mandCount;
    /**
     * Kept unrounded here; PoolResultsItem passes this value through Utility.round with 2 before
     * showing it.
     */
    @SerializedName("Points")
    @Expose
    private double points;

    /**
     * Three of these values, DQ_LOCATION, DQ_ENTRYDATE and DQ_NUMPICKS, all map to "DQ" in
     * PoolResultsItem. PLACE_CUT maps to "Cut" and PLACE_NOTAWINNER maps to "L". Any other place
     * value is shown as a number, so a new sentinel also needs a case there.
     */
    public static final int PLACE_DQ_LOCATION = 0x7FFFFFFF;
    public static final int PLACE_DQ_ENTRYDATE = 0x7FFFFFFE;
    public static final int PLACE_DQ_NUMPICKS = 0x7FFFFFF0;
    public static final int PLACE_CUT = 0x7FFFFFE0;
    public static final int PLACE_NOTAWINNER = 0x7FFFFF00;
    public final int PLACE_WINNER = 0x00000001;

    public int getEntryId() {
        return entryId;
    }

    public void setEntryId(int entryId) {
        this.entryId = entryId;
    }

    public String getEntryDesc() {
        return entryDesc;
    }

    public void setEntryDesc(String entryDesc) {
        this.entryDesc = entryDesc;
    }

    public int getIdPlayer() {
        return idPlayer;
    }

    public void setIdPlayer(int idPlayer) {
        this.idPlayer = idPlayer;
    }

    public int getPlace() {
        return place;
    }

    public void setPlace(int place) {
        this.place = place;
    }

    public boolean isTieFlag() {
        return tieFlag;
    }

    public void setTieFlag(boolean tieFlag) {
        this.tieFlag = tieFlag;
    }

    public Object getTieBreakerScore() {
        return tieBreakerScore;
    }

    public void setTieBreakerScore(Object tieBreakerScore) {
        this.tieBreakerScore = tieBreakerScore;
    }

    public int getSelCount() {
        return selCount;
    }

    public void setSelCount(int selCount) {
        this.selCount = selCount;
    }

    public int getWinCount() {
        return winCount;
    }

    public void setWinCount(int winCount) {
        this.winCount = winCount;
    }

    public int getLossCount() {
        return lossCount;
    }

    public void setLossCount(int lossCount) {
        this.lossCount = lossCount;
    }

    public int getTieCount() {
        return tieCount;
    }

    public void setTieCount(int tieCount) {
        this.tieCount = tieCount;
    }

    public int getCancelCount() {
        return cancelCount;
    }

    public void setCancelCount(int cancelCount) {
        this.cancelCount = cancelCount;
    }

    public int getMandCount() {
        return mandCount;
    }

    public void setMandCount(int mandCount) {
        this.mandCount = mandCount;
    }

    public double getPoints() {
        return points;
    }

    public void setPoints(double points) {
        this.points = points;
    }
}
