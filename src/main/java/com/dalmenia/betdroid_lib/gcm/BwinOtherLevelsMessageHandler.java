package com.dalmenia.betdroid_lib.gcm;

import android.content.Context;
import android.os.Bundle;

import com.dalmenia.betdroid_lib.ui.MarketingNotification;
import com.dalmenia.betdroid_lib.util.SystemHelper;

/**
 * Marketing push of the internal "other levels" CRM: a message with an "iol" key or value (the
 * same test the messaging service uses to mark it INDIGO). Data: title, message, url (deep link),
 * image, id, otpid, campaignId and p (portal page hash).
 */
public class BwinOtherLevelsMessageHandler implements GcmMessageHandler {

    private static final String MARKER = "iol";

    @Override
    public void handleMessage(final Context context, Bundle bundle) {
        if (!isOtherLevelsMessage(bundle)) {
            return;
        }
        final String title = bundle.getString("title", "");
        final String message = bundle.getString("message");
        final String url = bundle.getString("url");
        final String campaignId = bundle.getString("campaignId");
        final String image = bundle.getString("image");
        final String notificationId = bundle.getString("id");
        final String otpId = bundle.getString("otpid");

        MarketingNotification banner = new MarketingNotification(title, message, url, bundle.getString("p"), campaignId);
        InAppNotifier.show(banner, new Runnable() {
            @Override
            public void run() {
                SystemHelper.sendMarketingNotification(context, title, message, url, notificationId, image, otpId, campaignId);
            }
        });
    }

    private static boolean isOtherLevelsMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            if (MARKER.equalsIgnoreCase(key) || MARKER.equalsIgnoreCase(bundle.getString(key))) {
                return true;
            }
        }
        return false;
    }
}
