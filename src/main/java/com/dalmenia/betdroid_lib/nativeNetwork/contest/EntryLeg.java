/*
 * Wraps one contest leg of an entry, together with that entry's wagers, and turns them into pick
 * counts and display text for that leg. The public constructor works out the required, submitted
 * and complete pick values once, and collects every wager detail into one list. The status checks
 * and text builders then read those stored values together with the leg's status. The object can
 * travel in a Parcel, where the contest and leg are carried as Gson JSON strings and all other
 * fields are written and read in one fixed order.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.contest;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dalmenia.betdroid_lib.nativeNetwork.model.Contest;
import com.dalmenia.betdroid_lib.nativeNetwork.model.CurrentLeg;
import com.dalmenia.betdroid_lib.nativeNetwork.model.Detail;
import com.dalmenia.betdroid_lib.nativeNetwork.model.Wager;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.DateUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class EntryLeg implements Parcelable {
    private boolean isCurrentLeg;
    /**
     * Holds every detail of every wager in order, the total-score tiebreaker included;
     * winLosRecordText tallies from this list rather than from wagerList.
     */
    private List<Detail> ContestWagerDetail = new ArrayList<>();
    private Contest contest;
    private CurrentLeg leg;

    int entrySeq;
    List<Wager> wagerList;
    /**
     * These three are worked out once in the constructor and then carried through the Parcel
     * unchanged, so later changes to leg or wagers do not update them.
     */
    int picksRequired;
    int picksSubmitted;
    boolean allPicksSubmitted;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Contest and leg travel as their
     * JSON.
     */
    protected EntryLeg(Parcel in) {
        isCurrentLeg = in.readByte() != 0;
        entrySeq = in.readInt();
        wagerList = in.createTypedArrayList(Wager.CREATOR);
        picksRequired = in.readInt();
        picksSubmitted = in.readInt();
        allPicksSubmitted = in.readByte() != 0;
        contest = new Gson().fromJson(in.readString(), Contest.class);
        leg = new Gson().fromJson(in.readString(), CurrentLeg.class);
        ContestWagerDetail = in.createTypedArrayList(Detail.CREATOR);
    }

    public static final Creator<EntryLeg> CREATOR = new Creator<EntryLeg>() {
        @Override
        public EntryLeg createFromParcel(Parcel in) {
            return new EntryLeg(in);
        }

        @Override
        public EntryLeg[] newArray(int size) {
            return new EntryLeg[size];
        }
    };

    /**
     * The leg's picks, the contest type and each wager's details are read here, so contest, leg,
     * wagerList and every wager's detail list must be non-null.
     */
    public EntryLeg(Contest contest, CurrentLeg leg, boolean isCurrentLeg, int entrySeq, List<Wager> wagerList) {
        this.contest = contest;
        this.leg = leg;
        this.isCurrentLeg = isCurrentLeg;
        this.entrySeq = entrySeq;
        this.wagerList = wagerList;
        this.picksRequired = this.leg.getNumPicks();

        // Example: in a Sports contest, wagers with 3 details and 2 details, one of them
        // CorrectTotalScore, give 4 submitted; with numPicks 4, allPicksSubmitted is true. Any
        // other contest type leaves the count at 0.
        int submitted = 0;
        // only sports contests count submitted picks; the total score tiebreaker is not a pick
        if(contest.getContestType().equalsIgnoreCase(ContestType.Sports.name())) {
            for (Wager wager: wagerList) {
                List<Detail> details = wager.getDetails();
                for (Detail detail: details) {
                    if (!GamePlay.CorrectTotalScore.name().equals(detail.getPlay())) {
                        submitted += 1;
                    }
                }

            }
        }
        this.picksSubmitted = submitted;
        // Uses >= so that submitting more picks than required still counts as complete.
        this.allPicksSubmitted = picksSubmitted >= picksRequired;

        // for grading info
        for (Wager wager: wagerList) {
            for (Detail detail: wager.getDetails()) {
                ContestWagerDetail.add(detail);
            }
        }

    }

    /**
     * True only for the current leg while picks are still short of the requirement and the leg
     * status matches Active, ignoring case.
     */
    public boolean canSubmitPicks() { // for current leg
        return isCurrentLeg &&
                picksSubmitted < picksRequired &&
                leg.getLegStatus().equalsIgnoreCase(ContestLegStatus.Active.name());
    }

    public boolean hasPicks() {
        return picksSubmitted > 0;
    }

    /**
     * Adds to canSubmitPicks the condition that the contest allows neither of its two pick kinds.
     */
    public boolean eposPicksRequired() {
        return canSubmitPicks() &&
                !contest.isAllowAwPicks() && !contest.isAllowEposPicks();
    }


    /**
     * valueOf needs the status string to match a constant's name exactly, or it throws
     * IllegalArgumentException. Active with no cutoff, and any status without a case here, give an
     * empty string.
     */
    public String getContestLegStatus(CurrentLeg leg) {
        ContestLegStatus status = ContestLegStatus.valueOf(leg.getLegStatus());
        switch (status) {
            case Active:
                if (leg.getPickCutoff() != null) {
                    return "Pick cutoff " + DateUtil.toFriendlyString(leg.getPickCutoff());
                }
                return "";
            case ActiveClosed:
                return "Picks closed";
            case Graded:
                return "Graded";
            case Published:
                return "Published";
            case New:
                return "Not yet open for picks";
        }
        return "";
    }

    public String legDesc() {
        if (isCurrentLeg) {
            return "Leg " + leg.getLeg() + " - " + leg.getLegDesc() + " (Current)";
        } else {
            return "Leg " + leg.getLeg() + " - " + leg.getLegDesc();
        }
    }

    /**
     * Example: the current leg with 2 of 5 picks and the status Active gives "2 of 5 picks
     * submitted" and then, on a new line, the cutoff text. For a past leg the status comes first,
     * as "Graded , 5 of 5 picks submitted".
     */
    public String picksDesc() {
        if (isCurrentLeg) {
            String str = picksSubmitted + " of " + picksRequired + " picks submitted";
            if (canSubmitPicks()) {
                str += "\n" + getContestLegStatus(leg);
            }
            return str;
        } else {
            return getContestLegStatus(leg) + " , " + picksSubmitted + " of " + picksRequired + " picks submitted";
        }
    }

    public String winLosRecordText() {
        int wins = 0;
        int losses = 0;
        int pending = 0;
        int ties = 0;
        for (Detail detail : ContestWagerDetail) {
            if (!GamePlay.CorrectTotalScore.name().equals(detail.getPlay())) {
                // Each non-tiebreaker result must name a WagerResult constant, or valueOf throws.
                // Push and NoBetCanceled both count as ties.
                WagerResult wagerResult = WagerResult.valueOf(detail.getResult());
                switch (wagerResult) {
                    case Win:
                        wins += 1;
                        break;
                    case Lose:
                        losses += 1;
                        break;
                    case Push:
                    case NoBetCanceled:
                        ties += 1;
                        break;
                    case Pending:
                        pending += 1;
                        break;

                }
            }
        }
        // Parts always come in the order wins, losses, ties, pending, with singular or plural
        // wording and zero counts left out. For example, 2 wins, 1 loss and 0 others give "2 wins,
        // 1 loss"; no details give "".
        List<String> text = new ArrayList<>();
        if (wins == 1) {
            text.add("1 win");
        }
        if (wins > 1) {
            text.add(wins + " wins");
        }
        if (losses == 1) {
            text.add("1 loss");
        }
        if (losses > 1) {
            text.add(losses + " losses");
        }
        if (ties == 1) {
            text.add("1 tie");
        }
        if (ties > 1) {
            text.add(ties + " ties");
        }
        if (pending == 1) {
            text.add("1 pending");
        }
        if (pending > 1) {
            text.add(pending + " pending");
        }

        if (text.size() > 0) {
            return TextUtils.join(", ", text);
        }

        return "";
    }

    /**
     * Example: a graded tiebreaker with scores 21 and 17 gives "Final Score 21 - 17(38)". An
     * ungraded one gives "Pending", and any other play gives "".
     */
    public String totalScoreTiebreaker(Detail detail) {
        if (GamePlay.CorrectTotalScore.name().equals(detail.getPlay())) {
            if (detail.isGraded()) {
                int vscore = detail.getVScore().intValue();
                int hscore = detail.getHScore().intValue();
                return "Final Score " + detail.getVScore() + " - " + detail.getHScore() + "(" + (vscore + hscore) + ")";
            } else {
                return "Pending";
            }
        }
        return "";
    }

    public CurrentLeg getLeg() {
        return leg;
    }

    public void setLeg(CurrentLeg leg) {
        this.leg = leg;
    }

    public boolean isCurrentLeg() {
        return isCurrentLeg;
    }

    public void setCurrentLeg(boolean currentLeg) {
        isCurrentLeg = currentLeg;
    }

    public List<Detail> getContestWagerDetail() {
        return ContestWagerDetail;
    }

    public void setContestWagerDetail(List<Detail> contestWagerDetail) {
        ContestWagerDetail = contestWagerDetail;
    }

    public Contest getContest() {
        return contest;
    }

    public void setContest(Contest contest) {
        this.contest = contest;
    }

    public int getEntrySeq() {
        return entrySeq;
    }

    public void setEntrySeq(int entrySeq) {
        this.entrySeq = entrySeq;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must stay the same as the reads in the Parcel constructor. If
        // a field is added or moved on only one side, every value read after it lands in the wrong
        // field.
        dest.writeByte((byte) (isCurrentLeg ? 1 : 0));
        dest.writeInt(entrySeq);
        dest.writeTypedList(wagerList);
        dest.writeInt(picksRequired);
        dest.writeInt(picksSubmitted);
        dest.writeByte((byte) (allPicksSubmitted ? 1 : 0));
        dest.writeString(new Gson().toJson(contest));
        dest.writeString(new Gson().toJson(leg));
        dest.writeTypedList(ContestWagerDetail);
    }
}
