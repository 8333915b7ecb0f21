/*
 * Checks WifiUtil.GetWifiMacAddress against Robolectric's Wi-Fi shadow: Wi-Fi is enabled, two scan
 * results are set, and the connection info names the second access point's address. Results and
 * failures from the callback go into two lists, and the main looper is run so that the scan's
 * broadcast is delivered before the lists are checked.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.location.macaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dalmenia.betdroid_lib.wrapper_handler.Lobby;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Wi-Fi scan of the Nevada location package: each access point found comes back with its
 * network name, its address, and whether the device is connected to it.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiUtilTest {

    @Test
    public void scannedAccessPointsCarryNameAndAddress() {
        WifiManager wifi = (WifiManager) Lobby.app().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(Arrays.asList(accessPoint("Casino Floor", "0a:1b:2c:3d:4e:01"),
                accessPoint("Sports Book", "0a:1b:2c:3d:4e:02")));
        // The connected address is written in upper case while the scan results use lower case.
        // The second access point is still reported as connected, and its address comes back in
        // the scan's lower-case form.
        shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setBssid("0A:1B:2C:3D:4E:02").build());
        List<WifiMacAddressDetailsModel> found = new ArrayList<>();
        List<String> failures = new ArrayList<>();

        WifiUtil.GetWifiMacAddress(Lobby.app(), new WifiUtil.WifiScanResults() {
            @Override
            public void onSucess(ArrayList<WifiMacAddressDetailsModel> wifiScanResultList) {
                found.addAll(wifiScanResultList);
            }

            @Override
            public void onFailure(String error) {
                failures.add(error);
            }
        });
        // the scan the call starts ends with the results broadcast
        Lobby.idle();

        // No failure is reported, and both access points come back in the order of the scan
        // results.
        assertEquals(0, failures.size());
        assertEquals(2, found.size());
        assertEquals("Casino Floor", found.get(0).getSSID());
        assertEquals("0a:1b:2c:3d:4e:01", found.get(0).getBSSID());
        // The first access point does not match the connection info, so its connection state is
        // false.
        assertFalse(found.get(0).getConnectionState());
        assertEquals("Sports Book", found.get(1).getSSID());
        assertEquals("0a:1b:2c:3d:4e:02", found.get(1).getBSSID());
        assertTrue(found.get(1).getConnectionState());
    }

    private static ScanResult accessPoint(String name, String address) {
        // Only SSID and BSSID are set, since those are the only fields the assertions depend on.
        ScanResult result = new ScanResult();
        result.SSID = name;
        result.BSSID = address;
        return result;
    }
}
