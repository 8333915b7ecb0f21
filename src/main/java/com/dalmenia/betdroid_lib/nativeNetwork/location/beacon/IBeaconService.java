package com.dalmenia.betdroid_lib.nativeNetwork.location.beacon;

import com.dalmenia.betdroid_lib.nativeNetwork.response.PlayerLoginBaseResponse;

/**
 * A service that finds the player's location beacon package through the geolocation SDK.
 */
public interface IBeaconService {

    /** Starts the service for the player who just logged in. */
    void playerLogin(PlayerLoginBaseResponse loginRespData);

    /** Stops the service when the player logs out. */
    void playerLogout();

    /** Requests a beacon package; the result arrives through the completion. */
    void findBeacons(BeaconServiceBase.RequestLocationCompletion requestLocationCompletion);

    String getLicenseString();

    void setLicenseString(String licenseString);
}
