package com.dalmenia.betdroid_lib.search;

import java.util.ArrayList;
import java.util.List;

/**
 * A sport with the leagues the overview returned for it.
 */
public class Sport {

    private final long mId;
    private final String mName;
    private final List<League> mLeagues = new ArrayList<League>();

    public Sport(long id, String name) {
        mId = id;
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public List<League> getLeagues() {
        return mLeagues;
    }
}
