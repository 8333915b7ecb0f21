/*
 * Keeps three logger settings, written only through setters; both flags stay false and the URL
 * null until set.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

/**
 * The "firebase" block of the app logger value.
 */
public class FirebaseConfig {

    private volatile boolean enableAll;
    private volatile boolean enableErrors;
    private volatile String url;

    public void setEnableAll(boolean enableAll) {
        this.enableAll = enableAll;
    }

    public void setEnableErrors(boolean enableErrors) {
        this.enableErrors = enableErrors;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
