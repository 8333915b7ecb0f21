package com.dalmenia.betdroid_lib.nativeNetwork.location;

/**
 * What to do after the server rejected a position.
 */
public enum InvalidPositionAction {
    /** Give up; the position cannot become valid. */
    Fail,
    /** Acquire a new position and validate it again. */
    RetryWithNewPosition,
    /** Ask the user to switch on GPS, then try again. */
    UserEnableGps
}
