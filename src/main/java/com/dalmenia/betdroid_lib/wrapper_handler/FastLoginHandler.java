/*
 * Reacts to web events showing that the user is on the login screen or logged out, and tries to
 * log them in without typing. It uses a fingerprint dialog when Touch ID is enabled in the config
 * and the preferences, and otherwise falls back to auto login with the stored in-memory
 * credentials. Both routes end in doAutoLogin, which sends a LOGIN message with the username,
 * password and optional birth date back to the web. touchIDActive is set when the dialog is shown
 * and cleared by the authentication callbacks, so this handler opens at most one dialog until a
 * callback arrives. AutoLoginHelper's opened-login-page flag is read at the start and reset after
 * each message that gets past the system-logout check.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import android.text.TextUtils;

import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.CustomUserAgentConfig;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.login.fingerprint.Fingerprint;
import com.dalmenia.betdroid_lib.login.fingerprint.FingerprintIdentifierDialogFragment;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivityWrapper;
import com.dalmenia.betdroid_lib.util.Tuple;
import com.dalmenia.betdroid_lib.util.Utility;
import com.dalmenia.common_lib.Logger;
import com.dalmenia.kibana.model.KibanaAutoLoginEvent;
import com.dalmenia.kibana.model.KibanaBioMetricEvent;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FastLoginHandler extends WebContainerInterface implements FingerprintIdentifierDialogFragment.Listener {
    private static final String TAG = "LoginFingerIDHandler";
    private HomeActivity mActivity;
    /**
     * This is true from the moment the dialog is shown until onAuthenticationSuccess or
     * onAuthenticationError runs. While it stays true, checkFingerIdAccess shows no further
     * dialog.
     */
    private boolean touchIDActive;

    public FastLoginHandler(HomeActivity homeActivity) {
        mActivity = homeActivity;
    }

    /**
     * Process the message. Reacts to login screen,
     * logged-out and system logout events by
     * offering fingerprint login or auto login.
     *
     * @param json received
     */

    @Override
    public void messageFromWeb(JSONObject json) {
        /* Offers fingerprint login when enabled, otherwise auto login. */
        if (!isLoginScreenActive(json) && !isLoggedInEvent(json) && !isSessionLogout(json)) {
            // Any unrelated event returns here. So does an IS_LOGGED_IN event whose isLoggedIn is
            // true, and a LOGOUT event whose systemLogout is false.
            return;
        }
        if (isSessionLogout(json)) {
            // A system logout passes the filter but is dropped here. It therefore triggers neither
            // fingerprint nor auto login, and it leaves the opened-login-page flag unchanged.
            return;
        }
        if (isLoginScreenActive(json)) {


            try {
                // The cast requires mActivity to be a HomeActivityWrapper. A ClassCastException is
                // caught and printed, which skips the custom user agent while the rest of the
                // method still runs.
                HomeActivityWrapper activityWrapper = (HomeActivityWrapper) mActivity;
                if (activityWrapper != null) {
                    CustomUserAgentConfig customUserAgentConfig = AppConfig.instance().getFeaturesConfig()
                            .getCustomUserAgentConfig();
                    if (customUserAgentConfig != null && customUserAgentConfig.isEnableUserAgent()) {
                        activityWrapper.webContainer.getWebView().getSettings()
                                .setUserAgentString(customUserAgentConfig.getUserAgentValue());
                        Logger.d("UA## set1###", activityWrapper.webContainer.getWebView().getSettings().getUserAgentString());
                    }

                }
            } catch (Exception exe) {
                exe.printStackTrace();
            }
            // Reaching the login screen clears the activity's session-logged-out state.
            mActivity.setSessionLoggedOut(false);
        }
        try {
            // The fingerprint branch needs three things: the login page was not just opened
            // through AutoLoginHelper, Touch ID is enabled in the features config, and fingerprint
            // login is switched on in the preferences.
            if (!AutoLoginHelper.getInstance().isOpenedLoginPage() && AppConfig.instance().getFeaturesConfig().isEnableTouchID()
                    && Prefs.isFingerprintLogin(mActivity)) {
                // When a timeout greater than zero is configured and the session has timed out,
                // the fingerprint preference, last login time and don't-show-again choice are
                // reset. No login message is sent for this event.
                if (AppConfig.instance().getFeaturesConfig().getAutoClearCredentialsTimeout() > 0 && Utility
                        .isAutoLoginSessionTimeOut(mActivity)) {
                    Prefs.setFingerprintLogin(mActivity, false);
                    Prefs.clearlastLoginTime(mActivity);
                    Prefs.dontShowAgainEnabled(mActivity, false);

                } else {
                    HomeActivityWrapper homeActivityWrapper = (HomeActivityWrapper) mActivity;
                    if (homeActivityWrapper != null) {
                        // The fingerprint dialog is skipped while the idle-timeout dialog is
                        // showing, so the two dialogs never overlap.
                        if (homeActivityWrapper.getIdleTimeOutDialog() == null || !homeActivityWrapper.getIdleTimeOutDialog().isShowing()) {
                            checkFingerIdAccess();
                        }
                    } else {
                        checkFingerIdAccess();
                    }

                }
            } else if (AppConfig.instance().getFeaturesConfig().isEnableAutoLogin() && Prefs.isAutoLogin(mActivity) && !isLoginScreenActive(json)) {
                KibanaAutoLoginEvent.getInstance().setEnable("true");
               System.out.println("#@finger-"+AppConfig.instance().getFeaturesConfig().getAutoClearCredentialsTimeout());
                    doAutoLogin(false);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The finally block resets the flag even after an exception, so a true value affects
            // only the next message handled here.
            AutoLoginHelper.getInstance().setOpenedLoginPage(false);
        }


    }

    /**
     * Shows the dialog only when all of these hold: InterceptorLoginHandler.isLoggedIn is false,
     * fingerprint is enabled on the device, the preference is on, credentials are held in memory,
     * and no dialog from this handler is already open.
     */
    private void checkFingerIdAccess() {
        boolean fingerPrintEnabled = Fingerprint.instance().isEnabled();
        boolean isFingerPrintLoginEnableBySetting = Prefs.isFingerprintLogin(mActivity);
        boolean hasInMemoryCredentials = AutoLoginHelper.getInstance().hasCredentials();
        if (!InterceptorLoginHandler.isLoggedIn && fingerPrintEnabled && isFingerPrintLoginEnableBySetting &&
                hasInMemoryCredentials && !touchIDActive) {
            FingerprintIdentifierDialogFragment fingerprintIdentifierDialog =
                    new FingerprintIdentifierDialogFragment();
            fingerprintIdentifierDialog.setListener(this);
            fingerprintIdentifierDialog.show(mActivity);
            touchIDActive = true;
        }
    }

    private boolean isLoginScreenActive(JSONObject json) {
        try {
            String message = json.getString("eventName");
            return message.equalsIgnoreCase(CCBConstants.LOGIN_SCREEN_ACTIVE_EVENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isLoggedInEvent(JSONObject json) {
        try {
            String message = json.getString("eventName");
            if (message.equalsIgnoreCase(CCBConstants.IS_LOGGED_IN_EVENT)) {
                // The result is negated, so true means the user is logged out. If the parameters
                // object or its key is missing, the exception is caught and the method returns
                // false.
                return !json.getJSONObject("parameters").getBoolean("isLoggedIn");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isSessionLogout(JSONObject json) {
        try {
            String message = json.getString("eventName");
            if (message.equalsIgnoreCase(CCBConstants.LOGOUT_EVENT)) {
                // Returns true only when systemLogout is true, so a LOGOUT event that is not a
                // system logout fails all three checks and is ignored.
                return json.getJSONObject("parameters").getBoolean("systemLogout");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onAuthenticationSuccess() {
        KibanaBioMetricEvent.getInstance().setAuthenticationStatus("true");
        KibanaBioMetricEvent.getInstance().setEnable("true");
        KibanaBioMetricEvent.getInstance().setIsBioMetricSupported("true");
        doAutoLogin(true);
        touchIDActive = false;
    }

    /**
     * Nothing is sent when there are no in-memory credentials or no web container callback.
     * Otherwise the message looks like
     * {"eventName":"LOGIN","parameters":{"username":..,"password":..,"isTouchIDEnabled":false}}.
     */
    private void doAutoLogin(boolean isTouchIdEnabled) {
        Tuple.AB credentials = AutoLoginHelper.getInstance().getInMemoryCredentials();
        if (credentials != null && getWebContainerCallback() != null) {
            Map<String, Object> userCredentialParams = new HashMap<>();
            userCredentialParams.put("username", credentials.a);
            userCredentialParams.put("password", credentials.b);
            userCredentialParams.put("isTouchIDEnabled", isTouchIdEnabled);
            String dob = Prefs.getDateOfBirth(mActivity);
            // TextUtils.isEmpty covers both null and "", so the birthDate key is present only when
            // a non-empty date of birth is stored.
            if (!TextUtils.isEmpty(dob))
                userCredentialParams.put("birthDate", dob);
            getWebContainerCallback().messageToWeb(CCBConstants.getFormattedCCBJson(CCBConstants.LOGIN_EVENT, userCredentialParams));
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId) {
        // Clearing the flag on error lets the next relevant message show the dialog again.
        touchIDActive = false;
        Logger.d(TAG, "onAuthenticationError() called with: errMsgId = [" + errMsgId + "]");
    }

    @Override
    public void onOpenLoginPage(String json) {
        // Forwards the given JSON string to the web unchanged.
        getWebContainerCallback().messageToWeb(json);
    }

    // this handler does not validate raw CCB strings
    @Override
    public boolean isValidCCB(String json) {
        return false;
    }
}
