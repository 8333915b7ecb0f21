package com.dalmenia.betdroid_lib.nativeNetwork.location.beacon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The geolocation SDK licence returned by the server.
 */
public class LicenseResponse {

    @Expose
    @SerializedName("License")
    public String License;
}
