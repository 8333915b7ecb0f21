/*
 * Gets one network-provider location with a timeout. call() registers the instance for
 * NETWORK_PROVIDER updates on a dedicated HandlerThread and blocks on a latch. The first update is
 * accepted as is, with no accuracy check, stored as a Success result, and used to release the
 * latch. On timeout, cancel() stops listening and call() returns null, since no result was stored.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.location;

import android.annotation.SuppressLint;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;

import com.dalmenia.common_lib.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.parceler.apache.commons.lang.NotImplementedException;

public class NetworkListener implements Callable<FixAcquisitionCompletedParams>, LocationListener {
    private int requestTimeOutInSeconds;
    private LocationManager locationManager;
    private boolean _isListening;
    private LocationFix netWorkFix;
    private FixAcquisitionCompletedParams fixAcquisitionCompletedParams;
    /**
     * Created in call(), which is why cancel() checks it for null.
     */
    private CountDownLatch countDownLatch;

    public final static String TAG = "com.dalmenia.betdroid_lib.nativeNetwork.location.NetworkListener";

    public NetworkListener(int requestTimeOutInSeconds, LocationManager locationManager) {
        this.requestTimeOutInSeconds = requestTimeOutInSeconds;
        this.locationManager = locationManager;
        _isListening = true;
    }

    @SuppressLint("MissingPermission")
    @Override
    public FixAcquisitionCompletedParams call() throws Exception {
        countDownLatch = new CountDownLatch(1);
        // Kept local, as only call() starts and quits it.
        HandlerThread handlerThread = new HandlerThread("network");
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        try {
            // Zero minimum time and distance let the first available update through at once.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this, looper);

            // Waits up to the timeout until the first fix or cancel counts the latch down.
            if (!countDownLatch.await(requestTimeOutInSeconds, TimeUnit.SECONDS)) {
                cancel();
            }
        } finally {
            // Runs on every exit from call(), including an exception from requestLocationUpdates,
            // so the listener is removed and the thread ended.
            locationManager.removeUpdates(this);
            handlerThread.quit();
        }
        return fixAcquisitionCompletedParams;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onLocationChanged(Location location) {
        Logger.d(TAG, "onLocationChanged NETWORK_PROVIDER " + location);
        // Drops updates delivered after the first accepted one or after cancel().
        if (!_isListening) {
            locationManager.removeUpdates(this);
            Logger.d(TAG, "No longer listening. Doing nothing.");
            return;
        }

        LocationFix thisFix = CreateLocationFix(location);
        Logger.d(TAG, "This fix: {thisFix}");

        // Together with the guard above, unregistering here means at most one fix is stored per
        // instance.
        locationManager.removeUpdates(this);
        _isListening = false;
        netWorkFix = thisFix;
        // The result must be set before releasing the thread waiting in call()
        fixAcquisitionCompletedParams = new FixAcquisitionCompletedParams(FixAcquisitionResult.Success, netWorkFix);
        countDownLatch.countDown();
    }


    /**
     * Compares the provider with equals on the constant, so a null provider name reaches
     * NotImplementedException instead of a NullPointerException. Stamps device time and uses speed
     * 0 when the Location has none.
     */
    private static LocationFix CreateLocationFix(Location location) {
        LocationFix locationFix = new LocationFix();

        locationFix.setAcquired(System.currentTimeMillis()); //Working with device local date/time.
        locationFix.setLatitude(location.getLatitude());
        locationFix.setLongitude(location.getLongitude());
        locationFix.setAccuracy(location.getAccuracy());
        locationFix.setSpeed(location.hasSpeed() ? location.getSpeed() : 0);

        if (LocationManager.NETWORK_PROVIDER.equals(location.getProvider())) {
            locationFix.setLocationSource(LocationSource.Network);
        } else if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
            locationFix.setLocationSource(LocationSource.Gps);
        } else {
            throw new NotImplementedException("Unexpected Android location provider: {location.Provider}");
        }

        return locationFix;
    }

    @SuppressLint("MissingPermission")
    public void cancel() {
        _isListening = false;
        locationManager.removeUpdates(this);
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
    }

    /**
     * A disabled provider is ignored, so call() waits until the timeout.
     */
    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
}
