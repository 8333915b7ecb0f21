/*
 * Sends screen views to Google Analytics through one shared tracker whose id comes from a static
 * field, so init must be the first call for the id to take effect.
 */
package com.dalmenia.betdroid_lib.tracking;

import android.content.Context;

import com.dalmenia.betdroid_lib.util.Logger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;

public class GoogleAnalyticsTracker {

    private static GoogleAnalyticsTracker instance;
    private final com.google.android.gms.analytics.Tracker tracker;
    private static String mGoogle_analytics_tracking_id_test;

    /**
     * The first call creates the tracker with whatever id is stored then; later init calls change
     * only the static field and not the existing tracker.
     */
    public static GoogleAnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalyticsTracker(context);
        }
        return instance;
    }


    public static void init(Context context,String tracker_id) {
        // The id has to be set before the tracker is created
        mGoogle_analytics_tracking_id_test = tracker_id;
        getInstance(context);
    }
    private GoogleAnalyticsTracker(Context context) {
        // A null id from calling getInstance before init is passed straight to newTracker.
        tracker = GoogleAnalytics.getInstance(context).newTracker(mGoogle_analytics_tracking_id_test);
        Logger.e(Logger.Type.Tracker,"mGoogle_analytics_tracking_id_test"+mGoogle_analytics_tracking_id_test);
        tracker.enableExceptionReporting(true);
    }

    public void trackPageName(String pageName) {
        // The screen name stays set on the tracker after the hit, so later hits sent through it
        // carry this name too.
        tracker.setScreenName(pageName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
