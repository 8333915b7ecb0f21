/*
 * One scanned access point as WifiUtil reports it: network name, BSSID, and whether it is the
 * access point the device is connected to. The constructor sets all three; the setters allow later
 * changes.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.location.macaddress;

public class WifiMacAddressDetailsModel {

    private String SSID;
    private String BSSID;
    private boolean connectionState;

    public WifiMacAddressDetailsModel(String SSID, String BSSID, boolean connectionState) {
        this.SSID = SSID;
        this.BSSID = BSSID;
        this.connectionState = connectionState;}

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getBSSID() {
        return BSSID;
    }

    public void setBSSID(String BSSID) {
        this.BSSID = BSSID;
    }

    public boolean getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(boolean connectionState) {
        this.connectionState = connectionState;
    }
}
