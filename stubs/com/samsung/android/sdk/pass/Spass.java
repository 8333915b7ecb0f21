/*
 * Stand-in for the Samsung Pass SDK (com.samsung.android.sdk.pass, not served by any registry).
 * It stands for a device without Samsung's fingerprint feature: initialize succeeds and
 * isFeatureEnabled reports every feature as missing, so callers take their non-Samsung path.
 */
package com.samsung.android.sdk.pass;

import android.content.Context;

public class Spass {

    private boolean mInitialized;

    public void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        mInitialized = true;
    }

    public boolean isFeatureEnabled(int type) {
        if (!mInitialized) {
            throw new IllegalStateException("Spass is not initialized");
        }
        return false;
    }
}
