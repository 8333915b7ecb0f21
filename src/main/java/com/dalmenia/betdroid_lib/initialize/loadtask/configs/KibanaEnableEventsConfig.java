package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

/**
 * The "enableKibanaEvents" value of the trackers section: whether CCB messages from and to the web
 * are logged. Stored in Prefs as Gson JSON, so the field names are the stored JSON names.
 */
public class KibanaEnableEventsConfig {

    private volatile boolean enableFromCCB;
    private volatile boolean enableToCCB;

    public boolean isEnableFromCCB() {
        return enableFromCCB;
    }

    public void setEnableFromCCB(boolean enableFromCCB) {
        this.enableFromCCB = enableFromCCB;
    }

    public boolean isEnableToCCB() {
        return enableToCCB;
    }

    public void setEnableToCCB(boolean enableToCCB) {
        this.enableToCCB = enableToCCB;
    }
}
