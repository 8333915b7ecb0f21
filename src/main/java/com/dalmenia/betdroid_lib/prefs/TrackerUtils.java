package com.dalmenia.betdroid_lib.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.tracking.BwinOtherLevelsTracker;
import com.dalmenia.betdroid_lib.tracking.TrackerHandler;

/**
 * Helper class to store and retrieve information related to bwin tracker OL events
 */

public class TrackerUtils {

    /*This preference key will hold the status of tracker executed or not for the app open event
    * status = -1 ==> default status
    * status = 1 ==> tracker executed after setting the end point*/
    public static final String PREF_KEY_BWIN_OTHER_LEVELS = "com_dalmenia_betdroid_lib_key_bwin_other_levels";

    /*This preference will hold the tracker end point*/
    public static final String PREF_KEY_BWIN_OTHER_LEVELS_END_POINT = "com_dalmenia_betdroid_lib_key_bwin_other_levels_end_point";

    /*Preference key for the tracker status of other levels*/
    public static final String PREF_KEY_OTHER_LEVELS = "com_dalmenia_betdroid_lib_key_other_levels";

    /**
     * Method to update the bwin tracker status
     *
     * @param context - Application context
     * @param key     - PREF_KEY_BWIN_OTHER_LEVELS or PREF_KEY_OTHER_LEVELS
     * @param status  - tracker status to store
     */
    public static void updateTrackerStatus(Context context, String key, int status) {
        // apply() writes to disk in the background, but a read in the same process right
        // afterwards already sees the new value.
        Prefs.getDefaultSharedPreferences(context)
                .edit()
                .putInt(key, status)
                .apply();
    }

    /**
     * Method to fetch the bwin tracker status
     *
     * @param context - Application context
     * @param key     - PREF_KEY_BWIN_OTHER_LEVELS or PREF_KEY_OTHER_LEVELS
     * @param status  - default status if none is stored
     */
    public static int getTrackerStatus(Context context, String key, int status) {
        // The given status is returned only when nothing is stored under the key.
        return Prefs.getDefaultSharedPreferences(context).getInt(key, status);
    }

    /**
     * Method to update the bwin tracker end point
     *
     * @param context  - Application context
     * @param key      - PREF_KEY_BWIN_OTHER_LEVELS_END_POINT
     * @param endPoint - End point to share with tracker
     */
    public static void updateBwinOtherLevelsEndPoint(Context context, String key, String endPoint) {
        Prefs.getDefaultSharedPreferences(context)
                .edit()
                .putString(key, endPoint)
                .apply();
    }

    /**
     * Method to get the bwin tracker end point
     *
     * @param context  - Application context
     * @param key      - PREF_KEY_BWIN_OTHER_LEVELS_END_POINT
     * @param endPoint - Default end point if none is stored
     */
    public static String getBwinOtherLevelsEndPoint(Context context, String key, String endPoint) {
        return Prefs.getDefaultSharedPreferences(context).getString(key, endPoint);
    }

    /**
     * Method to trigger the open event for bwin tracker once the customer is in valid state.
     */
    public static void intialBwinOtherLevelEvent() {
        // The open event is sent only when a last state code exists and the app reports a valid
        // state. Otherwise this does nothing and nothing here retries.
        if (Prefs.getLastStateCode(BetdroidApplication.instance()) != null
                && BetdroidApplication.instance().isValidSate()) {
            // The default is null, so with no stored end point the isEmpty check below stops the
            // event.
            String endPoint = getBwinOtherLevelsEndPoint(BetdroidApplication.instance(), TrackerUtils
                    .PREF_KEY_BWIN_OTHER_LEVELS_END_POINT, null);
            int status = getTrackerStatus(BetdroidApplication.instance(), TrackerUtils
                    .PREF_KEY_BWIN_OTHER_LEVELS, -1);
            if (!TextUtils.isEmpty(endPoint)) {
                // The status must be exactly 1. When it was never stored it reads as -1, and no
                // event is sent.
                if (status == 1) {
                    // The end point is assigned before sending so that the open event uses the
                    // stored end point.
                    BwinOtherLevelsTracker.internalOlEndPoint = endPoint;
                    TrackerHandler.getInstance().sendOpenEvent();
                }
            }
        }
    }
}
