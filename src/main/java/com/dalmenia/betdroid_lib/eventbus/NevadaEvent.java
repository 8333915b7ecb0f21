package com.dalmenia.betdroid_lib.eventbus;

/**
 * Sent from the native stadium-state screens to the home activity, which forwards it to the web
 * page.
 */
public class NevadaEvent {

    public enum EventType {
        NEVADA_INIT,
        POST_LOGIN,
        FORGOT_PIN,
        REGISTER,
        OPEN_RATE_MYAPP
    }

    private final EventType mEventType;

    public NevadaEvent(EventType eventType) {
        mEventType = eventType;
    }

    public EventType getEventType() {
        return mEventType;
    }
}
