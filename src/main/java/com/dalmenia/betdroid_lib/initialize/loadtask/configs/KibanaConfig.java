package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

/**
 * The "kibana" block of the app logger value. Headers keep whatever JSON type they arrived as
 * (object, array or text).
 */
public class KibanaConfig {

    private volatile boolean enabled;
    private volatile Object headers;
    private volatile int minSyncCount;
    private volatile String url;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHeaders(Object headers) {
        this.headers = headers;
    }

    public void setMinSyncCount(int minSyncCount) {
        this.minSyncCount = minSyncCount;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
