/*
 * Stand-in for the VelveTec geolocation SDK (com.velvetec.client, not served by any registry):
 * the licence given is not in licence form, or no licence was given.
 */
package com.velvetec.client;

public class InvalidLicenseFormatException extends VelveTecClientException {

    public InvalidLicenseFormatException(String message) {
        super(message);
    }
}
