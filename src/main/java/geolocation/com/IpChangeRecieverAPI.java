/*
 * Reacts to network changes by registering, on API 21 and above, a ConnectivityManager network
 * callback whose onAvailable asks SystemHelper.getIPAddress for the IP with this object as the
 * listener, unless the application is flagged as coming from login. ipChanged then logs the
 * address and starts the geo-IP call. A local broadcast with action "ipAddressAction" whose
 * "ipAddresschange" extra equals "ipAddressUnregister" tears down both the local receiver and the
 * network callback. registerIpAddress has to run before that broadcast, since connManager and
 * callback are only assigned there.
 */
package geolocation.com;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.common_lib.Logger;

public class IpChangeRecieverAPI  extends BroadcastReceiver implements IpChangeListner{
    private Activity activity;
    BroadcastReceiver ipaddressBroadCastReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
  // The extra is read as a plain Object and compared with equals, so only a String extra of
  // exactly "ipAddressUnregister" triggers the teardown; any other value leaves both registrations
  // in place.
  Object pathName=intent.getExtras().get("ipAddresschange");
            if(pathName.equals("ipAddressUnregister")){
                unregisterIpaddress();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // Guarded by the same SDK check as registerNetworkCallback, because callback and
                // connManager are only assigned on Lollipop and above.
                connManager.unregisterNetworkCallback(callback);
                }
            }
        }
    };

    /**
     * Returns the inner local-broadcast receiver, not this outer receiver; the inner one is what
     * registerIpAddress registers.
     */
    public BroadcastReceiver getIpaddressBroadCastReciever() {
        return ipaddressBroadCastReciever;
    }

    /**
     * Both fields are set by registerNetworkCallback and read by the inner receiver when
     * unregistering; they stay null below API 21 or before registration.
     */
    ConnectivityManager connManager;
    ConnectivityManager.NetworkCallback callback;

    public IpChangeRecieverAPI(Activity activity) {
        this.activity=activity;
    }

    /**
     * The activity parameter, not the field set in the constructor, is what the network callback
     * later passes to getIPAddress, because the parameter shadows the field inside the callback.
     */
    public void registerIpAddress(Activity activity){
        IntentFilter intentFilter=new IntentFilter("ipAddressAction");
        // Registered with the application's LocalBroadcastManager, so only in-process broadcasts
        // with action "ipAddressAction" reach it.
        LocalBroadcastManager.getInstance(BetdroidApplication.instance()).registerReceiver(ipaddressBroadCastReciever,intentFilter);
        registerNetworkCallback(activity);
    }

    public void unregisterIpaddress(){
        LocalBroadcastManager.getInstance(BetdroidApplication.instance()).unregisterReceiver(ipaddressBroadCastReciever);
    }

    public void registerNetworkCallback(Activity activity) {
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP ) {
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            // Requires internet capability and accepts cellular, Wi-Fi or VPN transport. Removing
            // NOT_VPN, which NetworkRequest.Builder includes by default, is what lets VPN networks
            // match.
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_VPN);
            builder.removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN);

            callback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                  // When fromLogin is set, the lookup is skipped for this event. The flag is
                  // cleared right after either way, so only the first available network following
                  // login is ignored.
                  Logger.i("ipAddress-api","onAvailable"); if(!BetdroidApplication.instance().isFromLogin()) {
                        SystemHelper.getIPAddress(IpChangeRecieverAPI.this, activity);
                    }
                    BetdroidApplication.instance().setFromLogin(false);
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                }

                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                    super.onCapabilitiesChanged(network, networkCapabilities);
                }

                @Override
                public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                    super.onLinkPropertiesChanged(network, linkProperties);
                    Logger.i("ipAddress-api","onLinkPropertiesChanged");
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                }
            };
           // The connectivity service comes from the application instance rather than the
           // activity.
           connManager = (ConnectivityManager) BetdroidApplication.instance().getSystemService(Context.CONNECTIVITY_SERVICE);
            connManager.registerNetworkCallback(builder.build(), callback);
        }
    }

    /**
     * Left empty; the work is done by the network callback and the inner local receiver.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

    }

    @Override
    public void ipChanged(String ipAddress) {
        // Called back by SystemHelper.getIPAddress with the looked-up address. It logs the address
        // and starts the geo-IP call without comparing it to any earlier address.
        Logger.i(Logger.Type.IPAddress,"listner*******+"+ipAddress);
    SystemHelper.triggetGeoIpcall();
    }
}
