package com.dalmenia.betdroid_lib.carousel;

/**
 * What a carousel or bottom bar entry, or a home screen fragment, stands for.
 */
public enum CarouselType {
    LOBBY,
    LIVE,
    SPORTS,
    TODAY,
    FAVOURITES,
    TOP_SPORT,
    TOURNAMENT,
    CASINO,
    LIVE_CASINO,
    CUSTOM_CASINO_GAME,
    SLIDER_GAME,
    VIRTUAL_TENNIS,
    SEARCH,
    PROMOTIONS,
    BETSLIP,
    EDIT,
    EMPTY,
    EVENT,
    COUPONS,
    MY_BETS,
    MY_ALERTS,
    ACCOUNT_INFO,
    BETTING_SETTINGS,
    EVENT_LIVE_ALERTS,
    LEAGUE_LIVE_ALERTS,
    FREEBET_OVERVIEW,
    LOGIN,
    TUTORIAL
}
