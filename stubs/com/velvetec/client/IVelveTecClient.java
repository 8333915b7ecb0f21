/*
 * Stand-in for the VelveTec geolocation SDK (com.velvetec.client, not served by any registry):
 * the client type and the location services it can find disabled.
 */
package com.velvetec.client;

public interface IVelveTecClient {

    enum LocationServiceType {
        GPS,
        NETWORK
    }
}
