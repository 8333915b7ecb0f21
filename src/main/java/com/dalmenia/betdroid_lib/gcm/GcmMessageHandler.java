package com.dalmenia.betdroid_lib.gcm;

import android.content.Context;
import android.os.Bundle;

/**
 * A receiver of push messages. {@link AppGcmListenerService} gives every message, with its data
 * entries as strings in the bundle, to every handler; each one acts only on the messages it knows.
 */
public interface GcmMessageHandler {

    /**
     * Called on the messaging service's worker thread.
     */
    void handleMessage(Context context, Bundle bundle);
}
