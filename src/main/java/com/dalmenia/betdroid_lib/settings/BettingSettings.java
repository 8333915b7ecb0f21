package com.dalmenia.betdroid_lib.settings;

import android.content.Context;

/**
 * The betting settings stored on this device, as they are sent to the server after a change.
 */
public class BettingSettings extends UserSettings {

    public BettingSettings(Context context) {
        super(context);
    }
}
