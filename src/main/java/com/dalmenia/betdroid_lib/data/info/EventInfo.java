package com.dalmenia.betdroid_lib.data.info;

import com.dalmenia.betdroid_lib.search.Event;

/**
 * One loaded event (null when the search found none).
 */
public class EventInfo extends Info {

    private final Event mEvent;

    public EventInfo(Event event) {
        mEvent = event;
    }
}
