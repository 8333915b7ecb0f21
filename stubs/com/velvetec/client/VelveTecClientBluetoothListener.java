/*
 * Stand-in for the VelveTec geolocation SDK (com.velvetec.client, not served by any registry):
 * told when location updating needs Bluetooth and it is off.
 */
package com.velvetec.client;

public interface VelveTecClientBluetoothListener {

    void onBluetoothDisable(String message);
}
