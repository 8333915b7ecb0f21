package com.dalmenia.betdroid_lib.search;

import java.util.List;

/**
 * Answer of the special tournaments request: the tournament leagues, the requested events, the
 * highlight events and today's events.
 */
public class TournamentsList {

    private final List<League> mLeagues;
    private final List<Event> mEvents;
    private final List<Event> mHighlights;
    private final List<Event> mToday;

    public TournamentsList(List<League> leagues, List<Event> events, List<Event> highlights, List<Event> today) {
        mLeagues = leagues;
        mEvents = events;
        mHighlights = highlights;
        mToday = today;
    }
}
