/*
 * One callback for each SDK event kind, each receiving its own event-args object; success brings
 * the encrypted package, while failure and stop bring the SDK Error code and message.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.location.beacon;

/**
 * Receives the geolocation SDK events that VelveTecListener wraps.
 */
public interface VelveTecUpdateseLister {

    void onGeolocationAvailable(GeolocationAvailableEventArgs geolocationAvailableEventArgs);

    void onGeolocationFailed(GeolocationFailedEventArgs geolocationFailedEventArgs);

    void onVelveTecLogUpdating(VelveTecClientLogEventArgs velveTecClientLogEventArgs);

    void onStopUpdatingVelveTec(VelveTecClientStopUpdatingEventArgs velveTecClientStopUpdatingEventArgs);

    /**
     * The Bluetooth event args carry only a message, with no SDK error code.
     */
    void onVelveTecBluetoothHandling(VelveTecClientBluetoothEventArgs velveTecClientBluetoothEventArgs);
}
