package com.dalmenia.betdroid_lib.initialize.loadtask;

import com.dalmenia.betdroid_lib.data.info.Info;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.UnifiedDataConfig;
import com.dalmenia.betdroid_lib.pos.GeoLocationData;

/**
 * Result of the initial (multi-state) config load: the unified app configuration and the
 * geolocation of the device's IP. Either stays null when the response lacks it.
 */
public class DynaconConfigInitInfo extends Info {

    public UnifiedDataConfig unifiedDataConfig;
    public GeoLocationData geoLocationData;
}
