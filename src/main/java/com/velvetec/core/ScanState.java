/*
 * Holds a Bluetooth device list and a count that is set independently of it; getDevices returns
 * the live list, so changes made through it alter the stored state.
 */
package com.velvetec.core;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;

public final class ScanState {
    private int count = 0;
    private List<BluetoothDevice> devices = new ArrayList<>();

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final List<BluetoothDevice> getDevices() {
        return this.devices;
    }

    private void setDevices(List<BluetoothDevice> devices) {
        this.devices = devices;
    }
}
