package com.dalmenia.betdroid_lib.nativeNetwork.location;

/**
 * The Android location provider a fix came from.
 */
public enum LocationSource {
    Gps,
    Network
}
