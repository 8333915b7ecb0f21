/*
 * Handles the Location event the web page sends when the user picks a state. If the picked code
 * differs from the saved one, notifications and WebView history are cleared, a blank page is
 * loaded, the new code is saved and the app-wide switch flags are set. For a valid single-init
 * state it then either reruns application initialization or starts stadium authentication. Picking
 * the saved state only shows a toast.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import android.widget.Toast;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.betdroid_lib.tracking.TrackerHandler;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivityWrapper;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.norvomex.bwinwebviewengine.WebContainer;
import com.norvomex.bwinwebviewengine.WebContainerInterface;
import com.norvomex.bwinwebviewengine.util.AppTimeStats;

import org.json.JSONObject;

public class StateSwitcherHandler extends WebContainerInterface {

    private static final String TAG = StateSwitcherHandler.class.getSimpleName();
    private HomeActivityWrapper mActivity;
    private WebContainer webContainer;
    public StateSwitcherHandler(HomeActivityWrapper activity, WebContainer wc) {
        mActivity = activity;
        webContainer = wc;
    }

    /**
     * Code read from the latest Location message, or NA when the message carries none.
     */
    private String stateCode;
    @Override
    public boolean isValidCCB(String ccbName) {
        return false;
    }

    @Override
    public void messageFromWeb(JSONObject jsonObject) {
        if (isStatSwitchClicked(jsonObject)) {
            try {
                JSONObject params=jsonObject.getJSONObject("parameters");

                // A missing stateCode becomes NA, which is then compared with the saved code like
                // any other value.
                if(params.has("stateCode")  && params.getString("stateCode") != null){
                    stateCode =  params.getString("stateCode");
                }else{
                    stateCode="NA";
                }

                // The comparison ignores case, so "nv" against a saved "NV" counts as the same
                // state and only shows the toast.
                if(!stateCode.equalsIgnoreCase(Prefs.getLastStateCode(BetdroidApplication.instance()) )){
                    SystemHelper.clearNotifications(mActivity);
                    // History is reset to hold only the blank page, matching the URL loaded just
                    // below.
                    WebContainer.searchHistory.clear();
                    WebContainer.searchHistory.add(AppTimeStats.blank_page);
                    webContainer.refreshWebView(true);
                    webContainer.getWebView().loadUrl(AppTimeStats.blank_page);
                    webContainer.isStateSwitchDone = true;
                    // The new code is saved before initialization reruns, so later reads of the
                    // last state code see the new state.
                    Prefs.setLastStateCode(BetdroidApplication.instance(), stateCode);
                    Prefs.onStateChanged();
                    BetdroidApplication.instance().isStateSwitch = true;
                    mActivity.setLobbyLoadedStateSwitch(false);
                    mActivity.isSplashVisble(true);
                    if(BetdroidApplication.instance().getGeoLocationManager() != null) {
                        BetdroidApplication.instance().getGeoLocationManager().setGeoComplieClientIsStopped(true);
                    }
                    // Launch timing restarts now and is marked as a non-first launch.
                    AppTimeStats.first_launch = false;
                    AppTimeStats.applicationLaunch = System.currentTimeMillis();
                     // Flags are reset and the lobby receiver is registered only for a valid
                     // single-init state; otherwise no reinitialization starts here.
                     if(SingleInitConfig.instance().isValidState()){
                         StateSwitchUtil.resetFlags(mActivity);
                         BetdroidApplication.instance().registerLoadLobbyReceiver(mActivity.loadLobbyUrlReceiver);
                         // The new code picks the path. Non-stadium states rerun application
                         // initialization; stadium states add the Nevada observers and start
                         // stadium authentication with a null argument.
                         if (!SingleInitConfig.instance().checkCurrentStateIsStadium(stateCode)) {
                             Logger.i(Logger.Type.Nevada,"onActivtiyresult-isstadiumApp-if");
                             InitializeManager.getInstance().onCreateApplication(BetdroidApplication.instance());
                         } else {
                             mActivity.addObserversForNevada();
                             mActivity.startStadiumAuthentication(null);
                         }
                         Logger.i(Logger.Type.singleApp,"state_switch");
                         Logger.i(Logger.Type.state_switch,"State_switch_handler");
                     }

                    // This check uses the application rather than the new code; when it reports a
                    // stadium state, the tracker handler is unregistered.
                    if(SingleInitConfig.instance().checkCurrentStateIsStadium(BetdroidApplication.instance())) {
                        TrackerHandler.getInstance().unRegister();
                    }
                }
                else{
                        Toast.makeText(BetdroidApplication.instance(),"You are already in same state",Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
            }
        }
    }

    private boolean isStatSwitchClicked(JSONObject jsonObject) {
        try {
            String eventName = jsonObject.getString("eventName");
            return eventName.equalsIgnoreCase("Location");
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
