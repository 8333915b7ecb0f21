/*
 * One betting line for a game, mapped by Gson. Game.init() reads these two at a time, wraps each
 * in a SportsSelection, and uses gameNumber to decide which selection comes first in the pair.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Line {

    /**
     * Game.init() compares this number between the two lines of a pair, putting the lower one
     * first.
     */
    @SerializedName("GameNumber")
    @Expose
    private long gameNumber;
    @SerializedName("Play")
    @Expose
    private String play;
    @SerializedName("Points")
    @Expose
    private double points;
    @SerializedName("Odds")
    @Expose
    private double odds;
    @SerializedName("IsGamePurchased")
    @Expose
    private boolean isGamePurchased;

    public long getGameNumber() {
        return gameNumber;
    }

    public void setGameNumber(long gameNumber) {
        this.gameNumber = gameNumber;
    }

    public String getPlay() {
        return play;
    }

    public void setPlay(String play) {
        this.play = play;
    }

    public double getPoints() {
        return points;
    }

    public void setPoints(double points) {
        this.points = points;
    }

    public double getOdds() {
        return odds;
    }

    public void setOdds(double odds) {
        this.odds = odds;
    }

    /**
     * The name carries a doubled "is" prefix, so callers must use isIsGamePurchased exactly.
     */
    public boolean isIsGamePurchased() {
        return isGamePurchased;
    }

    public void setIsGamePurchased(boolean isGamePurchased) {
        this.isGamePurchased = isGamePurchased;
    }

}
