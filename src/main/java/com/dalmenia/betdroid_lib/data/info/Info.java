package com.dalmenia.betdroid_lib.data.info;

/**
 * Base of the data objects that background jobs produce and DataCache keeps. A cached entry can
 * be marked for a forced update, so the next screen that shows it reloads it.
 */
public class Info {

    private volatile boolean mForceUpdate;

    public void setForceUpdate(boolean forceUpdate) {
        mForceUpdate = forceUpdate;
    }
}
