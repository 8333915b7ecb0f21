package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import java.util.ArrayList;

/**
 * URLs that open in a Chrome custom tab instead of the web container.
 */
public class CustomChromeTabsConfig {

    private volatile ArrayList<String> absoluteUrls;

    public ArrayList<String> getAbsoluteUrls() {
        return absoluteUrls;
    }

    public void setAbsoluteUrls(ArrayList<String> absoluteUrls) {
        this.absoluteUrls = absoluteUrls;
    }
}
