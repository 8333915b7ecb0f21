package com.dalmenia.betdroid_lib.nativeNetwork.contest;

/**
 * "LegStatus" of a contest leg. Some callers use valueOf, so the names must match the server text
 * exactly.
 */
public enum ContestLegStatus {
    /** Not yet open for picks. */
    New,
    /** Open for picks until the pick cutoff. */
    Active,
    /** Picks are closed. */
    ActiveClosed,
    Graded,
    Published
}
