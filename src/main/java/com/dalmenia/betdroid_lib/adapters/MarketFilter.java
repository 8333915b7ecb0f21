package com.dalmenia.betdroid_lib.adapters;

/**
 * Market filter of the bet search lists. TOP_RESULTS shows each event's top games; any other
 * filter id is a market template id.
 */
public enum MarketFilter {
    TOP_RESULTS(0);

    private final int mId;

    MarketFilter(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }
}
