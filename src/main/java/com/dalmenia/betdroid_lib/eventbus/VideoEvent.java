package com.dalmenia.betdroid_lib.eventbus;

/**
 * A change of the video player's state, such as entering or leaving full screen.
 */
public class VideoEvent {

    public enum Type {
        VIDEO_FULL_SCREEN_ON,
        VIDEO_FULL_SCREEN_OFF
    }

    private final Type mVideoEventType;

    public VideoEvent(Type videoEventType) {
        mVideoEventType = videoEventType;
    }

    public Type getVideoEventType() {
        return mVideoEventType;
    }
}
