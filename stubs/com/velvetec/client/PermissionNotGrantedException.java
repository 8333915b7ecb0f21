/*
 * Stand-in for the VelveTec geolocation SDK (com.velvetec.client, not served by any registry):
 * a permission the client needs is not granted.
 */
package com.velvetec.client;

public class PermissionNotGrantedException extends VelveTecClientException {

    public PermissionNotGrantedException(String message) {
        super(message);
    }
}
