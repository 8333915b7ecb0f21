/*
 * Turns a GetEntryDetails response into an ordered list of EntryLeg objects. The previous legs
 * come first, in the order given and marked not current, followed by the current leg, if present,
 * marked current. Each leg gets the contest, the entry sequence number and only the wagers whose
 * leg number matches. Only the constructor that takes a GetEntryDetails fills the list; the
 * id-based constructor leaves getEntryDetails null.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.contest;

import com.dalmenia.betdroid_lib.nativeNetwork.model.CurrentLeg;
import com.dalmenia.betdroid_lib.nativeNetwork.model.GetEntryDetails;
import com.dalmenia.betdroid_lib.nativeNetwork.model.Wager;

import java.util.ArrayList;
import java.util.List;

public class EntryDetailsViewModel {
    List<EntryLeg> entryLegs = new ArrayList<>();
    private GetEntryDetails getEntryDetails;
    private int entrySeq;
    private int entryId;

    public List<EntryLeg> getEntryLegs() {
        return entryLegs;
    }

    public void setEntryLegs(List<EntryLeg> entryLegs) {
        this.entryLegs = entryLegs;
    }

    public EntryDetailsViewModel(int entryID, int entrySeq) {
        this.entryId = entryID;
        this.entrySeq = entrySeq;
    }

    public EntryDetailsViewModel(GetEntryDetails getEntryDetails, int entrySeq) {
        this.getEntryDetails = getEntryDetails;
        this.entrySeq = entrySeq;
        // Runs the build in the constructor, so entryLegs is complete as soon as the object
        // exists.
        getEntryDetails();
    }

    /**
     * Appends without clearing, so calling it a second time duplicates every leg in entryLegs.
     */
    public void getEntryDetails() {
        for (CurrentLeg currentLeg : getEntryDetails.getPreviousLegs()) {
            entryLegs.add(new EntryLeg(getEntryDetails.getContest(), currentLeg, false, entrySeq, getWagerList(getEntryDetails, currentLeg.getLeg())));
        }
        // The current leg is optional; when it is null the list holds only previous legs.
        if (getEntryDetails.getCurrentLeg() != null) {
            entryLegs.add(new EntryLeg(getEntryDetails.getContest(), getEntryDetails.getCurrentLeg(), true, entrySeq, getWagerList(getEntryDetails, getEntryDetails.getCurrentLeg().getLeg())));
        }


    }

    /**
     * Scans every wager once per leg and keeps the response's order; a leg with no matching wagers
     * gets an empty list, never null. Example: wagers on legs 1, 2 and 1 give two wagers for leg
     * 1.
     */
    private List<Wager> getWagerList(GetEntryDetails getEntryDetails, int currentleg) {
        List<Wager> wagerList = new ArrayList<>();

        for (Wager wager : getEntryDetails.getWagers()) {
            if (wager.getLeg() == currentleg) {
                wagerList.add(wager);
            }
        }

        return wagerList;
    }
}
