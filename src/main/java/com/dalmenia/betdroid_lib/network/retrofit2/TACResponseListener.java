package com.dalmenia.betdroid_lib.network.retrofit2;

import com.dalmenia.betdroid_lib.login.TaCContent;

/**
 * Receives, on the main thread, the outcome of loading the terms-and-conditions text.
 */
public interface TACResponseListener extends ServiceListener {

    void onStarted();

    void onSuccess(TaCContent content);

    void onFailure(Exception e);
}
