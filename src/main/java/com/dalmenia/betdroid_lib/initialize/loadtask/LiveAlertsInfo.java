package com.dalmenia.betdroid_lib.initialize.loadtask;

import com.dalmenia.betdroid_lib.data.info.Info;
import com.dalmenia.betdroid_lib.live_alerts.LiveAlertSubscriptionParams;

import java.util.List;

/**
 * Result of one live alerts load: the user's live alert subscriptions, null when none arrived.
 * Readers take the public field directly.
 */
public class LiveAlertsInfo extends Info {

    public List<LiveAlertSubscriptionParams> liveAlertSubscriptionData;

    public LiveAlertsInfo(List<LiveAlertSubscriptionParams> liveAlertSubscriptionData) {
        this.liveAlertSubscriptionData = liveAlertSubscriptionData;
    }
}
