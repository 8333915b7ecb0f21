package com.dalmenia.betdroid_lib.nativeNetwork.location.macaddress;

/**
 * How a location address is checked by the server.
 */
public enum ValidateLocationCheckType {
    /** By the MAC addresses of the Wi-Fi access points in range. */
    MACADDRESS
}
