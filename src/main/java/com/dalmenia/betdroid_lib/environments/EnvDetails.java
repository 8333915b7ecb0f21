package com.dalmenia.betdroid_lib.environments;

import android.content.Context;

/**
 * Publishes the name of the environment the app runs in, so the web container can hand it to the
 * lobby page (it reads the global "envName" of the environment prefs).
 */
public class EnvDetails {

    /**
     * Stored through EnvPrefs.saveGlobalEnvName, which keeps the name back until the app has a
     * valid state.
     */
    public static void setEnvName(Context context, String envName) {
        EnvPrefs.saveGlobalEnvName(context, envName);
    }
}
