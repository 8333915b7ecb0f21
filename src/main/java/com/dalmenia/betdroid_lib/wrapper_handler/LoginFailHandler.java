/*
 * Reacts only to a login-failed message from the web container. If its parameters carry error code
 * 600, the stored auto-login credentials are cleared. A login-failure analytics event is then
 * sent, unless reading the parameters throws first. The saved preferences choose the event:
 * fingerprint login is checked first, then auto login, and if neither is on nothing is sent.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.kibana.model.KibanaAutoLoginEvent;
import com.dalmenia.kibana.model.KibanaBioMetricEvent;
import com.dalmenia.kibana.model.KibanaEventTracker;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import org.json.JSONObject;

public class LoginFailHandler extends WebContainerInterface {
    private static final String TAG = LoginFailHandler.class.getSimpleName();
    private static final String ERROR_CODE = "errorCode";
    private static final String LOGIN_FAILED_EVENT = "LOGIN_FAILED";
    private static final int ERROR_CODE_PASSWORD_CHANGE = 600;
    private HomeActivity mHomeActivity;

    public LoginFailHandler(HomeActivity activity) {
        mHomeActivity = activity;
    }

    /**
     * Rejects every callback name, so this handler does its work only through messageFromWeb.
     */
    @Override
    public boolean isValidCCB(String ccbName) {
        return false;
    }

    @Override
    public void messageFromWeb(JSONObject jsonObject) {
        if (!isLoginFailedEvent(jsonObject)) {
            return;
        }

        // A missing parameters object or a non-numeric errorCode throws here. The catch below
        // absorbs it, which also skips the tracking event.
        try {
            JSONObject parameter = jsonObject.getJSONObject("parameters");
            if (parameter.has(ERROR_CODE)) {
                // The code is read through toString, so both a JSON number 600 and the string
                // "600" match. Any other code leaves the credentials in place.
                if (ERROR_CODE_PASSWORD_CHANGE == Integer.valueOf(parameter.get(ERROR_CODE).toString())) {
                    AutoLoginHelper.getInstance().clearUserCredentials();
                }
            }
            sendKibanaLoginFailureEvent();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The match on eventName ignores case. A message without eventName logs and returns false.
     */
    private boolean isLoginFailedEvent(JSONObject jsonObject) {
        try {
            String eventName = jsonObject.getString("eventName");
            return eventName.equalsIgnoreCase(LOGIN_FAILED_EVENT);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    private void sendKibanaLoginFailureEvent() {
        // Fingerprint login is checked first, so when both preferences are set only the biometric
        // event is sent.
        if (Prefs.isFingerprintLogin(mHomeActivity)) {
            KibanaBioMetricEvent bioMetric = KibanaBioMetricEvent.getInstance();
            bioMetric.setAuthenticationStatus("true");
            bioMetric.setEnable("true");
            bioMetric.setIsLoggedIn("false");
            bioMetric.setIsBioMetricSupported("true");
            KibanaEventTracker.getInstance().sendBioMetricEvent();
        } else if (Prefs.isAutoLogin(mHomeActivity)) {
            KibanaAutoLoginEvent autoLogin = KibanaAutoLoginEvent.getInstance();
            autoLogin.setIsLoggedIn("false");
            KibanaEventTracker.getInstance().sendAutoLoginEvent();
        }
    }
}
