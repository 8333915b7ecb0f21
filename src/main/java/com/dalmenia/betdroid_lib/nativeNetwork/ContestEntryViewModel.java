/*
 * Turns server EntryGroup models into display items: one ContestEntryGroupItem per group, each
 * holding one ContestEntryItem per entry. Their text and flags are derived from the group's
 * current leg and the entries' wager counts. The constructor stores the groups and runs setValues
 * at once, so the item list is complete on construction. Each helper judges one aspect, such as
 * selectability, the missing-picks warning or status text. Leg statuses are matched by name
 * case-insensitively, except in getContestLegStatus, which uses exact enum lookup.
 */
package com.dalmenia.betdroid_lib.nativeNetwork;

import com.dalmenia.betdroid_lib.nativeNetwork.contest.ContestEntryGroupItem;
import com.dalmenia.betdroid_lib.nativeNetwork.contest.ContestEntryItem;
import com.dalmenia.betdroid_lib.nativeNetwork.contest.ContestLegStatus;
import com.dalmenia.betdroid_lib.nativeNetwork.contest.WagerFormat;
import com.dalmenia.betdroid_lib.nativeNetwork.model.CurrentLeg;
import com.dalmenia.betdroid_lib.nativeNetwork.model.Entry;
import com.dalmenia.betdroid_lib.nativeNetwork.model.EntryGroup;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class ContestEntryViewModel {

    private List<EntryGroup> entryGroups ;
    /**
     * Filled only by setValues, which appends; calling it again after construction adds a second
     * copy of every group.
     */
    private List<ContestEntryGroupItem> contestEntryGroupItems=new ArrayList<>();

    public List<ContestEntryGroupItem> getContestEntryGroupItems() {
        return contestEntryGroupItems;
    }

    public ContestEntryViewModel(List<EntryGroup> entryGroups){
        this.entryGroups=entryGroups;
        setValues();
    }

    public void setValues(){
        for(EntryGroup entryGroup:this.entryGroups){

            ContestEntryGroupItem contestEntryGroupItem=new ContestEntryGroupItem();

            if(entryGroup.getContestName()!=null){
                contestEntryGroupItem.setContestName(entryGroup.getContestName());
            }else{
                contestEntryGroupItem.setContestName("");
            }

            if(entryGroup.getCurrentLeg()!=null){
                contestEntryGroupItem.setHasCurrentLeg(true);
                contestEntryGroupItem.setCurrentLegDesc("Current leg:"+ entryGroup.getCurrentLeg().getLegDesc());
                contestEntryGroupItem.setCurrentLegStatus(getContestLegStatus(entryGroup.getCurrentLeg()));
                contestEntryGroupItem.setOriginalLegStatus(entryGroup.getCurrentLeg().getLegStatus());
                contestEntryGroupItem.setHasCurrentLeg(true);
            }else{
                // With no current leg, the group's status fields are not set here.
                contestEntryGroupItem.setCurrentLegDesc("Contest not yet started");
            }

            // getEntries must not be null; an empty list yields a group item with no entry items.
            if(entryGroup.getEntries().size()>0){
                for(Entry entry:entryGroup.getEntries()){
                    ContestEntryItem contestEntryItem=new ContestEntryItem();
                    contestEntryItem.setEntryId(entry.getId());
                    // Built from the sequence number, e.g. sequence 3 gives "Entry #3".
                    contestEntryItem.setEntryName("Entry #" + entry.getEntrySeq());
                    contestEntryItem.setEntryPickStatus(getEntryStatus(entry,entryGroup.getCurrentLeg()));
                    boolean hasPicksNeededWarning=hasPicksNeededWarning(entry,entryGroup.getCurrentLeg());
                    contestEntryItem.setPicksNeededWarning(hasPicksNeededWarning);
                    // A single entry needing picks flags the whole group, and the flag is never
                    // set back to false here.
                    if(hasPicksNeededWarning){
                        contestEntryGroupItem.setHasPicksNeededWarnings(true);
                    }
                    if(entryGroup.getCurrentLeg() != null) {
                        contestEntryItem.setCurrentLegActive(isCurrentLegActive(entryGroup.getCurrentLeg()));
                    }else{
                        contestEntryItem.setCurrentLegActive(false);
                    }
                    contestEntryItem.setCanSelect(canSelect(entryGroup.getCurrentLeg()));
                    contestEntryGroupItem.getContestEntryItemList().add(contestEntryItem);
                }
            }

            contestEntryGroupItems.add(contestEntryGroupItem);

        }

    }

    /**
     * A leg number above 1 is selectable whatever its status, while leg 1 or lower is selectable
     * only while New. For example, leg 2 Graded gives true and leg 1 Active gives false. A null
     * leg gives false.
     */
    private boolean canSelect(CurrentLeg currentLeg){
        if(currentLeg!=null){
            if(currentLeg.getLeg()>1){
                return true;
            }else if (currentLeg.getLegStatus().equalsIgnoreCase(ContestLegStatus.New.name())){
                return true;
            }
        }
        return false;
    }

    /**
     * Warns only while the leg is Active. A SingleWager entry warns when it has no wagers on the
     * leg. Any other format warns while numPicks exceeds the existing wagers, e.g. 3 picks with 2
     * placed gives true and 3 with 3 gives false.
     */
    private boolean hasPicksNeededWarning(Entry entry,CurrentLeg currentLeg){

        if(currentLeg!=null){
            if(currentLeg.getLegStatus().equalsIgnoreCase(ContestLegStatus.Active.name())){

                if(entry!=null){
                    if(entry.getWagerFormat().equalsIgnoreCase(WagerFormat.SingleWager.name())){
                        if(entry.getExistingCurrentLegWagers()==0){
                            return true;
                        }
                    }else{
                        if(currentLeg.getNumPicks()>entry.getExistingCurrentLegWagers()){
                            return true;
                        }

                    }

                }

            }
        }
        return false;
    }

    /**
     * Expects a non-null leg; setValues checks for null before calling.
     */
    public boolean isCurrentLegActive(CurrentLeg currentLeg){
            if (currentLeg.getLegStatus().equalsIgnoreCase(ContestLegStatus.Active.name())) {
                return true;
            }
        return false;
    }

    /**
     * Zero wagers is checked first, so it wins over the format check, and a SingleWager entry with
     * any wager counts as complete. Only the last two branches read currentLeg; for example, 5
     * picks with 2 submitted gives "2 picks submitted 3 remaining".
     */
    private String getEntryStatus(Entry entry,CurrentLeg currentLeg){
        String entryStatus="";
        long picksSubmitted=entry.getExistingCurrentLegWagers();
        if(picksSubmitted==0){
            entryStatus="No picks submitted";

        }else if(entry.getWagerFormat().equalsIgnoreCase(WagerFormat.SingleWager.name())){
            entryStatus="All picks submitted";
        }else if ((picksSubmitted==currentLeg.getNumPicks())){
            entryStatus="All picks submitted";
        }else{
            entryStatus= picksSubmitted+" picks submitted "+ (currentLeg.getNumPicks()-picksSubmitted) + " remaining";
        }
        return entryStatus;
    }

    public String getContestLegStatus(CurrentLeg currentLeg){
        String contestLegStatus="NONE";


        // valueOf is case-sensitive and throws IllegalArgumentException for a status that matches
        // no constant exactly, unlike the equalsIgnoreCase checks elsewhere; a null status throws
        // NullPointerException.
        ContestLegStatus legStatus = ContestLegStatus.valueOf(currentLeg.getLegStatus());
        switch(legStatus){
            case New:
                contestLegStatus="Not yet open for picks";
                break;
            case Active:
                // An Active leg with no cutoff returns "NONE", as does any constant without a case
                // below.
                if (currentLeg.getPickCutoff() != null) {
                    contestLegStatus="Pick cutoff " + DateUtil.toFriendlyString(currentLeg.getPickCutoff());
                }
                break;
            case ActiveClosed:
                contestLegStatus="Picks closed";
                break;
            case Graded:
                contestLegStatus="Graded";
                break;
            case Published:
                contestLegStatus="Published";
                break;
        }

        return contestLegStatus;
    }
}
