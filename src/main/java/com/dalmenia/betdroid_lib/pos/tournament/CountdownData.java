/*
 * Holds the event a tournament counts down to, as sport, region, league and event ids, plus a left
 * and a right participant. It has setters only, so it is filled field by field.
 */
package com.dalmenia.betdroid_lib.pos.tournament;

/**
 * The event a tournament counts down to, with the two participants shown beside the countdown.
 */
public class CountdownData {

    /**
     * All four ids stay 0 until their setters run.
     */
    private long sportId;
    private long regionId;
    private long leagueId;
    private long eventId;
    /**
     * Both participants are null until set, and they are set separately, so one side can be
     * present without the other.
     */
    private TournamentParticipant participantLeft;
    private TournamentParticipant participantRight;

    public void setSportId(long sportId) {
        this.sportId = sportId;
    }

    public void setRegionId(long regionId) {
        this.regionId = regionId;
    }

    public void setLeagueId(long leagueId) {
        this.leagueId = leagueId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public void setParticipantLeft(TournamentParticipant participantLeft) {
        this.participantLeft = participantLeft;
    }

    public void setParticipantRight(TournamentParticipant participantRight) {
        this.participantRight = participantRight;
    }
}
