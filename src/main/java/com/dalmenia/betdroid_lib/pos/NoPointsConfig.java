package com.dalmenia.betdroid_lib.pos;

/**
 * A league, or a single event of a league, for which no points are shown. The event id stays 0
 * for a whole league.
 */
public class NoPointsConfig {

    private long sportId;
    private long leagueId;
    private long eventId;

    public void setSportId(long sportId) {
        this.sportId = sportId;
    }

    public void setLeagueId(long leagueId) {
        this.leagueId = leagueId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }
}
