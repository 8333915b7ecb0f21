package com.dalmenia.betdroid_lib.content_description;

/**
 * The kind of list a bet search page shows.
 */
public enum BetSearchListType {
    Sport,
    Regions,
    Leagues,
    Events,
    Tournaments
}
