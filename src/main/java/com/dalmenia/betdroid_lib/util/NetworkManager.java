/*
 * Tracks internet connectivity for the whole app and tells registered listeners and the user when
 * it changes. The constructor registers the object as a CONNECTIVITY_ACTION receiver and as
 * activity lifecycle callbacks on the application, then checks once. Each broadcast and each
 * activity resume calls checkConnection, which recomputes mConnected and notifies every listener.
 * When offline it starts AlertActivity over the resumed activity; when online it finishes that
 * alert if the alert is the resumed activity. mActivity holds the resumed activity, and
 * isAlertActive keeps a second alert from being launched while one is shown.
 */
package com.dalmenia.betdroid_lib.util;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.AppState;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.activity.AlertActivity;
import com.dalmenia.common_lib.Logger;

import java.util.HashSet;
import java.util.Set;

public class NetworkManager extends BroadcastReceiver implements Application.ActivityLifecycleCallbacks {

    /**
     * The resumed activity, null between a pause and the next resume; alerts are launched only
     * while it is set.
     */
    private Activity mActivity;
    private boolean mConnected;
    /**
     * Set when an alert is launched and cleared when the AlertActivity pauses.
     */
    private boolean isAlertActive = false;

 
    /**
     * A HashSet holds each listener once and notifies them in no defined order.
     */
    private final Set<ConnectionListener> mListeners = new HashSet<>();

    public NetworkManager(@NonNull Application application) {
        application.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        application.registerActivityLifecycleCallbacks(this);
        // Initial check so isConnected() gives a computed value before any broadcast arrives.
        checkConnection(application.getApplicationContext());
    }

   
    public void onActivityResumed(@SuppressWarnings("NullableProblems") Activity activity) {
        printDebugLogMessage("network-resumelifecycle");
        mActivity = activity;
        // Rechecks on every resume, so returning to any screen refreshes the state and may show or
        // close the alert.
        checkConnection(activity.getApplicationContext());
    }

   
    public void onActivityPaused(@SuppressWarnings("NullableProblems") Activity activity) {
        // mActivity still holds the pausing activity here; clearing the flag when it is the alert
        // allows a later alert to be shown.
        if (mActivity instanceof AlertActivity) {
            isAlertActive = false;
        }
        mActivity = null;
    }

   
    public void onActivityCreated(@SuppressWarnings("NullableProblems") Activity activity,
                                  @SuppressWarnings("NullableProblems") Bundle savedInstanceState) {

    }

    
    public void onActivityStarted(@SuppressWarnings("NullableProblems") Activity activity) {

    }

   
    public void onActivityStopped(@SuppressWarnings("NullableProblems") Activity activity) {

    }

    
    public void onActivitySaveInstanceState(@SuppressWarnings("NullableProblems") Activity activity,
                                            @SuppressWarnings("NullableProblems") Bundle outState) {

    }

   
    public void onActivityDestroyed(@SuppressWarnings("NullableProblems") Activity activity) {

    }


   
    public void onReceive(Context context, Intent intent) {
        printDebugLogMessage("Network connectivity state changed.");
        // A network change is flagged only if the launch flag is already set; the launch flag is
        // then set either way, so a broadcast arriving while it is clear only sets it.
        if (BetdroidApplication.instance().isAppLaunch()) {
            BetdroidApplication.instance().setNetworkChanged(true);
        }
        BetdroidApplication.instance().setAppLaunch(true);
        checkConnection(context);
    }

  
    public final boolean registerConnectionListener(ConnectionListener listener) {
        boolean result = false;
        try {
            if (listener != null) {
                // Set.add returns false for a listener that is already registered; null is ignored
                // and also gives false.
                result = mListeners.add(listener);
            }
        } catch (UnsupportedOperationException e) {
            printErrorLogMessage(getClass().getName().concat(".registerConnectionListener()"), e);
        } catch (Exception e) {
            printErrorLogMessage(getClass().getName().concat(".registerConnectionListener()"), e);
        }

        return result;
    }

   
    public final boolean unregisterConnectionListener(ConnectionListener listener) {
        boolean result = false;
        try {
            if (listener != null) {
                result = mListeners.remove(listener);
            }
        } catch (UnsupportedOperationException e) {
            printErrorLogMessage(getClass().getName().concat(".unregisterConnectionListener()"), e);
        } catch (ClassCastException e) {
            printErrorLogMessage(getClass().getName().concat(".unregisterConnectionListener()"), e);
        } catch (IllegalArgumentException e) {
            printErrorLogMessage(getClass().getName().concat(".unregisterConnectionListener()"), e);
        } catch (Exception e) {
            printErrorLogMessage(getClass().getName().concat(".unregisterConnectionListener()"), e);
        }

        return result;
    }

  
    /**
     * The last value computed by checkConnection; reading it does not trigger a new check.
     */
    public final boolean isConnected() {
        return mConnected;
    }

    /**
     * This method control the connection state and notifies all registered listeners about state.
     */

    private void checkConnection(@NonNull Context context) {
        printDebugLogMessage("inside-checkConnection");
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        printDebugLogMessage("after-checkConnection");

        // Connected first per NetworkInfo; on API 23 and later this is narrowed by the active
        // network's capabilities.
        mConnected = (networkInfo != null) && networkInfo.isConnected();
        if (mConnected) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                printDebugLogMessage("before-capabilities");
                NetworkCapabilities networkCapabilities = connectivityManager.
                        getNetworkCapabilities(connectivityManager.getActiveNetwork());
                printDebugLogMessage("after-capabilities");

                // Either capability counts; a null capabilities object, e.g. when the active
                // network vanished between the two calls, means disconnected.
                mConnected = (networkCapabilities != null) &&
                        (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                                || networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET));
                printDebugLogMessage("final-capabilities");
            }
            if (mConnected) {
                BetdroidApplication.instance().setNetworkAvlOnLaunch(true);
                // Listeners are notified on every check, even when the state has not changed.
                for (ConnectionListener listener : mListeners) {
                    listener.onConnected();
                }
                printDebugLogMessage("Network is available.");
                // Finishes the alert only when it is the currently resumed activity.
                closeAlertDialog();
            } else {
                BetdroidApplication.instance().setNetworkAvlOnLaunch(false);
                for (ConnectionListener listener : mListeners) {
                    listener.onDisconnected();
                }
                printDebugLogMessage("Network is unavailable.");
                reportConnectionFail();
            }
        } else {
            BetdroidApplication.instance().setNetworkAvlOnLaunch(false);
            for (ConnectionListener listener : mListeners) {
                listener.onDisconnected();
            }
            printDebugLogMessage("Network is unavailable.");
            reportConnectionFail();
        }
    }

    /**
     * This method control the connection state and return the internet availability flag.
     */
    private boolean internetCheck() {
        boolean connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) BetdroidApplication.instance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        printDebugLogMessage("after-checkConnection");

        // Below API 23 this returns false even for a connected network, because the capability
        // check is its only path to true.
        if ((networkInfo != null) && networkInfo.isConnected()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            printDebugLogMessage("before-capabilities");
            NetworkCapabilities networkCapabilities = connectivityManager.
                    getNetworkCapabilities(connectivityManager.getActiveNetwork());
            printDebugLogMessage("after-capabilities");

            connected = (networkCapabilities != null) &&
                    (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                            || networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET));
            printDebugLogMessage("final-capabilities");
        }
        return connected;
    }

    /**
     * Notifies listeners from the stored mConnected without rechecking the network.
     */
    private void notifyConnectionListeners() {
        if (mConnected) {
            for (ConnectionListener listener : mListeners) {
                listener.onConnected();
            }
        } else {
            for (ConnectionListener listener : mListeners) {
                listener.onDisconnected();
            }
        }
    }

  
    private void printDebugLogMessage(String logMessage) {
        Logger.d(NetworkManager.class.getName(), logMessage);
    }

  
    private static void printErrorLogMessage(String logMessage, Throwable e) {
        // With a throwable, the stack trace string is logged instead of logMessage; the message is
        // used only when e is null.
        if (e != null) {
            Logger.e(NetworkManager.class.getName(), Log.getStackTraceString(e), e);
        } else {
            Logger.e(NetworkManager.class.getName(), logMessage);
        }
    }

 
    public interface ConnectionListener {

        void onConnected();

      
        void onDisconnected();
    }

 
    private void reportConnectionFail() {
        // All must hold: a resumed activity that is not the alert itself, no alert already
        // launched, and the app having an active activity.
        if ((mActivity != null) && (BetdroidApplication.instance() != null) && (!isAlertActive)
                && !(mActivity instanceof AlertActivity)
                && AppState.appHasActiveActivity.get()) {
            Intent alertIntent = new Intent(BetdroidApplication.instance(), AlertActivity.class);
            // NEW_TASK is needed because the start goes through the application context rather
            // than an activity; REORDER_TO_FRONT brings an existing alert instance forward instead
            // of stacking another.
            alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            alertIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // The extras carry string resource ids (ints), not text.
            alertIntent.putExtra("error_message", R.string.connection_failed_activity_message);
            alertIntent.putExtra("error_button_text", R.string.connection_retry_button);
            BetdroidApplication.instance().startActivity(alertIntent);
            isAlertActive = true;
        }
    }
  private void closeAlertDialog(){
      // After a pause mActivity is null, so an alert that is not currently resumed stays open.
      if (mActivity instanceof AlertActivity){
          mActivity.finish();
      }
  }
    /**
     * return the type of network, if no network returns no internet
     */
    
   
    public static String getNetWorkInfo() {
        // Returns the subtype and type names joined by a dash, e.g. "LTE-MOBILE" for a mobile LTE
        // connection; "nointernet" when no network is connected; and "ex" when the active type is
        // neither Wi-Fi nor mobile or any exception occurs.
        try {
            String netType;
            ConnectivityManager connectivityManager = (ConnectivityManager) BetdroidApplication.instance()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            boolean connected = ((networkInfo != null) && networkInfo.isConnected());
            NetworkInfo wifiCheck = null;
            if (connected) {

                // Fetches the NetworkInfo for the active network's type, so both names come from
                // that type's entry.
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    wifiCheck = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    wifiCheck = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                }
                if (null != wifiCheck)
                    netType = wifiCheck.getSubtypeName() + "-" + wifiCheck.getTypeName();
                else {
                    netType = "ex";
                }

            } else {
                netType = "nointernet";
            }
            return netType;
        } catch (Exception e) {
            return "ex";
        }
    }

}
