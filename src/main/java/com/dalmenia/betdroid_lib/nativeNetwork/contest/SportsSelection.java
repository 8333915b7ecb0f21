/*
 * Models one selectable line of a game for the pick slip. It stores the game number and play taken
 * from the line, and builds a description text from the play. It also reports whether the pick is
 * selected, unselected or disabled.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.contest;

import com.dalmenia.betdroid_lib.nativeNetwork.model.Game;
import com.dalmenia.betdroid_lib.nativeNetwork.model.Line;

public class SportsSelection {
    private Game game;
    private Line line;
    private boolean isSelected;
    private int gameNumber;
    private GamePlay play;
    private boolean isBetSlipDisabled;
    private String description;

    public int getGameNumber() {
        return this.gameNumber;
    }

    /**
     * Reads the line every time, so setBetSlipDisabled has no effect here; pickSelectionType uses
     * the stored field instead.
     */
    public boolean isBetSlipDisabled() {
        return this.line.isIsGamePurchased();
    }

    public void setGameNumber(int gameNumber) {
        this.gameNumber = gameNumber;
    }

    public GamePlay getPlay() {
        return play;
    }

    public void setPlay(GamePlay play) {
        this.play = play;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setBetSlipDisabled(boolean betSlipDisabled) {
        isBetSlipDisabled = betSlipDisabled;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public Game getGame() {
        return game;
    }

    public void setGame(Game game) {
        this.game = game;
    }

    public Line getLine() {
        return line;
    }

    public void setLine(Line line) {
        this.line = line;
    }

    /**
     * The line's play must name a GamePlay constant, or valueOf throws IllegalArgumentException.
     */
    public SportsSelection(Game game, Line line) {
        this.game = game;
        this.line = line;
        this.gameNumber = (int) line.getGameNumber();
        this.play = GamePlay.valueOf(line.getPlay());
        this.isBetSlipDisabled = line.isIsGamePurchased();
        description = getGameDescription();
    }


    /**
     * Also assigns the description field as a side effect. Plays other than the four handled here
     * return "".
     */
    public String getGameDescription() {
        switch (GamePlay.valueOf(line.getPlay())) {
            case HSpread:
                description = line.getGameNumber() + "." + game.getHTeam();
                // A positive, negative or zero point value each gets its own suffix, and zero
                // points show as "PK".
                if(line.getPoints() > 0) {
                    description += line.getPoints() + "+0.0";
                } else if (line.getPoints() < 0) {
                    description += line.getPoints()*-1 + "0.0";
                } else {
                    description += "PK";
                }

                return description;
            case VSpread:
                description = line.getGameNumber() + "." + game.getVTeam() + " ";
                if(line.getPoints() > 0) {
                    description += line.getPoints() + "+0.0";
                } else if (line.getPoints() < 0) {
                    description += line.getPoints()*-1 + "0.0";
                } else {
                    description += "PK";
                }

                return description;
            // Both Over and Under show the home team's name.
            case Over:
                description = line.getGameNumber() + " OVER " + game.getHTeam();
                return description;
            case Under:
                description = line.getGameNumber() + " UNDER " + game.getHTeam();
                return description;
        }
        return "";
    }

    /**
     * Disabled takes precedence, so a selected pick on a disabled line still reports Disabled.
     */
    public PickSelectionType pickSelectionType() {
        return this.isBetSlipDisabled ? PickSelectionType.Disabled : isSelected ? PickSelectionType.Selected : PickSelectionType.Unselected;
    }
}
