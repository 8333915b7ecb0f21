package com.dalmenia.betdroid_lib.nativeNetwork.location.beacon;

import com.velvetec.client.Error;

/**
 * The SDK could not produce a location package.
 */
public class GeolocationFailedEventArgs {

    public final Error ErrorCode;
    public final String ErrorMessage;

    public GeolocationFailedEventArgs(Error errorCode, String errorMessage) {
        this.ErrorCode = errorCode;
        this.ErrorMessage = errorMessage;
    }
}
