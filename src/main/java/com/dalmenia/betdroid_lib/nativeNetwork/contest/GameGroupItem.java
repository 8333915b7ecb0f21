/*
 * Groups games under one league name and game date for a collapsible list; SportsPlaySlipViewModel
 * creates one per run of matching games and appends the games to its list.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.contest;

import com.dalmenia.betdroid_lib.nativeNetwork.model.Game;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GameGroupItem {
    /**
     * The constructor, the only one, always overwrites this default with the game's date.
     */
    private String gameDate = new Date().toString();
    private String leagueName;
    private List<Game> gameItemList = new ArrayList<>();
    /**
     * Groups start expanded.
     */
    private boolean isExpanded = true;

    public String getGameDate() {
        return gameDate;
    }

    public void setGameDate(String gameDate) {
        this.gameDate = gameDate;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public List<Game> getGameItemList() {
        return gameItemList;
    }

    public void setGameItemList(List<Game> gameItemList) {
        this.gameItemList = gameItemList;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    /**
     * Takes only the league and date from the first game; it does not add that game to
     * gameItemList, so the caller has to add it.
     */
    GameGroupItem(Game game) {
        gameDate  = game.getGameDt();
        leagueName = game.getLeagueName();
    }

}
