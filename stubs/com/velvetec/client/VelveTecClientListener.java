/*
 * Stand-in for the VelveTec geolocation SDK (com.velvetec.client, not served by any registry):
 * receives the result of a geolocation request.
 */
package com.velvetec.client;

public interface VelveTecClientListener {

    void onGeolocationAvailable(String data);

    void onGeolocationFailed(Error error, String message);
}
