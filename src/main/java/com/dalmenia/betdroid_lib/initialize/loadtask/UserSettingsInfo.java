package com.dalmenia.betdroid_lib.initialize.loadtask;

import com.dalmenia.betdroid_lib.data.info.Info;
import com.dalmenia.betdroid_lib.settings.UserSettings;

/**
 * Result of one user settings load: the settings, or null when none were received.
 */
public class UserSettingsInfo extends Info {

    private final UserSettings userSettings;

    public UserSettingsInfo(UserSettings userSettings) {
        this.userSettings = userSettings;
    }

    public boolean hasData() {
        return userSettings != null;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }
}
