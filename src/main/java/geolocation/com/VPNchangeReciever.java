/*
 * On a connectivity broadcast, when a network is up, the app is not flagged as coming from login,
 * and the user is logged in, checks for a VPN. If one is found, it looks up the IP with itself as
 * the listener, and ipChanged then logs the address and starts the geo-IP call. The login flag is
 * cleared after each broadcast, whatever the outcome.
 */
package geolocation.com;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.common_lib.Logger;

public class VPNchangeReciever extends BroadcastReceiver implements IpChangeListner {
private Activity activity;

    public VPNchangeReciever(Activity activity) {
        this.activity=activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isconnected = false;
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = conn.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            isconnected = true;
        }


        if(isconnected && !BetdroidApplication.instance().isFromLogin() && Authorize.instance().isLoggedIn()){
            // The second VPN check runs only when the Android API check returns false.
            if(SystemHelper.vpnCheckAndroidApi(conn) || SystemHelper.checkVpn()){
                // Passes the activity given to the constructor along with this receiver as the
                // callback target.
                SystemHelper.getIPAddress(VPNchangeReciever.this,activity);

            }
        }
        BetdroidApplication.instance().setFromLogin(false);
    }

    @Override
    public void ipChanged(String ipAddress) {
        Logger.i(Logger.Type.IPAddress,"VPNChangeRecieverr*******+"+ipAddress);
        SystemHelper.triggetGeoIpcall();
    }
}
