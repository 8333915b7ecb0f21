/*
 * Holds auto-login state as two strings, enable and isLoggedIn. getInstance() lazily creates one
 * shared instance through the private no-argument constructor. The public two-argument constructor
 * makes independent instances, so changes through the shared one do not reach them.
 */
package com.dalmenia.kibana.model;

public class KibanaAutoLoginEvent {

    private String enable;
    private String isLoggedIn;

    private static KibanaAutoLoginEvent instance;

    public static KibanaAutoLoginEvent getInstance() {
        if (instance == null) {
            instance = new KibanaAutoLoginEvent();
        }
        return instance;
    }

    private KibanaAutoLoginEvent() {
    }

    public KibanaAutoLoginEvent(final String enable, final String isLoggedIn) {
        this.enable = enable;
        this.isLoggedIn = isLoggedIn;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(final String isEnabled) {
        this.enable = isEnabled;
    }

    public String getIsLoggedIn() {
        return isLoggedIn;
    }

    public void setIsLoggedIn(final String isLoggedIn) {
        this.isLoggedIn = isLoggedIn;
    }
}
