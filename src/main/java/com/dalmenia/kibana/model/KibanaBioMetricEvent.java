/*
 * Holds biometric state as four strings: an enabled flag, the authentication status, a logged-in
 * flag and whether biometrics are supported. getInstance() returns one lazily created shared
 * instance whose fields start as null. Setters called on it are seen by every other caller of
 * getInstance().
 */
package com.dalmenia.kibana.model;

public class KibanaBioMetricEvent {

    private String enable;

    private String authenticationStatus;

    private String isLoggedIn;

    private String isBioMetricSupported;

    private static KibanaBioMetricEvent instance;

    public static KibanaBioMetricEvent getInstance() {
        if (instance == null) {
            instance = new KibanaBioMetricEvent();
        }
        return instance;
    }

    private KibanaBioMetricEvent() {
    }


    /**
     * Public and separate from getInstance(): objects built here are independent of the shared
     * instance, so setting a field on one leaves the other unchanged. Arguments are stored as
     * given, nulls included.
     */
    public KibanaBioMetricEvent(final String enable, final String authenticationStatus, final String isLoggedIn,
                                final String isBioMetricSupported) {
        this.enable = enable;
        this.authenticationStatus = authenticationStatus;
        this.isLoggedIn = isLoggedIn;
        this.isBioMetricSupported = isBioMetricSupported;
    }


    public String getEnable() {
        return enable;
    }

    public void setEnable(final String isEnabled) {
        this.enable = isEnabled;
    }

    public String getAuthenticationStatus() {
        return authenticationStatus;
    }

    public void setAuthenticationStatus(String authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
    }

    public String getIsLoggedIn() {
        return isLoggedIn;
    }

    public void setIsLoggedIn(final String isLoggedIn) {
        this.isLoggedIn = isLoggedIn;
    }

    public String getIsBioMetricSupported() {
        return isBioMetricSupported;
    }

    public void setIsBioMetricSupported(String isBioMetricSupported) {
        this.isBioMetricSupported = isBioMetricSupported;
    }
}
