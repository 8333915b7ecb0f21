package com.dalmenia.betdroid_lib.nativeNetwork;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.dalmenia.betdroid_lib.util.SystemHelper;

/**
 * Connectivity checks used by the Nevada network and location code.
 */
public class ApiUtils {

    public static boolean isNetworkAvailable(Context context) {
        return context != null && SystemHelper.checkInternetConnection(context);
    }

    /**
     * True when the Wi-Fi radio is switched on, whether or not it is connected to a network.
     */
    public static boolean checkWfiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }
}
