/*
 * Shared constants for the library: numeric ids for groups and regions, string keys for intent
 * extras, fragment tags and user-setting parameters, timing thresholds, attempt counts and length
 * limits. Every field of an interface is implicitly public, static and final, so callers can read
 * these by qualified name or by implementing the interface.
 */
package com.dalmenia.betdroid_lib;

public interface BwinConstants {

    /**
     * Boxed Long ids with the values 1, -1, -3 and 0. Compare them with equals rather than ==,
     * because == on Long compares object references.
     */
    Long MG_MAIN_ID = 1l;
    Long MG_ALL_ID = -1l;
    Long MG_UNDEFINED_ID = -3l;
    Long MG_OTHER_ID = 0l;
    String VENDOR_NAME = "bwin";
    String BRAND_REPLACEMENT_LABEL = "-*lable_www*-";
    String BRAND_REPLACEMENT_REFERENCE = "-*LabelWWWRef*-";
    String VENDOR_TRACKING_PROTOCOL = "bwinex";
    String VENDOR_TRACKING_PROTOCOL_BWIN_BE = "bepgenapp";
    String COMMON_NAME = "com.norvomex";
    /**
     * This is the same value, 0, as MG_OTHER_ID, so a check on the value alone cannot tell a
     * highlights group from the "other" group.
     */
    Long LIVE_PAGE_HIGHLIGHTS_GROUP_ID = MG_OTHER_ID;
    Long LIVE_PAGE_VIDEO_GROUP_ID =  10000L;
    /**
     * This is the same value, -1, as MG_ALL_ID.
     */
    Long LIVE_REGION_ALL = MG_ALL_ID;
	Long LIVE_REGION_UNDEFINED = -2000000l;

    String ANDROID_APK_EXTENSION = ".apk";
    String PDF_EXTENSION = ".pdf";
    boolean IS_ENABLE_SET_ICON_FOR_RLS_BUILDS = false;
    String USER_NAME = "username";
    String APP_TYPE_PLAYSTORE = "playstore";
    String APP_TYPE_ITSFOGO = "itsfogo";
    String APP_TYPE_BETA = "beta";

    /**
     * Odds of exactly 1.0 are the marker value for odds that are not valid.
     */
    double INVALID_ODDS = 1.0;

    String COMMA = ",";

    String STATE_NA = "NA";

    String IS_VALID_STATE = "is_valid_State";

    String MESSAGE = "message";
    /**
     * Thresholds in seconds: 60 is one minute, 60 * 60 = 3600 is one hour and 60 * 10 = 600 is ten
     * minutes.
     */
    int EVENT_STATUS_STARTING_NOW_SEC = 60;
    int EVENT_STATUS_START_IN_SEC = 60 * 60;
    int EVENT_STATUS_HIGHLIGHT_SEC = 60 * 10;

    String CASHIER_URL = "cashisr_url";
    String CASHIER_REQ_DATA = "RedirectValue";

    String ipaddressChange = "ipAddresschange";
    String ipaddressAction = "ipAddressAction";
    String ipaddressUnreigster = "ipAddressUnregister";

    String DYNACON_INIT_COMPLETED = "dynacon_init_completed";

    String START_INTIALIZATION = "start_intialization";

    String BINGO = "bingo";
    String CASINO = "casino";
    String SPORTS = "sports";
    /**
     * Number of attempts allowed: 2 for the plain request and 4 for the IP request.
     */
    int POS_REQUEST_ATTEMPTS = 2;
    int POS_IP_REQUEST_ATTEMPTS = 4;
    String FIRST_START_TUTORIAL = "first_start";

    String RECEIVER = "com.norvomex.RECEIVER";
    String RESULT_DATA_KEY = "com.norvomex.RESULT_DATA_KEY";
    String LOCATION_DATA_EXTRA = "com.norvomex.LOCATION_DATA_EXTRA";

    String FASTLOGIN_DIALOG_FRAGMENT = "fast_dialog_fragment";
    String CURRENT_APPLICATION_FRAGMENT = "current_application_fragment";
    String CURRENT_DIALOG_FRAGMENT = "current_dialog_fragment";
    String CURRENT_CONTENT_FRAGMENT = "current_content_fragment";

    // keys for intent extra
    String EXTRA = "extra";

    long ON_CLICK_ACTION_DELAY = 100;

    /**
     * Result codes: success is 0 and failure is 1, so a default int value of 0 reads as success.
     */
    int FAILURE_RESULT = 1;
    int SUCCESS_RESULT = 0;

    String ERROR_BUTTON_TEXT = "error_button_text";
    String ERROR_MESSAGE = "error_message";
    String TITLE_MESSAGE = "title_message";
    String INFO_MESSAGE = "info_message";
    String ERROR_ID = "error_id";
    String STATUS_ID = "status_id";

    String STATS_PATH_LEAGUES = "Leagues/";
    String STATS_PATH_EVENTS = "Events/";

    /**
     * Feedback length must lie between 3 and 250 inclusive of these limits as named.
     */
    int MAX_FEEDBACK_LENGTH = 250;
    int MIN_FEEDBACK_LENGTH = 3;

    String OPEN_LOGIN_PAGE = "open_login_page";
    String LOCATION_FETCH_DONE = "location_fetch_done";

    /**
     * This is the same string, "first_start", as FIRST_START_TUTORIAL, so any store keyed by these
     * two constants shares one entry.
     */
    String FIRST_START_SLIDER_GAME_PROMPTER = "first_start";

    String LOAD_LOBBY_URL_AFTER_STATE_SWITCH = "load_lobby_url_after_state_switch";
    int BUBBLE_TOOLTIP_EFFORTS = 3;
    String TOUCH_ID_FAILED = "touch_id_failed";

    String PARAM_NAME_USER_SETTINGS = "UserSettings";
    String PARAM_NAME_KEY = "key";
    String PARAM_NAME_VALUE = "value";

    String PARAM_NAME_ACCEPT_ODDS_CHANGES = "betslipAcceptOddChanges";
    String PARAM_NAME_DEFAULT_STAKE = "betslipDefaultStake";
    String PARAM_NAME_ADDITIONAL_STAKE = "betslipAdditionalStakes";
    String PARAM_NAME_EARLY_PAYOUT_CHANGES = "acceptEPValueChanges";
    String PARAM_NAME_NOTIFICATION_EMAIL = "betslipNotification.betslipNotificationEmail";
    String PARAM_NAME_NOTIFICATION_SMS = "betslipNotification.betslipNotificationSMS";
    String PARAM_NAME_SKIP_CONFIRM_PLACE_BET = "mobileBetSlipNextButtonSkipDisplay";
    String PARAM_NAME_ODDS_FORMAT = "generalOddsFormat";
    String PARAM_NAME_LANG = "lang";
    String PARAM_LOGIN_SSO_TOKEN="loginSsoToken";
    String PARAM_LOGIN_WORKFLOW_TYPE="loginWorkflowType";
    String PARAM_LOGIN_WORKFLOW_14="workflow14";
    String PARAM_FINISH_COUNTRY_ALERT_SCREEN="finishCountryAlertScreen";

    String SESSION_TOKEN = "sessionToken";
    String USER_TOKEN = "userToken";
    int SHARE_REQ_CODE = 7;

    String WORKFLOW_TYPE = "workflowType";
}
