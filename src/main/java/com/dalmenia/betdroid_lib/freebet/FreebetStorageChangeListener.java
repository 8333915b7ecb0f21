package com.dalmenia.betdroid_lib.freebet;

/**
 * Told on the main thread whenever the stored free bets change.
 */
public interface FreebetStorageChangeListener {

    void onFreebetStorageChange();
}
