package com.dalmenia.betdroid_lib.nativeNetwork;

/**
 * Values of "AppSupportStatus" in the app init response. The names are compared with the server
 * text ignoring case.
 */
public enum AppSupportStatus {
    /** This version may no longer be used. */
    Unsupported,
    /** An optional update is available. */
    UpdAvail,
    /** An update is required before the app can be used. */
    UpdReq
}
