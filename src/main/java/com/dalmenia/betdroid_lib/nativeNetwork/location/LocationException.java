package com.dalmenia.betdroid_lib.nativeNetwork.location;

/**
 * A location request could not be served in the provider's current state.
 */
public class LocationException extends Exception {

    public LocationException(String message) {
        super(message);
    }
}
