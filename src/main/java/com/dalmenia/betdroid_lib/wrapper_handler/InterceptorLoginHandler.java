/*
 * Captures the credentials and account data that the web login page reports and applies them to
 * the native session. A PRE_LOGIN event caches the user name and password in fields. A later
 * POST_LOGIN event on the same instance merges those cached values into its own parameters when
 * they are absent. useParams then saves credentials, updates session tokens and user data, records
 * the login time and may offer the touch-id dialog, log into the slider game and start
 * geolocation. After that, listeners are notified, credentials go to the keychain and a Kibana
 * event is sent. The static isLoggedIn flag is shared by all instances.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.login.PosSession;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.pos.Balance;
import com.dalmenia.betdroid_lib.pos.Userdata;
import com.dalmenia.betdroid_lib.slidergame.SliderGameConfigData;
import com.dalmenia.betdroid_lib.tracking.AppsFlyerTracker;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivityWrapper;
import com.dalmenia.betdroid_lib.ui.fragment.TouchIdAutoClearDialogFragment;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.Tuple;
import com.dalmenia.betdroid_lib.util.Utility;
import com.dalmenia.common_lib.AsyncTaskCoroutine;
import com.dalmenia.kibana.model.KibanaAutoLoginEvent;
import com.dalmenia.kibana.model.KibanaBioMetricEvent;
import com.dalmenia.kibana.model.KibanaEventTracker;
import com.dalmenia.slidergamelib.SliderAuthorize;
import com.dalmenia.slidergamelib.SliderGameManager;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import geolocation.com.GeoLocationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a Web Container Interface called to intercept login parameters generated from the login
 * web page.
 * 
 */
public class InterceptorLoginHandler extends WebContainerInterface {

    /** Is user be logged-in. */
    public static boolean isLoggedIn = false;

    private final static String TAG = InterceptorLoginHandler.class.getSimpleName();

    /**
     * Serves as the Context for Prefs and holds the login-flow flags (fromLogin,
     * postLoginReceivedAlready) and the touch-id dialog. Nearly every path dereferences it, so it
     * must not be null.
     */
    private HomeActivity mHomeActivity = null;

    /**
     * Assigned only by handleGeoInfo, from the manager the application has just created.
     */
    private GeoLocationManager geoLocationManager;

    /** Values received with the pre-login event, kept until the post-login event arrives. */
    private String password;
    private String uName;
    /**
     * Taken from POST_LOGIN parameters and saved to Prefs. Unlike the user name and password, it
     * is not cleared afterwards.
     */
    private String email;

    /**
     * Notified in insertion order by onLoginSuccess. addLoginSuccessListener refuses null entries.
     */
    private List<LoginSuccessListener> loginSuccessListeners = new ArrayList<>();

    /**
     * Interface definition of callbacks to be invoked when user is successfully logged in
     */
    public interface LoginSuccessListener {
        /**
         * Receives the merged POST_LOGIN parameters, which may include the cached user name and
         * password.
         */
        void onLoginSuccess(JSONObject params);
    }

    /**
     * Constructor
     * 
     * @param homeActivity
     */
    public InterceptorLoginHandler(HomeActivity homeActivity) {
        super();
        mHomeActivity = homeActivity;
    }

    /**
     * Handles the pre-login and post-login events sent by the login web page.
     */
    @Override
    public void messageFromWeb(JSONObject json) {
        // Once any login has completed, every later message of any event type may trigger the
        // slider prompt. prompt itself stops repeats through the slider-animated preference.
        if (isLoggedIn) {
            prompt();
        }

        // pre-login event, storing it for post-login
        if (isInterceptorEvent(json, "PRE_LOGIN")) {
            try {
                // Resetting postLoginReceivedAlready makes the next POST_LOGIN count as the first
                // one. That lets saveCredentials clear stored credentials and lets
                // saveLastLoginDateTime offer the touch-id dialog.
                mHomeActivity.setFromLogin(true);
                mHomeActivity.setPostLoginReceivedAlready(false);

                JSONObject params = json.getJSONObject("parameters");
                // A missing key caches null.
                password = params.has("password") ? params.getString("password") : null;
                uName = params.has("userName") ? params.getString("userName") : null;
                Prefs.setUserName(mHomeActivity, uName);
                BetdroidApplication.instance().updateUserNameInKibana();
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure both cached values are dropped, so a following POST_LOGIN cannot
                // merge in stale ones.
                uName = null;
                password = null;
            }
            // PRE_LOGIN never continues into post-login handling.
            return;
        }

        // Every event name other than PRE_LOGIN and POST_LOGIN is ignored here.
        if (!isInterceptorEvent(json, "POST_LOGIN")) {
            return;
        }

        try {
            JSONObject params = json.getJSONObject("parameters");
            email = params.has("email") ? params.getString("email") : null;
            Prefs.setEmail(mHomeActivity, email);

            // fill userName, password and email fields with value if the payload does not
            // contain it
            if (!params.has("userName"))
                params.put("userName", uName);
            if (!params.has("password"))
                params.put("password", password);
            if (!params.has("nameIdentifier") && !params.has("password"))
                params.put("password", password);
            if (!params.has("email"))
                params.put("email", email);
            // The cache is cleared before validation, so even an aborted POST_LOGIN consumes it
            // and a later one cannot reuse it.
            uName = null;
            password = null;

            // In org.json, put with a null value leaves the key absent. A POST_LOGIN without
            // userName and with no cached name therefore stops here, before isLoggedIn is set.
            if (!params.has("userName")) {
                Logger.e(Logger.Type.Login, "messageFromWeb: parameter 'userName' is missed");
                return;
            }

            // Set before useParams, so it stays true even if a later step throws and is caught
            // below.
            isLoggedIn = true;

            // Runs before listeners are notified, so the session tokens and user data are already
            // in place when they see the event.
            useParams(params);
            onLoginSuccess(params);
            // save credentials to keychain
            AutoLoginHelper.getInstance().saveUserCredentialsToKeychain();

            /* Clear migration credentials after successful login */
            if (AppConfig.instance().getFeaturesConfig().isEnableMigration()) {
                AutoLoginHelper.getInstance().clearMigrationCredsAfterLogin();
            }

            sendKibanaLoginEvent();
        } catch (Exception e) {
            // Any exception, including a NumberFormatException from setUserData, skips the
            // remaining steps: listeners, keychain save and the Kibana event.
            e.printStackTrace();
        }
    }

    /**
     * Applies the login parameters to the native session.
     * 
     * @param params
     *            login parameters
     */
    protected void useParams(JSONObject params) throws JSONException {

        // Must run before saveLastLoginDateTime, because it reads postLoginReceivedAlready, which
        // that method then sets to true.
        saveCredentials(params);

        // Requires all three tokens; otherwise the session is left unchanged.
        updatePosSession(params);

        /** e.g. userName */
        setUserData(params);

        // Also sets postLoginReceivedAlready to true, which makes repeated POST_LOGIN events skip
        // the dialog and credential clearing.
        saveLastLoginDateTime(mHomeActivity);

        Logger.e(
                Logger.Type.Applanguage,
                "InterceptLoginhandler curr lang:::"
                        + LocaleHelper.getCurrentLanguage());

        // Runs after setUserData because loginToSliderGame reads the stored user data and returns
        // early without it.
        if (BetdroidApplication.instance().hasPossibilityToPlaySliderGame()) {
            loginToSliderGame(params);
        }

        // The work-flow type is stored before handleGeoInfo, which only acts when that type is 0.
        if (params.has("workflowType")) {
            BetdroidApplication.instance().setWorkFlowType(params.getInt("workflowType"));
        }
        if (BetdroidApplication.instance().getBrandConfig().isVelveTecRequired()) {
            handleGeoInfo();

        }

    }

    /**
     * save last login date and time when auto clearing of credentials is
     * configured, and offer the touch id dialog for fingerprint login
     *
     * @param ctx
     */
    private void saveLastLoginDateTime(Context ctx) {

        // The timestamp and dialog logic apply only when an auto-clear timeout above zero is
        // configured. Either way, the flag at the end of the method is set.
        if (AppConfig.instance().getFeaturesConfig().getAutoClearCredentialsTimeout() > 0) {

            // Save last login time when user logs in for first time. This time
            // will be used to clear credentials later
            if (Prefs.getLastLoginDateTime(ctx).equalsIgnoreCase("0")
                    || Prefs.getLastLoginDateTime(ctx).equalsIgnoreCase(""))
                Prefs.setLastLoginDateTime(
                        "" + System.currentTimeMillis(),
                        ctx);

            // Show opt for credential for touchId further sessions
            if (Prefs.isFingerprintLogin(ctx)
                    && !Prefs.getLastLoginDateTime(ctx).equalsIgnoreCase("0")
                    && !mHomeActivity.isPostLoginReceivedAlready()) {

                // The dialog is offered only if the user has not opted out, no dialog is already
                // held by the activity, and the touch-id popup feature is enabled.
                if (!Prefs.isDontShowAgainEnabled(ctx)
                        && mHomeActivity.getTouchIdAutoClearDialogFragment() == null
                        && AppConfig.instance().getFeaturesConfig().isEnableTouchIdPopUp()) {
                    if (ctx != null) {
                        try {
                            mHomeActivity
                                    .setTouchIdAutoClearDialogFragment(new TouchIdAutoClearDialogFragment());
                            Bundle bundle = new Bundle();
                            bundle.putString("from", "login");
                            mHomeActivity
                                    .getTouchIdAutoClearDialogFragment()
                                    .setArguments(bundle);
                            // The cast requires the context to be a HomeActivityWrapper. Any
                            // exception, including a failed cast, is swallowed and leaves the
                            // fragment stored on the activity.
                            mHomeActivity
                                    .getTouchIdAutoClearDialogFragment()
                                    .show(((HomeActivityWrapper) ctx)
                                            .getSupportFragmentManager(), "fragmentnote");
                        } catch (Exception ignored) { /* Do nothing */ }
                    }
                }

                // Reset the flag here when user s logged in user successfully
                mHomeActivity.setFromLogin(false);

            }
        }
        // update the flag
        mHomeActivity.setPostLoginReceivedAlready(true);
    }

    /**
     * Acts only for work-flow type 0. It discards any existing geolocation manager, creates a new
     * one for the activity and starts it with the current POS session. When beacons are disabled,
     * it also registers a connectivity-change receiver.
     */
    private void handleGeoInfo() {
        if (BetdroidApplication.instance().getWorkFlowType() == 0) {
            if (BetdroidApplication.instance().getGeoLocationManager() != null) {
                BetdroidApplication.instance().getGeoLocationManager().setGeoComplieClientIsStopped(false);
                BetdroidApplication.instance().setGeoLocationManager(null);
            }
            BetdroidApplication.instance().initGeoLocationManager(mHomeActivity);
            geoLocationManager = BetdroidApplication.instance().getGeoLocationManager();
            PosSession posSession = Session.instance().getPosSession();
            geoLocationManager.initializeGeoLocation(posSession);
            BetdroidApplication.instance().setFromLogin(true);
            if (!AppConfig.instance().getFeaturesConfig().isEnableBeacons()) {
                IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                BetdroidApplication.instance().registerReceiver(
                        BetdroidApplication.instance().ipChangeReciever(mHomeActivity), intentFilter);
            }
        }
    }

    /**
     * Does nothing unless the brand config enables saving credentials. When only email login is
     * allowed, the stored user name is the email parameter.
     */
    private void saveCredentials(JSONObject params) throws JSONException {
        String userName = null;
        String password = null;

        if (!BetdroidApplication.instance().getBrandConfig().saveCredentials())
            return;

        if (AppConfig.instance().getFeaturesConfig().isOnlyEmailLoginAllowed()) {
            if (params.has("email")) {
                userName = params.getString("email");
            }
        } else {
            if (params.has("userName")) {
                userName = params.getString("userName");
            }
        }

        if (params.has("password")) {
            password = params.getString("password");
        }

        // Stored credentials are cleared only on the first POST_LOGIN after a PRE_LOGIN. A repeat
        // with empty values just returns.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            Logger.e(Logger.Type.Autologin, "Clearing credentials as uname/password is empty in CCB");
            if (!mHomeActivity.isPostLoginReceivedAlready())
                AutoLoginHelper.getInstance().clearUserCredentials();
            return;
        }

        AutoLoginHelper.getInstance().setUserCredentials(userName, password,
                Prefs.isAutoLogin(mHomeActivity), Prefs.isFingerprintLogin(mHomeActivity));

        // If the credentials stored in memory differ, update and save them
        Tuple.AB creds = AutoLoginHelper.getInstance().getInMemoryCredentials();
        // The user name is compared case-insensitively and the password exactly. Cached "Alice"
        // against incoming "alice" with the same password is treated as unchanged, so nothing is
        // re-saved.
        if (creds == null || !((String) creds.a).equalsIgnoreCase(userName)
                || !((String) creds.b).equals(password)) {
            AutoLoginHelper.getInstance().setInMemoryCredentials(userName, password);
            // Save the credentials into shared preferences
            AutoLoginHelper.getInstance().saveUserCredentials();
        }
        // Show the fast login dialog
        Utility.displayFastLoginDlg(mHomeActivity);
    }

    /**
     * getString throws at the first missing key and leaves the later tokens null, so the emptiness
     * check needs all three to be present.
     */
    private void updatePosSession(JSONObject params) {
        String sessionToken = null;
        String userToken = null;
        String ssoToken = null;
        try {
            ssoToken = params.getString("ssoToken");
            sessionToken = params.getString("sessionToken");
            userToken = params.getString("userToken");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        if (TextUtils.isEmpty(ssoToken) || TextUtils.isEmpty(sessionToken) || TextUtils.isEmpty(userToken))
            return;

        final PosSession posSession = Session.instance().getPosSession();

        posSession.setSsoTokenString(ssoToken);
        posSession.updateTokens(sessionToken, userToken);
        posSession.updateSessionToken(sessionToken);

        Session session = Session.instance();
        session.setPosSession(posSession);
        session.setAuthorized(true);

        // The push-token upload runs off the calling thread, and its result is not awaited.
        new AsyncTaskCoroutine<Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Authorize.instance().sendGcmTokenToServer(posSession);
                return null;
            }
        }.execute(new Void[]{null, null, null});
    }

    /**
     * userName and accountId are required. A missing one throws inside the try, stays null, and
     * leads to the early return. nameIdentifier may still be written to Prefs before that return.
     */
    private void setUserData(JSONObject params) {
        String userName = null;
        String email = null;
        String nameIdentifier = null;
        String accountId = null;
        String accountBalance = null;
        String currencySign = null;
        String countryCode = null;
        String screenName = null;
        String birthDate = null;

        try {
            userName = params.getString("userName");
            email = params.has("email") ? params.getString("email") : null;
            nameIdentifier = params.optString("nameIdentifier", null);
            if (nameIdentifier != null)
                Prefs.setNameIdentifier(mHomeActivity, nameIdentifier);
            accountId = params.getString("accountId");
            accountBalance = params.optString("accountBalance", null);
            currencySign = params.optString("accountCurrency", null);
            countryCode = params.optString("countryCode", null);
            screenName = params.optString("screenName", null);
            if (params.has("birthDate")) {
                birthDate = params.getString("birthDate");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(accountId))
            return;

        Userdata data = new Userdata();
        data.setUserName(userName);
        data.seteMailAdress(email);
        data.setNameIdentifier(nameIdentifier);
        // A non-numeric accountId throws NumberFormatException, which propagates up to
        // messageFromWeb.
        data.setAccountId(Integer.valueOf(accountId));
        // A missing balance becomes 0. For example, "12.5" with accountCurrency "EUR" gives a
        // Balance of 12.5 in EUR.
        data.setBalance(new Balance(Double.valueOf(accountBalance == null ? "0" : accountBalance), currencySign));
        data.setCountry(countryCode);
        data.setScreenName(screenName);
        Prefs.setDateOfBirth(mHomeActivity, birthDate);

        BetdroidApplication.instance().setUserData(data);
    }

    /**
     * Builds the slider-game authorization from the stored user data and session SSO token. The
     * country comes from the application's country id, or from the countryCode parameter when that
     * is empty.
     */
    private void loginToSliderGame(final JSONObject params) {

        if (params == null)
            return;

        BetdroidApplication application = BetdroidApplication.instance();
        SliderGameConfigData gameConfigData = AppConfig.instance().getSliderGameConfig();

        String countryID = null;
        try {
            countryID = application.getCountryID();
            if (TextUtils.isEmpty(countryID))
                countryID = params.getString("countryCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int supportedGameTypes[] = gameConfigData.getSupportedGameTypes(countryID);
        int defaultGameId = gameConfigData.getDefaultGameType();
        String ipAddress = application.getIpAddressFromPos();
        String url = gameConfigData.getBaseUrl();

        Userdata data = application.getUserData();

        if (data == null)
            return;

        SliderAuthorize authorize = new SliderAuthorize.Builder()
                .accountName(data.getUserName())
                .screenName(data.getScreenName())
                .currencyCode(data.getBalance().getCurrency())
                .countryCode(countryID)
                .ipCountryCode(countryID.toLowerCase())
                .authToken(Session.instance().getPosSession().getSsoTokenString())
                .nameIdentifier(data.getNameIdentifier())
                .brand(BetdroidApplication.instance()
                        .getString(com.dalmenia.betdroid_lib.R.string.unity_brand_name))
                .gameTypes(supportedGameTypes)
                .defaultGameType(defaultGameId)
                .language(LocaleHelper.getCurrentLanguage())
                .ipAddress(ipAddress)
                .baseUrl(url)
                .build();

        try {
            // Only IllegalStateException is logged here; other exceptions propagate to
            // messageFromWeb.
            SliderGameManager.login(authorize);
        } catch (IllegalStateException e) {
            Logger.i(Logger.Type.Exception, "Missing Slider Games authorize " + e);
        }

        // In portrait, the slider is shown unless the current page is slider-sensitive. The prompt
        // is retried after 5 seconds on the Handler of the calling thread's looper.
        if (isPortrait()) {

            mHomeActivity.handleSliderVisibility(
                    !SensitivePageHandler.getInstance().isSliderGameSensitive());

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    prompt();
                }
            }, TimeUnit.SECONDS.toMillis(5));

        }

    }

    private boolean isPortrait() {
        return (mHomeActivity.getBetdroidApplication().getOrientationMode() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * All four conditions must hold. The animated flag is saved before the activity prompt, so it
     * fires once until that preference is reset.
     */
    private void prompt() {
        if (BetdroidApplication.instance().hasPossibilityToPlaySliderGame() &&
                !SensitivePageHandler.getInstance().isSliderGameSensitive() &&
                isPortrait() && !Prefs.isSliderAnimated(mHomeActivity)) {

            Prefs.setSliderAnimated(mHomeActivity, true);

            mHomeActivity.prompt();
        }
    }

    private void sendKibanaLoginEvent() {
        // The fingerprint preference decides whether the biometric event or the auto-login event
        // is sent.
        if (Prefs.isFingerprintLogin(mHomeActivity)) {
            KibanaBioMetricEvent.getInstance().setIsLoggedIn("true");
            KibanaEventTracker.getInstance().sendBioMetricEvent();
        } else {
            KibanaAutoLoginEvent.getInstance().setIsLoggedIn("true");
            KibanaEventTracker.getInstance().sendAutoLoginEvent();
        }
    }

    /**
     * Clears the AppsFlyer registration payload before notifying listeners.
     */
    public void onLoginSuccess(JSONObject params) {
        AppsFlyerTracker.clearRegistrationPayload();

        for (LoginSuccessListener loginSuccessListener : loginSuccessListeners)
            loginSuccessListener.onLoginSuccess(params);
    }

    public void addLoginSuccessListener(LoginSuccessListener loginSuccessListener) {
        if (loginSuccessListener != null)
            loginSuccessListeners.add(loginSuccessListener);
    }

    private boolean isInterceptorEvent(JSONObject json, String event) {
        try {
            String eventName = json.getString("eventName");
            return eventName.equalsIgnoreCase(event);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isValidCCB(String validCCB) {
        // Returns false for every input.
        return false;
    }

}
