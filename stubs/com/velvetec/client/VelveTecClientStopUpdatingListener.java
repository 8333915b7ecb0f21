/*
 * Stand-in for the VelveTec geolocation SDK (com.velvetec.client, not served by any registry):
 * told when location updating stops, and why.
 */
package com.velvetec.client;

public interface VelveTecClientStopUpdatingListener {

    void onStopUpdating(Error error, String message);
}
