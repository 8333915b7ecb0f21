package com.dalmenia.betdroid_lib.tracking;

/**
 * Maps a {@link TrackerType} to the tracker that serves it.
 */
public class TrackerFactory {

    private static final TrackerFactory INSTANCE = new TrackerFactory();

    private TrackerFactory() {
    }

    public static TrackerFactory getInstance() {
        return INSTANCE;
    }

    /**
     * @return the tracker for the type, or null when the app has no implementation for it. The
     * external other-levels SDK is not part of this app, so OTHER_LEVELS gives null and
     * TrackerHandler leaves it out.
     */
    public AppTracker getTracker(TrackerType type) {
        if (type == TrackerType.BWIN_OTHER_LEVELS) {
            return BwinOtherLevelsTracker.getInstance();
        }
        return null;
    }
}
