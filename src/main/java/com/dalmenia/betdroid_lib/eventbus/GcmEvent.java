package com.dalmenia.betdroid_lib.eventbus;

/**
 * Progress of the push (GCM/FCM) registration: started, or finished with or without a device
 * token.
 */
public class GcmEvent {

    public enum EventType {
        REGISTRATION_STARTED,
        REGISTRATION_FINISHED
    }

    private final EventType mType;
    private final boolean mSuccessfull;
    private final String mDeviceToken;

    public GcmEvent(EventType type, boolean successfull) {
        this(type, successfull, null);
    }

    public GcmEvent(EventType type, boolean successfull, String deviceToken) {
        mType = type;
        mSuccessfull = successfull;
        mDeviceToken = deviceToken;
    }

    public EventType getType() {
        return mType;
    }

    public boolean isSuccessfull() {
        return mSuccessfull;
    }

    /** Null unless the registration finished with a token. */
    public String getDeviceToken() {
        return mDeviceToken;
    }
}
