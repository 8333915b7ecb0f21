package com.dalmenia.betdroid_lib.nativeNetwork.location;

/**
 * Neither the network nor the GPS location provider is enabled.
 */
public class LocationServicesUnavailableException extends LocationException {

    public LocationServicesUnavailableException(String message) {
        super(message);
    }
}
