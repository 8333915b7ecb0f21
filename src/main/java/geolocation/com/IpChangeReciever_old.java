/*
 * Handles connectivity broadcasts through the older NetworkInfo API and decides whether to ask the
 * geolocation manager's client for a fresh location. On a connection, while not coming from login
 * and with the app in the foreground, it first requests geolocation when the user is logged in and
 * a VPN is detected. It then compares the local IP with the one saved in Prefs and requests again
 * on a change, unless a request was already made. When either IP is missing it requests once per
 * connection, tracked by the static isfirstTime, which each disconnect resets.
 */
package geolocation.com;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.betdroid_lib.wrapper_handler.InterceptorLoginHandler;
import com.dalmenia.common_lib.Logger;

public class IpChangeReciever_old extends BroadcastReceiver {
    /**
     * Static, so it is shared by all instances: it becomes false after the fallback request fires
     * and true again on a disconnect broadcast.
     */
    private static boolean isfirstTime = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isConnected = false;
        final ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();


        // isConnectedOrConnecting also counts a network that is still connecting as connected.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            // Here if internet available
            isConnected = true;
        } else {
            isConnected = false;
        }
        if (isConnected) {
            try {
                // Set when the VPN branch has already requested geolocation, so the IP-change and
                // fallback branches do not request a second time in the same broadcast.
                boolean geolocationRequested=false;
if(!BetdroidApplication.instance().isFromLogin() && InterceptorLoginHandler.isLoggedIn && !BetdroidApplication.instance().isAppisInBackground()) {
    Logger.i(Logger.Type.vpn_check,"checked_login");
    // Either check is enough; SystemHelper.checkVpn runs only when the Android API check returns
    // false.
    if (SystemHelper.vpnCheckAndroidApi(conn) || SystemHelper.checkVpn()) {
        Logger.i(Logger.Type.IPAddress, "vpn-initilize velvetec");
        // Marks the client as not stopped before requesting; the request itself is skipped when
        // the manager has no client.
        BetdroidApplication.instance().getGeoLocationManager().setGeoComplieClientIsStopped(false);
        if (BetdroidApplication.instance().getGeoLocationManager().getVelveTecClient() != null) {
            BetdroidApplication.instance().getGeoLocationManager().getVelveTecClient().requestGeolocation();
        }
        geolocationRequested=true;

    }
}
               if(!BetdroidApplication.instance().isFromLogin() && !BetdroidApplication.instance().isAppisInBackground()) {
                   String ipAddress = SystemHelper.getLocalIpAddress(context);
                   String lastIP = Prefs.getIpAddress(context);

                   Logger.i(Logger.Type.IPAddress, "ipAddress:-" + ipAddress + ":--lastIP:-" + lastIP);

                   if (ipAddress != null & Prefs.getIpAddress(context) != null) {
                            if(!ipAddress.equalsIgnoreCase(lastIP)){
                                Prefs.setIpAddress(context,ipAddress);

                                if(InterceptorLoginHandler.isLoggedIn && !geolocationRequested){

                                    Logger.i(Logger.Type.IPAddress,"if-initilize velvetec");
                                    BetdroidApplication.instance().getGeoLocationManager().setGeoComplieClientIsStopped(false);
                                    if (BetdroidApplication.instance().getGeoLocationManager().getVelveTecClient() != null) {
                                        BetdroidApplication.instance().getGeoLocationManager().getVelveTecClient().requestGeolocation();
                                    }
                                }

                            }

                   } else {
                       // Reached whenever either IP is null, including every broadcast while
                       // nothing is saved, since this class stores an IP only inside the
                       // comparison branch.
                       Logger.i(Logger.Type.IPAddress,"connected-"+isfirstTime+"-"+Authorize.instance().isLoggedIn());
                       if (InterceptorLoginHandler.isLoggedIn && !BetdroidApplication.instance().isAppisInBackground()) {
                           // Fires at most once between disconnects. For example, a first connect
                           // with no saved IP requests and clears isfirstTime, a second connect
                           // only logs, and a disconnect re-arms it.
                           if (isfirstTime && !BetdroidApplication.instance().isFromLogin() && !geolocationRequested) {
                               isfirstTime = false;
                               Logger.i(Logger.Type.IPAddress,"last-else-initilize velvetec");
                               BetdroidApplication.instance().getGeoLocationManager().setGeoComplieClientIsStopped(false);
                               if (BetdroidApplication.instance().getGeoLocationManager().getVelveTecClient() != null) {
                                   BetdroidApplication.instance().getGeoLocationManager().getVelveTecClient().requestGeolocation();
                               }
                           }

                       }
                   }
               }
            } catch (Exception e) {
                // Exceptions from the lookups or the client are printed and swallowed, so the
                // login flag below is still cleared.
                e.printStackTrace();
            }

        } else {
            isfirstTime = true;
            Logger.i(Logger.Type.IPAddress,"Disconnected");

        }

        // Cleared on every broadcast, connected or not, so the login suppression covers a single
        // broadcast.
        BetdroidApplication.instance().setFromLogin(false);
    }
}
