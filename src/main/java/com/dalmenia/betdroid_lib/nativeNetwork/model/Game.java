/*
 * Game data from the server that init() turns into SportsSelectionPair objects for display. Gson
 * fills the annotated fields, and init() must then run after lines is set: it reads lines two at a
 * time, builds a SportsSelection for each, orders each pair by game number, marks whether the pair
 * is open and pressed, and caches the first two pairs. The fields without annotations hold this
 * derived state and are set only by init() or by their setters.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import com.dalmenia.betdroid_lib.nativeNetwork.contest.GamePlay;
import com.dalmenia.betdroid_lib.nativeNetwork.contest.GameStat;
import com.dalmenia.betdroid_lib.nativeNetwork.contest.SportsSelection;
import com.dalmenia.betdroid_lib.nativeNetwork.contest.SportsSelectionPair;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.DateUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Game {

    @SerializedName("ContestId")
    @Expose
    private long contestId;
    @SerializedName("Leg")
    @Expose
    private long leg;
    @SerializedName("GameId")
    @Expose
    private long gameId;
    @SerializedName("LeagueName")
    @Expose
    private String leagueName;
    @SerializedName("Sport")
    @Expose
    private String sport;
    @SerializedName("GameStat")
    @Expose
    private String gameStat;
    @SerializedName("GameDt")
    @Expose
    private String gameDt;
    @SerializedName("Heading")
    @Expose
    private String heading;
    @SerializedName("VTeam")
    @Expose
    private String vTeam;
    @SerializedName("HTeam")
    @Expose
    private String hTeam;
    /**
     * Null until Gson or setLines sets it; init() calls lines.size() without a null check, so it
     * throws if run before then.
     */
    @SerializedName("Lines")
    @Expose
    private List<Line> lines = null;
    @SerializedName("MoneylineMandatory")
    @Expose
    private boolean moneylineMandatory;
    @SerializedName("SpreadMandatory")
    @Expose
    private boolean spreadMandatory;
    @SerializedName("TotalMandatory")
    @Expose
    private boolean totalMandatory;
    @SerializedName("TotalScoreMandatory")
    @Expose
    private boolean totalScoreMandatory;

    /**
     * Read position into lines during init(). init() resets it to 0 before reading.
     */
    private int index = 0;
    /**
     * Set only through setTotalScore; it stays 0 until a caller sets it.
     */
    private int totalScore;
    private SportsSelection selection1;
    private SportsSelection selection2;
    private List<SportsSelectionPair> pairs;
    /**
     * Package-visible, and overwritten on every loop pass in init(), so afterwards it holds the
     * last pair built, not the first.
     */
    SportsSelectionPair pair;
    private SportsSelectionPair selectionPair1;
    private SportsSelectionPair selectionPair2;

    public long getContestId() {
        return contestId;
    }

    public void setContestId(long contestId) {
        this.contestId = contestId;
    }

    public long getLeg() {
        return leg;
    }

    public void setLeg(long leg) {
        this.leg = leg;
    }

    public boolean isSpreadMandatory() {
        return spreadMandatory;
    }

    public void setSpreadMandatory(boolean spreadMandatory) {
        this.spreadMandatory = spreadMandatory;
    }

    public boolean isTotalMandatory() {
        return totalMandatory;
    }

    public void setTotalMandatory(boolean totalMandatory) {
        this.totalMandatory = totalMandatory;
    }

    public boolean isMoneylineMandatory() {
        return moneylineMandatory;
    }

    public void setMoneylineMandatory(boolean moneylineMandatory) {
        this.moneylineMandatory = moneylineMandatory;
    }

    public boolean isTotalScoreMandatory() {
        return totalScoreMandatory;
    }

    public void setTotalScoreMandatory(boolean totalScoreMandatory) {
        this.totalScoreMandatory = totalScoreMandatory;
    }

    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public String getSport() {
        return sport;
    }

    public void setSport(String sport) {
        this.sport = sport;
    }

    public String getGameStat() {
        return gameStat;
    }

    public void setGameStat(String gameStat) {
        this.gameStat = gameStat;
    }

    public String getGameDt() {
        return gameDt;
    }

    public void setGameDt(String gameDt) {
        this.gameDt = gameDt;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getVTeam() {
        return vTeam;
    }

    public void setVTeam(String vTeam) {
        this.vTeam = vTeam;
    }

    public String getHTeam() {
        return hTeam;
    }

    public void setHTeam(String hTeam) {
        this.hTeam = hTeam;
    }

    public List<Line> getLines() {
        return lines;
    }

    public void setLines(List<Line> lines) {
        this.lines = lines;
    }

    public SportsSelectionPair getPair() {
        return pair;
    }

    public void setPair(SportsSelectionPair pair) {
        this.pair = pair;
    }

    public List<SportsSelectionPair> getPairs() {
        return pairs;
    }

    public void setPairs(List<SportsSelectionPair> pairs) {
        this.pairs = pairs;
    }

    public void init() {

        // A new list on each call, so running init() twice rebuilds the pairs instead of appending
        // duplicates.
        pairs = new ArrayList<>();
        index = 0;

        // Lines come in pairs; each two consecutive lines form one selection pair
        while (index < lines.size()) {
            selection1 = new SportsSelection(this, lines.get(index));
            index++;
            // Needs lines to have an even size: with 3 lines, index 2 is read here as selection1,
            // index moves to 3, and get(3) throws IndexOutOfBoundsException.
            selection2 = new SportsSelection(this, lines.get(index));
            index++;

            // True only when gameStat matches the Open constant's name exactly; a null gameStat
            // gives false because equals is called on the constant.
            boolean isOpen = GameStat.Open.name().equals(gameStat);
            boolean isPressed = false;

            // Only selection1's play is tested. For example, with spreadMandatory true and
            // selection1 on VSpread, the pair is pressed; with the same flag and selection1 on
            // Over, it is not, unless totalMandatory is also true.
            if ((spreadMandatory && (selection1.getPlay() == GamePlay.VSpread || selection1.getPlay() == GamePlay.HSpread))
                    || (totalMandatory && (selection1.getPlay() == GamePlay.Over || selection1.getPlay() == GamePlay.Under))
                    || (moneylineMandatory && (selection1.getPlay() == GamePlay.VML || selection1.getPlay() == GamePlay.HML))) {

                isPressed = true;
            }

            // Puts the lower game number first: lines numbered 102 then 101 yield a pair of (101,
            // 102). Equal numbers go to the else branch, which puts selection2 first.
            if (selection1.getGameNumber() < selection2.getGameNumber()) {
                pair = new SportsSelectionPair(selection1, selection2, isOpen, isPressed);
            } else {
                pair = new SportsSelectionPair(selection2, selection1, isOpen, isPressed);
            }

            pairs.add(pair);
        }

        // Only the first two pairs are cached; any further pairs exist only in the pairs list.
        // When lines is empty, both cached pairs are cleared to null.
        if (pairs.size() >= 2) {
            selectionPair1 = pairs.get(0);
            selectionPair2 = pairs.get(1);
        } else if (pairs.size() == 1) {
            selectionPair1 = pairs.get(0);
            selectionPair2 = null;
        } else {
            selectionPair1 = null;
            selectionPair2 = null;
        }
    }

    public String getPlaceTime() {
        // Builds the formatted game time, then "<vTeam> at <hTeam>"; a null team name is
        // concatenated as the text "null".
        return DateUtil.getFormattedTime(gameDt) + " " + vTeam + " at " + hTeam;
    }

    public SportsSelectionPair getSelectionPair1() {
        return selectionPair1;
    }

    public void setSelectionPair1(SportsSelectionPair selectionPair1) {
        this.selectionPair1 = selectionPair1;
    }

    public SportsSelectionPair getSelectionPair2() {
        return selectionPair2;
    }

    public void setSelectionPair2(SportsSelectionPair selectionPair2) {
        this.selectionPair2 = selectionPair2;
    }

    public int getTotalScore() {
        return this.totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }
}
