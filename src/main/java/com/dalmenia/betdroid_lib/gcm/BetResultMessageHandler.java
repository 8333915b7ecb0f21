package com.dalmenia.betdroid_lib.gcm;

import android.content.Context;
import android.os.Bundle;

import com.dalmenia.betdroid_lib.util.SystemHelper;

/**
 * Push with the result of a settled bet (type "BETRESULT"): title, message, coupon, url and the
 * JSON payload the bet screen navigation needs. It is posted as a system notification, whose tap
 * opens the bet in the lobby.
 */
public class BetResultMessageHandler implements GcmMessageHandler {

    static final String TYPE = "BETRESULT";

    @Override
    public void handleMessage(Context context, Bundle bundle) {
        if (!TYPE.equalsIgnoreCase(bundle.getString("type"))) {
            return;
        }
        SystemHelper.sendBetDetailsPageNotification(context,
                bundle.getString("title"),
                bundle.getString("message"),
                bundle.getString("coupon"),
                bundle.getString("url"),
                bundle.getString("payload"));
    }
}
