/*
 * Keeps the app's stored preferences and shows the settings screen, both backed by the default
 * SharedPreferences file. Each public getter or setter pairs one key constant with the private
 * helpers prefs, getString, putString, putBoolean and remove, and most writes go through apply,
 * which updates the in-memory map at once and writes to disk in the background. Lists are stored
 * as JSON array text and campaign payloads as JSON object text. Config hosts fall back to the
 * current environment's POS host until the config stores some. onStateChanged reads the saved
 * state code, so it must run after setLastStateCode.
 */
package com.dalmenia.betdroid_lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.dalmenia.betdroid_lib.environments.EnvironmentManager;
import com.dalmenia.betdroid_lib.environments.config.EnvironmentConfigData;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.MgmDataConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.UnifiedDataConfig;
import com.dalmenia.betdroid_lib.nativeNetwork.location.BoundaryResult;
import com.dalmenia.betdroid_lib.util.FastLoginType;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.LocationPrefOption;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The settings screen (opened from the app menu) and the app's stored preferences. Everything is
 * kept in the default SharedPreferences, the same file the screen edits, so a change made on the
 * screen is seen by the getters and by listeners registered through
 * {@link #getDefaultSharedPreferences(Context)} (SettingsManager pushes the betting settings to the
 * server from there). The methods without a Context use the application context.
 */
public class Prefs extends PreferenceActivity {

    /* Keys watched by SettingsManager; all but the payout one are edited on the settings screen
       (res/xml/prefs_settings.xml). */
    private static final String KEY_DEFAULT_STAKE = "default_stake_value";
    /**
     * Filled in by predefinedStakeKey with index + 1, so index 0 reads "editStake1Pref" and index
     * 4 reads "editStake5Pref"; the key strings must match the preference keys in the settings
     * XML, or the screen and these getters would use different entries.
     */
    private static final String KEY_PREDEFINED_STAKE_FORMAT = "editStake%dPref";
    private static final String KEY_EMAIL_NOTIFICATION = "menu_settings_notification_email";
    private static final String KEY_SMS_NOTIFICATION = "menu_settings_notification_sms";
    /**
     * Read and written as an int; SharedPreferences throws ClassCastException from getInt if a
     * value of another type is stored under this key, so the key must not be shared with a boolean
     * setting.
     */
    private static final String KEY_PAYOUT_ACCEPT_ANY_CHANGES = "isPayoutAcceptAnyChanges_v2";
    /**
     * The stored key text differs from the method names that use it; changing any key string here
     * would leave values already saved on devices under the old key, unread.
     */
    private static final String KEY_SKIP_BET_PLACEMENT_CONFIRMATION = "hide_options_message";
    private static final String KEY_PUSH_NOTIFICATION = "menu_settings_notification_push";
    private static final String KEY_MARKETING_NOTIFICATION = "menu_settings_notification_marketing";
    private static final String KEY_AUTO_REFRESH = "menu_settings_auto_refresh";

    /* Login and credentials. */
    private static final String KEY_ENCRYPTED_USER_CREDENTIALS = "encrypted_user_credentials";
    private static final String KEY_AUTO_LOGIN = "auto_login";
    private static final String KEY_FINGERPRINT_LOGIN = "fingerprint_login";
    private static final String KEY_LAST_USERNAME = "last_username";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_EMAIL = "user_email";
    private static final String KEY_DATE_OF_BIRTH = "date_of_birth";
    private static final String KEY_NAME_IDENTIFIER = "name_identifier";
    private static final String KEY_LAST_USER_ID_OR_MLIFE_ID = "last_user_id_or_mlife_id";
    private static final String KEY_LAST_LOGIN_DATE_TIME = "last_login_date_time";
    private static final String KEY_DONT_SHOW_AGAIN = "touch_id_dont_show_again";
    private static final String KEY_FAST_LOGIN_REQUEST_SHOWN = "fast_login_request_shown";
    private static final String KEY_FAST_LOGIN_SELECTION = "fast_login_selection";
    private static final String KEY_NO_THANKS_DATE = "fast_login_no_thanks_date";
    private static final String KEY_MIGRATED_SSO = "migrated_sso";
    /**
     * Read as a string by getIsLoggedIn, not as a boolean.
     */
    private static final String KEY_IS_LOGGED_IN = "is_logged_in";
    private static final String KEY_REGISTRATION = "registration";

    /* Config hosts and environment. */
    private static final String KEY_DYNAMIC_CONFIG_HOSTS = "dynamic_config_hosts";
    private static final String KEY_DYNAMIC_CONFIG_INIT_HOSTS = "dynamic_config_init_hosts";
    private static final String KEY_LAST_AVAILABLE_CONFIG_HOST = "last_available_config_host";
    private static final String KEY_LAST_AVAILABLE_INIT_CONFIG_HOST = "last_available_init_config_host";
    /**
     * Stored as a long and dropped together with both host lists by removePreStoreReqValues.
     */
    private static final String KEY_LAST_DNS_FILE_LOAD_TIME = "last_dns_file_load_time";
    private static final String KEY_LOBBY_URL = "lobby_url";
    private static final String KEY_DEEP_LINK_URL_HOSTS = "deep_link_url_hosts";
    /**
     * Stored as plain text, with null removing it like every key written through putString.
     */
    private static final String KEY_NEW_INSTALL_ID = "new_install_id";
    private static final String KEY_APP_INSTANCE_ID = "app_instance_id";
    private static final String KEY_APP_IDENTIFIER = "app_identifier";
    private static final String KEY_IP_ADDRESS = "ip_address";
    private static final String KEY_KENISIS_DATA = "kenisis_data";
    private static final String KEY_KIBANA_ENABLE_EVENTS_DATA = "kibana_enable_events_data";
    private static final String KEY_KIBANA_LOGGER_URL = "kibana_logger_url";
    private static final String KEY_LAST_BWIN_OTHER_LEVEL_URL = "last_other_levels_url";
    private static final String KEY_FIREBASE_EVENTS_ENABLED = "firebase_events_enabled";
    private static final String KEY_ENABLE_SCREEN_CAPTURE = "enable_screen_capture";
    private static final String KEY_ENABLE_SINGLE_ACCOUNT = "enable_single_account";
    private static final String KEY_LIVE_ALERT_ENABLED = "live_alert_enabled";
    private static final String KEY_STATUS_TOP_COLOR = "status_top_color";
    private static final String KEY_STATUS_BOTTOM_COLOR = "status_bottom_color";

    /* State (region) selection. */
    private static final String KEY_LAST_STATE_CODE = "last_state_code";
    private static final String KEY_VALID_STADIUM_STATES = "valid_stadium_states";
    private static final String KEY_STATE_SWITCH_URL = "state_switch_url";
    private static final String KEY_UNIFIED_BETTING_API_URL = "unified_betting_api_url";
    private static final String KEY_UNIFIED_LAST_STATE_ACCESS_ID = "unified_last_state_access_id";
    private static final String KEY_UNIFIED_LAST_STATE_BASE_URL = "unified_last_state_base_url";
    private static final String KEY_LOCATION_OUTSIDE = "location_outside";
    private static final String KEY_LOCATION_NEAR = "location_near";
    private static final String KEY_LOCATION_INSIDE_NEAR = "location_inside_near";
    private static final String KEY_LOCATION_INSIDE = "location_inside";

    /* Tracking payloads. */
    private static final String KEY_CAMPAIGN_PAYLOAD = "campaign_payload";
    private static final String KEY_ATTR_CAMPAIGN_PAYLOAD = "attr_campaign_payload";
    private static final String KEY_REGISTRATION_PAYLOAD = "registration_payload";
    private static final String KEY_REGISTRATION_PAYLOAD_IGNORED = "registration_payload_ignored";
    private static final String KEY_POST_DEPOSIT_DEEPLINK = "post_deposit_deeplink";
    private static final String KEY_POST_DEPOSIT_DEEPLINK_IGNORED = "post_deposit_deeplink_ignored";

    /* App usage. */
    private static final String KEY_LAST_SHOWN_TUTORIAL_VERSION = "last_shown_tutorial_version";
    private static final String KEY_LAST_SHOWN_SLIDER_GAME_PROMPTER_VERSION = "last_shown_slider_game_prompter_version";
    private static final String KEY_LAST_VERSION_CODE_APP = "last_version_code_app";
    private static final String KEY_LAST_UPDATE_DIALOG_DISPLAYED = "last_update_dialog_displayed";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_CANCEL_COUNT = "rate_app_cancel_count";
    private static final String KEY_RATE_APP_PENDING = "rate_app_pending";
    private static final String KEY_RATING_GIVEN = "rating_given";
    /**
     * The last id handed out by getNextSystemNotificationId; absent means 0, so the first id is 1.
     */
    private static final String KEY_NEXT_SYSTEM_NOTIFICATION_ID = "next_system_notification_id";
    private static final String KEY_WEB_LANG_PREF = "web_lang_pref";
    private static final String KEY_LAST_USER_CURRENCY = "last_user_currency";
    /**
     * Holds the favourites as JSON text that is stored and returned unchanged; this class never
     * parses it.
     */
    private static final String KEY_FAVOURITES_LIST = "favourites_list";
    private static final String KEY_DEFAULT_FAVOURITES = "default_favourites";
    private static final String KEY_USER_TRIED_FAVOURITES = "user_tried_favourites";
    private static final String KEY_LAST_LIVE_SPORT = "last_live_sport";
    private static final String KEY_LAST_LIVE_REGION = "last_live_region";
    private static final String KEY_LAST_PLACE_BET_LEAGUE_IDS = "last_place_bet_league_ids";
    private static final String KEY_SLIDER_GAME_ENABLED = "slider_game_enabled";
    private static final String KEY_SLIDER_ANIMATED = "slider_animated";
    private static final String KEY_USER_DEFAULT_BET_AMOUNT = "user_default_bet_amount";
    private static final String KEY_IS_FIRST_TIME_DEPOSIT = "is_first_time_deposit";

    /** Marks a version preference as never set: the app runs for the first time. */
    private static final String FIRST_START = "first_start";

    /** The state code while no state is chosen. */
    private static final String NO_STATE = "NA";

    /** The stake used when none or an out-of-range one is stored. */
    private static final String DEFAULT_STAKE = "10";

    /**
     * Parsed by callers as a colour, so it keeps the "#RRGGBB" form of the stored values.
     */
    private static final String DEFAULT_STATUS_COLOR = "#000000";

    /* ----- the settings screen ----- */

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        // The framework's setup runs first so the preference hierarchy can be attached to the
        // activity.
        super.onCreate(savedInstanceState);
        // Builds the screen from the XML; each preference there saves into the default
        // SharedPreferences under its own key, which is why the key constants above must match the
        // XML keys.
        addPreferencesFromResource(R.xml.prefs_settings);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The helper is told after the framework's start work and, in onPause and onStop, before
        // the framework's stop work, so its calls bracket the time the screen is visible.
        AppHelper.getInstance().onStartPrefsActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same order as onStart: framework first, then the helper.
        AppHelper.getInstance().onResumePrefsActivity(this);
    }

    @Override
    protected void onPause() {
        // The helper hears of the pause while the activity is still resumed.
        AppHelper.getInstance().onPausePrefsActivity();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // The helper hears of the stop before the framework's stop work.
        AppHelper.getInstance().onStopPrefsActivity();
        super.onStop();
    }

    /* ----- storage ----- */

    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        // Public so callers can register change listeners on the very file that the settings
        // screen and every setter here write to.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static SharedPreferences prefs(Context context) {
        // Every read and write in this class goes through this, so all keys share one file.
        return getDefaultSharedPreferences(context);
    }

    private static SharedPreferences appPrefs() {
        // Lets the methods without a Context parameter reach the same file through the application
        // object.
        return prefs(BetdroidApplication.instance());
    }

    private static String getString(Context context, String key, String defaultValue) {
        // The default is returned only when the key is absent; a stored non-string value makes
        // getString throw ClassCastException.
        return prefs(context).getString(key, defaultValue);
    }

    /** A null value removes the key, so the getter's default applies again. */
    private static void putString(Context context, String key, String value) {
        // Removing rather than storing null lets a getter's default apply again, e.g.
        // setDefaultUserStake(context, null) makes getDefaultUserStake return "10".
        if (value == null) {
            prefs(context).edit().remove(key).apply();
        } else {
            // apply updates the shared in-memory copy at once, so a getter called right after sees
            // the new value even before it reaches disk.
            prefs(context).edit().putString(key, value).apply();
        }
    }

    private static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        // Same apply semantics as putString; there is no null case because the value is a
        // primitive.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static void remove(Context context, String... keys) {
        // One editor collects all removals so they land in a single apply; a reader never sees
        // some of the keys gone and others still present.
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    private static List<String> getStringList(Context context, String key, List<String> defaultValue) {
        // Absent key: the caller's default is returned as it was passed, not a copy.
        String json = getString(context, key, null);
        if (json == null) {
            return defaultValue;
        }
        List<String> list = new ArrayList<>();
        try {
            // The text was written by putStringList, so it is a JSON array; e.g.
            // "[\"a.example\",\"b.example\"]" gives a two-element list.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            // Unreadable text gives the caller's default, not a partly filled list, and is logged
            // with its key.
            Logger.e(Logger.Type.Exception, "Prefs: stored list " + key + " is not readable");
            return defaultValue;
        }
        return list;
    }

    private static void putStringList(Context context, String key, List<String> list) {
        // A null list removes the key through putString; an empty list is stored as "[]", which
        // getStringList reads back as an empty list.
        putString(context, key, list == null ? null : new JSONArray(list).toString());
    }

    /* ----- settings screen values ----- */

    public static String getDefaultStake() {
        // The fixed fallback stake, independent of what the user stored.
        return DEFAULT_STAKE;
    }

    public static String getDefaultUserStake(Context context) {
        // Returns the stored stake text or "10" when the key is absent; the text is returned as
        // stored, without a range check here.
        return getString(context, KEY_DEFAULT_STAKE, DEFAULT_STAKE);
    }

    public static void setDefaultUserStake(Context context, String stake) {
        // Passing null removes the value, so the next read falls back to "10".
        putString(context, KEY_DEFAULT_STAKE, stake);
    }

    /**
     * The predefined stake at index 0 to 4; empty when none is stored.
     */
    public static String getPredefinedUserStake(Context context, int index) {
        // e.g. index 2 reads key "editStake3Pref"; "" when that stake was never stored.
        return getString(context, predefinedStakeKey(index), "");
    }

    public static void setPredefinedUserStake(Context context, String stake, int index) {
        // A null stake removes the key, so the getter returns "" again.
        putString(context, predefinedStakeKey(index), stake);
    }

    private static String predefinedStakeKey(int index) {
        // Locale.US keeps the digit ASCII on every device locale; some locales would format the
        // number with other digits and produce a key the XML does not use.
        return String.format(java.util.Locale.US, KEY_PREDEFINED_STAKE_FORMAT, index + 1);
    }

    public static boolean isEmailNotificationChecked(Context context) {
        // Unchecked until the user or a setter stores true.
        return getBoolean(context, KEY_EMAIL_NOTIFICATION, false);
    }

    public static void setEmailNotificationChecked(Context context, boolean checked) {
        putBoolean(context, KEY_EMAIL_NOTIFICATION, checked);
    }

    public static boolean isSMSNotificationChecked(Context context) {
        // Unchecked by default, like the email setting.
        return getBoolean(context, KEY_SMS_NOTIFICATION, false);
    }

    public static void setSMSNotificationChecked(Context context, boolean checked) {
        putBoolean(context, KEY_SMS_NOTIFICATION, checked);
    }

    /** Push notifications are on unless switched off on the settings screen. */
    public static boolean isPushNotificationChecked(Context context) {
        return getBoolean(context, KEY_PUSH_NOTIFICATION, true);
    }

    /** Marketing notifications are opt-in on the settings screen. */
    public static boolean isMarketingNotificationEnabled(Context context) {
        return getBoolean(context, KEY_MARKETING_NOTIFICATION, false);
    }

    /**
     * The early-payout value change setting as the server sends it ("acceptEPValueChanges"); 0
     * when none is stored.
     */
    public static int getPayoutAcceptAnyChanges(Context context) {
        return prefs(context).getInt(KEY_PAYOUT_ACCEPT_ANY_CHANGES, 0);
    }

    public static void setPayoutAcceptAnyChanges(Context context, int accept) {
        // Stored with putInt to match the getInt read.
        prefs(context).edit().putInt(KEY_PAYOUT_ACCEPT_ANY_CHANGES, accept).apply();
    }

    public static boolean isSkipBetPlacementConfirmation(Context context) {
        // false by default, so the confirmation is shown until skipping is stored.
        return getBoolean(context, KEY_SKIP_BET_PLACEMENT_CONFIRMATION, false);
    }

    public static void setSkipBetPlacementConfirmation(Context context, boolean skip) {
        putBoolean(context, KEY_SKIP_BET_PLACEMENT_CONFIRMATION, skip);
    }

    /** Whether open account pages refresh themselves periodically; on by default. */
    public static boolean getAutoRefresh(Context context) {
        return getBoolean(context, KEY_AUTO_REFRESH, true);
    }

    /* ----- login ----- */

    public static String getEncryptedUserCredentials(Context context) {
        // null when no credentials are stored; the text is stored and returned as given, with no
        // encryption done here.
        return getString(context, KEY_ENCRYPTED_USER_CREDENTIALS, null);
    }

    public static void setEncryptedUserCredentials(Context context, String encryptedCredentials) {
        // null removes the credentials, the same as removeEncryptedUserCredentials.
        putString(context, KEY_ENCRYPTED_USER_CREDENTIALS, encryptedCredentials);
    }

    public static void removeEncryptedUserCredentials(Context context) {
        remove(context, KEY_ENCRYPTED_USER_CREDENTIALS);
    }

    public static boolean isAutoLogin(Context context) {
        // Off until explicitly stored as true.
        return getBoolean(context, KEY_AUTO_LOGIN, false);
    }

    public static void setAutoLogin(Context context, boolean autoLogin) {
        putBoolean(context, KEY_AUTO_LOGIN, autoLogin);
    }

    public static boolean isFingerprintLogin(Context context) {
        // Off until explicitly stored as true.
        return getBoolean(context, KEY_FINGERPRINT_LOGIN, false);
    }

    public static void setFingerprintLogin(Context context, boolean fingerprintLogin) {
        putBoolean(context, KEY_FINGERPRINT_LOGIN, fingerprintLogin);
    }

    public static String getLastUsername(Context context) {
        // null when no username has been stored.
        return getString(context, KEY_LAST_USERNAME, null);
    }

    public static void setLastUsername(Context context, String username) {
        // null removes the stored username.
        putString(context, KEY_LAST_USERNAME, username);
    }

    public static void setUserName(Context context, String userName) {
        putString(context, KEY_USER_NAME, userName);
    }

    public static void setEmail(Context context, String email) {
        putString(context, KEY_EMAIL, email);
    }

    public static String getDateOfBirth(Context context) {
        // null when not stored; the text is returned as stored, in whatever format the caller
        // saved.
        return getString(context, KEY_DATE_OF_BIRTH, null);
    }

    public static void setDateOfBirth(Context context, String dateOfBirth) {
        putString(context, KEY_DATE_OF_BIRTH, dateOfBirth);
    }

    public static String getNameIdentifier(Context context) {
        // null when not stored.
        return getString(context, KEY_NAME_IDENTIFIER, null);
    }

    public static void setNameIdentifier(Context context, String nameIdentifier) {
        putString(context, KEY_NAME_IDENTIFIER, nameIdentifier);
    }

    public static String getLastUserIdORMlifeID(Context context) {
        // null when no id has been saved.
        return getString(context, KEY_LAST_USER_ID_OR_MLIFE_ID, null);
    }

    public static void saveUserIdORMlifeID(Context context, String userId) {
        putString(context, KEY_LAST_USER_ID_OR_MLIFE_ID, userId);
    }

    /**
     * Milliseconds of the first login as text; "" when not set.
     */
    public static String getLastLoginDateTime(Context context) {
        return getString(context, KEY_LAST_LOGIN_DATE_TIME, "");
    }

    public static void setLastLoginDateTime(String dateTime, Context context) {
        // Takes the value before the Context, unlike most setters here; callers must keep that
        // order.
        putString(context, KEY_LAST_LOGIN_DATE_TIME, dateTime);
    }

    public static void clearlastLoginTime(Context context) {
        // Removing the key makes getLastLoginDateTime return "" again.
        remove(context, KEY_LAST_LOGIN_DATE_TIME);
    }

    public static boolean isDontShowAgainEnabled(Context context) {
        // false until stored otherwise.
        return getBoolean(context, KEY_DONT_SHOW_AGAIN, false);
    }

    public static void dontShowAgainEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_DONT_SHOW_AGAIN, enabled);
    }

    public static boolean isFastLoginRequestShown(Context context) {
        // false until the offer has been recorded as shown.
        return getBoolean(context, KEY_FAST_LOGIN_REQUEST_SHOWN, false);
    }

    public static void setFastLoginRequestShown(Context context, boolean shown) {
        putBoolean(context, KEY_FAST_LOGIN_REQUEST_SHOWN, shown);
    }

    /**
     * The name of a {@link FastLoginType}; DEFAULT until the user answers the offer.
     */
    public static String getFastLoginSelVal(Context context) {
        // Returns the enum constant's name, so callers can turn it back into a FastLoginType by
        // name; anything stored through the setter must therefore be such a name.
        return getString(context, KEY_FAST_LOGIN_SELECTION, FastLoginType.DEFAULT.name());
    }

    public static void setFastLoginSelVal(Context context, String selection) {
        // null removes the choice, so the getter returns DEFAULT's name again.
        putString(context, KEY_FAST_LOGIN_SELECTION, selection);
    }

    /** "dd-MM-yyyy" text of the day the fast-login offer was declined; null when never. */
    public static String getNoThanksDate(Context context) {
        return getString(context, KEY_NO_THANKS_DATE, null);
    }

    public static void setNoThanksDate(Context context, String date) {
        // null removes the date, so the getter returns null as if the offer was never declined.
        putString(context, KEY_NO_THANKS_DATE, date);
    }

    public static void setMigratedSSO(String ssoKey, Context context) {
        // Takes the value before the Context, like setLastLoginDateTime.
        putString(context, KEY_MIGRATED_SSO, ssoKey);
    }

    /** "isLoggedIn" once stored as such; "" otherwise. */
    public static String getIsLoggedIn() {
        // Read through the application context; only the text "isLoggedIn" marks a login, any
        // other stored text does not.
        return appPrefs().getString(KEY_IS_LOGGED_IN, "");
    }

    /** The registration mark ("isRegistration" after a registration); "" otherwise. */
    public static String isRegistrationDone() {
        return appPrefs().getString(KEY_REGISTRATION, "");
    }

    public static void setRegistration(String registration) {
        // null removes the mark, so isRegistrationDone returns "" again.
        putString(BetdroidApplication.instance(), KEY_REGISTRATION, registration);
    }

    /* ----- config hosts and environment ----- */

    /**
     * The hosts the config loader tries, as last received from the config; before any is stored,
     * the POS host of the current environment.
     */
    public static List<String> getDynamicConfigHosts(Context context) {
        // contains separates "never stored" from "stored empty": a stored "[]" gives an empty list
        // and does not fall back to the environment host; unreadable stored text also gives an
        // empty list.
        return prefs(context).contains(KEY_DYNAMIC_CONFIG_HOSTS)
                ? getStringList(context, KEY_DYNAMIC_CONFIG_HOSTS, new ArrayList<String>())
                : environmentHosts(context);
    }

    public static void setDynamicConfigHosts(Context context, List<String> hosts) {
        // null removes the key, so the next read falls back to the environment host again.
        putStringList(context, KEY_DYNAMIC_CONFIG_HOSTS, hosts);
    }

    /** As getDynamicConfigHosts, for the init config. */
    public static List<String> getDynamicConfigInitHosts(Context context) {
        // Same contains rule as getDynamicConfigHosts, on the init hosts key.
        return prefs(context).contains(KEY_DYNAMIC_CONFIG_INIT_HOSTS)
                ? getStringList(context, KEY_DYNAMIC_CONFIG_INIT_HOSTS, new ArrayList<String>())
                : environmentHosts(context);
    }

    public static void setDynamicConfigInitHosts(Context context, List<String> hosts) {
        // null removes the key, restoring the environment fallback.
        putStringList(context, KEY_DYNAMIC_CONFIG_INIT_HOSTS, hosts);
    }

    /**
     * The host whose config call last succeeded; before one is stored, the POS host of the current
     * environment ("" when the environment has none).
     */
    public static String getLastAvailableConfigHost(Context context) {
        String host = getString(context, KEY_LAST_AVAILABLE_CONFIG_HOST, null);
        // Only a missing key falls back; a stored "" is returned as "".
        return host != null ? host : environmentHost(context);
    }

    public static void setLastAvailableConfigHost(Context context, String host) {
        // null removes the stored host, restoring the environment fallback.
        putString(context, KEY_LAST_AVAILABLE_CONFIG_HOST, host);
    }

    /** As getLastAvailableConfigHost, for the init config. */
    public static String getLastAvailableInitConfigHost(Context context) {
        String host = getString(context, KEY_LAST_AVAILABLE_INIT_CONFIG_HOST, null);
        // Only a missing key falls back to the environment host.
        return host != null ? host : environmentHost(context);
    }

    public static void setLastAvailableInitConfigHost(Context context, String host) {
        // null removes the stored init host, restoring the environment fallback.
        putString(context, KEY_LAST_AVAILABLE_INIT_CONFIG_HOST, host);
    }

    private static String environmentHost(Context context) {
        // The config can be missing; both that case and a missing POS account URL give "".
        EnvironmentConfigData config = EnvironmentManager.getCurrentEnvironmentConfig(context);
        String host = config != null ? config.getValue(config.tags.POS.baseUrlAccount) : null;
        return host != null ? host : "";
    }

    private static List<String> environmentHosts(Context context) {
        String host = environmentHost(context);
        // Wrapped in an ArrayList because Collections.singletonList is fixed-size; callers get a
        // list they can change. An empty host gives an empty list rather than a list holding "".
        return host.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Collections.singletonList(host));
    }

    public static void setLastDnsFileLoadTime(Context context, long time) {
        // Stored as a long, so no string getter can read this key.
        prefs(context).edit().putLong(KEY_LAST_DNS_FILE_LOAD_TIME, time).apply();
    }

    /**
     * Drops the stored config hosts, so the next start asks the environment's hosts again.
     */
    public static void removePreStoreReqValues(Context context) {
        // The last available hosts are kept, so getLastAvailableConfigHost still returns a stored
        // host after this call.
        remove(context, KEY_DYNAMIC_CONFIG_HOSTS, KEY_DYNAMIC_CONFIG_INIT_HOSTS, KEY_LAST_DNS_FILE_LOAD_TIME);
    }

    public static String getLobbyurl(Context context) {
        // null when no lobby URL is stored.
        return getString(context, KEY_LOBBY_URL, null);
    }

    public static void setLobbyurl(Context context, String url) {
        putString(context, KEY_LOBBY_URL, url);
    }

    /**
     * A modifiable copy of the stored deep link hosts; empty when none are stored.
     */
    public static Set<String> getDeepLinkUrlHosts(Context context) {
        // The set returned by getStringSet must not be modified, so it is copied; callers may
        // change the copy freely.
        return new HashSet<>(prefs(context).getStringSet(KEY_DEEP_LINK_URL_HOSTS, Collections.<String>emptySet()));
    }

    public static void setDeeplinkUrlHosts(Context context, Set<String> hosts) {
        // Stores a copy so later changes to the caller's set do not touch the stored one; hosts
        // must not be null, since the HashSet constructor throws on null, and clearDeepLinkHosts
        // removes the key instead.
        prefs(context).edit().putStringSet(KEY_DEEP_LINK_URL_HOSTS, new HashSet<>(hosts)).apply();
    }

    public static void clearDeepLinkHosts(Context context) {
        // After removal the getter returns an empty set.
        remove(context, KEY_DEEP_LINK_URL_HOSTS);
    }

    public static String getNewInstallID(Context context) {
        // null when no install id is stored.
        return getString(context, KEY_NEW_INSTALL_ID, null);
    }

    public static void setNewInstallID(Context context, String installId) {
        // null removes the stored install id.
        putString(context, KEY_NEW_INSTALL_ID, installId);
    }

    /**
     * A random id made on first use and kept for the life of the installation.
     */
    public static synchronized String getAppInstanceId(Context context) {
        // The lock is the class itself, so two threads calling this at once cannot each create a
        // different id.
        String id = getString(context, KEY_APP_INSTANCE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // commit writes to disk before returning, so the id handed out survives even if the
            // process dies right after.
            prefs(context).edit().putString(KEY_APP_INSTANCE_ID, id).commit();
        }
        return id;
    }

    public static void updateAppIndentifier(Context context, String identifier) {
        // null removes the stored identifier.
        putString(context, KEY_APP_IDENTIFIER, identifier);
    }

    public static int getVersionCode(Context context) {
        try {
            // Read from the installed package, not from SharedPreferences.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(Logger.Type.Exception, e.getMessage());
            // 0 on failure, the same value getLastVersionCodeApp returns before the first run.
            return 0;
        }
    }

    public static String getIpAddress(Context context) {
        // null when no address is stored.
        return getString(context, KEY_IP_ADDRESS, null);
    }

    public static void setIpAddress(Context context, String ipAddress) {
        putString(context, KEY_IP_ADDRESS, ipAddress);
    }

    /** The Kinesis logging config as JSON; null when none is stored. */
    public static String getKenisisData(Context context) {
        return getString(context, KEY_KENISIS_DATA, null);
    }

    public static void setKenisisData(Context context, String json) {
        // null removes the stored JSON text.
        putString(context, KEY_KENISIS_DATA, json);
    }

    public static void cleatKenisisData(Context context) {
        // Removal makes getKenisisData return null.
        remove(context, KEY_KENISIS_DATA);
    }

    /** The Kibana event switches as JSON; null when none are stored. */
    public static String getKibanaEnableEventsData(Context context) {
        return getString(context, KEY_KIBANA_ENABLE_EVENTS_DATA, null);
    }

    public static void setKibanaEnableEventsData(Context context, String json) {
        // null removes the stored JSON text.
        putString(context, KEY_KIBANA_ENABLE_EVENTS_DATA, json);
    }

    public static void clearKibanaEnableEventsData(Context context) {
        // Removal makes getKibanaEnableEventsData return null.
        remove(context, KEY_KIBANA_ENABLE_EVENTS_DATA);
    }

    /** Where portal log records are posted; "" when none is stored. */
    public static String getKibanaLoggerUrl(Context context) {
        // "" rather than null, so callers can test for an empty URL.
        return getString(context, KEY_KIBANA_LOGGER_URL, "");
    }

    public static void setLastBwinOtherLevelUrl(Context context, String url) {
        // null removes the stored URL.
        putString(context, KEY_LAST_BWIN_OTHER_LEVEL_URL, url);
    }

    public static boolean isFireBaseEventEnbaled(Context context) {
        // Off until the config stores true.
        return getBoolean(context, KEY_FIREBASE_EVENTS_ENABLED, false);
    }

    public static void setFirebaseEventsEnabled(Context context, boolean enabled) {
        // Stored as a boolean flag.
        putBoolean(context, KEY_FIREBASE_EVENTS_ENABLED, enabled);
    }

    public static void setEnableScreenCapture(Context context, boolean enabled) {
        // Stored as a boolean flag.
        putBoolean(context, KEY_ENABLE_SCREEN_CAPTURE, enabled);
    }

    public static boolean isEnableSingleAccount(Context context) {
        // Off until stored as true.
        return getBoolean(context, KEY_ENABLE_SINGLE_ACCOUNT, false);
    }

    public static void setEnableSingleAccount(Context context, boolean enabled) {
        putBoolean(context, KEY_ENABLE_SINGLE_ACCOUNT, enabled);
    }

    public static void setLiveAlertEnabled(boolean enabled) {
        // Uses the application context, so it needs no Context parameter.
        putBoolean(BetdroidApplication.instance(), KEY_LIVE_ALERT_ENABLED, enabled);
    }

    /** Status bar colour as "#RRGGBB" text for Color.parseColor; black when none is stored. */
    public static String getStatusTopColor(Context context) {
        return getString(context, KEY_STATUS_TOP_COLOR, DEFAULT_STATUS_COLOR);
    }

    public static void setStatusTopColor(Context context, String color) {
        // Stored as given; null removes it, so the getter returns black again.
        putString(context, KEY_STATUS_TOP_COLOR, color);
    }

    /** Navigation bar colour as "#RRGGBB" text; black when none is stored. */
    public static String getStatusBottomColor(Context context) {
        return getString(context, KEY_STATUS_BOTTOM_COLOR, DEFAULT_STATUS_COLOR);
    }

    public static void setStatusBottomColor(Context context, String color) {
        // null removes it, so the getter returns black again.
        putString(context, KEY_STATUS_BOTTOM_COLOR, color);
    }

    /* ----- state (region) ----- */

    /** The chosen state's code; "NA" while none is chosen. */
    public static String getLastStateCode(Context context) {
        return getString(context, KEY_LAST_STATE_CODE, NO_STATE);
    }

    public static void setLastStateCode(Context context, String stateCode) {
        // onStateChanged must be called after this, because it looks up the code saved here;
        // calling it first would store the old state's URL and id.
        putString(context, KEY_LAST_STATE_CODE, stateCode);
    }

    /**
     * The account base URL and access id stored by setUnifiedLastState* belong to the state that
     * was current then; after a state change they become those of the state now saved, from the
     * init config's regions map, and are dropped when the map has no entry for it.
     */
    public static void onStateChanged() {
        // All reads and writes here use the application context.
        BetdroidApplication app = BetdroidApplication.instance();
        UnifiedDataConfig unified = SingleInitConfig.instance().getUnifiedDataConfig();
        // Either the unified config or its regions map may be missing, and then state stays null
        // and the stored values are dropped.
        MgmDataConfig state = unified != null && unified.getRegionsMapData() != null
                ? unified.getRegionsMapData().get(getLastStateCode(app)) : null;
        // e.g. saved code "NJ" with an "NJ" entry in the map stores that entry's partner id and
        // account base URL.
        if (state != null) {
            // A null partner id or base URL removes that key through putString.
            setUnifiedLastStateAccessId(app, state.getPartnerId());
            setUnifiedLastStateBaseUrl(app, state.getBaseUrlAccount());
        } else {
            // Both keys go in one apply, so checkForUnifiedLastStateBaseUrlAndAccessID returns
            // false from now on.
            remove(app, KEY_UNIFIED_LAST_STATE_BASE_URL, KEY_UNIFIED_LAST_STATE_ACCESS_ID);
        }
    }

    /**
     * @param validStadiumStates state codes separated by commas, e.g. "NV,NJ"
     */
    public static void saveValidStadiumStates(Context context, String validStadiumStates) {
        // null removes the list, so isValidStadiumState returns false.
        putString(context, KEY_VALID_STADIUM_STATES, validStadiumStates);
    }

    /** Whether the current state code is one of the saved stadium states. */
    public static boolean isValidStadiumState(Context context) {
        String states = getString(context, KEY_VALID_STADIUM_STATES, null);
        // With no list stored, or an empty one, no state is valid.
        if (states == null || states.isEmpty()) {
            return false;
        }
        String stateCode = getLastStateCode(context);
        // e.g. list "NV, NJ" and state "nj": the entry " NJ" trims to "NJ" and matches ignoring
        // case, so the result is true; the "NA" placeholder matches only if listed.
        for (String state : states.split(",")) {
            if (state.trim().equalsIgnoreCase(stateCode)) {
                return true;
            }
        }
        return false;
    }

    public static void setStateSwitchUrl(Context context, String url) {
        // null removes the stored URL.
        putString(context, KEY_STATE_SWITCH_URL, url);
    }

    public static String getUnifiedBettingApiUrl(Context context) {
        // null when none is stored.
        return getString(context, KEY_UNIFIED_BETTING_API_URL, null);
    }

    public static void setUnifiedBettingApiUrl(Context context, String url) {
        // null removes the stored URL.
        putString(context, KEY_UNIFIED_BETTING_API_URL, url);
    }

    public static String getUnifiedLastStateAccessId(Context context) {
        // null when none is stored.
        return getString(context, KEY_UNIFIED_LAST_STATE_ACCESS_ID, null);
    }

    public static void setUnifiedLastStateAccessId(Context context, String accessId) {
        // null removes the stored id.
        putString(context, KEY_UNIFIED_LAST_STATE_ACCESS_ID, accessId);
    }

    public static String getUnifiedLastStateBaseUrl(Context context) {
        // null when none is stored.
        return getString(context, KEY_UNIFIED_LAST_STATE_BASE_URL, null);
    }

    public static void setUnifiedLastStateBaseUrl(Context context, String baseUrl) {
        // null removes the stored URL.
        putString(context, KEY_UNIFIED_LAST_STATE_BASE_URL, baseUrl);
    }

    /** True when both the last state's account base URL and access id are stored. */
    public static boolean checkForUnifiedLastStateBaseUrlAndAccessID(Context context) {
        String baseUrl = getUnifiedLastStateBaseUrl(context);
        String accessId = getUnifiedLastStateAccessId(context);
        // An empty string counts as missing, like null.
        return baseUrl != null && !baseUrl.isEmpty() && accessId != null && !accessId.isEmpty();
    }

    /* Location behaviour per boundary result, stored as LocationPrefOption values. The defaults
       are the recommended options: outside don't locate, near and inside-near on demand, inside
       track. */

    public static String getLocationOutside(Context context) {
        // Stored as the option's text value, so this and the other location getters return text
        // that getLocationPref turns back into an option.
        return getString(context, KEY_LOCATION_OUTSIDE, LocationPrefOption.NoTracking.getValue());
    }

    public static void setLocationOutside(Context context, String option) {
        // null removes the stored option, so the recommended default applies again.
        putString(context, KEY_LOCATION_OUTSIDE, option);
    }

    public static String getLocationNear(Context context) {
        return getString(context, KEY_LOCATION_NEAR, LocationPrefOption.OnDemand.getValue());
    }

    public static void setLocationNear(Context context, String option) {
        // null removes the stored option.
        putString(context, KEY_LOCATION_NEAR, option);
    }

    public static String getLocationInsideNear(Context context) {
        return getString(context, KEY_LOCATION_INSIDE_NEAR, LocationPrefOption.OnDemand.getValue());
    }

    public static void setLocationInsideNear(Context context, String option) {
        // null removes the stored option.
        putString(context, KEY_LOCATION_INSIDE_NEAR, option);
    }

    public static String getLocationInside(Context context) {
        return getString(context, KEY_LOCATION_INSIDE, LocationPrefOption.Track.getValue());
    }

    public static void setLocationInside(Context context, String option) {
        // null removes the stored option.
        putString(context, KEY_LOCATION_INSIDE, option);
    }

    /** The stored behaviour for a boundary result; Unknown for an unknown result. */
    public static LocationPrefOption getLocationPref(Context context, BoundaryResult boundaryResult) {
        // A null boundaryResult throws NullPointerException here, since switching on a null enum
        // does.
        switch (boundaryResult) {
            case Outside:
                return LocationPrefOption.valueOfString(getLocationOutside(context));
            case Near:
                return LocationPrefOption.valueOfString(getLocationNear(context));
            case InsideNear:
                return LocationPrefOption.valueOfString(getLocationInsideNear(context));
            case Inside:
                return LocationPrefOption.valueOfString(getLocationInside(context));
            default:
                // Any result without its own stored option gives Unknown, not a stored value.
                return LocationPrefOption.Unknown;
        }
    }

    /* ----- tracking payloads ----- */

    /**
     * The campaign values of the install attribution (e.g. WMID, BTAG, CAMPAIGNNAME); empty when
     * none are stored.
     */
    public static Map<String, Object> getCampaignPayload() {
        // LinkedHashMap keeps the JSON keys in the order the parsed object yields them.
        Map<String, Object> payload = new LinkedHashMap<>();
        JSONObject json = getCampaignPayloadJson();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values stay as parsed JSON types, so nested objects arrive as JSONObject rather
                // than Map.
                payload.put(key, json.opt(key));
            }
        }
        return payload;
    }

    /**
     * Stores the campaign payload; an empty map clears it. A non-empty payload is also kept as the
     * attribution payload, which clearing does not remove.
     */
    public static void setCampaignPayload(Map<String, Object> payload) {
        Context context = BetdroidApplication.instance();
        // null and an empty map both clear only the current payload; the attribution copy is left
        // as is.
        if (payload == null || payload.isEmpty()) {
            remove(context, KEY_CAMPAIGN_PAYLOAD);
            return;
        }
        // The map's values go through JSONObject conversion, so they should be types it can
        // represent.
        String json = new JSONObject(payload).toString();
        // Both keys are written by one editor in one apply, so the two copies are never seen out
        // of step.
        prefs(context).edit()
                .putString(KEY_CAMPAIGN_PAYLOAD, json)
                .putString(KEY_ATTR_CAMPAIGN_PAYLOAD, json)
                .apply();
    }

    /** The campaign payload as JSON; null when none is stored. */
    public static JSONObject getCampaignPayloadJson() {
        // Parsed on each call; the caller gets a fresh object it may change.
        return getJsonObject(KEY_CAMPAIGN_PAYLOAD);
    }

    /** The last non-empty campaign payload, kept after the payload is cleared; null when none. */
    public static JSONObject getAttrCampaignPayloadJson() {
        // Parsed on each call, as for the campaign payload.
        return getJsonObject(KEY_ATTR_CAMPAIGN_PAYLOAD);
    }

    private static JSONObject getJsonObject(String key) {
        // Read through the application context, so it needs no Context parameter.
        String json = appPrefs().getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            // Unreadable text is logged and treated as absent, so callers see null.
            Logger.e(Logger.Type.appsflyer, "Prefs: stored payload " + key + " is not readable");
            return null;
        }
    }

    /** The registration payload (e.g. "wm=123"); "" when none is stored. */
    public static String getRegistrationPayload() {
        // "" rather than null, so callers can test for empty.
        return appPrefs().getString(KEY_REGISTRATION_PAYLOAD, "");
    }

    public static void setRegistrationPayload(String payload) {
        // null removes the payload, so the getter returns "" again.
        putString(BetdroidApplication.instance(), KEY_REGISTRATION_PAYLOAD, payload);
    }

    public static void setRegistrationPayloadIgnored(boolean ignored) {
        // Stored as a boolean flag through the application context.
        putBoolean(BetdroidApplication.instance(), KEY_REGISTRATION_PAYLOAD_IGNORED, ignored);
    }

    public static String getPostDepositDeepLink() {
        // null when none is stored.
        return appPrefs().getString(KEY_POST_DEPOSIT_DEEPLINK, null);
    }

    public static void setPostDepositDeepLink(String deepLink) {
        // null removes the stored deep link.
        putString(BetdroidApplication.instance(), KEY_POST_DEPOSIT_DEEPLINK, deepLink);
    }

    public static boolean isPostDepositDeeplinkIgnored() {
        // false until stored as true.
        return appPrefs().getBoolean(KEY_POST_DEPOSIT_DEEPLINK_IGNORED, false);
    }

    public static void setPostDepositDeeplinkIgnored(boolean ignored) {
        putBoolean(BetdroidApplication.instance(), KEY_POST_DEPOSIT_DEEPLINK_IGNORED, ignored);
    }

    /* ----- app usage ----- */

    /** The app version whose tutorial was last shown; "first_start" before any. */
    public static String getLastShownTutorialVersion(Context context) {
        // Callers compare with the current version; the "first_start" placeholder never equals a
        // real version, so a fresh install counts as not yet shown.
        return getString(context, KEY_LAST_SHOWN_TUTORIAL_VERSION, FIRST_START);
    }

    public static void setLastShownTutorialVersion(Context context, String version) {
        putString(context, KEY_LAST_SHOWN_TUTORIAL_VERSION, version);
    }

    /** The app version whose slider game prompter was last shown; "first_start" before any. */
    public static String getLastShownSliderGamePrompterVersion(Context context) {
        // Same placeholder rule as the tutorial version.
        return getString(context, KEY_LAST_SHOWN_SLIDER_GAME_PROMPTER_VERSION, FIRST_START);
    }

    public static void setLastShownSliderGamePrompterVersion(Context context, String version) {
        putString(context, KEY_LAST_SHOWN_SLIDER_GAME_PROMPTER_VERSION, version);
    }

    /** The version code the app last ran with; 0 before the first run. */
    public static int getLastVersionCodeApp(Context context) {
        // 0 means the app has not run before, which is also what getVersionCode returns when it
        // fails.
        return prefs(context).getInt(KEY_LAST_VERSION_CODE_APP, 0);
    }

    public static void setLastVersionCodeApp(Context context, int versionCode) {
        // Stored with putInt to match the getInt read.
        prefs(context).edit().putInt(KEY_LAST_VERSION_CODE_APP, versionCode).apply();
    }

    /** When the update dialog was last shown, in milliseconds; 0 when never. */
    public static long getLastUpdateDialogDisplayed(Context context) {
        // Stored as a long, with 0 meaning the dialog has never been shown.
        return prefs(context).getLong(KEY_LAST_UPDATE_DIALOG_DISPLAYED, 0L);
    }

    public static void setLastUpdateDialogDisplayed(Context context, long time) {
        // Stored with putLong to match the getLong read.
        prefs(context).edit().putLong(KEY_LAST_UPDATE_DIALOG_DISPLAYED, time).apply();
    }

    public static int getLaunchCount(Context context) {
        // 0 until the first increment.
        return prefs(context).getInt(KEY_LAUNCH_COUNT, 0);
    }

    /**
     * Adds one launch, or with reset true sets the count back to 0.
     */
    public static synchronized void incrementLaunchCount(Context context, boolean reset) {
        // Synchronized on the class, so two launches counted at once cannot both read the same old
        // value and lose one increment.
        increment(context, KEY_LAUNCH_COUNT, reset);
    }

    public static int getCancelCount(Context context) {
        // 0 until the first increment.
        return prefs(context).getInt(KEY_CANCEL_COUNT, 0);
    }

    /**
     * Adds one cancelled rate-the-app dialog, or with reset true sets the count back to 0.
     */
    public static synchronized void incrementCancelCount(Context context, boolean reset) {
        // Synchronized like incrementLaunchCount, for the same read-then-write reason.
        increment(context, KEY_CANCEL_COUNT, reset);
    }

    private static void increment(Context context, String key, boolean reset) {
        SharedPreferences prefs = prefs(context);
        // Reads and writes in one step under the caller's lock, e.g. stored 3 becomes 4, or 0 with
        // reset; apply updates memory at once, so the next increment reads 4.
        prefs.edit().putInt(key, reset ? 0 : prefs.getInt(key, 0) + 1).apply();
    }

    public static boolean isRateAppPending(Context context) {
        // false until stored as true.
        return getBoolean(context, KEY_RATE_APP_PENDING, false);
    }

    public static void setRateAppPending(Context context, boolean pending) {
        putBoolean(context, KEY_RATE_APP_PENDING, pending);
    }

    public static boolean isRatingGiven(Context context) {
        // false until stored as true.
        return getBoolean(context, KEY_RATING_GIVEN, false);
    }

    public static void setRatingGiven(Context context, boolean given) {
        putBoolean(context, KEY_RATING_GIVEN, given);
    }

    /**
     * A new id on each call (1, 2, 3, ... after install), so system notifications do not replace
     * each other.
     */
    public static synchronized int getNextSystemNotificationId(Context context) {
        SharedPreferences prefs = prefs(context);
        // e.g. stored 0 (never set) gives 1, stored 5 gives 6.
        int id = prefs.getInt(KEY_NEXT_SYSTEM_NOTIFICATION_ID, 0) + 1;
        // When the next id would reach Integer.MAX_VALUE it restarts at 1, so ids stay between 1
        // and Integer.MAX_VALUE - 1 and never overflow.
        if (id == Integer.MAX_VALUE) {
            id = 1;
        }
        // commit writes before returning, so the id is persisted before the caller posts a
        // notification with it.
        prefs.edit().putInt(KEY_NEXT_SYSTEM_NOTIFICATION_ID, id).commit();
        return id;
    }

    public static String getWebLangPref(Context context) {
        // null when no language is stored.
        return getString(context, KEY_WEB_LANG_PREF, null);
    }

    public static void setWebLangPref(Context context, String language) {
        // null removes the stored language.
        putString(context, KEY_WEB_LANG_PREF, language);
    }

    public static String getLastUserCurrency(Context context) {
        // null when no currency is stored.
        return getString(context, KEY_LAST_USER_CURRENCY, null);
    }

    public static void setLastUserCurrency(Context context, String currency) {
        // null removes the stored currency.
        putString(context, KEY_LAST_USER_CURRENCY, currency);
    }

    /** The favourites as stored JSON text; null when none. */
    public static String getFavouritesList() {
        return appPrefs().getString(KEY_FAVOURITES_LIST, null);
    }

    public static void setFavouritesList(String favourites) {
        // null removes the list, so getFavouritesList returns null.
        putString(BetdroidApplication.instance(), KEY_FAVOURITES_LIST, favourites);
    }

    /** True while the favourites are still the defaults the user has not changed. */
    public static boolean isDefaultFavorites() {
        // true when never stored, so a fresh install counts as using the defaults.
        return appPrefs().getBoolean(KEY_DEFAULT_FAVOURITES, true);
    }

    public static void setIsDefaultFavorites(boolean isDefault) {
        // Stored as a boolean flag.
        putBoolean(BetdroidApplication.instance(), KEY_DEFAULT_FAVOURITES, isDefault);
    }

    public static void markUserTriedFavorites() {
        // Only ever stored as true here; this class never clears it.
        putBoolean(BetdroidApplication.instance(), KEY_USER_TRIED_FAVOURITES, true);
    }

    /** The sport of the last opened live page; 0 (all sports) when none is stored. */
    public static long getLastLiveSport(Context context) {
        return prefs(context).getLong(KEY_LAST_LIVE_SPORT, 0L);
    }

    /** The region of the last opened live page; 0 (all regions) when none is stored. */
    public static long getLastLiveRegion(Context context) {
        return prefs(context).getLong(KEY_LAST_LIVE_REGION, 0L);
    }

    public static String getLastPlaceBetLeagueIdJSON(Context context) {
        // null when none is stored; the JSON text is returned unparsed.
        return getString(context, KEY_LAST_PLACE_BET_LEAGUE_IDS, null);
    }

    public static void setLastPlaceBetLeagueIdJSON(Context context, String json) {
        // null removes the stored text.
        putString(context, KEY_LAST_PLACE_BET_LEAGUE_IDS, json);
    }

    public static boolean isSliderGameEnabled(Context context) {
        // On when never stored.
        return getBoolean(context, KEY_SLIDER_GAME_ENABLED, true);
    }

    public static void setSliderGameEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_SLIDER_GAME_ENABLED, enabled);
    }

    public static boolean isSliderAnimated(Context context) {
        // Off when never stored.
        return getBoolean(context, KEY_SLIDER_ANIMATED, false);
    }

    public static void setSliderAnimated(Context context, boolean animated) {
        putBoolean(context, KEY_SLIDER_ANIMATED, animated);
    }

    public static String getUserDeafultBetAmountStr(Context context) {
        // null when no amount is stored; the amount is kept as text.
        return getString(context, KEY_USER_DEFAULT_BET_AMOUNT, null);
    }

    public static void saveUserDeafultBetAmount(Context context, String amount) {
        // null removes the stored amount.
        putString(context, KEY_USER_DEFAULT_BET_AMOUNT, amount);
    }

    /** Whether the user's first deposit was made; null while unknown. */
    public static Boolean getIsFirstTimeDeposit(Context context) {
        SharedPreferences prefs = prefs(context);
        // contains gives three outcomes: null when never stored, otherwise the stored true or
        // false.
        return prefs.contains(KEY_IS_FIRST_TIME_DEPOSIT) ? prefs.getBoolean(KEY_IS_FIRST_TIME_DEPOSIT, false) : null;
    }

    public static void setIsFirstTimeDeposit(Context context, Boolean isFirstDeposit) {
        if (isFirstDeposit == null) {
            // null returns the value to unknown by removing the key, so the getter returns null
            // again.
            remove(context, KEY_IS_FIRST_TIME_DEPOSIT);
        } else {
            putBoolean(context, KEY_IS_FIRST_TIME_DEPOSIT, isFirstDeposit);
        }
    }
}
