/*
 * Waits for the web page's CCB_INITIALIZED event and then runs the readiness steps in order. It
 * sets the application-wide initialized flag, sends the "url_loaded_callback" local broadcast,
 * replays a pending state switch, marks the lobby as loaded on both the activity and the web
 * container, and forwards any stored location JSON to the page. Every other message is ignored.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivityWrapper;
import com.dalmenia.betdroid_lib.util.Logger;
import com.norvomex.bwinwebviewengine.WebContainer;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class CCBInitlizeHandler extends WebContainerInterface {
    private WebContainer webContainer;
    private HomeActivityWrapper mHomeActivity;

    public CCBInitlizeHandler(HomeActivityWrapper homeActivity, WebContainer webContainer) {
        mHomeActivity = homeActivity;
        this.webContainer = webContainer;
    }

    /**
     * Process the message. Checks
     * if it's a CCB initialization JSON
     * and, if so, handles it.
     *
     * @param json received
     */

    @Override
    public void messageFromWeb(JSONObject json) {
        // Any other event name returns here, so none of the steps below run for it.
        if (!isCCBinitlized(json)) {
            return;
        }


        BetdroidApplication.instance().setCCBInitilized(true);
        LocalBroadcastManager.getInstance(mHomeActivity).sendBroadcast(new Intent("url_loaded_callback"));
        // isStateSwitchDone is cleared right after initiateCCB, so a later initialization message
        // does not replay the same switch again.
        if (webContainer.isStateSwitchDone) {
            StateSwitchUtil.initiateCCB(webContainer);
            webContainer.isStateSwitchDone = false;
        }
        mHomeActivity.setLobbyLoadedStateSwitch(true);
        webContainer.isLobbyLoaded = true;

        // Forward the latest location data to the web once the CCB is initialized
        if(mHomeActivity.getLocationHelper() != null && mHomeActivity.getLocationHelper().getMainJson() !=null) {
            Logger.i(Logger.Type.showm,mHomeActivity.getLocationHelper().getMainJson().toString());
            // The location JSON is always logged, but it is sent to the page only when the polling
            // interval is greater than zero.
            if(AppConfig.instance().getFeaturesConfig().getLocationPollingUpdateInterval()>0) {
                webContainer.messageToWeb(mHomeActivity.getLocationHelper().getMainJson().toString());
            }
        }
    }

    //returns true if received json indicates CCB is initializing
    private boolean isCCBinitlized(JSONObject json) {
        try {
            // If eventName is missing, getString throws a JSONException, which is printed before
            // the method returns false. A null json causes a NullPointerException, which the
            // second catch turns into false.
            String message = json.getString("eventName");
            return message.equalsIgnoreCase(CCBConstants.CCB_INITIALIZED);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            return false;
        }
        return false;
    }

    // this handler does not validate raw CCB strings
    @Override
    public boolean isValidCCB(String json) {
        return false;
    }


}
