/*
 * Holds one on/off flag for each of the SMS, e-mail and push channels. The no-argument constructor
 * turns all three off, and the other sets each flag from its argument. SMS and e-mail can be
 * changed later.
 */
package com.dalmenia.betdroid_lib.settings;

/**
 * Which channels notify the user about bet results: SMS, e-mail and push.
 */
public class NotificationOptions {

    private boolean smsEnabled;
    private boolean emailEnabled;
    /**
     * Final, so the value given to the constructor holds for the object's whole life.
     */
    private final boolean pushEnabled;

    /**
     * Every channel off.
     */
    public NotificationOptions() {
        this(false, false, false);
    }

    public NotificationOptions(boolean smsEnabled, boolean emailEnabled, boolean pushEnabled) {
        this.smsEnabled = smsEnabled;
        this.emailEnabled = emailEnabled;
        this.pushEnabled = pushEnabled;
    }

    public boolean isSMSEnabled() {
        return smsEnabled;
    }

    public void setSMSEnabled(boolean smsEnabled) {
        this.smsEnabled = smsEnabled;
    }

    public boolean isEmailEnabled() {
        return emailEnabled;
    }

    public void setEmailEnabled(boolean emailEnabled) {
        this.emailEnabled = emailEnabled;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }
}
