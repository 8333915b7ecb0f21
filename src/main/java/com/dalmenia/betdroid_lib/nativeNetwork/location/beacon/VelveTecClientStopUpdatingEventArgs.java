package com.dalmenia.betdroid_lib.nativeNetwork.location.beacon;

import com.velvetec.client.Error;

/**
 * The SDK stopped its location updates, with the reason.
 */
public class VelveTecClientStopUpdatingEventArgs {

    public final Error ErrorCode;
    public final String ErrorMessage;

    public VelveTecClientStopUpdatingEventArgs(Error errorCode, String errorMessage) {
        this.ErrorCode = errorCode;
        this.ErrorMessage = errorMessage;
    }
}
