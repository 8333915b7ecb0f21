/*
 * Turns a live alert push into an in-app banner, with a system notification as the fallback. The
 * numeric ids arrive as strings and are converted once. InAppNotifier then posts to the main
 * thread and offers the banner to the current screen. If the banner is not shown, the runnable
 * posts a system notification from the same title, message, ids, sound, guid and payload.
 */
package com.dalmenia.betdroid_lib.gcm;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.dalmenia.betdroid_lib.live_alerts.LiveAlertInAppNotification;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.SystemHelper;

/**
 * Push of a live alert on a followed event (type "LIVEALERT"): title, message, sportId, eventId,
 * scoreId, eventName, guid, url and the JSON payload the alert screen navigation needs.
 */
public class LiveAlertsMessageHandler implements GcmMessageHandler {

    static final String TYPE = "LIVEALERT";

    @Override
    public void handleMessage(final Context context, Bundle bundle) {
        // Every handler receives every message. Other types, and a message with no type at all,
        // are ignored.
        if (!TYPE.equalsIgnoreCase(bundle.getString("type"))) {
            return;
        }
        final String title = bundle.getString("title");
        final String message = bundle.getString("message");
        // Each id is parsed as a double and then truncated by the cast. For example, "4" becomes
        // 4.0 and then 4.
        final int sportId = (int) StringHelper.safeConvertToDouble(bundle.getString("sportId"));
        final long eventId = (long) StringHelper.safeConvertToDouble(bundle.getString("eventId"));
        final long scoreId = (long) StringHelper.safeConvertToDouble(bundle.getString("scoreId"));
        final String guid = bundle.getString("guid");
        final String payload = bundle.getString("payload");
        // The sound is looked up once and shared by the banner and the fallback notification.
        final Uri sound = SystemHelper.getDefaultNotificationRingtoneUri();

        LiveAlertInAppNotification banner = new LiveAlertInAppNotification(title, sportId, eventId, scoreId,
                bundle.getString("eventName"), message, sound, bundle.getString("url"), payload);
        // Values used later on the main thread are final so the runnable can capture them.
        InAppNotifier.show(banner, new Runnable() {
            @Override
            public void run() {
                SystemHelper.sendLiveAlertNotification(context, title, message, sportId, scoreId, sound, guid, payload);
            }
        });
    }
}
