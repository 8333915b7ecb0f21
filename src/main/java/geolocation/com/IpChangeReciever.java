/*
 * A connectivity broadcast receiver. When beacons are off and a network is connected, it waits a
 * configured interval, then calls SystemHelper.getIPAddress with itself as the IpChangeListner.
 * Its ipChanged callback then triggers the geo IP call. The broadcast that arrives while the
 * from-login flag is set does no lookup, and every broadcast outside beacon mode clears that flag
 * afterward.
 */
package geolocation.com;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.common_lib.Logger;

public class IpChangeReciever extends BroadcastReceiver implements IpChangeListner{

    private Activity activity;

    private static boolean isfirstTime=true;

    /**
     * Read once in the constructor and used as the postDelayed delay in milliseconds.
     */
    private int ipChangeInterval;

    public IpChangeReciever(Activity activity){
        this.activity=activity;
        ipChangeInterval=AppConfig.instance().getFeaturesConfig().getIpchangeupdateInterval();
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network counts as disconnected.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        if (AppConfig.instance().getFeaturesConfig().isEnableBeacons())
            return;

        if (isConnected)
        {
            Logger.i("ipAddress-api","old-NetworkchangeListner");

            if(!BetdroidApplication.instance().isFromLogin()) {
                    Logger.i("ipAddress-api", "before" + ipChangeInterval);
                    // The handler binds to the thread running onReceive, and the lookup starts
                    // only after ipChangeInterval milliseconds.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger.i("ipAddress-api", "before-start" + ipChangeInterval);
                            SystemHelper.getIPAddress(IpChangeReciever.this, activity);
                        }
                    }, ipChangeInterval);
            }
        }
        else
        {
            isfirstTime=true;
            Logger.i(Logger.Type.IPAddress, "Disconnected");
        }
        // Cleared after each connected or disconnected broadcast, so only the first broadcast
        // after login skips the lookup.
        BetdroidApplication.instance().setFromLogin(false);
    }

    @Override
    public void ipChanged(String mPublic) {
        Logger.i("ipAddress-api","listner*******"+Thread.currentThread().getName());
        SystemHelper.triggetGeoIpcall();
    }
}
