package com.dalmenia.betdroid_lib.search;

import java.util.Map;

/**
 * Shared bet search types.
 */
public final class BetSearchData {

    /**
     * Event counters of the bet search groups, keyed by counter name as requested with "counts"
     * (all, live, coupons, today, top, soon).
     */
    public static class GroupCounters {
        private final Map<String, Integer> mCounters;

        public GroupCounters(Map<String, Integer> counters) {
            mCounters = counters;
        }
    }
}
