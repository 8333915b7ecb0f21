package com.dalmenia.betdroid_lib.nativeNetwork.location.beacon;

/**
 * Result of one beacon request: either the SDK's encrypted location data, or an error code and
 * message.
 */
public class RequestBeaconResp {

    public boolean Success;
    /** The encrypted location package; null on failure. */
    public String Data;
    /** The SDK error code; 0 for Bluetooth problems. Only set on failure. */
    public int ErrorCode;
    public String ErrorMessage;

    /**
     * A successful result when data is given. With null it is an empty, unsuccessful result.
     */
    public RequestBeaconResp(String data) {
        this.Data = data;
        this.Success = data != null;
    }

    public RequestBeaconResp(int errorCode, String errorMessage) {
        this.Success = false;
        this.ErrorCode = errorCode;
        this.ErrorMessage = errorMessage;
    }
}
