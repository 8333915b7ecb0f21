/*
 * Stand-in for the VelveTec geolocation SDK (com.velvetec.client, not served by any registry):
 * a request was started before a device-config listener was set.
 */
package com.velvetec.client;

public class ClientDeviceConfigListenerNotFoundException extends VelveTecClientException {

    public ClientDeviceConfigListenerNotFoundException(String message) {
        super(message);
    }
}
