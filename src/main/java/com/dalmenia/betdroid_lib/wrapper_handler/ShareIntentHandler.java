/*
 * Opens the system share chooser when the web page sends ShareMyBet, with the text and url
 * parameters joined by a newline. The single instance keeps the activity in a static field that
 * getInstance updates. A share is dropped when that activity is missing, finishing or destroyed.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import android.content.Intent;

import com.dalmenia.betdroid_lib.ui.activity.HomeActivityWrapper;
import com.dalmenia.common_lib.Logger;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import org.json.JSONObject;

public class ShareIntentHandler extends WebContainerInterface {

    private static final String TAG = ShareIntentHandler.class.getSimpleName();

    private static ShareIntentHandler instance;
    /**
     * Static, so it keeps the last non-null activity passed to getInstance across all calls.
     */
    private static HomeActivityWrapper mHomeActivity;

    /**
     * One instance per process; a non-null activity replaces the one the chooser starts from, so
     * a relaunched lobby does not share from a destroyed one.
     */
    public static ShareIntentHandler getInstance(HomeActivityWrapper homeActivityWrapper) {
        if (instance == null) {
            instance = new ShareIntentHandler();
        }
        if (homeActivityWrapper != null) {
            mHomeActivity = homeActivityWrapper;
        }
        return instance;
    }

    @Override
    public boolean isValidCCB(String ccbName) {
        return false;
    }

    @Override
    public void messageFromWeb(JSONObject jsonObject) {
        if (isInterceptorEvent(jsonObject, "ShareMyBet")) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            // A missing key adds the text "null". For example, text "Won" with no url gives
            // "Won\nnull".
            share.putExtra(Intent.EXTRA_TEXT, getValueByKey(jsonObject, "text") + "\n" + getValueByKey(jsonObject, "url"));
            HomeActivityWrapper activity = mHomeActivity;
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            // 7 is the request code passed with the chooser to startActivityForResult.
            activity.startActivityForResult(Intent.createChooser(share, "My Bets"), 7);
        }
    }

    private boolean isInterceptorEvent(JSONObject jsonObject, String eventName) {
        try {
            String evtName = jsonObject.getString("eventName");
            return evtName.equalsIgnoreCase(eventName);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Logs the error and returns null, instead of throwing, when parameters or the key is absent.
     */
    private String getValueByKey(JSONObject o, String key) {
        try {
            return o.getJSONObject("parameters").getString(key);
        } catch (Exception e) {
            Logger.e(e);
            return null;
        }
    }
}
