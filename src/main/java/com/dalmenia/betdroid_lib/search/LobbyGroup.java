package com.dalmenia.betdroid_lib.search;

import java.util.List;

/**
 * One event group of the home page lobby answer.
 */
public class LobbyGroup {

    public enum Type {
        HIGHLIGHTS,
        LIVE,
        UPCOMING
    }

    private final Type mType;
    private final List<Event> mEvents;

    public LobbyGroup(Type type, List<Event> events) {
        mType = type;
        mEvents = events;
    }
}
