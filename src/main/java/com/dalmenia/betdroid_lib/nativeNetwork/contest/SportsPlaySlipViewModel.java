/*
 * Builds and checks the state of a sports pick slip. init walks the slip's games and sorts them
 * into GameGroupItems. While doing so it records the mandatory selection pairs and the game that
 * needs a total-score tiebreaker. Each selection toggle goes through onPairSelect, which adjusts a
 * running count and calls validate to recompute the validity flags. mandatoryPickMsg and
 * getSelections then read the same pairs and groups to give the user message and the
 * comma-separated pick list.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.contest;

import android.text.TextUtils;

import com.dalmenia.betdroid_lib.nativeNetwork.model.Game;
import com.dalmenia.betdroid_lib.nativeNetwork.model.GetSportsPlaySlip;

import java.util.ArrayList;
import java.util.List;

public class SportsPlaySlipViewModel {
    private int contestId;
    private int entryId;
    private int legId;
    private String contestName;
    private String contestDesc;
    private String contestLegStatus;
    private List<GameGroupItem> gameGroupItemList;
    private boolean isValid;
    /**
     * Both flags start true, and init sets each to false only when the slip holds a mandatory pair
     * or a mandatory tiebreaker.
     */
    private boolean mandatoryPicksMade = true;
    private boolean isTieBreakerValid = true;
    private List<SportsSelectionPair> mandatoryPicks;
    private Game totalScoreTiebreakerGame;
    /**
     * A running count that only onPairSelect or the setter changes; it is not recounted from the
     * selections.
     */
    private int selectedNumPicks;
    private int requiredNumPicks;
    private boolean isRequiredNumPicksSelected;
    private GetSportsPlaySlip getSportsPlaySlip;

    public List<GameGroupItem> getGameGroupItemList() {
        return gameGroupItemList;
    }

    public void setGameGroupItemList(List<GameGroupItem> gameGroupItemList) {
        this.gameGroupItemList = gameGroupItemList;
    }

    /**
     * Leaves the slip null, so init must not be called on an instance built this way, because init
     * reads the slip.
     */
    public SportsPlaySlipViewModel(int entryId, int legId) {
        this.entryId = entryId;
        this.legId = legId;
    }

    /**
     * The entry id and leg number are narrowed from the slip's values to int before init runs.
     */
    public SportsPlaySlipViewModel(GetSportsPlaySlip getSportsPlaySlip) {
        this((int)getSportsPlaySlip.getEntry().getId(),
                (int)getSportsPlaySlip.getLeg().getLeg());
        this.getSportsPlaySlip = getSportsPlaySlip;
        init();
    }

    public void init() {
        contestId = (int) getSportsPlaySlip.getLeg().getContestId();
        gameGroupItemList = new ArrayList<>();
        mandatoryPicks = new ArrayList<>();

        this.requiredNumPicks = getSportsPlaySlip.getLeg().getNumPicks();
        GameGroupItem currentGroup = null;
        // consecutive games of the same league and date share one group
        for(Game game: getSportsPlaySlip.getGames()) {
            if(currentGroup == null
                    || !TextUtils.equals(currentGroup.getLeagueName(), game.getLeagueName())
                    || !TextUtils.equals(currentGroup.getGameDate(), game.getGameDt())) {
                currentGroup = new GameGroupItem(game);
                gameGroupItemList.add(currentGroup);
            }
            // Runs before the game's tiebreaker flag and selection pairs are read below.
            game.init();
            if (game.isTotalScoreMandatory()) {
                // If several games need a total score, the last one in the list is the one kept.
                totalScoreTiebreakerGame = game;
                isTieBreakerValid = false;
            }
            if (game.getSelectionPair1() != null
                    && game.getSelectionPair1().isRequired()) {
                mandatoryPicksMade = false;
                mandatoryPicks.add(game.getSelectionPair1());
            }
            if (game.getSelectionPair2() != null
                    && game.getSelectionPair2().isRequired()) {
                mandatoryPicksMade = false;
                mandatoryPicks.add(game.getSelectionPair2());

            }
            currentGroup.getGameItemList().add(game);

        }

    }

    /**
     * Adds or removes one pick for each toggle, with no bound, so callers must report each change
     * exactly once or the count will drift.
     */
    public void onPairSelect(boolean isSelected) {
        selectedNumPicks = (isSelected) ?
                this.selectedNumPicks + 1 : selectedNumPicks - 1;

        validate();
    }


    public void validate() {
        // Stops at the first unselected pair with false, and ends true only if every pair is
        // selected. With no mandatory pairs, the value init left in place (true) stays.
        for (SportsSelectionPair pair: mandatoryPicks) {
            if (!pair.isSelected()) {
                mandatoryPicksMade = false;
                break;
            }
            mandatoryPicksMade = true;
        }

        isRequiredNumPicksSelected = selectedNumPicks == requiredNumPicks;
        isTieBreakerValid = (totalScoreTiebreakerGame == null || totalScoreTiebreakerGame.getTotalScore() > 0);
        // Example: with 3 required and 3 selected, one mandatory pair still unselected makes the
        // slip invalid. A leg that requires 0 picks is never valid.
        isValid = (requiredNumPicks > 0
                && isRequiredNumPicksSelected
                && mandatoryPicksMade
                && isTieBreakerValid);
    }

    /**
     * Gives one line per unselected mandatory pair, such as "101 or 102 is mandatory. \n", and ""
     * when all of them are picked.
     */
    public String mandatoryPickMsg() {
        String msg = "";
        for (SportsSelectionPair pair: mandatoryPicks) {
            if (!pair.isSelected()) {
                msg += pair.getLeftItem().getGameNumber() + " or "
                + pair.getRightItem().getGameNumber() + " is mandatory. \n";
            }
        }
        return msg;
    }


    /**
     * Walks the groups and games in display order, and checks pair 1 left and right, then pair 2
     * left and right, skipping null pairs or items. For example, "101,104"; with nothing selected
     * the result is "".
     */
    public String getSelections() {
        List<String> selectedItems = new ArrayList<>();
        for (GameGroupItem groupItem: gameGroupItemList) {
            for(Game game : groupItem.getGameItemList()) {
                if (game.getSelectionPair1() != null
                        && game.getSelectionPair1().getLeftItem() != null
                        && game.getSelectionPair1().getLeftItem().isSelected()) {
                    selectedItems.add(String.valueOf(game.getSelectionPair1().getLeftItem().getGameNumber()));
                }
                if (game.getSelectionPair1() != null
                        && game.getSelectionPair1().getRightItem() != null
                        && game.getSelectionPair1().getRightItem().isSelected()) {
                    selectedItems.add(String.valueOf(game.getSelectionPair1().getRightItem().getGameNumber()));
                }
                if (game.getSelectionPair2() != null
                        && game.getSelectionPair2().getLeftItem() != null
                        && game.getSelectionPair2().getLeftItem().isSelected()) {
                    selectedItems.add(String.valueOf(game.getSelectionPair2().getLeftItem().getGameNumber()));
                }
                if (game.getSelectionPair2() != null
                        && game.getSelectionPair2().getRightItem() != null
                        && game.getSelectionPair2().getRightItem().isSelected()) {
                    selectedItems.add(String.valueOf(game.getSelectionPair2().getRightItem().getGameNumber()));
                }
            }
        }


        return TextUtils.join(",", selectedItems);
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    public int getSelectedNumPicks() {
        return selectedNumPicks;
    }

    public void setSelectedNumPicks(int selectedNumPicks) {
        this.selectedNumPicks = selectedNumPicks;
    }

    public int getRequiredNumPicks() {
        return requiredNumPicks;
    }

    public void setRequiredNumPicks(int requiredNumPicks) {
        this.requiredNumPicks = requiredNumPicks;
    }

    public boolean isTieBreakerValid() {
        return isTieBreakerValid;
    }

    public void setTieBreakerValid(boolean tieBreakerValid) {
        isTieBreakerValid = tieBreakerValid;
    }

    public Game getTotalScoreTiebreakerGame() {
        return totalScoreTiebreakerGame;
    }

    public void setTotalScoreTiebreakerGame(Game totalScoreTiebreaker) {
        totalScoreTiebreakerGame = totalScoreTiebreaker;
    }

    public boolean isRequiredNumPicksSelected() {
        return isRequiredNumPicksSelected;
    }

    public void setRequiredNumPicksSelected(boolean requiredNumPicksSelected) {
        isRequiredNumPicksSelected = requiredNumPicksSelected;
    }

    public int getContestId() {
        return contestId;
    }

    public void setContestId(int contestId) {
        this.contestId = contestId;
    }

    public int getEntryId() {
        return entryId;
    }

    public void setEntryId(int entryId) {
        this.entryId = entryId;
    }
}
