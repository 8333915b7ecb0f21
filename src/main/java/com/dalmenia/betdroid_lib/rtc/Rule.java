package com.dalmenia.betdroid_lib.rtc;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

/**
 * One condition a communicator's tooltip waits for.
 */
abstract class Rule {

    private final String mKey;

    Rule(String key) {
        mKey = key;
    }

    String getKey() {
        return mKey;
    }

    /**
     * @return true when the condition holds now
     */
    abstract boolean happened(@NonNull HomeActivity activity);
}
