package com.dalmenia.betdroid_lib.nativeNetwork.contest;

/**
 * "ContestType" of a contest, compared with the server text ignoring case.
 */
public enum ContestType {
    Sports
}
