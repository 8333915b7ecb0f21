package com.dalmenia.betdroid_lib.nativeNetwork.location.beacon;

/**
 * The SDK produced an encrypted location package.
 */
public class GeolocationAvailableEventArgs {

    public final String data;

    public GeolocationAvailableEventArgs(String data) {
        this.data = data;
    }
}
