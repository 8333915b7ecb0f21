/*
 * An immutable pair of SDK log severity and text, with both final fields set once by the
 * constructor.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.location.beacon;

/**
 * A log line from the SDK.
 */
public class VelveTecClientLogEventArgs {

    public final LogLevel Level;
    public final String Message;

    public VelveTecClientLogEventArgs(LogLevel level, String message) {
        this.Level = level;
        this.Message = message;
    }
}
