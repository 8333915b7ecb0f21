package com.dalmenia.betdroid_lib.content_description;

/**
 * The kind of page a content description opens.
 */
public enum ContentDescriptionType {
    /** The home lobby. */
    lobby,
    /** The live page. */
    live,
    /** A bet search page (sport, region, league). */
    bet_search,
    /** A special tournament page. */
    tournament,
    /** A casino category or game. */
    casino,
    /** A slider game. */
    slider_game,
    /** The promotions page. */
    promotions,
    /** The details of one event. */
    event_detail,
    /** An application screen (bet slip, login, settings and the like) or no page at all. */
    application
}
