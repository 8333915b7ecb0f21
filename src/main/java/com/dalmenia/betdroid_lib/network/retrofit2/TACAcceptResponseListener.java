package com.dalmenia.betdroid_lib.network.retrofit2;

/**
 * Receives, on the main thread, the outcome of accepting the terms and conditions.
 */
public interface TACAcceptResponseListener extends ServiceListener {

    void onAcceptStarted();

    void onAcceptSuccess();

    void onAcceptFailure(Exception e);
}
