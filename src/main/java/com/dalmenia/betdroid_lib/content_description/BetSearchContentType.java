package com.dalmenia.betdroid_lib.content_description;

/**
 * The bet search section a piece of content comes from.
 */
public enum BetSearchContentType {
    AZSports,
    Today,
    Soon,
    Live,
    TopEvents,
    LiveVideo
}
