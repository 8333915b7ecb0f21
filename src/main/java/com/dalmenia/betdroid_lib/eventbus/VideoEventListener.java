package com.dalmenia.betdroid_lib.eventbus;

/**
 * A subscriber of {@link VideoEvent}s on the application event bus, called on the main thread.
 */
public interface VideoEventListener {

    void onEventMainThread(VideoEvent event);
}
