package com.dalmenia.betdroid_lib.nativeNetwork.contest;

/**
 * "WagerFormat" of a contest entry, compared with the server text ignoring case.
 */
public enum WagerFormat {
    SingleWager,
    MultiWager
}
