/*
 * Connects the AppsFlyer SDK to the app's campaign and deep-link state. init starts the SDK and
 * registers a conversion listener. Non-organic install data is parsed into a campaign payload
 * (WMID, BTAG, TDPEH) stored through Prefs, plus a deep link URL. Non-organic app-open attribution
 * produces a separate attribution deep link. All results live in static fields read through static
 * getters, so they are filled only after the SDK callbacks have fired; the handle methods report
 * registration, login, bet and deposit events to AppsFlyer and mirror them to Kibana.
 */
package com.dalmenia.betdroid_lib.tracking;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.deeplinking.actions.DeepLinkActionFactory;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.common_lib.Logger;
import com.dalmenia.kibana.model.KibanaEventTracker;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class WrapperAppsFlyerTracker {

    /**
     * Compared case-insensitively with the deposit URI's "event" query parameter to choose between
     * the first-deposit and all-deposits events.
     */
    private static final String EVENT_ID_FIRST_DEPOSIT = "first_deposit";
    private static final String EVENT_ID_DEPOSIT = "deposit";
    private static final String EVENT_ID_BETPLACEMENT = "turnover";
    private static final String EVENT_ID_REGISTRATION = "af_complete_registration";
    private static final String EVENT_NAME_ALL_DEPOSITS = "af_all_deposits";
    private static final String EVENT_NAME_FIRST_TIME_DEPOSIT = "first_time_deposit";
    private static final String EVENT_NAME_SUCCESSFUL_BET ="af_successful_bet";
    private static final String CONVERSION_PARAM_NAME_WMID = "af_sub1";
    private static final String CONVERSION_PARAM_ADSET_NAME_WMID = "fb_adset_name";
    private static final String CONVERSION_PARAM_MEDIA_SOURCE = "media_source";
    private static final String CONVERSION_PARAM_NAME_IS_FIRST_LAUNCH = "is_first_launch";
    /**
     * Taken from is_first_launch during install conversion handling; it is reset to false first,
     * so a payload without the key leaves it false.
     */
    private static boolean isFirstLaunch;
    /**
     * Gson JSON of the latest install conversion map, overwritten on every onConversionDataSuccess
     * call; stays empty until the first callback.
     */
    public static String appsFlyerConversoionData="";

    private BroadcastReceiver appsflyerWmid;
    public static Map<String, Object> map;
    private static final String CONVERSION_PARAM_NAME_DEEPLINK = "af_dp";
    /**
     * Set to true when a non-organic app-open attribution arrives; in the shown code only the
     * setter turns it back off.
     */
    private static boolean isFromAttrComversion;
    /**
     * Deep link derived from install conversion data or the campaign name; it is cleared at the
     * start of each install conversion callback.
     */
    private static String deepLinkUrlFromAppsFlyer;
    /**
     * Deep link derived from app-open attribution data, kept apart from the install deep link so
     * the two sources do not overwrite each other.
     */
    private static String attrDeepLinkUrlFromAppsFlyer;

    public static String getAttrDeepLinkUrlFromAppsFlyer() {
        return attrDeepLinkUrlFromAppsFlyer;
    }




    public static boolean isIsFromAttrComversion() {
        return isFromAttrComversion;
    }

    public static void setIsFromAttrComversion(boolean isFromAttrComversion) {
        WrapperAppsFlyerTracker.isFromAttrComversion = isFromAttrComversion;
    }

    public static void setDeepLinkUrlFromAppsFlyer(String url) {
        if (url == null) {
            deepLinkUrlFromAppsFlyer = null;
            return;
        }
        try {
            if (url.contains("navigation?")) {
                final Uri intentUrlData = Uri.parse(url);

                // A navigation URL with another host leaves the previous value unchanged instead
                // of clearing it.
                if (intentUrlData.getHost().equals("navigation")) {
                    deepLinkUrlFromAppsFlyer = DeepLinkActionFactory.getAppsFlyerOnelinkUrl(intentUrlData);
                }
                Logger.i("singel-app", "setDeepLinkUrlFromAppsFlyer-" +url);
            }
            else {
                if(url.indexOf(':')>=0 && url.split(":",2)[1].trim().length()==2){
                    deepLinkUrlFromAppsFlyer=null;
                    return;
                }
                deepLinkUrlFromAppsFlyer = URLDecoder.decode(url, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            // A decode failure clears the link, so a half-processed URL is never kept.
            deepLinkUrlFromAppsFlyer = null;
            e.printStackTrace();
        }
    }

    /**
     * True once any WMID, BTAG or TDPEH is known, either from a payload saved in an earlier
     * session or from the current conversion data.
     */
    public static boolean isWMIDAVL;
    public static String getDeepLinkUrlFromAppsFlyer() {
        return deepLinkUrlFromAppsFlyer;
    }



    public static void init(final Application application, String AFKey) {
        Logger.e("appsflyer","appsflyer-init");
        // A campaign payload already in Prefs means attribution data was saved before, so the flag
        // is raised without waiting for a callback.
        if(!Prefs.getCampaignPayload().isEmpty()){
            isWMIDAVL=true;
        }
        // Exceptions from start are swallowed, and the conversion listener below is registered
        // even if starting failed.
        try{
            Logger.e("secutiry-appsf","wrapperAppsflyer");
          AppsFlyerLib.getInstance().start(application,AFKey);
            AppsFlyerLib.getInstance().setDebugLog(true);
        }catch (Exception e){

        }
        AppsFlyerLib.getInstance().registerConversionListener(application, new AppsFlyerConversionListener() {
            @Override
            public void onAppOpenAttribution(Map<String, String> stringStringMap) {
                // Attribution is processed only when checkCurrentStateIsStadium returns false for
                // the application instance.
                if(!SingleInitConfig.instance().checkCurrentStateIsStadium(BetdroidApplication.instance())){
                    // af_status is compared case-insensitively; only "Non-organic" builds the
                    // attribution deep link, while "organic" just logs to Kibana.
                    if(stringStringMap!=null && "Non-organic".equalsIgnoreCase(stringStringMap.get("af_status"))) {
                        isFromAttrComversion = true;
                        attrConversionDataToTrackingData(stringStringMap);
                    }
                    if(stringStringMap!=null && "organic".equalsIgnoreCase(stringStringMap.get("af_status"))){
                        KibanaEventTracker.getInstance().logAppsflyerOrganicData("true");
                    }
                    Logger.e("appsflyer:Attribution", stringStringMap + "onAppOpenAttribution");
                }
            }

            @Override
            public void onAttributionFailure(String s) {
                Logger.e("appsflyer",s + "onAttributionFailure");
            }

            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                // The whole map is serialized before the null check below, so a null map is stored
                // as Gson's representation of null.
                appsFlyerConversoionData=new Gson().toJson(map);
                Logger.e("appsflyer:DataSuccess",""+map);
                Logger.i("appsflyer_test",""+map);
                // Builds one "Key: k value: v" line per entry; this text goes only into the Kibana
                // log for non-organic installs.
                StringBuilder conversionData = new StringBuilder();
                if (map != null) {
                    for (String key : map.keySet()) {
                        conversionData.append("Key: " + key + " value: " + map.get(key));
                        conversionData.append("\n");
                    }
                    try {
                        FabricLogger.logAppsflyerTrackingData("AppsFConversion", SystemHelper.getDeviceName() + map.get("af_status"));
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                // Clears the install deep link first, so an organic install ends with no deep
                // link, and a non-organic one gets only what conversionDataToTrackingData sets.
                setDeepLinkUrlFromAppsFlyer(null);
                if(map.get("af_status").toString().equalsIgnoreCase("Non-organic")) {
                    Logger.i("appsflyer_test", "non-organic");
                    KibanaEventTracker.getInstance().logAppsFlyerNonOrganicData("Device Name : " + SystemHelper.getDeviceName()+ ", af_status : "+ map.get("af_status").toString()+ ", ConversionData: "+ conversionData.toString());
                    // Marks the application as having AppsFlyer data before the campaign payload
                    // is parsed and saved.
                    BetdroidApplication.instance().setAppsFlyerDataAvl(true);
                    conversionDataToTrackingData(map);
                    Logger.i("appsflyer_test", "conversion_data_compl");
                }
            }

            @Override
            public void onConversionDataFail(String s) {

            }
        });

    }

    /**
     * Extracts WMID, BTAG, TDPEH and a deep link from install conversion data and saves them
     * through Prefs. Facebook sources read them from "adset", and Twitter, Snapchat and Google Ads
     * sources from "campaign", as "@@@"-separated fields. Other sources fall back to the af_sub
     * keys and af_dp.
     */
    private static void conversionDataToTrackingData(final Map<String, Object> conversionData) {
        // get data from both facebook and google tracking
        String mediaSource = "";
        if(conversionData.containsKey(CONVERSION_PARAM_MEDIA_SOURCE)) {
            // Lowercased so the network checks match any case; "Facebook Ads" becomes "facebook
            // ads" and passes the "facebook" test.
            mediaSource = conversionData.get(CONVERSION_PARAM_MEDIA_SOURCE).toString().toLowerCase();
        }
        isFirstLaunch = false;
        if (conversionData.containsKey(CONVERSION_PARAM_NAME_IS_FIRST_LAUNCH)) {
            // The value is cast straight to boolean, so it must arrive as a Boolean in the map.
            isFirstLaunch = (boolean) conversionData.get(CONVERSION_PARAM_NAME_IS_FIRST_LAUNCH);
        }
        // An absent or empty media_source skips everything, and nothing is saved.
        if(!mediaSource.isEmpty()) {
            String[] trackingData = new String[0];
            if(mediaSource.contains("facebook")){
                // For fb source
                if(!conversionData.containsKey("adset")) {
                    return;
                }
                // A Facebook payload without "adset" returns here without saving anything.
                final String campainNameWMID = conversionData.get("adset").toString();
                trackingData = campainNameWMID.split("@@@");
            }else if(mediaSource.contains("twitter") || mediaSource.contains("snapchat") || mediaSource.contains("googleadwords")){
                // for twitter, Snapchat and Google Ads
                if(!conversionData.containsKey("campaign")) {
                    return;
                }
                // These three networks return early without a "campaign" key, the same way
                // Facebook does without "adset".
                final String campainNameWMID = conversionData.get("campaign").toString();
                trackingData = campainNameWMID.split("@@@");
            }
            // save campaign
            Map params = new HashMap<>();
            // params always holds stateCode from here on, so the save below runs whenever this
            // point is reached, even if no WMID, BTAG or TDPEH is found.
            params.put("stateCode", Prefs.getLastStateCode(BetdroidApplication.instance()));
            if (trackingData.length >= 5) {
                // Stores the original media_source value, not the lowercased copy used for
                // matching.
                params.put("CAMPAIGNNAME",conversionData.get(CONVERSION_PARAM_MEDIA_SOURCE));
                // Literal placeholders such as "{WMID}" mean the campaign template was never
                // filled in, so they are skipped and do not raise isWMIDAVL.
                if (!trackingData[0].equalsIgnoreCase("{WMID}")) {
                    params.put("WMID", trackingData[0]);
                    isWMIDAVL=true;
                }

                // get btag
                if (!trackingData[1].equalsIgnoreCase("{BTAG}")) {
                    params.put("BTAG", trackingData[1]);
                    isWMIDAVL=true;
                }

                // get txdata (tdpeh)
                if (!trackingData[2].equalsIgnoreCase("{TDPEH}")) {
                    params.put("TDPEH", trackingData[2]);
                    isWMIDAVL=true;
                }

                // get deeplink (urlscheme, urlhost)
                if ((!trackingData[3].equalsIgnoreCase("{SCHEME}")) && (!trackingData[4].equalsIgnoreCase("{URL}"))) {
                    setDeepLinkUrlFromAppsFlyer(trackingData[3] + "://" + trackingData[4]);
                }
            }else if(trackingData.length == 0){
                // af_sub1, af_sub2 and af_sub4 map to WMID, BTAG and TDPEH; null values are
                // skipped, and af_sub3 is not read.
                params.put("CAMPAIGNNAME",conversionData.get(CONVERSION_PARAM_MEDIA_SOURCE));
                if (conversionData.get("af_sub1") != null){
                    params.put("WMID",conversionData.get("af_sub1"));
                    isWMIDAVL=true;
                }
                if (conversionData.get("af_sub2") != null){
                    params.put("BTAG",conversionData.get("af_sub2"));
                    isWMIDAVL=true;
                }
                if (conversionData.get("af_sub4") != null){
                    params.put("TDPEH",conversionData.get("af_sub4"));
                    isWMIDAVL=true;
                }
                if ((conversionData.containsKey(CONVERSION_PARAM_NAME_DEEPLINK)) && (conversionData.get(CONVERSION_PARAM_NAME_DEEPLINK) != null)) {
                    setDeepLinkUrlFromAppsFlyer(conversionData.get(CONVERSION_PARAM_NAME_DEEPLINK).toString());

                }else{
                    setDeepLinkUrlFromAppsFlyer(null);
                }
            }
            if(!params.isEmpty()) {
                Prefs.setCampaignPayload(params);
                // Must follow setCampaignPayload, because conversionDataToWMIDPayload reads the
                // campaign payload back from Prefs.
                Prefs.setRegistrationPayload(conversionDataToWMIDPayload());
            }
        }

    }


    /**
     * Chooses the af_dp value from app-open attribution, or null when it is absent, and passes the
     * full map along for URL building.
     */
    private static void attrConversionDataToTrackingData(final Map<String, String> conversionData) {
        if ((conversionData.containsKey(CONVERSION_PARAM_NAME_DEEPLINK)) && (conversionData.get(CONVERSION_PARAM_NAME_DEEPLINK) != null)) {
           setAttrDeepLinkUrlFromAppsFlyer(conversionData.get(CONVERSION_PARAM_NAME_DEEPLINK),conversionData);

        }else{
            setAttrDeepLinkUrlFromAppsFlyer(null,conversionData);
        }
    }


    /**
     * Follows the same rules as setDeepLinkUrlFromAppsFlyer, with one extra case. A navigation URL
     * containing "url" in any case uses getAppsFlyerOnelinkUrl; without it,
     * getAttrAppsFlyerOnelinkUrl builds the link from the URI plus the attribution map.
     */
    public static void setAttrDeepLinkUrlFromAppsFlyer(String url,Map<String, String> conversionData) {
        if (url == null) {
            attrDeepLinkUrlFromAppsFlyer = null;
            return;
        }
        try {
            if (url.contains("navigation?")) {
                final Uri intentUrlData = Uri.parse(url);

                if (intentUrlData.getHost().equals("navigation")) {
                    if(url.toLowerCase().contains("url")){
                        attrDeepLinkUrlFromAppsFlyer = DeepLinkActionFactory.getAppsFlyerOnelinkUrl(intentUrlData);
                    }else {
                        attrDeepLinkUrlFromAppsFlyer = DeepLinkActionFactory.getAttrAppsFlyerOnelinkUrl(intentUrlData, conversionData);
                    }
                }
            }
            else {
                if(url.indexOf(':')>=0 && url.split(":",2)[1].trim().length()==2){
                    attrDeepLinkUrlFromAppsFlyer=null;
                    return;
                }
                attrDeepLinkUrlFromAppsFlyer = URLDecoder.decode(url, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            attrDeepLinkUrlFromAppsFlyer = null;
            e.printStackTrace();
        }
    }

    /**
     * Returns "wm=" plus the saved WMID, such as "wm=123". An empty payload or a payload without a
     * WMID gives an empty string.
     */
    private static String conversionDataToWMIDPayload(){
        String value="";
        if(Prefs.getCampaignPayload().isEmpty()){
            return value;
        }
        if(Prefs.getCampaignPayload().keySet().contains("WMID")){
            value=value+"wm="+Prefs.getCampaignPayload().get("WMID");
            return value;
        }
        return value;
    }

    public static void handleMainActivityOnCreate(final String accountCurrency) {
        // Sets the SDK currency code that later events use; the deep-link entry point below does
        // the same with its own value.
        AppsFlyerLib.getInstance().setCurrencyCode(accountCurrency);
    }

    public static void handleDeepLinkActivityOnCreate(final String currency){
        AppsFlyerLib.getInstance().setCurrencyCode(currency);
    }

    public static void handleSuccessfullRegistration(Context appContext,String currency,int accountId) {
        // Non-positive account IDs are ignored, so no customer ID or registration event is sent
        // for them.
        if(accountId>0) {
            try {
                // reporting customer ID
                AppsFlyerLib.getInstance().setCurrencyCode(currency);
                Map<String, Object> data = new HashMap<>();
                data.put("af_customer_user_id", String.valueOf(accountId));
                // The customer user ID is set on the SDK before logEvent, and it is also sent
                // inside the event data.
                AppsFlyerLib.getInstance().setCustomerUserId(String.valueOf(accountId));
                data.put("af_region", String.valueOf(Prefs.getLastStateCode(appContext)));
                // Send event to appsflyer server
                AppsFlyerLib.getInstance().logEvent(appContext, EVENT_ID_REGISTRATION, data);
                KibanaEventTracker.getInstance().logAppsFlyerSuccessfulReg("true");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void handleUserLogin(Context appContext,int accountID,String currency) {
        // Mirrors the registration flow but logs "af_login"; here the customer ID is set before
        // the currency code, the reverse of registration.
        if(accountID>0) {
            try {
                // reporting customer ID
                AppsFlyerLib.getInstance().setCustomerUserId(Integer.toString(accountID));
                AppsFlyerLib.getInstance().setCurrencyCode(currency);
                Map<String, Object> data = new HashMap<>();
                data.put("af_customer_user_id", String.valueOf(accountID));
                data.put("af_region", String.valueOf(Prefs.getLastStateCode(appContext)));
                AppsFlyerLib.getInstance().logEvent(appContext, "af_login", data);
                KibanaEventTracker.getInstance().logAppsFlyerUserLogin("true");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void handleSuccessfulBetPlacement(Context appContext){

        String afAccountId = BetdroidApplication.instance().getAccountID();
        // The account ID is read as a string from the application; an empty or null ID sends
        // nothing.
        if(!TextUtils.isEmpty(afAccountId)) {
            // reporting customer ID
            Map<String, Object> data = new HashMap<>();
            data.put("af_customer_user_id", BetdroidApplication.instance().getAccountID());
            AppsFlyerLib.getInstance().setCustomerUserId(afAccountId);
            // Send event to appsflyer server
            AppsFlyerLib.getInstance().logEvent(appContext, EVENT_NAME_SUCCESSFUL_BET, data);
            KibanaEventTracker.getInstance().logAppsFlyerSuccessfulBet("true");
        }
    }
    /**
     * Sends "first_time_deposit" with amount, currency and region when the URI's event parameter
     * is "first_deposit"; any other value sends "af_all_deposits" with only the customer ID. Any
     * exception, including a missing URI, is silently ignored.
     */
    public static void handleSuccessfullDeposit(Context appContext, Uri depositUri) {
        try {
            Map<String, Object> data = new HashMap<>();
            final String accountId = BetdroidApplication.instance().getAccountID();
            data.put("af_customer_user_id",accountId);
            if((!TextUtils.isEmpty(accountId))) {
                String paramEvent = depositUri.getQueryParameter("event");
                AppsFlyerLib.getInstance().setCustomerUserId(accountId);
                //setting revenue values
                if (StringHelper.isEqualsIgnoreCase(paramEvent, WrapperAppsFlyerTracker.EVENT_ID_FIRST_DEPOSIT)) {
                    String currency = depositUri.getQueryParameter("currency");
                    // The amount is passed through as the raw query string; a missing parameter
                    // puts null into af_revenue.
                    data.put("af_revenue", depositUri.getQueryParameter("amount"));
                    data.put("af_currency", currency);
                    data.put("af_region", Prefs.getLastStateCode(appContext));
                    // Overrides the SDK currency code with the deposit's currency, which affects
                    // later events too.
                    AppsFlyerLib.getInstance().setCurrencyCode(currency);
                    // send first deposit
                    AppsFlyerLib.getInstance().logEvent(appContext, EVENT_NAME_FIRST_TIME_DEPOSIT, data);
                    KibanaEventTracker.getInstance().logAppsFlyerDeposit("firstDeposit");
                } else {
                    // for all  deposits
                    AppsFlyerLib.getInstance().logEvent(appContext, EVENT_NAME_ALL_DEPOSITS, data);
                    KibanaEventTracker.getInstance().logAppsFlyerDeposit("allDeposit");
                }
            }
        }catch (Exception e) {
        }
    }
}
