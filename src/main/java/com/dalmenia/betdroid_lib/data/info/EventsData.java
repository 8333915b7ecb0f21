/*
 * Holds a list of events together with the market templates that describe their games, as one
 * value.
 */
package com.dalmenia.betdroid_lib.data.info;

import com.dalmenia.betdroid_lib.pos.MarketTemplate;
import com.dalmenia.betdroid_lib.search.Event;

import java.util.List;

/**
 * Events with the market templates that describe their games.
 */
public class EventsData {

    private final List<MarketTemplate> mMarketTemplates;
    private final List<Event> mEvents;

    /**
     * Keeps both lists as given, without copying them.
     */
    public EventsData(List<MarketTemplate> marketTemplates, List<Event> events) {
        mMarketTemplates = marketTemplates;
        mEvents = events;
    }
}
