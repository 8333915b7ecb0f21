package com.dalmenia.betdroid_lib.eventbus;

import com.dalmenia.betdroid_lib.util.Logger;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * The application's own event bus, separate from EventBus.getDefault(). Subscribers receive events
 * in their onEvent / onEventMainThread methods (greenrobot EventBus 2 naming).
 */
public class ApplicationEventBus {

    private final EventBus mEventBus = new EventBus();

    /**
     * Registering twice is a no-op, so an activity may register in both onCreate and onResume. The
     * last sticky event of each type the subscriber handles is delivered at once. An object with
     * no onEvent method is not registered (EventBus refuses it) and the refusal is logged.
     */
    public void register(Object subscriber) {
        if (mEventBus.isRegistered(subscriber)) {
            return;
        }
        try {
            mEventBus.registerSticky(subscriber);
        } catch (EventBusException e) {
            Logger.e(Logger.Type.Exception, "ApplicationEventBus.register " + subscriber.getClass().getName() + ": " + e.getMessage());
        }
    }

    public void unregister(Object subscriber) {
        if (mEventBus.isRegistered(subscriber)) {
            mEventBus.unregister(subscriber);
        }
    }

    public void sendEvent(Object event) {
        mEventBus.post(event);
    }

    /**
     * Posts the event and keeps it as the last one of its type, for subscribers that register
     * later.
     */
    public void sendEventSticky(Object event) {
        mEventBus.postSticky(event);
    }
}
