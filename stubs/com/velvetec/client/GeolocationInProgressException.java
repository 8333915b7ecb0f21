/*
 * Stand-in for the VelveTec geolocation SDK (com.velvetec.client, not served by any registry):
 * a geolocation request is already running.
 */
package com.velvetec.client;

public class GeolocationInProgressException extends VelveTecClientException {

    public GeolocationInProgressException(String message) {
        super(message);
    }
}
