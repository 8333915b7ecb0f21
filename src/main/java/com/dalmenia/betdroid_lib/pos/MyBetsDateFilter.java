package com.dalmenia.betdroid_lib.pos;

/**
 * The period a bets list is filtered to.
 */
public enum MyBetsDateFilter {
    TODAY,
    YESTERDAY,
    ALL
}
