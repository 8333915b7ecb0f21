package com.dalmenia.betdroid_lib.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.Utility;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonObject;

/**
 * Process-wide singleton that polls fused location and discards imprecise fixes. From each
 * accepted fix it builds a GEO_LOCATION_POSITION JSON event.
 */
public class LocationHelper {

    /**
     * Code used in requesting runtime permissions.
     */
    public static final int LOCATION_REQUEST_PERMISSIONS = 2222;

    /**
     * Constant used in the location settings dialog.
     */
    public static final int REQUEST_CHECK_SETTINGS = 8888;

    /**
     * Constant used in the location settings dialog.
     */
    public static final int NEW_REQUEST_CHECK_SETTINGS = 88888;

    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    private final int UPDATE_INTERVAL = 5 * 1000;

    // Keys for storing activity state in the Bundle.
    private final String ADDRESS_REQUEST_KEY = "address-request";
    private final String LOCATION_ADDRESS_KEY = "location-address";

    private FusedLocationProviderClient locationProviderClient;
    private SettingsClient settingsClient;
    private AddressResultReceiver addressResultReceiver;
    private JsonObject mainJson;
    public JsonObject getMainJson() {
        return mainJson;
    }

    private boolean isAddressRequested;

    LocationRequest locationRequest;

    LocationCallback locationCallback;

    private String locationAddress;

    private static LocationHelper instance;
    private static Location currentLocation;

    /**
     * The first caller's activity is kept for the life of the process. Later calls ignore their
     * argument.
     */
    public static LocationHelper getInstance(Activity activity) {
        if (instance == null) {
            mActivity = activity;
            instance = new LocationHelper();
        }
        return instance;
    }

    private static Activity mActivity;

    public void startLocationPool() {
        getRegionData();
    }

    /**
     * Provides access to the Location Settings API.
     */
    private SettingsClient mSettingsClient;

    /**
     * Stores the types of location services the client is interested in using. Used for checking
     * settings to determine if the device has optimal location settings.
     */
    private LocationSettingsRequest mLocationSettingsRequest;


    /**
     * Order matters. The client must exist before createLocationRequest may use it, and the
     * location request must exist before buildLocationSettingsRequest adds it to the settings
     * request.
     */
    public void getRegionData() {

        // Get a fused location provider object.
        locationProviderClient = LocationServices.getFusedLocationProviderClient(mActivity);

        // Create the location request to start receiving updates
        createLocationRequest();

        // create location setting request.
        buildLocationSettingsRequest();

        isAddressRequested = true;

        // Create a new SettingsClient instance.
        mSettingsClient = LocationServices.getSettingsClient(mActivity);

        // Created before requestLocation, so the callback exists by the time
        // requestLocationUpdates runs in the settings success listener.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                super.onLocationAvailability(locationAvailability);
                if (locationAvailability.isLocationAvailable()) {
                    Logger.i(Logger.Type.DynaconInit, "Location is available");
                } else {
                    Logger.i(Logger.Type.DynaconInit, "Location is unavailable");
                }
            }

            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                Logger.i(Logger.Type.DynaconInit, "Location result is available");
                // Only the first location of each batch is examined.
                currentLocation = locationResult.getLocations().get(0);
                Logger.i(Logger.Type.DynaconInit, currentLocation.toString());
                // Accuracy is in metres and speed in m/s. A moving fix worse than 200 m is
                // rejected, and any fix worse than 400 m is rejected. Example: 300 m while still
                // is accepted, 300 m while moving is rejected, 450 m is always rejected.
                boolean isGoodLocationAvailable = (currentLocation.getSpeed() > 0 && currentLocation.getAccuracy() > 200) ? false : true;
                isGoodLocationAvailable = currentLocation.getAccuracy() > 400 ? false : isGoodLocationAvailable;
                if (!isGoodLocationAvailable) {
                    // A rejected fix waits getLocationGpsPoolTime, then removes and re-requests
                    // updates. The Handler uses the looper the callback runs on.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopAndRequestLocationUpdates();
                        }
                    }, AppConfig.instance().getFeaturesConfig().getLocationGpsPoolTime());

                    return;
                }
                sendLocationInfo(currentLocation);
            }
        };

        Logger.i(Logger.Type.DynaconInit, "before fetching addressLocation");
        requestLocation();
    }

    /**
     * Each accepted fix replaces mainJson with a new event, so getMainJson returns null until the
     * first one.
     */
    private void sendLocationInfo(Location locationData) {
        mainJson = new JsonObject();
        mainJson.addProperty("eventName", "GEO_LOCATION_POSITION");
        JsonObject params = new JsonObject();
        params.addProperty("latitude", locationData.getLatitude());
        params.addProperty("longitude", locationData.getLongitude());
        params.addProperty("altitude", locationData.getAltitude());
        params.addProperty("accuracy", locationData.getAccuracy());
        params.addProperty("heading", locationData.getBearing());
        params.addProperty("speed", locationData.getSpeed());
        // Milliseconds are truncated to whole seconds: 12,345,678 ms becomes 12,345.
        params.addProperty("time", locationData.getTime() / 1000);
        // These accuracy getters exist only from API 26. Older devices report 0 for all three.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.addProperty("altitudeAccuracy", locationData.getVerticalAccuracyMeters());
            params.addProperty("headingAccuracy", locationData.getBearingAccuracyDegrees());
            params.addProperty("speedAccuracy", locationData.getSpeedAccuracyMetersPerSecond());
        } else {
            params.addProperty("altitudeAccuracy", 0d);
            params.addProperty("headingAccuracy", (double) 0);
            params.addProperty("speedAccuracy", (double) 0);
        }

        mainJson.add("parameters", params);
    }

    private void createLocationRequest() {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // The config value is in seconds and is converted to milliseconds, so 30 becomes 30,000. A
        // non-positive value sets no interval here.
        if (AppConfig.instance().getFeaturesConfig().getLocationPollingUpdateInterval() > 0)
            locationRequest.setInterval(AppConfig.instance().getFeaturesConfig().getLocationPollingUpdateInterval() * 1000);
        else if (locationCallback != null) {
            locationProviderClient.removeLocationUpdates(locationCallback);
        }
    }

    /**
     * Sent through LocalBroadcastManager, so only in-process receivers of "start_intialization"
     * see it.
     */
    private void notifyLocationAvailability(Context context) {

        Intent locationFetchIntent = new Intent("start_intialization");
        locationFetchIntent.putExtra("extra", "location_fetch_done");
        LocalBroadcastManager.getInstance(context).sendBroadcast(locationFetchIntent);
    }

    /**
     * Updates fields based on data stored in the bundle.
     *
     * @param savedInstanceState The activity state saved in the Bundle.
     */
    private void updateValuesFromBundle(Bundle savedInstanceState) {
        // A null bundle leaves the current fields unchanged.
        if (savedInstanceState != null) {
            // Check savedInstanceState to see if the address was previously requested.
            if (savedInstanceState.keySet().contains(ADDRESS_REQUEST_KEY)) {
                isAddressRequested = savedInstanceState.getBoolean(ADDRESS_REQUEST_KEY);
            }
            // Check savedInstanceState to see if the location address string was previously found
            // and stored in the Bundle. If it was found, log the address string.
            if (savedInstanceState.keySet().contains(LOCATION_ADDRESS_KEY)) {
                locationAddress = savedInstanceState.getString(LOCATION_ADDRESS_KEY);

                Logger.i(Logger.Type.DynaconInit, "Address: " + locationAddress);
            }
        }
    }

    /**
     * Without permission this call only asks for it and starts no updates.
     */
    public void requestLocation() {
        if (Utility.checkLocationPermission(mActivity)) {
            startLocationUpdates();
        } else {
            Utility.checkAndRequestLocationPermission(mActivity);
        }
    }

    private void getAddress(Location lastLocation) {
        // Ensure that a Geocoder services is available.
        if (!Geocoder.isPresent()) {
            Toast.makeText(BetdroidApplication.instance(), "Geocoder not present", Toast.LENGTH_LONG).show();
        } else { // Service is present

            // If the address has not been requested, or there is no current location, do nothing.
            if (!isAddressRequested || currentLocation == null) {
                return;
            }

            startAddressFetcherService(mActivity);
        }
    }

    /**
     * Starts the listening to the location updates.
     */
    public void startLocationUpdates() {
        // Updates start only if the device settings satisfy the request. Otherwise the failure
        // branch offers a resolution dialog or opens system settings.
        mSettingsClient
                .checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(mActivity, new OnSuccessListener<LocationSettingsResponse>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {

                        // The activity-scoped listener runs on the main thread, so
                        // Looper.myLooper() delivers location callbacks on the main looper.
                        locationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
                    }
                })
                .addOnFailureListener(mActivity, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                Logger.e(Logger.Type.Applanguage,"Location settings are not satisfied. Attempting to upgrade location settings ");
                                try {
                                    // Show the dialog by calling startResolutionForResult(), and check the
                                    // result in onActivityResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // The dialog's result returns to the activity under
                                    // NEW_REQUEST_CHECK_SETTINGS, a code distinct from
                                    // REQUEST_CHECK_SETTINGS.
                                    rae.startResolutionForResult(mActivity, NEW_REQUEST_CHECK_SETTINGS);
                                } catch (Exception sie) {
                                    Logger.e(Logger.Type.Applanguage,"PendingIntent unable to execute request.");
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.";
                                Logger.e(Logger.Type.Applanguage,errorMessage);
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                mActivity.startActivity(intent);
                                Toast.makeText(mActivity, errorMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Stops location updates.
     */
    public void stopLocationUpdates() {
        locationProviderClient.removeLocationUpdates(locationCallback)
                .addOnCompleteListener(mActivity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Logger.e(Logger.Type.DynaconInit, "Location updates stop");

                    }
                });
    }

    /**
     * Stops location updates and requests them again.
     */
    public void stopAndRequestLocationUpdates() {
        // Re-requests only after removal completes, so the callback is never registered twice at
        // once.
        locationProviderClient.removeLocationUpdates(locationCallback)
                .addOnCompleteListener(mActivity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Logger.e(Logger.Type.DynaconInit, "Location updates stop");
                        requestLocation();
                    }
                });
    }

    /**
     * Uses a {@link com.google.android.gms.location.LocationSettingsRequest.Builder} to build
     * a {@link com.google.android.gms.location.LocationSettingsRequest} that is used for checking
     * if a device has the needed location settings.
     */
    private void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * new Handler() needs a looper on the calling thread. Results are delivered on that thread.
     */
    private void startAddressFetcherService(Context applicationContext) {
        // Create an intent for passing to the intent service responsible for fetching the address.
        Intent addressFetcherServiceIntent = new Intent(applicationContext, LocationFetchService.class);

        // Pass the result receiver as an extra to the service.
        addressResultReceiver = new AddressResultReceiver(new Handler(), isAddressRequested);
        addressFetcherServiceIntent.putExtra("com.norvomex.RECEIVER", addressResultReceiver);

        // Pass the location data as an extra to the service.
        addressFetcherServiceIntent.putExtra("com.norvomex.LOCATION_DATA_EXTRA", currentLocation);

        // Start the service. If the service isn't already running, it is instantiated and started
        // (creating a process for it if needed); if it is running then it remains running. The
        // service kills itself automatically once all intents are processed.
        applicationContext.startService(addressFetcherServiceIntent);
    }


    /**
     * Acts on REQUEST_CHECK_SETTINGS and on NEW_REQUEST_CHECK_SETTINGS, the code that
     * startLocationUpdates' resolution dialog uses. RESULT_OK repeats the settings check and starts
     * updates, while a cancel just logs.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
            case NEW_REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Logger.e(Logger.Type.Applanguage,"User agreed to make required location settings changes.");
                        startLocationUpdates();
                        break;
                    case Activity.RESULT_CANCELED:
                        Logger.e(Logger.Type.Applanguage,"User chose not to make required location settings changes.");
                        break;
                }
                break;
        }
    }

}
