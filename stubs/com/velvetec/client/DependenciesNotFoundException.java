/*
 * Stand-in for the VelveTec geolocation SDK (com.velvetec.client, not served by any registry):
 * a library the client needs (Google Play services location) is missing.
 */
package com.velvetec.client;

public class DependenciesNotFoundException extends VelveTecClientException {

    public DependenciesNotFoundException(String message) {
        super(message);
    }
}
