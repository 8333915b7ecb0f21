/*
 * Stand-in for the Samsung Pass SDK's SpassFingerprint (com.samsung.android.sdk.pass, not served
 * by any registry). It stands for a device without a Samsung fingerprint sensor: no finger is
 * registered, identification is refused and there is none to cancel or to give guidance on.
 */
package com.samsung.android.sdk.pass;

import android.content.Context;

public class SpassFingerprint {

    public interface IdentifyListener {
        void onReady();

        void onStarted();

        void onFinished(int status);

        void onCompleted();
    }

    public SpassFingerprint(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
    }

    public boolean hasRegisteredFinger() {
        return false;
    }

    public void startIdentify(IdentifyListener listener) {
        throw new SpassInvalidStateException("No fingerprint sensor on this device",
                SpassInvalidStateException.STATUS_OPERATION_DENIED);
    }

    public void cancelIdentify() {
        throw new IllegalStateException("No identify request is running");
    }

    public String getGuideForPoorQuality() {
        throw new UnsupportedOperationException("No fingerprint sensor on this device");
    }
}
