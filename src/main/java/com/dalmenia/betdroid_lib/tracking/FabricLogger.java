package com.dalmenia.betdroid_lib.tracking;

import android.os.Bundle;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.common_lib.Logger;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Remote diagnostics: malformed CCB messages, failed config batch calls, launch timings, SSL errors
 * and attribution data. Each report is logged and sent as a Firebase Analytics event.
 */
public class FabricLogger {

    private static final String TAG = "FabricLogger";
    /**
     * Firebase Analytics drops string parameters longer than this.
     */
    private static final int MAX_PARAM_LENGTH = 100;

    /**
     * The kind of failure a {@link #logException(LOGGER, String)} report belongs to; its lower-case
     * name is the event name.
     */
    public enum LOGGER {
        CCB_CRASH,
        BATCH_CRASH
    }

    private static final FabricLogger INSTANCE = new FabricLogger();

    private String ccbJson;

    private FabricLogger() {
    }

    public static FabricLogger getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the CCB parameters to attach to the next report.
     */
    public synchronized void setCcbJson(String ccbJson) {
        this.ccbJson = ccbJson;
    }

    /**
     * Reports the failure with its message and, once, the CCB parameters set before it.
     */
    public synchronized void logException(LOGGER type, String message) {
        Logger.e(TAG, type + ": " + message);
        Bundle bundle = new Bundle();
        bundle.putString("message", trim(message));
        if (ccbJson != null) {
            bundle.putString("ccb_json", trim(ccbJson));
            ccbJson = null;
        }
        logEvent(type.name().toLowerCase(), bundle);
    }

    public static void logOnFabricSSLError(String key, String sslError) {
        Logger.e(TAG, key + ": " + sslError);
        Bundle bundle = new Bundle();
        bundle.putString("error", trim(sslError));
        logEvent(key, bundle);
    }

    /**
     * Reports a duration (seconds, as text) under the given event name, e.g. "Batch_Done".
     */
    public static void logOnFabricCustomEventForTimeStats(String eventName, String duration) {
        Logger.i(TAG, eventName + ": " + duration);
        Bundle bundle = new Bundle();
        bundle.putString("duration", trim(duration));
        logEvent(eventName, bundle);
    }

    public static void logAppsflyerTrackingData(String eventName, String data) {
        Logger.i(TAG, eventName + ": " + data);
        Bundle bundle = new Bundle();
        bundle.putString("data", trim(data));
        logEvent(eventName, bundle);
    }

    private static void logEvent(String eventName, Bundle bundle) {
        BetdroidApplication app = BetdroidApplication.instance();
        if (app == null) {
            return;
        }
        FirebaseAnalytics.getInstance(app).logEvent(eventName, bundle);
    }

    private static String trim(String value) {
        if (value == null) {
            return "null";
        }
        return value.length() > MAX_PARAM_LENGTH ? value.substring(0, MAX_PARAM_LENGTH) : value;
    }
}
