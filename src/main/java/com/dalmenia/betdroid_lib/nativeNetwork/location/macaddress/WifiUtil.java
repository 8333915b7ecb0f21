/*
 * Android Wi-Fi helpers: one reads the current connection info, the other scans nearby access
 * points and reports each as a WifiMacAddressDetailsModel flagged if it is the connected one. The
 * scan path registers a one-shot receiver for the scan-results broadcast, starts a scan, and
 * builds the list when that broadcast arrives.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.location.macaddress;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

public class WifiUtil {

    public static WifiInfo getCurrentWifiIno(Context _context) {
        WifiManager wifiManager = (WifiManager) _context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo; //You can get all Information from this "wifiInfo"
    }

    interface WifiScanResults {
        void onSucess(ArrayList<WifiMacAddressDetailsModel> wifiScanResultList);

        void onFailure(String error);
    }

    public static void GetWifiMacAddress(Context context, WifiScanResults wifiScanResults) {
        final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi off, nothing is registered or scanned and neither callback is called.
        if (wifiManager.isWifiEnabled()) {
            // Created once per call. Only the first results broadcast fills this list.
            final ArrayList<WifiMacAddressDetailsModel> wifiDetailsModels = new ArrayList<WifiMacAddressDetailsModel>();
            final Context registeredContext = context;


            final BroadcastReceiver br = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Unregistering at once makes the receiver one-shot, so later scan broadcasts
                    // neither reach it nor append to the shared list.
                    registeredContext.unregisterReceiver(this);

                    List<ScanResult> mScanResults = wifiManager.getScanResults();
                    for (ScanResult result : mScanResults) {
                        // Each result's BSSID is compared case-insensitively with the connected
                        // BSSID; only the match is flagged true.
                        if (result.BSSID.equalsIgnoreCase(wifiManager.getConnectionInfo().getBSSID()))
                            wifiDetailsModels.add(new WifiMacAddressDetailsModel(result.SSID, result.BSSID, true));
                        else
                            wifiDetailsModels.add(new WifiMacAddressDetailsModel(result.SSID, result.BSSID, false));
                    }
                    wifiScanResults.onSucess(wifiDetailsModels);
                }
            };

            // The receiver is registered before startScan so an early broadcast is not missed;
            // startScan's result is not checked, so delivery depends on the broadcast arriving.
            context.registerReceiver(br, new IntentFilter(
                    WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            wifiManager.startScan();
        }
    }

}
