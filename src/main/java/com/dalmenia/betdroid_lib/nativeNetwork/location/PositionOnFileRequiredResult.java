package com.dalmenia.betdroid_lib.nativeNetwork.location;

/**
 * Outcome of a check that a valid position is on file, including the beacon package step.
 */
public enum PositionOnFileRequiredResult {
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
    BeaconPackageSuccess,
    BeaconPackageFailed,
    Error
}
