/*
 * Stand-in for the VelveTec geolocation SDK (com.velvetec.client, not served by any registry):
 * the client could not reach its server. This stand-in contacts no server and never throws it.
 */
package com.velvetec.client;

public class NetworkConnectionException extends VelveTecClientException {

    public NetworkConnectionException(String message) {
        super(message);
    }
}
