package com.dalmenia.betdroid_lib.gcm;

import android.content.Context;
import android.os.Bundle;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.util.SystemHelper;

/**
 * Push about a new free bet (type "FREEBET"): title, message, icon and payload. It is posted as a
 * system notification, whose tap opens the free bets in the lobby.
 */
public class FreebetMessageHandler implements GcmMessageHandler {

    static final String TYPE = "FREEBET";

    @Override
    public void handleMessage(Context context, Bundle bundle) {
        if (!TYPE.equalsIgnoreCase(bundle.getString("type"))) {
            return;
        }
        SystemHelper.sendFreebetNotification(context,
                bundle.getString("title"),
                bundle.getString("message"),
                bundle.getString("icon"),
                bundle.getString("payload"));
    }
}
