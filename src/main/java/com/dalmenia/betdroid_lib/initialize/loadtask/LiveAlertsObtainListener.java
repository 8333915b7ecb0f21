package com.dalmenia.betdroid_lib.initialize.loadtask;

/**
 * Told when new live alert subscriptions have been handed to the live alerts manager.
 */
public interface LiveAlertsObtainListener {
    void onLiveAlertsLoaded();
}
