package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import java.util.ArrayList;

/**
 * URL prefixes the web lobby must not open (the "vanillaAppBlockedUrls" key).
 */
public class VanillablockeddataConfig {

    private volatile ArrayList<String> vanillaAppBlockedUrls;

    public ArrayList<String> getVanillaAppBlockedUrls() {
        return vanillaAppBlockedUrls;
    }

    public void setVanillaAppBlockedUrls(ArrayList<String> vanillaAppBlockedUrls) {
        this.vanillaAppBlockedUrls = vanillaAppBlockedUrls;
    }
}
