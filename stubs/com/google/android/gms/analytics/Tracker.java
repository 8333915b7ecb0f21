/*
 * Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics, not served in usable
 * form by any registry). There is no network: each hit is written to the log under the tag
 * "GATracker", with the tracking id and the current screen name added.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private static final String TAG = "GATracker";

    private final String mTrackingId;
    private String mScreenName;
    private Thread.UncaughtExceptionHandler mPreviousHandler;
    private Thread.UncaughtExceptionHandler mExceptionReporter;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("&tid", mTrackingId);
        if (mScreenName != null) {
            hit.put("&cd", mScreenName);
        }
        Log.i(TAG, hit.toString());
    }

    /**
     * While enabled, an uncaught exception is sent as a fatal exception hit before the handler that
     * was installed before is called.
     */
    public synchronized void enableExceptionReporting(boolean enable) {
        if (enable && mExceptionReporter == null) {
            mPreviousHandler = Thread.getDefaultUncaughtExceptionHandler();
            mExceptionReporter = new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    Map<String, String> hit = new HashMap<>();
                    hit.put("&t", "exception");
                    hit.put("&exd", throwable.getClass().getName() + ": " + throwable.getMessage());
                    hit.put("&exf", "1");
                    send(hit);
                    if (mPreviousHandler != null) {
                        mPreviousHandler.uncaughtException(thread, throwable);
                    }
                }
            };
            Thread.setDefaultUncaughtExceptionHandler(mExceptionReporter);
        } else if (!enable && mExceptionReporter != null) {
            if (Thread.getDefaultUncaughtExceptionHandler() == mExceptionReporter) {
                Thread.setDefaultUncaughtExceptionHandler(mPreviousHandler);
            }
            mExceptionReporter = null;
        }
    }
}
