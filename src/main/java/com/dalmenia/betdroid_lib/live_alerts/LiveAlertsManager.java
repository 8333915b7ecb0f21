package com.dalmenia.betdroid_lib.live_alerts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the user's live-alert subscriptions as last read from the server, at login and on the
 * periodic refresh. A single instance serves the whole app.
 */
public class LiveAlertsManager {

    private static final LiveAlertsManager INSTANCE = new LiveAlertsManager();

    private volatile List<LiveAlertSubscriptionParams> liveAlerts = Collections.emptyList();

    private LiveAlertsManager() {
    }

    public static LiveAlertsManager instance() {
        return INSTANCE;
    }

    /**
     * Replaces the stored subscriptions with a copy of the given list. Null, which means they
     * could not be read, clears them.
     */
    public void updateLiveAlerts(List<LiveAlertSubscriptionParams> subscriptions) {
        liveAlerts = subscriptions != null
                ? Collections.unmodifiableList(new ArrayList<>(subscriptions))
                : Collections.<LiveAlertSubscriptionParams>emptyList();
    }

    /**
     * An unmodifiable snapshot; empty when there are none.
     */
    public List<LiveAlertSubscriptionParams> getLiveAlerts() {
        return liveAlerts;
    }
}
