package com.dalmenia.betdroid_lib.nativeNetwork.location;

/**
 * Outcome of one attempt to acquire a location fix.
 */
public enum FixAcquisitionResult {
    Success,
    ReducedAccuracy,
    TimedOut,
    NoProvidersAvailable,
    NoPermission,
    Error
}
