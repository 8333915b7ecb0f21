/*
 * Holds tracking settings gathered during initialisation: a logger config, per-tracker on/off
 * flags, a Kibana event config, a base URL, two front-end keys and a GTM label. setTrackers builds
 * the flag map on its first call and fills it one tracker at a time. Two getters, for the base URL
 * and for the Indigo key, turn a null or empty value into "". The other getters return their
 * fields as stored. getIndigoFrontEndKey picks between the two stored keys according to the brand
 * configuration.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import android.text.TextUtils;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.tracking.TrackerType;

import java.util.HashMap;

public class TrackerConfig {
    private volatile AppLoggerConfig appLoggerConfig;
    /**
     * Stays null until the first setTrackers call, so getTrackers returns null rather than an
     * empty map before any tracker is registered.
     */
    private volatile HashMap<TrackerType, Boolean> trackers;
    private volatile String bwinOtherLevelsBaseUrl;
    private volatile KibanaEnableEventsConfig enableKibanaEvents;
    private volatile String playMetricsFrontEndKey,indigoFrontEndKey;
    private volatile String gtmComponentLabelName;


    /**
     *   This field is used to check is DeviceId Tracking to GTM needed.
     * */
    private boolean isEnableDeviceIdTrackingToGtm =  false;

    /**
     * A repeated call for the same type replaces the earlier flag: setTrackers(t, true) followed
     * by setTrackers(t, false) leaves false.
     */
    public void setTrackers(TrackerType tt, boolean isEnable) {
        if(trackers == null){
            trackers = new HashMap<TrackerType, Boolean>();
        }
        trackers.put(tt, isEnable);
    }

    public AppLoggerConfig getAppLoggerConfig() {
        return appLoggerConfig;
    }

    public void setAppLoggerConfig(AppLoggerConfig config) {
        this.appLoggerConfig = config;
    }

    public HashMap<TrackerType, Boolean> getTrackers() {
        return trackers;
    }

    public String getBwinOtherLevelsBaseUrl() {
        // TextUtils.isEmpty is true for both null and "", so this getter returns "" in either case
        // and never null.
        return !TextUtils.isEmpty(bwinOtherLevelsBaseUrl)?bwinOtherLevelsBaseUrl:"";
    }

    public void setBwinOtherLevelsBaseUrl(String bwinOtherLevelsBaseUrl) {
        this.bwinOtherLevelsBaseUrl = bwinOtherLevelsBaseUrl;
    }

    public boolean isEnableDeviceIdTrackingToGtm() {
        return isEnableDeviceIdTrackingToGtm;
    }

    public void setEnableDeviceIdTrackingToGtm(boolean enableDeviceIdTrackingToGtm) {
        isEnableDeviceIdTrackingToGtm = enableDeviceIdTrackingToGtm;
    }

    public String getIndigoFrontEndKey() {
        // For a stand-alone app the play-metrics key is returned instead, and "" when it is unset,
        // even if an Indigo key was stored: stand-alone with playMetrics null and indigo "k" gives
        // "".
        if(BetdroidApplication.instance().getBrandConfig().isStandAloneApp()){
            return !TextUtils.isEmpty(playMetricsFrontEndKey) ? playMetricsFrontEndKey : "";
        }else {
        return !TextUtils.isEmpty(indigoFrontEndKey)?indigoFrontEndKey:"";
        }

    }

    public void setIndigoFrontEndKey(String indigoFrontEndKey) {
        this.indigoFrontEndKey = indigoFrontEndKey;
    }

    public KibanaEnableEventsConfig getEnableKibanaEvents() {
        return enableKibanaEvents;
    }

    public void setEnableKibanaEvents(KibanaEnableEventsConfig enableKibanaEvents) {
        this.enableKibanaEvents = enableKibanaEvents;
    }

    public String getPlayMetricsFrontEndKey() {
        // Returns the raw field, which can be null, unlike the empty-string fallback that
        // getIndigoFrontEndKey applies to the same value.
        return playMetricsFrontEndKey;
    }

    public void setPlayMetricsFrontEndKey(String playMetricsFrontEndKey) {
        this.playMetricsFrontEndKey = playMetricsFrontEndKey;
    }

    public String getGtmComponentLabelName() {
        return gtmComponentLabelName;
    }

    public void setGtmComponentLabelName(String gtmComponentLabelName) {
        this.gtmComponentLabelName = gtmComponentLabelName;
    }
}
