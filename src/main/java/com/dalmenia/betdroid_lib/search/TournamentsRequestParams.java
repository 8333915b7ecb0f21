/*
 * Immutable holder for a special tournaments request: league ids, event ids, how many highlight
 * and today events to ask for, and the market filter id, all exposed only through getters.
 */
package com.dalmenia.betdroid_lib.search;

import java.util.List;

/**
 * What a special tournaments request asks for.
 */
public class TournamentsRequestParams {

    private final List<Long> mLeagues;
    private final List<Long> mEvents;
    private final int mHighlightsCount;
    private final int mTodayCount;
    private final int mMarketFilterId;

    public TournamentsRequestParams(List<Long> leagues, List<Long> events, int highlightsCount,
                                    int todayCount, int marketFilterId) {
        // The lists are stored as passed, not copied, so later changes by the caller show through
        // the getters.
        mLeagues = leagues;
        mEvents = events;
        mHighlightsCount = highlightsCount;
        mTodayCount = todayCount;
        mMarketFilterId = marketFilterId;
    }

    public List<Long> getLeagues() {
        return mLeagues;
    }

    public List<Long> getEvents() {
        return mEvents;
    }

    public int getHighlightsCount() {
        return mHighlightsCount;
    }

    public int getTodayCount() {
        return mTodayCount;
    }

    public int getMarketFilterId() {
        return mMarketFilterId;
    }
}
