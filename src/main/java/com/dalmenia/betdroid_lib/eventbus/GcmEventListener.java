package com.dalmenia.betdroid_lib.eventbus;

/**
 * A subscriber of {@link GcmEvent}s on the application event bus, called on the main thread.
 */
public interface GcmEventListener {

    void onEventMainThread(GcmEvent event);
}
