/*
 * Stand-in for the VelveTec geolocation SDK (com.velvetec.client, not served by any registry):
 * the reasons the stand-in client reports to onGeolocationFailed and onStopUpdating.
 */
package com.velvetec.client;

public enum Error {
    STOPPED(0, "Location updating was stopped"),
    LICENSE_REFUSED(1, "The licence was refused"),
    LOCATION_SERVICES_DISABLED(2, "Location services are disabled");

    private final int mCode;
    private final String mMessage;

    Error(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
