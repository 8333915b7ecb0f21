/*
 * Reverse-geocodes a Location passed in the intent extras on the IntentService worker thread. The
 * locality, admin area, country, postal code, feature name and country code of the first returned
 * Address are copied into a GpsLocationData. That object is stored on BetdroidApplication. Only
 * the two failure paths, a missing location and an empty result, send a code and message back
 * through the ResultReceiver from the intent. If no receiver is supplied, the service returns
 * without doing anything.
 */
package com.dalmenia.betdroid_lib.location;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.Nullable;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.BwinConstants;
import com.dalmenia.common_lib.Logger;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationFetchService extends IntentService {
    private static final String TAG = "LocationFetchService";
    /**
     * Taken from each intent; respondWithResult relies on it being non-null, which onHandleIntent
     * checks before any call.
     */
    private ResultReceiver resultReceiver;
    private Location deviceLocation;

    public LocationFetchService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        String errorMessage = "";
        // Without a receiver there is no way to report back, so the work is skipped entirely.
        resultReceiver = intent.getParcelableExtra("com.norvomex.RECEIVER");

        if (resultReceiver == null) {
            Logger.i(TAG, "ResultReceiver not received");
            return;
        }

        deviceLocation = intent.getParcelableExtra("com.norvomex.LOCATION_DATA_EXTRA");
        if (deviceLocation == null) {
            Logger.i(TAG, "Location not available, can't fetch address");
            errorMessage = "Location not available, can\\'t fetch address";
            respondWithResult(BwinConstants.FAILURE_RESULT, errorMessage);
            return;
        }

        // Locale.US fixes the language of the returned address fields whatever the device locale
        // is.
        Geocoder geocoder = new Geocoder(this, Locale.US);
        List<Address> addresses = null;

        try {
            // Requests at most one address for the coordinates; the call is blocking, and here it
            // runs on the service's background thread.
            addresses = geocoder.getFromLocation(
                    deviceLocation.getLatitude(),
                    deviceLocation.getLongitude(),
                    1);
            // A null list and an empty list are both reported with FAILURE_RESULT.
            if (addresses == null || addresses.size() == 0) {
                Logger.i(TAG, "Address not available");
                errorMessage = "Address not available";
                respondWithResult(BwinConstants.FAILURE_RESULT, errorMessage);
            } else {
                StringBuilder addressDetails = new StringBuilder();
                Address address = addresses.get(0);
                GpsLocationData gpsLocationData = new GpsLocationData();
                gpsLocationData.setCity(addresses.get(0).getLocality());
                gpsLocationData.setState(addresses.get(0).getAdminArea());
                gpsLocationData.setCountry(addresses.get(0).getCountryName());
                gpsLocationData.setPostalCode(addresses.get(0).getPostalCode());
                gpsLocationData.setKnownName(addresses.get(0).getFeatureName());
                gpsLocationData.setCountyCode(addresses.get(0).getCountryCode());
                // The success result goes to the application singleton rather than through the
                // receiver.
                BetdroidApplication.instance().setGpsLocationData(gpsLocationData);
                triggerLocationFetechReciever();
            }
        } catch (IOException ioException) {
            triggerLocationFetechReciever();
            Logger.i(TAG, "Exception while getting address");
        }
    }

    private void triggerLocationFetechReciever() {
        BetdroidApplication.instance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                Intent locationFetchIntent = new Intent("start_intialization");
                locationFetchIntent.putExtra("extra", "location_fetch_done");
            }
        });
    }

    private void respondWithResult(int code, String message) {
        Bundle bundle = new Bundle();
        // Stored under the same key that AddressResultReceiver reads in onReceiveResult.
        bundle.putString("com.norvomex.RESULT_DATA_KEY", message);
        resultReceiver.send(code, bundle);
    }
}
