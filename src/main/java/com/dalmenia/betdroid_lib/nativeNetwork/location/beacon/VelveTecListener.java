/*
 * Adapter between the VelveTecClient callback interfaces and the VelveTecUpdateseLister passed to
 * the constructor. Each SDK callback packs its arguments into the matching event-args object,
 * keeps it in a public field and forwards it to that owner, so BeaconServiceDroid sees every event
 * as one typed object.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.location.beacon;

import com.velvetec.client.VelveTecClientBluetoothListener;
import com.velvetec.client.VelveTecClientDeviceConfigListener;
import com.velvetec.client.VelveTecClientListener;
import com.velvetec.client.VelveTecClientLogListener;
import com.velvetec.client.VelveTecClientStopUpdatingListener;
import com.velvetec.client.IVelveTecClient;

import java.util.Set;

/// <summary>
/// A helper class to add the Event args to each event being sent from SDK library
/// </summary>
public class VelveTecListener implements VelveTecClientListener, VelveTecClientDeviceConfigListener, VelveTecClientBluetoothListener, VelveTecClientLogListener, VelveTecClientStopUpdatingListener {

    /**
     * Each of these fields holds the latest event of its kind; it is null until that event first
     * fires and is replaced on every later one.
     */
    public VelveTecClientBluetoothEventArgs VelveTecBluetoothHandling;
    public VelveTecClientLogEventArgs VelveTecLogUpdating;
    public VelveTecClientStopUpdatingEventArgs StopUpdatingVelveTec;
    public GeolocationAvailableEventArgs GeolocationAvailable;
    public GeolocationFailedEventArgs GeolocationFailed;
    private VelveTecUpdateseLister velveTecUpdateseLister;

    public VelveTecListener(VelveTecUpdateseLister velveTecUpdateseLister)
    {
        this.velveTecUpdateseLister = velveTecUpdateseLister;
    }
    /**
     * Answers false and notifies no one, so the owner never hears of disabled location services.
     */
    @Override
    public boolean onLocationServicesDisabled(Set<IVelveTecClient.LocationServiceType> services) {
        return false;
    }

    @Override
    public void onBluetoothDisable(String message) {
        VelveTecBluetoothHandling = new VelveTecClientBluetoothEventArgs(message);
        velveTecUpdateseLister.onVelveTecBluetoothHandling(VelveTecBluetoothHandling);
    }

    @Override
    public void onLogUpdated(LogLevel level, String message) {
        VelveTecLogUpdating = new VelveTecClientLogEventArgs(level, message);
        velveTecUpdateseLister.onVelveTecLogUpdating(VelveTecLogUpdating);
    }

    /**
     * Error and message are passed through unchanged; the owner decides which code to report.
     */
    @Override
    public void onStopUpdating(com.velvetec.client.Error error, String message) {
        StopUpdatingVelveTec = new VelveTecClientStopUpdatingEventArgs(error, message);
        velveTecUpdateseLister.onStopUpdatingVelveTec(StopUpdatingVelveTec);
    }

    @Override
    public void onGeolocationAvailable(String data) {
        GeolocationAvailable = new GeolocationAvailableEventArgs(data);
        velveTecUpdateseLister.onGeolocationAvailable(GeolocationAvailable);
    }

    @Override
    public void onGeolocationFailed(com.velvetec.client.Error error, String message) {
        GeolocationFailed = new GeolocationFailedEventArgs(error, message);
        velveTecUpdateseLister.onGeolocationFailed(GeolocationFailed);
    }
}
