/*
 * Sends Firebase Analytics events for login, sign-up, deposits and bet placement, tagging each
 * with the account id as a userId parameter and as the Firebase user id. init must run first
 * because it assigns the shared static FirebaseAnalytics instance that every other method uses. A
 * stored preference turns collection on or off at init, and sendEvent only logs an event when the
 * brand feature config enables Firebase events. After each event a debug line is logged, but only
 * while the preference is on.
 */
package com.dalmenia.betdroid_lib.gcm;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.common_lib.Logger;
import com.google.firebase.analytics.FirebaseAnalytics;

//Firebase Events

public class FirebaseEventHelper {

    private static final String TAG = "Firebaseevents";
    private static FirebaseAnalytics firebaseAnalytics;

    /**
     * Reads the preference twice, once to set collection and once for the debug log;
     * setEnableDisableEvent can later change collection without touching the preference.
     */
    public static void init(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setAnalyticsCollectionEnabled(Prefs.isFireBaseEventEnbaled(context));
        Logger.d("Firebaseevents DynaF", String.valueOf(Prefs.isFireBaseEventEnbaled(context)));
    }

    /**
     * Drops the event silently when the feature flag is off, but any setUserId call the caller
     * made beforehand has already taken effect.
     */
    private static void sendEvent(String eventName, Bundle dataBundle) {
        if (AppConfig.instance().getFeaturesConfig().isEnableFirebaseEvents()) {
            firebaseAnalytics.logEvent(eventName, dataBundle);
        }
    }

    public static void setEnableDisableEvent(boolean isEnable) {
        firebaseAnalytics.setAnalyticsCollectionEnabled(isEnable);
    }

    /**
     * An id of zero or below sends nothing and leaves the user id unchanged; for id 42 the bundle
     * holds userId "42" and the given currency.
     */
    private static void sendEventForAccount(String eventName, int account_id, String currency) {
        if (account_id > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("currency", currency);
            bundle.putString("userId", String.valueOf(account_id));
            firebaseAnalytics.setUserId(String.valueOf(account_id));
            sendEvent(eventName, bundle);
        }

    }

    public static void sendLoginEvent(int account_id, String currency) {
        sendEventForAccount("login", account_id, currency);
        checkFirebaseAnalyticsEnableOrNot("Logi",String.valueOf(account_id));
    }

    public static void sendRegistrationEvent(String currency, int accountId) {
        sendEventForAccount("sign_up", accountId, currency);
        checkFirebaseAnalyticsEnableOrNot("Rgist",String.valueOf(accountId));
    }


    /**
     * Picks the event from the uri's event query parameter, ignoring case: first_deposit sends
     * first_time_deposit with amount as revenue plus currency, and any other value sends
     * all_deposits with only userId. An empty account id sends nothing.
     */
    public static void sendSuccessfullDepositEvent(Uri uri) {
        String accountID = BetdroidApplication.instance().getAccountID();
        if (!StringHelper.isEmptyString(accountID)) {
            firebaseAnalytics.setUserId(accountID);
            if (StringHelper.isEqualsIgnoreCase(uri.getQueryParameter("event"), "first_deposit")) {
                Bundle bundle = new Bundle();
                bundle.putString("revenue", uri.getQueryParameter("amount"));
                bundle.putString("currency", uri.getQueryParameter("currency"));
                bundle.putString("userId", accountID);
                sendEvent("first_time_deposit", bundle);
                checkFirebaseAnalyticsEnableOrNot("FTD",accountID);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("userId", accountID);
                sendEvent("all_deposits", bundle);
                checkFirebaseAnalyticsEnableOrNot("alldipo",accountID);
            }
        }
    }

    public static void sendBetPlacementEvent() {
        String accountID = BetdroidApplication.instance().getAccountID();
        // The id must be non-empty and parse to a positive int, so a stored id of 0 sends nothing.
        if (!StringHelper.isEmptyString(accountID) && Integer.parseInt(accountID) > 0) {

            Bundle bundle = new Bundle();
            bundle.putString("userId", accountID);
            firebaseAnalytics.setUserId(accountID);
            sendEvent("successful_bet", bundle);
            checkFirebaseAnalyticsEnableOrNot("Betevent",accountID);
        }
    }
    /**
     * The log tag is TAG plus the type, so Betevent gives FirebaseeventsBetevent.
     */
    public static void checkFirebaseAnalyticsEnableOrNot(String firebaseAnalyticsType, String userId){
        boolean isFirebaseAnalyticsEnableOrNot = Prefs.isFireBaseEventEnbaled(BetdroidApplication.instance());
        if(isFirebaseAnalyticsEnableOrNot){
            Logger.d(TAG+firebaseAnalyticsType, userId);
        }
    }
}
