package com.dalmenia.betdroid_lib.initialize.loadtask;

/**
 * Told on the main thread once the user's region (country) has been set from the geolocation data.
 */
public interface RegionListener {
    void onRegionDefined();
}
