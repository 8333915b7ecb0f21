/*
 * Holds the string keys and event names used in CCB messages between the app and the web page, and
 * builds two kinds of outgoing message from them. Both builders produce a JSON object with an
 * "eventName" key and, when there is data, a "parameters" object. deviceFingerPrintInfo fills that
 * object from Build, SystemHelper, ActivityHelper and the web view, while getFormattedCCBJson
 * wraps a map the caller supplies using Gson. The handlers in this package compare incoming
 * eventName values with these constants and reuse the same keys when they reply. If serialization
 * fails, both builders return an empty string instead of throwing.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every member is static and the class keeps no state. deviceFingerPrintInfo calls
 * BetdroidApplication.instance() several times, so it should be called only once the application
 * object exists.
 */
public class CCBConstants {

    /**
     * This is the top-level key under which a message carries its data object. getFormattedCCBJson
     * writes the same string literally, so the two must stay equal.
     */
    public static final String CCB_PARAMETERS = "parameters";
    public static final String ACTION = "action";
    /**
     * CCBInitlizeHandler matches this incoming event name case-insensitively to learn that the web
     * side is ready.
     */
    public static final String CCB_INITIALIZED = "CCB_INITIALIZED";
    public static final String APP_INITIALIZED_EVENT = "APP_INITIALIZED";
    public static final String PRE_LOGIN_EVENT = "PRE_LOGIN";
    public static final String POST_LOGIN_EVENT = "POST_LOGIN";
    public static final String LOGOUT_EVENT = "LOGOUT";
    public static final String APP_FINGERPRINT = "fingerprint";
    public static final String SCHEME = "SCHEME";
    public static final String GET_APPLICATION_SETTINGS_EVENT = "GET_APPLICATION_SETTINGS";
    public static final String SET_APPLICATION_SETTINGS_EVENT = "SET_APPLICATION_SETTINGS";
    public static final String UPDATE_APPLICATION_SETTINGS_EVENT = "UPDATE_APPLICATION_SETTINGS";
    public static final String IS_LOGGED_IN_EVENT = "IS_LOGGED_IN";
    public static final String UPDATE_BALANCE_EVENT = "UPDATE_BALANCE";
    /**
     * Unlike the upper-case event names around it, this value is lower case with an underscore.
     * Change it only together with the web side that sends or expects it.
     */
    public static final String GET_BALANCE_EVENT = "get_balance";
    public static final String USER_BALANCE_EVENT = "UserBalance";
    public static final String ACCOUNT_BALANCE = "accountBalance";
    public static final String CURRENCY_CODE = "currencyCode";

    public static final String SCREEN_NAME = "screenName";
    public static final String SCREEN_NAME_UPDATED_EVENT = "ScreenNameUpdated";
    public static final String STATE_SWITCH_PAGE = "promo";
    public static final String DOWNLOAD_APK_CLICKED = "DownloadAppClicked";
    public static final String ACCOUNT_ID = "accountId";
    public static final String USER_NAME = "userName";
    public static final String OVERLAY = "overlay";
    public static final String BETS = "bets";
    public static final String SSO_TOKEN = "ssoToken";
    public static final String FETCH_LOCATION = "fetchLocation";
    public static final String TRIGGER_GEO_LOCATION = "TRIGGER_GEO_LOCATION";
    public static final String TDPEH = "TDPEH";
    /**
     * These short keys name the fields inside the deviceDetails object that deviceFingerPrintInfo
     * builds. Their values are the field names on the wire, so they must match exactly what the
     * receiver reads.
     */
    public static final String mf = "mf";
    public static final String os = "os";
    public static final String osv = "osv";
    public static final String ram = "ram";
    public static final String slno = "slno";
    public static final String dm = "dm";
    public static final String wv = "wv";
    public static final String pkg = "pkg";
    public static final String ap_md = "ap_md";
    public static final String ap_id = "ap_id";
    public static final String ap_vs = "ap_vs";
    public static final String ap_vc = "ap_vc";
    public static final String ap_ds = "ap_ds";
    public static final String ap_ch = "ap_ch";
    public static final String ANDROID = "Android";
    public static final String BTAG = "BTAG";
    public static final String WMID = "WMID";
    public static final String ERROR_CODE = "errorCode";
    public static final String MARKET_ID = "marketId";
    public static final String errorReasonParam = "errorReason";
    public static final String EVENT_ID = "eventId";
    public static final String SPORT_ID = "sportId";
    public static final String RESULT_ID = "resultId";
    public static final String STAKE = "stake";
    public static final String SHARE_MY_BET = "ShareMyBet";
    public static final String MARKET_NAME = "marketName";
    public static final String EVENT_NAME = "eventName";
    public static final String RESULT_NAME = "resultName";
    public static final String AMOUNT = "amount";
    public static final String IS_LIVE = "isLive";
    public static final String USER_TOKEN = "userToken";
    public static final String TOTAL_PICK_COUNT = "totalPickCount";
    public static final String TYPE = "type";
    public static final String CURRENCY = "currency";
    public static final String LANGUAGE = "language";
    public static final String BET_TYPE = "betType";
    public static final String SHARE_MY_BET_SUCCESS = "BetSharedSuccessfully";
    public static final String ID = "id";
    public static final String CLOSE = "close";
    public static final String TEXT = "text";
    public static final String OPEN = "open";
    public static final String PASSWORD = "password";
    public static final String NEW_PASSWORD = "newPassword";
    public static final String SET_TRACKER_IDS = "SET_TRACKER_IDS";
    public static final String ROUTE_VALUE = "routeValue";
    public static final String DEVICE_IDFA_ = "device_idfa";
    public static final String TRACK_DEVICE_ID_CCB = "TRACK_DEVICE_IDFA";
    public static final String DEVICE_TOUCH_SUPPORTED = "deviceTouchSupported";
    public static final String IS_TOUCH_ID_ENABLED = "isTouchIDEnabled";
    public static final String IS_TOUCH_ID_LOGIN_ENABLED = "isTouchIDLoginEnabled";
    public static final String IS_SENSITIVE_FOR_PUSH_NOTIFICATIONS =
            "isSensitiveForPushNotifications";
    /**
     * FastLoginHandler.isSessionLogout reads this key from the parameters of a LOGOUT event.
     */
    public static final String SYSTEM_LOGOUT = "systemLogout";
    public static final String Risk_Assessment_Executed = "riskAssessmentExecuted";
    public static final String Initiate_Risk_Assessment = "initateRiskAssessment";
    /**
     * FastLoginHandler.isLoggedInEvent reads this key from the parameters of an IS_LOGGED_IN
     * event, and the handler reacts only when the value is false.
     */
    public static final String IS_LOGGED_IN = "isLoggedIn";
    public static final String KEEP_ME_SIGNED_IN_ENABLED = "keepMeSignedInEnabled";
    public static final String Domain = "domain";
    public static final String ACCOUNT_CURRENCY = "accountCurrency";

    public static final String touchIdAuthenticationFailed = "biometricLoginFailed";
    public static final String APP_FOREGRND = "APP_FOREGRND";

    public static final String NAME_IDENTIFIER = "nameIdentifier";
    public static final String OPEN_LOGIN_EVENT = "OpenLogin";
    public static final String LANGUAGE_SWITCH_EVENT = "LanguageUpdated";
    public static final String REGISTER_EVENT = "REGISTRATION";
    public static final String SET_WMID_EVENT = "setWMID";
    public static final String NAVIGATE_TO_EVENT = "NAVIGATE_TO";
    public static final String LOGIN_FAILED_EVENT = "LOGIN_FAILED";
    public static final String UPLOAD_DOC_EVENT = "UPLOAD_DOC";
    public static final String LOGIN_EVENT = "LOGIN";
    public static final String SLIDER_GAMES_ENABLED = "sliderGamesEnabled";
    public static final String IS_SENSITIVE_FOR_SLIDER_GAMES = "isSensitiveForSliderGames";
    public static final String BET_SLIP_EVENT = "BetSlip";
    public static final String LINK = "link";
    public static final String CAMPAIGNNAME = "CAMPAIGNNAME";
    public static final String SENSITIVE_EVENT = "SENSITIVE_EVENT";
    public static final String DEVICE_ID_SEND_TO_WEB_CALLBACK = "deviceIdEventAction";
    public static final String INITIATE_MIGRATION_FLOW = "initiateMigrationFlow";
    public static final String WORKFLOW_TYPE = "workflowType";
    public static final String WITHDRAW_EVENT = "WITHDRAW";
    public static final String NEW_LANGUAGE = "newLanguage";

    public static final String REGISTRATION_SCREEN_ACTIVE_EVENT = "Registration_Screen_Active";
    /**
     * When FastLoginHandler receives this event, it applies the custom user agent and clears the
     * session-logged-out state.
     */
    public static final String LOGIN_SCREEN_ACTIVE_EVENT = "Login_Screen_Active";
    public static final String Vendor = "vendor";
    public static final String ON_PAGE_LOAD_EVENT = "ON_PAGE_LOAD";
    public static final String IDNOW_VERIFICATION_TOKEN = "verificationToken";
    public static final String IDNOW_REFERENCEID = "referenceId";
    public static final String NEED_CAMERA_ACCESS = "needCameraAccess";
    public static final String IDNOW_COMPANY_ID = "IDNOW_COMPANY_ID_PLACEHOLDER";
    public static final String IDNOW_INITIATE_EVENT = "initiateIdNow";
    public static final String KYC_PROCESS_INITALIZED = "KYC_PROCESS_INITALIZED";
    public static final String PASSWORD_UPDATE_EVENT = "PasswordUpdate";
    /**
     * This has the same value as the "username" key that FastLoginHandler.doAutoLogin writes
     * literally. In the same way, DATE_OF_BIRTH and IS_TOUCH_ID_ENABLED match its "birthDate" and
     * "isTouchIDEnabled" keys.
     */
    public static final String USERNAME = "username";
    public static final String COUNTRY_CODE = "countryCode";
    public static final String DATE_OF_BIRTH = "birthDate";
    public static final String EMAIL = "email";
    public static final String IS_EACH_WAY_SELECTED = "isEachWaySelected";
    public static final String OPEN_REGISTRATION_EVENT = "OpenRegistration";
    public static final String OPEN_IN_NEW_WEB_VIEW_EVENT = "OpenInNewWebView";
    public static final String MY_BETS_NAVIGATION_EVENT = "MyBetsNavigation";
    public static final String DEPOSIT_EVENT = "DEPOSIT";
    public static final String URL = "URL";
    public static final String BET_PLACEMENT_EVENT = "BetPlacement";
    public static final String BET_CONFIRMATION_EVENT = "BetConfirmation";
    public static final String REGISTRATION_EVENT = "RegistrationEvent";
    public static final String IS_REGISTRATION_DONE = "isRegistration";
    public static final String IS_SUCCESSFUL = "isSuccessful";
    /**
     * These two values differ both in case and by the underscore, so even a case-insensitive
     * comparison still tells them apart.
     */
    public static final String _SENSITIVE_PAGE_EVENT = "SENSITIVE_PAGE";
    public static final String SENSITIVE_PAGE_EVENT = "SensitivePage";
    public static final String OPEN_LOGIN_SCREEN = "OPEN_LOGIN_SCREEN";
    public static final String Location = "Location";
    /**
     * The value begins with an ampersand, so it fits only when appended to a URL that already has
     * a query string.
     */
    public static final String PAT_STRING = "&pat_version=v1";
    /**
     * This is a lower-case key, separate from URL, whose value is "URL". A case-sensitive lookup
     * treats the two as different keys.
     */
    public static final String _URL = "url";
    public static final String BET_PLACED_EVENT = "BetPlaced";
    public static final String SESSION_TOKEN = "sessionToken";
    public static final String AssessmentKey = "assessmentKey";
    public static final String SiteKey = "siteKey";
    public static final String StateCode = "stateCode";
    public static final String TIMESTAMP = "timeStamp";
    public static final String AUTOCASHOUT_TYPE_KEY = "autoCashoutType";
    /**
     * This has the same value as EVENT_NAME. It is the top-level key in which every CCB message
     * names its event, and the handlers read it with json.getString("eventName").
     */
    public static final String CCB_EVENT_NAME = "eventName";

    /**
     * Builds {"eventName":"fingerprint","parameters":{"deviceDetails":{...}}}, where deviceDetails
     * holds fourteen keys. The Android ID and bundle id are read through SystemHelper and
     * ActivityHelper on the application instance.
     */
    public static String deviceFingerPrintInfo(String androidId, WebView webView, String bundleId) {
        try {
            JSONObject parent = new JSONObject();
            parent.put(CCB_EVENT_NAME, APP_FINGERPRINT);
            JSONObject parameters = new JSONObject();
            JSONObject deviceFingerprint = new JSONObject();
            deviceFingerprint.put(slno, SystemHelper.getAndroidId(BetdroidApplication.instance()));
            deviceFingerprint.put(os, "ANDROID");
            deviceFingerprint.put(dm, Build.MODEL);
            // wv carries the whole user-agent string. If FastLoginHandler has already replaced the
            // user agent with the configured custom value, that value is what gets reported here.
            deviceFingerprint.put(wv, getWebViewVersionDetails(webView));
            deviceFingerprint.put(CCBConstants.mf, Build.MANUFACTURER);
            deviceFingerprint.put(CCBConstants.ram, SystemHelper.getMemorySizeHumanizedAbove16());
            deviceFingerprint.put(CCBConstants.osv, ActivityHelper.getOSDetails());
            deviceFingerprint.put(CCBConstants.ap_md, SystemHelper.getAppMode());
            // ap_id and pkg both receive the same bundle id from ActivityHelper.getBundleId.
            deviceFingerprint.put(CCBConstants.ap_id, ActivityHelper.getBundleId(BetdroidApplication.instance()));
            deviceFingerprint.put(CCBConstants.ap_vs, ActivityHelper.versionName(BetdroidApplication.instance()));
            deviceFingerprint.put(CCBConstants.ap_vc, ActivityHelper.versionCode(BetdroidApplication.instance()));
            deviceFingerprint.put(CCBConstants.ap_ds, ActivityHelper.getAppType(BetdroidApplication.instance()));
            // ap_ch is a fixed value and is not read from the device.
            deviceFingerprint.put(CCBConstants.ap_ch, "AW");
            deviceFingerprint.put(CCBConstants.pkg, ActivityHelper.getBundleId(BetdroidApplication.instance()));

            parameters.put("deviceDetails", deviceFingerprint);
            parent.put(CCB_PARAMETERS, parameters);
            // toString produces compact JSON, and the order of keys in the output is not
            // guaranteed.
            return parent.toString();
        } catch (Exception ex) {
            // A JSONException from put, or a NullPointerException when webView is null, ends here.
            // Callers therefore need to check for an empty string before sending the result.
            return "";
        }
    }

    /**
     * Returns the user-agent string exactly as the WebView's settings hold it. A null webView
     * throws here, and deviceFingerPrintInfo catches that.
     */
    public static String getWebViewVersionDetails(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        String userAgent = webSettings.getUserAgentString();
        return userAgent;
    }

    /**
     * For example, eventName "LOGIN" with the map {username:"u"} gives
     * {"eventName":"LOGIN","parameters":{"username":"u"}}. The order of keys from the HashMap is
     * not fixed.
     */
    public static String getFormattedCCBJson(String eventName, Map<String, Object> dataObj) {
        try {
            Gson requestBuilder = new Gson();
            // The map is a raw type so that it can hold both the String event name and the nested
            // parameters map.
            Map object = new HashMap<String, Object>();
            object.put("eventName", eventName);

            // When the map is null or empty, the parameters key is left out entirely and the
            // output is just {"eventName":"X"}. Receivers must therefore cope with messages that
            // have no parameters.
            if ((dataObj != null) && (!dataObj.isEmpty())) {
                object.put("parameters", dataObj);
            }
            String json = requestBuilder.toJson(object);
            return json;
        } catch (Exception ex) {
            // Any serialization failure returns an empty string instead of reaching the caller.
            return "";
        }
    }
}
