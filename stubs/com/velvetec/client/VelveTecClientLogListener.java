/*
 * Stand-in for the VelveTec geolocation SDK (com.velvetec.client, not served by any registry):
 * receives the client's log lines. Its only implementer (VelveTecListener) names the level type
 * without an import, so the level is the app's beacon LogLevel.
 */
package com.velvetec.client;

import com.dalmenia.betdroid_lib.nativeNetwork.location.beacon.LogLevel;

public interface VelveTecClientLogListener {

    void onLogUpdated(LogLevel level, String message);
}
