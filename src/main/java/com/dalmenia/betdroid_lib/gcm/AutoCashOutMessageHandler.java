package com.dalmenia.betdroid_lib.gcm;

import android.content.Context;
import android.os.Bundle;

import com.dalmenia.betdroid_lib.ui.AutoCashOutNotification;
import com.dalmenia.betdroid_lib.util.SystemHelper;

/**
 * Push about an automatic cash-out (type "AUTOCASHOUT"): title, message and autoCashoutType. A tap
 * opens My Bets in the lobby with that type.
 */
public class AutoCashOutMessageHandler implements GcmMessageHandler {

    static final String TYPE = "AUTOCASHOUT";

    @Override
    public void handleMessage(final Context context, Bundle bundle) {
        if (!TYPE.equalsIgnoreCase(bundle.getString("type"))) {
            return;
        }
        final String title = bundle.getString("title", "");
        final String message = bundle.getString("message");
        final String autoCashoutType = bundle.getString("autoCashoutType");
        InAppNotifier.show(new AutoCashOutNotification(title, message, autoCashoutType), new Runnable() {
            @Override
            public void run() {
                SystemHelper.sendAutoCashOutNotification(context, title, message, autoCashoutType);
            }
        });
    }
}
