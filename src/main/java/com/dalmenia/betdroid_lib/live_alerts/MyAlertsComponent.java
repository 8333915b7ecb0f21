package com.dalmenia.betdroid_lib.live_alerts;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

import java.util.List;

/**
 * Backs the "My alerts" screen of the home activity with the user's live-alert subscriptions. The
 * home screen keeps one per login and recycles it when the screen is opened again.
 */
public class MyAlertsComponent {

    private List<LiveAlertSubscriptionParams> liveAlerts;

    public MyAlertsComponent(BetdroidApplication application, HomeActivity activity) {
        liveAlerts = LiveAlertsManager.instance().getLiveAlerts();
    }

    /**
     * Takes up the subscriptions as they are now, for the screen being opened again.
     */
    public void recycle() {
        liveAlerts = LiveAlertsManager.instance().getLiveAlerts();
    }

    public List<LiveAlertSubscriptionParams> getLiveAlerts() {
        return liveAlerts;
    }
}
