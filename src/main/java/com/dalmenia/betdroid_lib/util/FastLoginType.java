package com.dalmenia.betdroid_lib.util;

/**
 * The user's answer to the fast-login offer, stored in the preferences by its name. DEFAULT means
 * the offer has not been answered yet.
 */
public enum FastLoginType {
    DEFAULT,
    CLOSE,
    NO_THANKS,
    USE_FAST_LOGIN
}
