package com.dalmenia.betdroid_lib.nativeNetwork.contest;

/**
 * "Play" of a contest line or wager detail. Some callers use valueOf, so the names must match the
 * server text exactly. V is the visiting team, H the home team.
 */
public enum GamePlay {
    VSpread,
    HSpread,
    Over,
    Under,
    VML,
    HML,
    CorrectTotalScore
}
