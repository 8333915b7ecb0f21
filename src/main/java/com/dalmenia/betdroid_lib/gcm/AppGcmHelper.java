/*
 * Obtains the Firebase Cloud Messaging token, passes it to the backend when the user is logged in,
 * and keeps it both in a static field and in private shared preferences. registerOnGCM, called on
 * the main thread, initialises Firebase, posts a sticky REGISTRATION_STARTED event and asks for
 * the token. On success, a background task registers the token, then stores it and posts a sticky
 * REGISTRATION_FINISHED event. Readers prefer the in-memory copy and fall back to the preference.
 */
package com.dalmenia.betdroid_lib.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.eventbus.GcmEvent;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.pos.PosManager;
import com.dalmenia.common_lib.AsyncTaskCoroutine;
import com.dalmenia.common_lib.Logger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

public class AppGcmHelper {
    /**
     * Preference key under which the token is stored.
     */
    public static final String REG_ID="regId";
    private static final int BROADCAST_NOTIFICATION_DELAY_MS = 500;
    /**
     * In-memory copy of the token; null until setRegistrationId runs in this process.
     */
    private static String gcmRegistrationID ;

    public static boolean isGooglePlayServicesAvailable(Context context) {
        GoogleApiAvailabilityLight instance = GoogleApiAvailabilityLight.getInstance();
        int result = instance.isGooglePlayServicesAvailable(context);
        // Any status other than SUCCESS, such as missing or outdated services, yields false.
        return result == ConnectionResult.SUCCESS;
    }

    @MainThread
    public static void registerOnGCM(final Context context) {
        Logger.e("FCM-regiId", "intial");
        FirebaseApp.initializeApp(context);

        // Sticky, so subscribers that register later still see that registration is under way.
        BetdroidApplication.instance().getEventBus().sendEventSticky(new GcmEvent(GcmEvent.EventType.REGISTRATION_STARTED, true));

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                // A failed token request returns silently, so no REGISTRATION_FINISHED event
                // follows the STARTED one.
                if (!task.isSuccessful()) {
                    return;
                }

                // Get new FCM registration token
                String token = task.getResult();
                Logger.e("FCM-regiId", token);
                registerForFCM(context, token);
            }
        });
    }

    /**
     * The backend call happens only when the user is logged in, but the token is stored and
     * REGISTRATION_FINISHED is sent either way; its success flag is true whenever the token is
     * non-null.
     */
    private static void registerForFCM(final Context context, String token) {
        new AsyncTaskCoroutine<String, String>() {

            @Override
            protected String doInBackground(String... params) {
                if (Authorize.instance().isLoggedIn())
                {
                    PosManager.instance().registerForPushNotifications(Session.instance().getPosSession(), params[0]);
                }
                return params[0];
            }

            @Override
            protected void onPostExecute(String aVoid) {
                setRegistrationId(context, aVoid);
                BetdroidApplication.instance().getEventBus().sendEventSticky(new GcmEvent(GcmEvent.EventType.REGISTRATION_FINISHED,
                        aVoid != null,aVoid));
            }
        }.execute(token);
    }


    @MainThread
    public static void clearRegistrationId(Context context) {
        // Removes only the preference; the static copy stays, and getRegistrationId keeps
        // returning it while it is non-empty.
        getGCMPreferences(context).edit().remove(REG_ID).apply();
    }

    @MainThread
    public static void setRegistrationId (Context context, String regId) {
        gcmRegistrationID = regId;
        getGCMPreferences(context).edit().putString(REG_ID, regId).apply();
    }

    @MainThread
    public static String getRegistrationId(Context context) {
        // The cached value wins; otherwise the preference is read, yielding an empty string when
        // nothing was stored.
        if(gcmRegistrationID!=null && !TextUtils.isEmpty(gcmRegistrationID))
        {
            Logger.i("fcm@@","gcmRegistrationID!=null-"+gcmRegistrationID);
            return gcmRegistrationID;
        }
        else
        {
            SharedPreferences prefs = getGCMPreferences(context);
            Log.i("fcm@@","shared-pref-"+prefs.getString(REG_ID, ""));
            return prefs.getString(REG_ID, "");
        }

    }

    @MainThread
    public static boolean isRegistered(Context context) {
        String registrationId = getRegistrationId(context);
        return registrationId != null && !registrationId.isEmpty();
    }

    private static SharedPreferences getGCMPreferences(Context context) {
        return context.getSharedPreferences("app_gcm_prefs", Context.MODE_PRIVATE);
    }
    /**
     * Writes the cached token back into preferences through the application context; does nothing
     * when no token is cached.
     */
    public static void updateKeys(){

        Logger.d("state ", "in update key "+gcmRegistrationID+ " "+BetdroidApplication.instance().isValidSate());
        if (gcmRegistrationID!= null && !TextUtils.isEmpty(gcmRegistrationID))
        {
            setRegistrationId(BetdroidApplication.instance(), gcmRegistrationID);
        }

    }
}
