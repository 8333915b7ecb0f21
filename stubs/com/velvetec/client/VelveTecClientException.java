/*
 * Stand-in for the VelveTec geolocation SDK (com.velvetec.client, not served by any registry):
 * the base of the checked exceptions that the client's calls throw.
 */
package com.velvetec.client;

public class VelveTecClientException extends Exception {

    public VelveTecClientException(String message) {
        super(message);
    }
}
