/*
 * Connects app events to the AppsFlyer SDK for attribution. init starts the SDK and registers a
 * conversion listener. From install attribution data, that listener builds a registration payload,
 * then either opens the campaign deep link at once or stores it for after a deposit, all through
 * Prefs. The static handle methods are called at registration, login, bet placement, deposit and
 * activity creation; each sets the SDK currency code before any event it logs, from the user's
 * last currency or the one supplied.
 */
package com.dalmenia.betdroid_lib.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.SystemHelper;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppsFlyerTracker {
    private static final String EVENT_ID_REGISTRATION = "registration";

    private static final String EVENT_ID_BETPLACEMENT = "turnover";
    /**
     * EVENT_ID_FIRST_DEPOSIT is only compared with the deposit URI's event parameter; a match is
     * logged under the name first_time_deposit.
     */
    private static final String EVENT_ID_FIRST_DEPOSIT = "first_deposit";
    private static final String EVENT_ID_DEPOSIT = "deposit";

    /**
     * Keys read from the conversion data map: the campaign deep link, a wmid sub-parameter, and a
     * Facebook ad set name used as a second source for the wmid.
     */
    private static final String CONVERSION_PARAM_NAME_DEEPLINK = "af_dp";
    private static final String CONVERSION_PARAM_NAME_WMID = "af_sub1";
    private static final String CONVERSION_PARAM_ADSET_NAME_WMID = "fb_adset_name";

    public static void init(final Application app, String devKey) {
        AppsFlyerLib.getInstance().start(app, devKey);
        AppsFlyerLib.getInstance().setDebugLog(true);
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            public void onConversionDataSuccess(Map<String, Object> map) {
                // The registration payload is overwritten on every conversion callback, and is an
                // empty string when no wmid is found.
                String wmid = conversionDataToRegistrationPayload(getConversionValue(map, CONVERSION_PARAM_NAME_WMID), getConversionValue(map, CONVERSION_PARAM_ADSET_NAME_WMID));
                String campaignDeeplink = getConversionValue(map, CONVERSION_PARAM_NAME_DEEPLINK);
                Prefs.setRegistrationPayload(wmid);
                // With no wmid, the campaign deep link is opened once straight away, and the
                // ignored flag stops later callbacks from opening it again; when a wmid exists or
                // the flag is already set, the deep link is stored for after a deposit.
                if (StringHelper.isEmptyString(wmid) && !Prefs.isPostDepositDeeplinkIgnored()) {
                    Prefs.setPostDepositDeeplinkIgnored(true);
                    Intent intent = SystemHelper.getDeepLinkIntent(app, campaignDeeplink);
                    if (intent != null) {
                        // The application context is not an activity, so starting an activity from
                        // it needs FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        app.startActivity(intent);
                    }
                } else {
                    Prefs.setPostDepositDeepLink(campaignDeeplink);
                }
            }

            public void onConversionDataFail(String err) {

            }

            public void onAppOpenAttribution(Map<String, String> map) {

            }

            public void onAttributionFailure(String err) {
            }
        };
        AppsFlyerLib.getInstance().registerConversionListener(app, conversionListener);

    }

    // Conversion data may lack a key (e.g. organic installs); missing values become empty strings
    private static String getConversionValue(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value != null ? value.toString() : "";
    }

    private static String conversionDataToRegistrationPayload(String wmid, String adset) {
        // A direct wmid takes priority, and the ad set name is parsed only when the wmid is empty.
        // Example: wmid "77" gives "wm=77"; with no wmid and ad set "promo_WMID_42_uk" the result
        // is "wm=42"; with neither, the result is "".
        if (!StringHelper.isEmptyString(wmid)) {
            return "wm=" + wmid;
        } else if (!StringHelper.isEmptyString(adset)) {
            String id = parseFbAdset(adset);
            if (!StringHelper.isEmptyString(id)){
                return "wm=" + id;
            }
        }
        return "";
    }

    private static String parseFbAdset(String adsetName) {
        String wmidString = null;
        // The non-greedy group takes the text between "_WMID_" and the next underscore, so
        // "a_WMID_42_b_c" yields "42"; with no trailing underscore there is no match and null is
        // returned.
        Pattern wmidPattern = Pattern.compile("_WMID_(.*?)_");
        Matcher matcher = wmidPattern.matcher(adsetName);
        if (matcher.find()) {
            wmidString = matcher.group(1);
        }
        return wmidString;
    }

    public static void clearRegistrationPayload(){
        Prefs.setRegistrationPayload("");
        Prefs.setCampaignPayload(new HashMap<>());
        Prefs.setRegistrationPayloadIgnored(true);
    }

    public static void handleMainActivityOnCreate(Context context) {
        AppsFlyerLib.getInstance().setCurrencyCode(Prefs.getLastUserCurrency(context));
    }

    public static void handleDeepLinkActivityOnCreate(Activity activity) {
        Intent intent = activity.getIntent();
        // Only VIEW intents, which mean a link actually opened the activity, update the currency
        // code.
        if (intent != null && Intent.ACTION_VIEW.equalsIgnoreCase(intent.getAction())) {
            AppsFlyerLib.getInstance().setCurrencyCode(Prefs.getLastUserCurrency(activity));
        }
    }

    public static void handleSuccessfullRegistration(Context context){

        String accountNo = BetdroidApplication.instance().getAccountID();
        // Nothing is sent without an account ID; the ID is also set as the SDK customer user ID,
        // so later events are tied to it.
        if (!TextUtils.isEmpty(accountNo)) {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_customer_user_id", accountNo);
            AppsFlyerLib.getInstance().setCustomerUserId(accountNo);
            AppsFlyerLib.getInstance().setCurrencyCode(Prefs.getLastUserCurrency(context));
            AppsFlyerLib.getInstance().logEvent(context, EVENT_ID_REGISTRATION, eventValue);
        }
    }

    public static void handleUserLogin(Context context, int accountNumber){
        // An account number of zero or less counts as no account, and nothing is logged.
        if (accountNumber > 0) {
            AppsFlyerLib.getInstance().setCustomerUserId(Integer.toString(accountNumber));
            AppsFlyerLib.getInstance().setCurrencyCode(Prefs.getLastUserCurrency(context));
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_customer_user_id", String.valueOf(accountNumber));
            AppsFlyerLib.getInstance().logEvent(context, "af_login", eventValue);
        }
    }

    public static void handleSuccessfullBetplacement(Context context, double totalStake, String currency){
        AppsFlyerLib.getInstance().setCurrencyCode(currency);
        Map<String, Object> eventValue = new HashMap<>();
        // Revenue is the String.valueOf text, so 12.5 is sent as "12.5"; the given currency also
        // replaces the SDK currency code.
        eventValue.put("af_revenue", String.valueOf(totalStake));
        eventValue.put("af_currency", currency);
        AppsFlyerLib.getInstance().logEvent(context, EVENT_ID_BETPLACEMENT, eventValue);
    }

    public static void handleSuccessfullDeposit(Context context, Uri uri){
        try {
            String accountNo = BetdroidApplication.instance().getAccountID();
            if (!TextUtils.isEmpty(accountNo)) {
                // Event type, currency and amount come from the deposit URI's query parameters.
                // The type is compared ignoring case, so only "first_deposit" or "deposit" logs
                // anything, and any exception ends the method without logging.
                String eventType = uri.getQueryParameter("event");
                String currency = uri.getQueryParameter("currency");
                String amount = uri.getQueryParameter("amount");

                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put("af_revenue", amount);
                eventValue.put("af_currency", currency);
                eventValue.put("af_customer_user_id", accountNo);
                AppsFlyerLib.getInstance().setCustomerUserId(accountNo);
                if (StringHelper.isEqualsIgnoreCase(eventType, EVENT_ID_FIRST_DEPOSIT)) {
                    AppsFlyerLib.getInstance().setCurrencyCode(currency);
                    AppsFlyerLib.getInstance().logEvent(context, "first_time_deposit", eventValue);
                }
                if (StringHelper.isEqualsIgnoreCase(eventType, EVENT_ID_DEPOSIT)) {
                    AppsFlyerLib.getInstance().setCurrencyCode(currency);
                    AppsFlyerLib.getInstance().logEvent(context, EVENT_ID_DEPOSIT, eventValue);
                }
            }
        } catch(Exception ae){}
    }

    private static DecimalFormat getDoubleFormatter() {
        DecimalFormat df = (DecimalFormat) DecimalFormat.getIntegerInstance(Locale.UK);
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
        df.setGroupingUsed(false);
        return df;
    }
}
