package com.dalmenia.betdroid_lib.nativeNetwork.location;

/**
 * Outcome of a request for a position that the server can validate.
 */
public enum PositionRequiredResult {
    ValidPositionOnFile,
    NewPositionAcquired,
    NotAllowedByPreference,
    NoProviderAvailable,
    ReducedAccuracy,
    NoPermission,
    TimedOut,
    TimedOutWifiEnabled,
    Canceled,
    WifiDisabled,
    NotConnectedToPremiseWiFi,
    CustomMessageForLocationFetchingFailure,
    CustomMessageForMacAddressVerifyFailure,
    PositionInvalidRetry,
    PositionInvalid,
    Error
}
