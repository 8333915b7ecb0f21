/*
 * Holds one contest's group of entries for display: the contest name, the current leg's
 * description and status text, warning flags, an expand/collapse flag and a list of
 * ContestEntryItem rows. Whether the group is active is worked out from the original leg status
 * string, not read from a stored flag.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.contest;

import java.util.ArrayList;
import java.util.List;

public class ContestEntryGroupItem {
    private String contestName;
    private String currentLegDesc = "";
    private String currentLegStatus = "";
    /**
     * Starts as an empty string so isActive can call equalsIgnoreCase without a null check;
     * passing null to setOriginalLegStatus would make isActive throw.
     */
    private String originalLegStatus = "";
    private boolean hasCurrentLeg = false;
    private boolean hasPicksNeededWarnings = false;
    /**
     * The getter hands out this same list, so callers that add to it change the group in place,
     * while the setter swaps in a new reference.
     */
    private List<ContestEntryItem> contestEntryItemList = new ArrayList<>();
    /**
     * Groups start expanded until a caller collapses them.
     */
    private boolean isExpanded = true;
    private boolean isActive = true;

    public String getContestName() {
        return contestName;
    }

    public void setContestName(String contestName) {
        this.contestName = contestName;
    }

    public String getCurrentLegDesc() {
        return currentLegDesc;
    }

    public void setCurrentLegDesc(String currentLegDesc) {
        this.currentLegDesc = currentLegDesc;
    }

    public String getCurrentLegStatus() {
        return currentLegStatus;
    }

    public void setCurrentLegStatus(String currentLegStatus) {
        this.currentLegStatus = currentLegStatus;
    }

    public boolean isHasCurrentLeg() {
        return hasCurrentLeg;
    }

    public void setHasCurrentLeg(boolean hasCurrentLeg) {
        this.hasCurrentLeg = hasCurrentLeg;
    }

    public boolean isHasPicksNeededWarnings() {
        return hasPicksNeededWarnings;
    }

    public void setHasPicksNeededWarnings(boolean hasPicksNeededWarnings) {
        this.hasPicksNeededWarnings = hasPicksNeededWarnings;
    }

    public List<ContestEntryItem> getContestEntryItemList() {
        return contestEntryItemList;
    }

    public void setContestEntryItemList(List<ContestEntryItem> contestEntryItemList) {
        this.contestEntryItemList = contestEntryItemList;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public String getOriginalLegStatus() {
        return originalLegStatus;
    }

    public void setOriginalLegStatus(String originalLegStatus) {
        this.originalLegStatus = originalLegStatus;
    }

    public boolean isActive() {
        // Case-insensitive, so "active" or "ACTIVE" both count as active; the empty default, or
        // any other status, gives false.
        return originalLegStatus.equalsIgnoreCase(ContestLegStatus.Active.name());
    }

    public void setActive(boolean active) {
        isActive = active;
    }
}
