/*
 * Waits for a GPS position whose accuracy has settled. call() registers the instance for GPS
 * updates on its own HandlerThread and blocks the caller on a latch. onLocationChanged runs on
 * that thread's looper and keeps the best fix so far. After three updates in a row without
 * significant improvement, it stores a Success result and releases the latch. On timeout, cancel()
 * stops listening, and call() returns the stored result, which is null if nothing settled.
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

public class GpsListener implements Callable<FixAcquisitionCompletedParams>, LocationListener {
    private boolean _isListening;
    /**
     * Reset to 0 only by a significant improvement; the very first update is stored and never
     * counted.
     */
    private int _consecutiveGpsFixesWithoutSignificantImprovement;
    private LocationFix _lastGpsFix;
    private LocationFix accurateLocationFix;
    /**
     * Stays null until a fix settles, so call() returns null after a timeout or cancel().
     */
    private FixAcquisitionCompletedParams fixAcquisitionCompletedParams;
    private int requestTimeOut;
    private LocationManager locationManager;
    private CountDownLatch countDownLatch;
    private HandlerThread handlerThread;
    public static final String TAG = "Location@@ GpsListener";

    public GpsListener(int requestTimeOut, LocationManager locationManager) {
        this.locationManager = locationManager;
        this.requestTimeOut = requestTimeOut;
        _isListening = true;
    }

    @SuppressLint("MissingPermission")
    @Override
    public FixAcquisitionCompletedParams call() throws Exception {
        // A new latch for each call, so a cancel() made earlier found no latch to release. Because
        // that cancel() left _isListening false, updates are then ignored and call() waits out the
        // whole timeout.
        countDownLatch = new CountDownLatch(1);
        handlerThread = new HandlerThread("gps");
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        try {
            // Zero minimum time and distance request every update, and passing the looper runs the
            // callbacks on the handler thread rather than on the thread blocked below.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this, looper);
            Logger.d("Location@@", "countdown latcht " + Thread.currentThread().getName());
            // Waits up to the timeout until the final fix or cancel counts the latch down.
            if (!countDownLatch.await(requestTimeOut, TimeUnit.SECONDS)) {
                cancel();
            }
        } finally {
            // Runs on success, timeout and exception alike, so the listener is removed and the
            // handler thread ended even if requestLocationUpdates throws.
            locationManager.removeUpdates(this);
            handlerThread.quit();
        }
        return fixAcquisitionCompletedParams;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onLocationChanged(Location location) {
        Logger.d(TAG, "onLocationChanged GPS_PROVIDER " + location + " " + _isListening);
        if (!_isListening) {
            locationManager.removeUpdates(this);
            Logger.d(TAG, "No longer listening. Doing nothing.");
            return;
        }

        LocationFix thisFix = CreateLocationFix(location);
        Logger.d(TAG, "This fix: {thisFix}");

        if (_lastGpsFix == null) {
            _lastGpsFix = thisFix;
            return;
        }

        // Accuracy is a radius in meters, so a negative difference means a tighter fix.
        // Significant means tighter by more than 20 m or by at least a fifth of the last accuracy.
        // From 50 to 35 (-15 <= -10) counts, and so does 150 to 125 (-25 < -20), but 50 to 45 (-5)
        // does not.
        double improvement = thisFix.getAccuracy() - _lastGpsFix.getAccuracy();
        boolean fixGotWorse = improvement > 0;
        boolean fixIsSignificantlyBetter = improvement < 0 && (improvement < -20 || improvement <= -0.2 * _lastGpsFix.getAccuracy());

        if (fixIsSignificantlyBetter) {
            _lastGpsFix = thisFix;
            _consecutiveGpsFixesWithoutSignificantImprovement = 0;
            return;
        }

        // Worse fixes count here too, so any three updates in a row without significant
        // improvement end the wait.
        _consecutiveGpsFixesWithoutSignificantImprovement++;

        // On the third such fix, the better of thisFix and _lastGpsFix is returned.
        if (_consecutiveGpsFixesWithoutSignificantImprovement == 3) {
            if (fixGotWorse) {
                locationManager.removeUpdates(this);
                _isListening = false;
                accurateLocationFix = _lastGpsFix;
                Logger.d(TAG, "Final fix ==3");
                // Assigned before countDown so the thread returning from await in call() reads
                // this result.
                fixAcquisitionCompletedParams = new FixAcquisitionCompletedParams(FixAcquisitionResult.Success,
                        accurateLocationFix);
                countDownLatch.countDown();
            } else {
                locationManager.removeUpdates(this);
                _isListening = false;
                accurateLocationFix = thisFix;
                Logger.d(TAG, "Final fix ==3");
                fixAcquisitionCompletedParams = new FixAcquisitionCompletedParams(FixAcquisitionResult.Success,
                        accurateLocationFix);
                countDownLatch.countDown();
            }
        }
        // A small gain still moves the baseline: after 50 then 45, the next update is compared
        // against 45.
        if (!fixGotWorse) {
            _lastGpsFix = thisFix;
        }
    }

    /**
     * Setting false makes the next update unregister and return, but it does not release the
     * latch, so call() still waits until the timeout.
     */
    public void seIsListening(boolean isListening) {
        _isListening = isListening;
    }

    /**
     * Stamps the device clock at callback time, not the Location's own time, and uses speed 0 when
     * the Location has none. Any provider other than network or GPS throws NotImplementedException
     * out of onLocationChanged.
     */
    private static LocationFix CreateLocationFix(Location location) {
        LocationFix locationFix = new LocationFix();
        locationFix.setAcquired(System.currentTimeMillis());
        locationFix.setLatitude(location.getLatitude());
        locationFix.setLongitude(location.getLongitude());
        locationFix.setAccuracy(location.getAccuracy());
        locationFix.setSpeed(location.hasSpeed() ? location.getSpeed() : 0);

        if (location.getProvider().equalsIgnoreCase(LocationManager.NETWORK_PROVIDER)) {
            locationFix.setLocationSource(LocationSource.Network);
        } else if (location.getProvider().equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {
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
     * A disabled provider is ignored here, so call() waits until the timeout.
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
