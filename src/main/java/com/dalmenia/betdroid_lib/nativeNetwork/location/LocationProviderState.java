/*
 * Ten constants with no fields or methods, so each state is identified only by its name.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.location;

/**
 * States of NevadaLocationService's location provider.
 */
public enum LocationProviderState {
    Stopped,
    NotTracking,
    InitialFix,
    PreemptiveFix,
    RequiredFix,
    Tracking,
    Paused,
    TimedOut,
    Disabled,
    Error
}
