package com.dalmenia.betdroid_lib.data;

import com.dalmenia.betdroid_lib.pos.MarketTemplate;
import com.dalmenia.betdroid_lib.search.BetSearchData;
import com.dalmenia.betdroid_lib.search.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of a bet search page request: its events, the market templates of their games and the
 * group counters. Starts with empty lists and no counters.
 */
public class BetSearchResponseData {

    private List<Event> mEvents = new ArrayList<Event>();
    private List<MarketTemplate> mMarketTemplates = new ArrayList<MarketTemplate>();
    private BetSearchData.GroupCounters mFilters;

    public List<Event> getEvents() {
        return mEvents;
    }

    public void setEvents(List<Event> events) {
        mEvents = events;
    }

    public List<MarketTemplate> getMarketTemplates() {
        return mMarketTemplates;
    }

    public void setMarketTemplates(List<MarketTemplate> marketTemplates) {
        mMarketTemplates = marketTemplates;
    }

    public BetSearchData.GroupCounters getFilters() {
        return mFilters;
    }

    public void setFilters(BetSearchData.GroupCounters filters) {
        mFilters = filters;
    }
}
