/*
 * Static helpers for an Android app: runtime permission checks and requests, some shown after a
 * configurable pre-prompt dialog; screen orientation locking; URL building that fills placeholders
 * from session, locale and campaign data; and small conversion, rounding and settings checks. The
 * requesting permission methods return true only when everything asked about is already granted.
 * Otherwise they call ActivityCompat.requestPermissions and return false, so the user's answer
 * arrives later in the activity's permission-result callback under the request code used. The
 * static listPermissionsNeeded is shared between checkAndRequestCameraPermissions(Activity, int)
 * and the button handlers of showRationaleAndAddPermission. The URL helpers read the SSO token,
 * POS tokens, workflow type and current language from app singletons each time they are called.
 */
package com.dalmenia.betdroid_lib.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Surface;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.FeaturesConfig;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.login.PosSession;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.login.fingerprint.Fingerprint;
import com.dalmenia.betdroid_lib.pos.PrePromptDialogsContent;
import com.dalmenia.betdroid_lib.pos.SiteCoreData;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.fragment.FastLoginDialogFragment;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.apache.commons.lang.StringUtils;
import org.parceler.guava.base.Splitter;

/**
 * All members are static and are called as Utility.x; no instance is needed to use any of them.
 */
public class Utility {

    /**
     * Shared across calls: checkAndRequestCameraPermissions(Activity, int) replaces it with a
     * fresh list, and the dialog buttons in showRationaleAndAddPermission append to it later.
     * Several other methods declare a local list with the same name, which hides this field inside
     * them.
     */
    static List<String> listPermissionsNeeded = new ArrayList<>();
    static HashMap<String, Pair<String, Boolean>> notes = new HashMap<>();
    /**
     * Keys looked up in the site-core pre-prompt parameters map; each value equals its field name,
     * so the map must use these exact strings.
     */
    private static String positive_btn_text = "positive_btn_text";
    private static String negative_btn_text = "negative_btn_text";
    private static String camera_dialog_desc = "camera_dialog_desc";
    private static String camera_dialog_title = "camera_dialog_title";
    private static String location_dialog_desc = "location_dialog_desc";
    private static String location_dialog_title = "location_dialog_title";
    private static String storage_dialog_desc = "storage_dialog_desc";
    private static String storage_dialog_title = "storage_dialog_title";

    /**
     * Checks only CHANGE_WIFI_STATE and, if it is missing, requests it with code 3, the same code
     * checkAndRequestStoragePermissions uses. The negative button of the pre-prompt dialog also
     * calls it.
     */
    public static boolean checkAndRequestPermissions(Activity context) {
        int wifiPermissionState = ContextCompat.checkSelfPermission(context, android.Manifest.permission.CHANGE_WIFI_STATE);
        List<String> listPermissionsNeeded = new ArrayList<>();

        BetdroidApplication.instance().getBrandConfig().isVelveTecRequired();
        if (wifiPermissionState != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.CHANGE_WIFI_STATE);
        }
        Logger.i(Logger.Type.singleApp, "permisssion");
        if (!listPermissionsNeeded.isEmpty()) {
            // Only the permissions found missing are passed, so an already granted one is never
            // asked again.
            ActivityCompat.requestPermissions(context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 3);
            return false;
        }
        return true;
    }

    /**
     * Requests whichever of coarse and fine location is missing under code 77; true only when both
     * are already granted.
     */
    public static boolean checkAndRequestLocationPermission(Activity context) {
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 77);
            return false;
        }
        return true;
    }

    /**
     * Same two checks as checkAndRequestLocationPermission but never shows a system prompt; false
     * if either location permission is missing.
     */
    public static boolean checkLocationPermission(Activity context) {
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            return false;
        }
        return true;
    }


    /**
     * Asks for CAMERA and, below API 33, WRITE_EXTERNAL_STORAGE under code 3. On API 33 and later
     * the storage state is forced to granted, so at most CAMERA is requested.
     */
    public static boolean checkAndRequestStoragePermissions(Activity activity) {
        int cameraPermissionState = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA);
        // From API 33 on, the write permission is never granted and no longer needed.
        int storagePermissionState = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                ? ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                : PackageManager.PERMISSION_GRANTED;
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (cameraPermissionState != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.CAMERA);
        }

        if (storagePermissionState != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 3);
            return false;
        }
        return true;
    }

    /**
     * Camera-only check that requests under code 4; callers that need a custom code or the
     * pre-prompt use the two-argument overload.
     */
    public static boolean checkAndRequestCameraPermissions(Activity context) {
        int cameraPermissionState = ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA);
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (cameraPermissionState != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.CAMERA);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 4);
            return false;
        }
        return true;
    }

    /**
     * Locks screen orientation to current device posture.
     * @param activity
     */
    @SuppressWarnings("deprecation")
    public static void lockOrientation(Activity activity) {
        // The configuration tells portrait versus landscape, while the display rotation tells
        // which way round it is; both are needed to pick one of the four fixed orientations.
        Configuration config = activity.getResources().getConfiguration();
        int orientation = config.orientation;
        final int rotation = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay().getRotation();
        // Rotations 0 and 90 map to the normal orientations, 180 and 270 to the reversed ones. For
        // example, landscape with ROTATION_270 locks to SCREEN_ORIENTATION_REVERSE_LANDSCAPE. An
        // orientation other than portrait or landscape leaves the activity unchanged.
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_90:
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case Surface.ROTATION_180:
            case Surface.ROTATION_270:
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Unlocks orientation of the screem.
     * @param activity
     */
    public static void unlockOrientation(Activity activity) {
        // SCREEN_ORIENTATION_USER hands rotation back to the user's system preference instead of
        // the lock set by lockOrientation.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    /**
     * Copies every bundle entry into a JSON object and returns its text. An entry whose put throws
     * JSONException is logged and skipped while the rest still go in. Android's JSONObject drops a
     * key whose value is null.
     */
    public static String convertBundleToJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            try {
                json.put(key, bundle.get(key));
            } catch (JSONException e) {
                Logger.e(Logger.Type.Exception, Log.getStackTraceString(e));
            }
        }
        return json.toString();
    }

    /**
     * The pattern always prints exactly five decimals and at least one integer digit, using
     * DecimalFormat's default half-even rounding and the default locale's separator: 1.5 gives
     * "1.50000", 0.123456 gives "0.12346".
     */
    public static synchronized String formatTime(double time) {
        DecimalFormat decimalFormat = new DecimalFormat("####0.00000");
        return decimalFormat.format(time);
    }

    public static String constructURL(String urlToFormat) {
        Uri.Builder url = Uri.parse(urlToFormat)
                .buildUpon()
                .appendQueryParameter("sessionKey", Session.instance().getSsoTokenString());

        Logger.e(Logger.Type.Applanguage, "HomeActivityWrapper Construct URL curr lang:::" + LocaleHelper.getCurrentLanguage());
        // The check is on the URL text, so {LANG} anywhere in the URL, path or query, is replaced
        // by a plain string substitution after building.
        if (url.toString().contains("{LANG}")) {
            return url.build().toString().replace("{LANG}", LocaleHelper.getCurrentLanguage());
        } else {
            url = url.appendQueryParameter("lang", LocaleHelper.getCurrentLanguage());
            return url.build().toString();
        }
    }


    /**
     * Same language handling as constructURL but adds no sessionKey parameter.
     */
    public static String constructURLStateSwitch(String urlToFormat) {
        Uri.Builder url = Uri.parse(urlToFormat)
                .buildUpon();

        Logger.e(Logger.Type.Applanguage, "HomeActivityWrapper Construct URL curr lang:::" + LocaleHelper.getCurrentLanguage());
        if (url.toString().contains("{LANG}")) {
            return url.build().toString().replace("{LANG}", LocaleHelper.getCurrentLanguage());
        } else {
            url = url.appendQueryParameter("lang", LocaleHelper.getCurrentLanguage());
            return url.build().toString();
        }
    }

    /**
     * Builds the tracking URL from the configured template, using the registration campaign
     * payload when isregistrationTracking is true and the regular one otherwise. It returns null
     * when the template is null or empty, when the payload is null, or on a JSONException.
     */
    public static String constructTrackingURL(boolean isregistrationTracking) {
        String finalurl = null;
        String trackingUrl = AppConfig.instance().getPortalConfig().getmTrackingPlaceholders();
        JSONObject campaignPayloadJson;
        if (!isregistrationTracking) {
            campaignPayloadJson = Prefs.getCampaignPayloadJson();
        } else {
            campaignPayloadJson = Prefs.getAttrCampaignPayloadJson();
        }
        Logger.i(Logger.Type.appsflyer, "Appsflyer Dyancon Configured Url" + trackingUrl);
        if (trackingUrl == null || trackingUrl.isEmpty() || campaignPayloadJson == null) {
            return finalurl;
        }
        try {
            if (trackingUrl.contains("{wmid}")) {
                // A key missing from the payload yields an empty string, and one leading and one
                // trailing double quote are stripped. For example, template "t?w={wmid}&b={btag}"
                // with payload {"WMID":"123"} becomes "t?w=123&b=".
                String wmid = campaignPayloadJson.has("WMID") ? campaignPayloadJson.get("WMID").toString().replaceAll("^\"|\"$", "") : "";
                trackingUrl = trackingUrl.replace("{wmid}", wmid);
            }

            if (trackingUrl.contains("{btag}")) {
                String btag = campaignPayloadJson.has("BTAG") ? campaignPayloadJson.get("BTAG").toString().replaceAll("^\"|\"$", "") : "";
                trackingUrl = trackingUrl.replace("{btag}", btag);
            }

            if (trackingUrl.contains("{tdpeh}")) {
                String tdpeh = campaignPayloadJson.has("TDPEH") ? campaignPayloadJson.get("TDPEH").toString().replaceAll("^\"|\"$", "") : "";
                trackingUrl = trackingUrl.replace("{tdpeh}", tdpeh);
            }

            if (trackingUrl.contains("{campaign}")) {
                String campaign = campaignPayloadJson.has("CAMPAIGNNAME") ? campaignPayloadJson.get("CAMPAIGNNAME").toString().replaceAll("^\"|\"$", "") : "";
                trackingUrl = trackingUrl.replace("{campaign}", campaign);
            }

            finalurl = trackingUrl;
            Logger.e(Logger.Type.appsflyer, "Appsflyer Dyancon-finalUrl" + finalurl);
        } catch (JSONException e) {
            Logger.e(Logger.Type.appsflyer, "Appsflyer Dyancon-finalUrl--null");
            return null;
        }
        return finalurl;

    }

    /**
     * Replaces each placeholder with raw, unencoded values; String.replace substitutes every
     * occurrence. Without a POS session every token placeholder becomes empty and {WORKFLOWTYPE}
     * becomes -1, so "u?t={SESSIONTOKEN}&w={WORKFLOWTYPE}" turns into "u?t=&w=-1".
     */
    public static String fixUrl(String urlToFix) {
        PosSession session = Session.instance().getPosSession();
        String sso = null;
        String sessionKey = null;
        String userToken = null;
        int workFlowType =-1;
        if (session != null) {
            sso = session.getSsoTokenString();
            // Reads both POS tokens through getPosTokens, so a session present here is expected to
            // carry its token object.
            sessionKey = session.getPosTokens().getSessionToken();
            userToken = session.getPosTokens().getUserToken();
            workFlowType =BetdroidApplication.instance().getWorkFlowType();
        }
        // set SSO
        if (urlToFix.contains("{SSO}")) {
            urlToFix = urlToFix.replace("{SSO}",
                            TextUtils.isEmpty(sso) ? "" : sso);
        }

        // set lang
        if (urlToFix.contains("{LANG}")) {
            urlToFix = urlToFix.replace("{LANG}", LocaleHelper.getCurrentLanguage());
        }

        // set workflowtype
        if (urlToFix.contains("{WORKFLOWTYPE}")) {
            urlToFix = urlToFix.replace("{WORKFLOWTYPE}", String.valueOf(workFlowType));
        }
        // set USERTOKEN
        if (urlToFix.contains("{USERTOKEN}")) {
            urlToFix = urlToFix.replace("{USERTOKEN}",
                            TextUtils.isEmpty(userToken) ? "" : userToken);
        }
        // set sessionKey
        if (urlToFix.contains("{SESSIONTOKEN}")) {
            urlToFix = urlToFix.replace("{SESSIONTOKEN}",
                            TextUtils.isEmpty(sessionKey) ? "" : sessionKey);
        }
        return urlToFix;
    }

    /**
     * Fills the "-*host_name*-" marker in the localized message with the failing host, or with the
     * full error URL when no host can be parsed, then shows a dialog with a single OK button.
     */
    public static void showSslErrorDialog(WebView view, SslError error) {
        String message = view.getContext().getString(R.string.ssl_error_dialog_message);
        String host = getSslErrorHostName(error);
        if (host == null) {
            host = error.getUrl();
        }
        message = message.replace("-*host_name*-", host);
        UiHelper.showInfoDialogWithOkButton(view.getContext(), message);
    }

    /**
     * Returns null only when java.net.URL rejects the text. A URL without an authority yields an
     * empty host, which is returned as is, not as null.
     */
    static String getSslErrorHostName(SslError error) {
        String hostname;
        URL url = null;
        try {
            url = new URL(error.getUrl());
            hostname = url.getHost();
            return hostname;
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * An empty stored login time means no timeout. Otherwise the stored value is epoch
     * milliseconds and the configured timeout is seconds, scaled by 1000. For example, a 3600 s
     * timeout gives 3,600,000 ms, so a login saved 4,000,000 ms ago returns true. A non-numeric
     * stored value makes parseLong throw NumberFormatException, which is not caught.
     */
    public static boolean isAutoLoginSessionTimeOut(Context context) {

        if (Prefs.getLastLoginDateTime(context).equalsIgnoreCase("")) {
            return false;
        }

        long currentTime = System.currentTimeMillis();
        long lastSaveTime = Long.parseLong(Prefs.getLastLoginDateTime(context));
        long timeout = AppConfig.instance().getFeaturesConfig().getAutoClearCredentialsTimeout() * 1000;
        return (currentTime - lastSaveTime) > timeout;
    }

    public static String getStateWiseDeepLinkUrl(String appsFlyerTrackingUrl) {
        String[] urlHost = null;
        try {
            Logger.i(Logger.Type.appsflyer,
                            Prefs.getLastStateCode(BetdroidApplication.instance()) + "appsFlyerTrackingUrl-" + appsFlyerTrackingUrl);
            String host = AppHelper.getDomainName(appsFlyerTrackingUrl);
            Logger.i(Logger.Type.appsflyer, AppHelper.getDomainName(appsFlyerTrackingUrl) + "-host");
            if (AppHelper.containsCaseInsensitive(host, (ArrayList<String>) AppConfig.instance()
                            .getPortalConfig().getGenericUrlHosts())) {
                // The limit of 2 keeps the remaining labels together. A host with no dot gives a
                // one-element array, so urlHost[1] throws, the catch handles it, and the URL stays
                // as passed.
                urlHost = host.split("\\.", 2);
                appsFlyerTrackingUrl =
                                AppHelper.replaceHostInUrl(appsFlyerTrackingUrl,
                                                urlHost[0] + "." + Prefs.getLastStateCode(BetdroidApplication.instance())
                                                                + "." + urlHost[1]);
            }
        } catch (Exception e) {
            Logger.e(Logger.Type.appsflyer, Log.getStackTraceString(e));
        }
        return appsFlyerTrackingUrl;
    }


    public static String[] getUrlSegment(String url) {
        try {
            URL mUrl = new URL(url);
            String path = mUrl.getPath().replaceFirst("/", "");
            String[] pathValues = path.split("/");
            return pathValues;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return new String[0];
        }

    }

    /**
     * Uri decodes the value and returns the first occurrence, or null when the parameter is
     * absent. Uri throws UnsupportedOperationException for a non-hierarchical URI such as a mailto
     * address.
     */
    public static String getQueryStringValue(String url, String paramName) {
        Uri uri = Uri.parse(url);
        return uri.getQueryParameter(paramName);
    }


    public static String encodeValue(String actionUrl) {
        String encodedurl = null;
        try {
            URL url = new URL(actionUrl);
            encodedurl = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef()).toURL().toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            return null;
        }
        return encodedurl;
    }
    public static Map<String, String> getQueryParamsfromNoNProtocol(String url) {
        Map<String, String> map = null;
        String[] urlParts = url.split("\\?");
        if (urlParts.length > 1) {
            String query = urlParts[1];
            map = Splitter.on('&').trimResults().withKeyValueSeparator('=').split(query);
        }
        return map;
    }

    /**
     * round the given double value
     *
     * @param value  value
     * @param places decimal points to round
     * @return double
     */
    public static double round(double value, int places) {
        if (places < 0) {
            throw new IllegalArgumentException();
        }
        // BigDecimal.valueOf goes through Double.toString, so 2.675 is seen as "2.675" and HALF_UP
        // gives 2.68, not the 2.67 that the exact binary value would round to. NaN or infinity
        // makes valueOf throw NumberFormatException.
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Linear scan that returns the first key, in the map's iteration order, whose value equals the
     * argument, or null if none does. Values must be non-null because equals is called on each
     * stored value.
     */
    public static Object getKeyFromValue(Map hm, Object value) {
        for (Object o : hm.keySet()) {
            if (hm.get(o).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /**
     * True only when the stored encrypted credentials are non-empty and loading them leaves
     * in-memory credentials in AutoLoginHelper. The load happens as a side effect of this check.
     */
    public static boolean isUserDataSaved(Context context) {
        if (Prefs.getEncryptedUserCredentials(context) != null &&
                StringUtils.isNotEmpty(Prefs.getEncryptedUserCredentials(context))) {
            AutoLoginHelper.getInstance().loadCredentialsToInMemory();
            if (AutoLoginHelper.getInstance().getInMemoryCredentials() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Offers fast login only if the feature config enables both touch ID and the biometric alert,
     * the user has neither auto login nor fingerprint login on, and fingerprint hardware support
     * is enabled.
     */
    public static void displayFastLoginDlg(HomeActivity activity) {
        if (AppConfig.instance().getFeaturesConfig() != null &&
                AppConfig.instance().getFeaturesConfig().isEnableTouchID() &&
                AppConfig.instance().getFeaturesConfig().isEnableBiometricAlert()) {
            int days = AppConfig.instance()
                    .getFeaturesConfig().getNoThanksFastLoginDays();
            Logger.i(Logger.Type.Login, "saved " + Prefs.getFastLoginSelVal(activity) + " toggle " + Prefs.isFingerprintLogin(activity));
            if ((!Prefs.isAutoLogin(activity) && !Prefs.isFingerprintLogin(activity)) &&
                    Fingerprint.instance().isEnabled()) {
                // valueOf throws IllegalArgumentException if the stored selection text is not
                // exactly the name of an enum constant.
                FastLoginType loginType = FastLoginType.valueOf(Prefs.getFastLoginSelVal(activity));
                switch (loginType) {
                    case CLOSE:
                    case USE_FAST_LOGIN:
                    case DEFAULT:
                        showFastLoginDialog(activity);
                        break;
                    case NO_THANKS:
                        // After "no thanks", the dialog is shown again only when TimeHelper
                        // approves the stored dd-MM-yyyy date against the configured day count.
                        if (TimeHelper.isDifferenceInDays("dd-MM-yyyy", Prefs.getNoThanksDate(activity), days)) {
                            showFastLoginDialog(activity);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Any exception from creating or showing the fragment, such as FragmentManager's
     * IllegalStateException after the activity has saved its state, is printed and swallowed, so
     * the caller continues.
     */
    public static void showFastLoginDialog(HomeActivity activity) {
        try {
            FastLoginDialogFragment fastLoginDialogFragment = new FastLoginDialogFragment(activity);
            fastLoginDialogFragment.show(activity.getSupportFragmentManager(), "fast_dialog_fragment");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Joins product, brand name and last state code with underscores. For example, "sports", "b"
     * and "nj" give "sports_b_nj".
     */
    public static String getAwsDomainKey() {
        String awsDomainKey = BetdroidApplication.instance().getBrandConfig().getProduct() + "_" + BetdroidApplication.instance().getBrandConfig().getBrandName() +
                "_" + Prefs.getLastStateCode(BetdroidApplication.instance());
        return awsDomainKey;
    }

    /**
     * False when there is no active network or it is not connected. Otherwise either SystemHelper
     * check reporting a VPN makes it true, and any exception leaves false.
     */
    public static boolean isVpnConnected(Context context) {
        boolean isVpn = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo vpnInfo = connectivityManager.getActiveNetworkInfo();
            boolean isVpnTrans = vpnInfo != null && vpnInfo.isConnectedOrConnecting();

            if (isVpnTrans) {
                isVpn = SystemHelper.vpnCheckAndroidApi(connectivityManager) || SystemHelper.checkVpn();
            }
        } catch (Exception ignored) { }
        return isVpn;
    }

    /**
     * Resets the shared list, then handles a missing CAMERA permission in one of two ways. With
     * the camera pre-prompt enabled, the dialog is shown and the system request waits for a button
     * tap. Otherwise the request goes out at once under the caller's code. Both paths return
     * false, and only an already granted camera returns true.
     */
    public static boolean checkAndRequestCameraPermissions(Activity activity, final int type) {
        int cameraPermissionState = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA);
        listPermissionsNeeded.clear();
        listPermissionsNeeded = new ArrayList<>();

        if (cameraPermissionState != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.CAMERA);
            final FeaturesConfig featuresConfig = AppConfig.instance().getFeaturesConfig();
            if (featuresConfig != null && featuresConfig.isEnableCameraPrePrompt()) {
                showRationaleAndAddPermission(Manifest.permission.CAMERA, activity, type);
                return false;
            } else {
                ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray
                                        (new String[listPermissionsNeeded.size()]), type);
                return false;
            }
        }
        return true;
    }


    /**
     * Shows a pre-prompt before the system permission request. Button labels start from string
     * resources and are overridden by non-empty site-core parameters. Title and text come from
     * site-core only for storage, camera and fine location. Any other permission, or missing
     * site-core data, falls back to the generic pre_prompt resources.
     */
    public static void showRationaleAndAddPermission(final String permission, final Activity activity, final int type) {
        String positiveBtnTxt = activity.getString(R.string.pre_prompt_positive_btn_text);
        String negativeBtnTxt = activity.getString(R.string.pre_prompt_negative_btn_text);

        SiteCoreData siteCoreData = BetdroidApplication.instance().getSiteCoreData();
        String descMessage = null;
        String titleMessage = null;
        if (siteCoreData != null) {
            PrePromptDialogsContent prePromptDialogsContent = BetdroidApplication.instance().getSiteCoreData()
                                    .getPrePromptDialogsContent();
            if (prePromptDialogsContent != null) {
                HashMap<String, String> parametersMap = prePromptDialogsContent.getParameters();
                if (parametersMap != null) {

                    if (parametersMap.containsKey(positive_btn_text) && !parametersMap.get(positive_btn_text).isEmpty()) {
                        positiveBtnTxt = parametersMap.get(positive_btn_text);
                    }
                    if (parametersMap.containsKey(negative_btn_text) && !parametersMap.get(negative_btn_text).isEmpty()) {
                        negativeBtnTxt = parametersMap.get(negative_btn_text);
                    }

                    // This value only selects which title and text keys to read; it is not the
                    // code passed to requestPermissions, which is always type.
                    int requestCode = -1;

                    switch (permission) {
                        case Manifest.permission.CAMERA:
                            requestCode = 2;
                            break;
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            requestCode = 0;
                            break;
                        case Manifest.permission.READ_EXTERNAL_STORAGE:
                            requestCode = 1;
                            break;
                        case Manifest.permission.ACCESS_FINE_LOCATION:
                            requestCode = 3;
                            break;
                    }
                    // READ and WRITE external storage share the storage texts.
                    if (requestCode == 0 || requestCode == 1) {
                        descMessage = getString(storage_dialog_desc, parametersMap);
                        titleMessage = getString(storage_dialog_title, parametersMap);
                    } else if (requestCode == 2) {
                        descMessage = getString(camera_dialog_desc, parametersMap);
                        titleMessage = getString(camera_dialog_title, parametersMap);
                    } else if (requestCode == 3) {
                        descMessage = getString(location_dialog_desc, parametersMap);
                        titleMessage = getString(location_dialog_title, parametersMap);
                    }
                }
            }
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(titleMessage == null ? activity.getString(R.string.pre_prompt_dialog_title) : titleMessage)
                        .setMessage(descMessage == null ? activity.getString(R.string.pre_prompt_dialog_desc) : descMessage)
                        .setPositiveButton(positiveBtnTxt, new DialogInterface.OnClickListener() {
                            // Positive button: adds the permission to the shared list and requests
                            // everything in it under the caller's code.
                            public void onClick(DialogInterface dialog, int id) {
                                listPermissionsNeeded.add(permission);
                                dialog.dismiss();
                                if (!listPermissionsNeeded.isEmpty()) {
                                    ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray
                                                            (new String[listPermissionsNeeded.size()]), type);
                                }
                            }
                        })
                        .setNegativeButton(negativeBtnTxt, new DialogInterface.OnClickListener() {
                            // Negative button: adds the permission to the shared list but then
                            // calls checkAndRequestPermissions, which works from its own local
                            // list, checks only CHANGE_WIFI_STATE and requests it under code 3.
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                listPermissionsNeeded.add(permission);
                                Utility.checkAndRequestPermissions(activity);
                            }
                        })
                        .create()
                        .show();
    }


    /**
     * Returns the parameter only when present and non-empty. Null tells the caller to keep the
     * resource default.
     */
    private static String getString(String containsCase, HashMap<String, String> parametersMap) {
        if (parametersMap.containsKey(containsCase) && !parametersMap.get(containsCase).isEmpty()) {
            return parametersMap.get(containsCase);
        } else {
            return null;
        }
    }

    /**
     * Before API 23 this is always false. From API 23 on it is true if the system advises a
     * rationale for either location permission. Android also reports false when the user was never
     * asked or chose not to be asked again.
     */
    public static boolean checkLocationRequestPermissionRationale(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
                                    || context.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                return true;
            }
        }
        return false;
    }

}
