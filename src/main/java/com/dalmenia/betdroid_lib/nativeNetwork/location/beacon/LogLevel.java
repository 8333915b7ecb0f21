package com.dalmenia.betdroid_lib.nativeNetwork.location.beacon;

/**
 * Severity of a log line reported by the geolocation SDK.
 */
public enum LogLevel {
    Debug,
    Info,
    Warning,
    Error
}
