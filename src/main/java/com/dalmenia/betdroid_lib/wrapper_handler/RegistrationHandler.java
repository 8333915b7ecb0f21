/*
 * Reacts to two registration events from the web container. When the registration screen becomes
 * active, it can replace the WebView's user agent with a configured value. When POST_REGISTRATION
 * arrives, it clears the stored registration payload, records the registration and shows the
 * fast-login dialog. It then sets fingerprint login to match the touch-ID feature flag.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.CustomUserAgentConfig;
import com.dalmenia.betdroid_lib.tracking.AppsFlyerTracker;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivityWrapper;
import com.dalmenia.betdroid_lib.util.Utility;
import com.dalmenia.common_lib.Logger;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import org.json.JSONObject;

public class RegistrationHandler extends WebContainerInterface {
    private HomeActivity mHomeActivity;

    public RegistrationHandler(HomeActivity activity) {
        mHomeActivity = activity;
    }

    @Override
    public boolean isValidCCB(String s) {
        return false;
    }

    @Override
    public void messageFromWeb(JSONObject jsonObject) {

        if (isRegistrationScreenActive(jsonObject)) {
            try {
                // The cast throws ClassCastException when the activity is not a
                // HomeActivityWrapper. The catch below absorbs it and leaves the user agent
                // unchanged.
                HomeActivityWrapper homeActivity = (HomeActivityWrapper) mHomeActivity;
                if (homeActivity != null) {
                    CustomUserAgentConfig customUserAgentConfig = AppConfig.instance().getFeaturesConfig().getCustomUserAgentConfig();
                    if (customUserAgentConfig != null && customUserAgentConfig.isEnableUserAgent()) {
                        // Applied only when the custom user-agent config exists and is enabled;
                        // otherwise the WebView keeps its current user agent.
                        homeActivity.webContainer.getWebView().getSettings().setUserAgentString(customUserAgentConfig.getUserAgentValue());
                        Logger.d("UA## set1###", homeActivity.webContainer.getWebView().getSettings().getUserAgentString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Both checks read the same eventName, so one message triggers at most one of the two
        // blocks.
        if (!isRegistrationDone(jsonObject)) return;

        AppsFlyerTracker.clearRegistrationPayload();
        Prefs.setRegistration("isRegistration");
        // Fingerprint login is forced off before the fast-login dialog is shown. It is switched
        // back on only when touch ID is enabled, so the final value follows that flag, and stays
        // false when the features config is null.
        Prefs.setFingerprintLogin(mHomeActivity, false);
        Utility.displayFastLoginDlg(mHomeActivity);

        if (null != AppConfig.instance().getFeaturesConfig() && AppConfig.instance().getFeaturesConfig().isEnableTouchID()) {
            Prefs.setFingerprintLogin(mHomeActivity, true);
        }

    }

    private boolean isRegistrationDone(JSONObject jsonObject) {
        try {
            String eventName = jsonObject.getString("eventName");
            return eventName.equalsIgnoreCase("POST_REGISTRATION");
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    private boolean isRegistrationScreenActive(JSONObject jsonObject) {
        try {
            String eventName = jsonObject.getString("eventName");
            return eventName.equalsIgnoreCase("Registration_Screen_Active");
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
