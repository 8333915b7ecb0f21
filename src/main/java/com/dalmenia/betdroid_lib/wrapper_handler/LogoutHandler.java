/*
 * Handles the web container's logout message and splits it in two. A user logout, where parameters
 * lack systemLogout true, tears down the logged-in state. A system logout only sets a flag that
 * callers read through isSystemTimeOut. The teardown clears the login flag and, depending on
 * feature and brand config, the fingerprint and auto-login preferences, the slider game, the
 * IP-change receiver and geolocation. It then expires the shared Session, hides the slider game
 * and passes the original message to every registered LogoutSuccessListener.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.common_lib.Logger;
import com.dalmenia.slidergamelib.SliderGameDisplayable;
import com.dalmenia.slidergamelib.SliderGameManager;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutHandler extends WebContainerInterface {
    private HomeActivity mHomeActivity;

    private List<LogoutSuccessListener> logoutSuccessListeners = new ArrayList<>();
    /**
     * Set to true when a system logout arrives; nothing in this class resets it.
     */
    private boolean isSystemTimeOut=false;

    public LogoutHandler(HomeActivity activity) {
        mHomeActivity = activity;
    }

    public boolean isSystemTimeOut() {
        return isSystemTimeOut;
    }

    @Override
    public boolean isValidCCB(String ccbName) {
        return false;
    }

    @Override
    public void messageFromWeb(JSONObject jsonObject) {

        if(!isLogoutEvent(jsonObject)) return;

        // isSessionLogout returns false when parameters or systemLogout are absent, so a bare
        // LOGOUT message takes the full teardown path.
        if (!isSessionLogout(jsonObject)) {
            InterceptorLoginHandler.isLoggedIn = false;

            if (mHomeActivity.getTouchIdAutoClearDialogFragment() != null) {
                mHomeActivity.getTouchIdAutoClearDialogFragment().dismiss();
            }

            // Credential auto-clear applies only when the configured timeout is positive; zero or
            // a negative value skips this whole block.
            if (AppConfig.instance().getFeaturesConfig().getAutoClearCredentialsTimeout() > 0) {
                if (!mHomeActivity.isSessionLoggedOut()) {
                    try {
                        // Fingerprint login and the last login time are dropped unless the message
                        // marks a system logout or single-account mode is on. optBoolean yields
                        // false when systemLogout is absent.
                        if ((!jsonObject.has("parameters") || !jsonObject.getJSONObject("parameters").optBoolean("systemLogout"))
                                && !Prefs.isEnableSingleAccount(mHomeActivity)) {
                            Prefs.setFingerprintLogin(mHomeActivity, false);
                            Prefs.clearlastLoginTime(mHomeActivity);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Inside this branch isSessionLogout is already false, so only the feature flag
            // decides whether auto login is switched off.
            if (AppConfig.instance().getFeaturesConfig().isEnableNewKeepMeLoggedIn() && !isSessionLogout(jsonObject)) {
                Prefs.setAutoLogin(mHomeActivity, false);
            }

            if (BetdroidApplication.instance().hasPossibilityToPlaySliderGame()) {
                SliderGameManager.logout();
            }

            if (BetdroidApplication.instance().getBrandConfig().isVelveTecRequired()) {
                // The IP-change receiver is unregistered only when beacons are disabled and the
                // application returns a receiver for this activity.
                if (!AppConfig.instance().getFeaturesConfig().isEnableBeacons() && BetdroidApplication.instance().ipChangeReciever(mHomeActivity)!= null) {
                    Logger.i(Logger.Type.IPAddress,"logouthandle-unregister");
                    BetdroidApplication.instance().unregisterReceiver(BetdroidApplication.instance().ipChangeReciever(mHomeActivity));
                }
                if (BetdroidApplication.instance().getGeoLocationManager() != null) {
                    BetdroidApplication.instance().getGeoLocationManager().stopGeoLocation();
                }
            }

            // Authorization is cleared and the session expired before the listeners run, so
            // listeners observe a logged-out Session.
            Session.instance().setAuthorized(false);
            Session.instance().expire();
            mHomeActivity.updateSliderVisibility(new SliderGameDisplayable() {
                @Override
                public boolean isShowSliderGame() {
                    return false;
                }
            });
            onLogoutSuccess(jsonObject);
        }else {
            Logger.i("us_touch_Id","session-logoutHandler");
            isSystemTimeOut = true;
        }

    }

    public void addLogoutSuccessListener(LogoutSuccessListener logoutSuccessListener) {
        // Null listeners are ignored. The same listener added twice is called twice, because the
        // list keeps duplicates.
        if (logoutSuccessListener != null)
            logoutSuccessListeners.add(logoutSuccessListener);
    }

    public void onLogoutSuccess(JSONObject jsonObject) {
        for (LogoutSuccessListener listener: logoutSuccessListeners) {
            listener.onLogoutSuccess(jsonObject);
        }
    }

    private static final String LOGOUT_EVENT = "LOGOUT";
    private boolean isLogoutEvent(JSONObject jsonObject) {
        try {
            String eventName = jsonObject.getString("eventName");
            return eventName.equalsIgnoreCase(LOGOUT_EVENT);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true when parameters.systemLogout reads as boolean true. A missing parameters object
     * or key is logged and yields false.
     */
    public boolean isSessionLogout(JSONObject jsonObject) {
        try {
            JSONObject parameter = jsonObject.getJSONObject("parameters");
            boolean isSessionLogout = parameter.getBoolean("systemLogout");
            return isSessionLogout;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public interface LogoutSuccessListener {
        void onLogoutSuccess(JSONObject jsonObject);
    }
}
