package com.dalmenia.betdroid_lib.nativeNetwork.location.beacon;

/**
 * The SDK needs Bluetooth, which is switched off.
 */
public class VelveTecClientBluetoothEventArgs {

    public final String Message;

    public VelveTecClientBluetoothEventArgs(String message) {
        this.Message = message;
    }
}
