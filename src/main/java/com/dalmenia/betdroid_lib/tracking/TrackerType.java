package com.dalmenia.betdroid_lib.tracking;

/**
 * The CRM trackers the remote config (SWTrackers) can switch on or off.
 */
public enum TrackerType {
    /**
     * The external "other levels" push/CRM SDK (externalOtherLevelsEnabled).
     */
    OTHER_LEVELS,
    /**
     * The internal "other levels" endpoint, {@link BwinOtherLevelsTracker}
     * (internalOtherLevelsEnabled).
     */
    BWIN_OTHER_LEVELS
}
