/*
 * Stand-in for the VelveTec geolocation SDK (com.velvetec.client, not served by any registry):
 * the client is already updating the location.
 */
package com.velvetec.client;

public class IsUpdatingLocationException extends VelveTecClientException {

    public IsUpdatingLocationException(String message) {
        super(message);
    }
}
