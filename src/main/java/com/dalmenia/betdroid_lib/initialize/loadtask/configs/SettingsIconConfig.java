package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import java.util.ArrayList;

/**
 * The "enableSettingsIcon" general value: whether the settings icon is shown, and the IP
 * addresses it applies to. The address list starts empty.
 */
public class SettingsIconConfig {

    private volatile boolean displaySettingsIcon;
    private volatile ArrayList<String> ipAddress = new ArrayList<>();

    public void setDisplaySettingsIcon(boolean displaySettingsIcon) {
        this.displaySettingsIcon = displaySettingsIcon;
    }

    public void setIpAddress(ArrayList<String> ipAddress) {
        this.ipAddress = ipAddress;
    }
}
