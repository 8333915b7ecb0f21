package com.dalmenia.betdroid_lib.nativeNetwork.contest;

/**
 * "PoolStatus" of a contest pool. Callers use valueOf, so the names must match the server text
 * exactly.
 */
public enum ContestPoolStatus {
    Pending,
    Graded,
    TieBreakerRequired,
    Published,
    Official
}
