/*
 * Keeps notification state (opened, message, type and in-app flag, all strings) in a single lazily
 * created shared instance. Every caller of getInstance() gets the same object, so a setter call
 * from one place changes what every other holder reads. Fields stay null until set.
 */
package com.dalmenia.kibana.model;

public class KibanaAppNotification {

    private static KibanaAppNotification instance;

    public static KibanaAppNotification getInstance() {
        if (instance == null) {
            instance = new KibanaAppNotification();
        }
        return instance;
    }

    private KibanaAppNotification() {
    }

    private String opened;
    private String message;
    private String type;
    private String inAPP;

    public void setOpen(final String isOpen) {
        this.opened = isOpen;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setInAPP(final String isInApper) {
        this.inAPP = isInApper;
    }

    public String getOpened() {
        return opened;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public String getInAPP() {
        return inAPP;
    }
}
