package com.dalmenia.betdroid_lib.search;

/**
 * A team or player of an event.
 */
public class Participant {

    private final String mName;
    private final String mShortName;

    public Participant(String name, String shortName) {
        mName = name;
        mShortName = shortName;
    }

    public String getName() {
        return mName;
    }
}
