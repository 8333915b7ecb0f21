/*
 * Holds one league group of a tournament: its group name and title, two sport, region and league
 * id sets (one for the main book, one for live) and its participants. The two id sets are stored
 * separately, so main and live can point to different leagues.
 */
package com.dalmenia.betdroid_lib.pos.tournament;

import java.util.List;

/**
 * A league group of a tournament, with the league to open in the main book and in live, and its
 * participants.
 */
public class TournamentsLeague {

    private String groupName;
    private String titleString;
    private long mainSportId;
    private long mainRegionId;
    private long mainLeagueId;
    /**
     * Like the main ids, the live ids stay 0 until their setters run.
     */
    private long liveSportId;
    private long liveRegionId;
    private long liveLeagueId;
    /**
     * Kept as the caller's list, not a copy; null until set.
     */
    private List<TournamentParticipant> participants;

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setTitleString(String titleString) {
        this.titleString = titleString;
    }

    public void setMainSportId(long mainSportId) {
        this.mainSportId = mainSportId;
    }

    public void setMainRegionId(long mainRegionId) {
        this.mainRegionId = mainRegionId;
    }

    public void setMainLeagueId(long mainLeagueId) {
        this.mainLeagueId = mainLeagueId;
    }

    public void setLiveSportId(long liveSportId) {
        this.liveSportId = liveSportId;
    }

    public void setLiveRegionId(long liveRegionId) {
        this.liveRegionId = liveRegionId;
    }

    public void setLiveLeagueId(long liveLeagueId) {
        this.liveLeagueId = liveLeagueId;
    }

    public void setParticipants(List<TournamentParticipant> participants) {
        this.participants = participants;
    }
}
