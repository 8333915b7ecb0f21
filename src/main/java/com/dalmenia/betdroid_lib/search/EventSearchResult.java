/*
 * Holds one page of an event search as the server reported it: the market templates, the events of
 * the page and the paging numbers. Every field is final and set once in the constructor, and the
 * lists are stored as passed in.
 */
package com.dalmenia.betdroid_lib.search;

import com.dalmenia.betdroid_lib.pos.MarketTemplate;

import java.util.List;

/**
 * One page of an event search, with the paging values the server reported.
 */
public class EventSearchResult {

    private final List<MarketTemplate> mMarketTemplates;
    private final List<Event> mEvents;
    private final int mEventsCount;
    private final int mPageSize;
    private final int mPageNumber;

    public EventSearchResult(List<MarketTemplate> marketTemplates, List<Event> events,
                             int eventsCount, int pageSize, int pageNumber) {
        mMarketTemplates = marketTemplates;
        mEvents = events;
        mEventsCount = eventsCount;
        mPageSize = pageSize;
        mPageNumber = pageNumber;
    }
}
