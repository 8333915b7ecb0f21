/*
 * Reacts to each message the web page sends to native code. Once startup flags show the bridge and
 * dynamic config are ready, a campaign payload exists and the user is neither logged in nor
 * registered, it either loads a tracking URL into the web view or routes a stored AppsFlyer deep
 * link, then pushes the payload to the page as SET_TRACKER_IDS. It separately routes a deep link
 * saved from an attribution conversion, and sends the payload as setWMID when the message reports
 * the registration screen. Which branch runs depends on BetdroidApplication flags and static
 * WrapperAppsFlyerTracker fields.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import android.text.TextUtils;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.gcm.DeepLinkHandler;
import com.dalmenia.betdroid_lib.tracking.WrapperAppsFlyerTracker;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.Utility;
import com.norvomex.bwinwebviewengine.BWinWebView;
import com.norvomex.bwinwebviewengine.WebContainer;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class WMIDHandler extends WebContainerInterface {
    private static final String TAG = "WMIDHandler";

    /**
     * Used only as the context for reading the lobby URL from Prefs.
     */
    private HomeActivity mHomeActivity;
    /**
     * Supplies the web view that tracking URLs are loaded into.
     */
    private WebContainer mWebContainer;

    public WMIDHandler(HomeActivity activity, WebContainer mWebContainer) {
        mHomeActivity = activity;
        this.mWebContainer = mWebContainer;
    }
    @Override
    public void messageFromWeb(JSONObject json) {

        // All six conditions must hold; the login and registration prefs are compared against
        // marker strings, ignoring case, rather than read as booleans.
        if (BetdroidApplication.instance().isCCBInitilized() && !BetdroidApplication.instance().isAppsflyerUrlLoaded()
                && BetdroidApplication.instance().isdynconAPIDone() && !Prefs.getCampaignPayload().isEmpty() &&
                !Prefs.getIsLoggedIn().equalsIgnoreCase("isLoggedIn") && !Prefs.isRegistrationDone().equalsIgnoreCase("isRegistration")) {

                String url = null;
                String trackingURL = null;
                // A decide value divisible by 4, e.g. 8 (8 % 4 == 0), with WMID available, a lobby
                // URL and no pending AppsFlyer deep link, loads the tracking URL straight away.
                if (((AppConfig.instance().getPortalConfig().getTrackerDecideValue()%4)==0) && WrapperAppsFlyerTracker.isWMIDAVL
                        && (Prefs.getLobbyurl(mHomeActivity) != null) && TextUtils.isEmpty(WrapperAppsFlyerTracker.getDeepLinkUrlFromAppsFlyer())) {
                    try {
                        url = Utility.constructURL(Prefs.getLobbyurl(mHomeActivity));

                        trackingURL = Utility.constructTrackingURL(false);
                        String trackingURLnew = url + trackingURL;
                        // Set before loading so the branch chain below is skipped; if URL
                        // construction throws first, the flag stays unset and that chain still
                        // runs.
                        BetdroidApplication.instance().isHandleWmid = true;
                        BWinWebView web = mWebContainer.getWebView();
                        // Notifies the AppDynamics agent of the load before the web view performs
                        // it.
                        InstrumentationCallbacks.loadUrlCalled(web);
                        web.loadUrl(trackingURLnew);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Set whether or not a URL was loaded, so while it stays set this block's guard
                // skips later messages.
                BetdroidApplication.instance().setAppsflyerUrlLoaded(true);

                Logger.i(Logger.Type.showm, "starting-" + WrapperAppsFlyerTracker.getDeepLinkUrlFromAppsFlyer());
                // Priority: a pending deep link first, then decide value % 2, then % 3. For 6, 6 %
                // 2 == 0 loads the URL directly; for 9, 9 % 2 != 0 but 9 % 3 == 0 sends
                // NAVIGATE_TO; for 5 neither runs.
                if(!BetdroidApplication.instance().isHandleWmid) {
                    if (WrapperAppsFlyerTracker.getDeepLinkUrlFromAppsFlyer() != null) {
                        Logger.i(Logger.Type.showm, "WMDIDHanlder-messageFromWeb-if" + WrapperAppsFlyerTracker.getDeepLinkUrlFromAppsFlyer());

                        String newUrl;
                        // Multi-app builds map the link through the state-wise helper; if that
                        // yields null or empty, the raw link is used below.
                        if(BetdroidApplication.instance().isSingleApp()) {
                            newUrl = WrapperAppsFlyerTracker.getDeepLinkUrlFromAppsFlyer();
                        } else {
                            newUrl = Utility.getStateWiseDeepLinkUrl(WrapperAppsFlyerTracker.getDeepLinkUrlFromAppsFlyer());
                        }
                        Logger.i(Logger.Type.showm, "newUrl-" + newUrl);

                        if (newUrl != null && !TextUtils.isEmpty(newUrl)) {
                            Logger.i(Logger.Type.showm, "line-99");
                            DeepLinkHandler.getInstance().handleDeepLink(newUrl);
                        } else {
                            Logger.i(Logger.Type.showm, "line-102");
                            DeepLinkHandler.getInstance().handleDeepLink(WrapperAppsFlyerTracker.getDeepLinkUrlFromAppsFlyer());

                        }
                        // Cleared so the same link is not routed again on a later message.
                        WrapperAppsFlyerTracker.setDeepLinkUrlFromAppsFlyer(null);

                    } else if (AppConfig.instance().getPortalConfig().getTrackerDecideValue() % 2 == 0) {
                        Logger.i(Logger.Type.appsflyer, "WMDIDHanlder-%2-else");

                        url = Utility.constructURL(Prefs.getLobbyurl(mHomeActivity));
                        trackingURL = Utility.constructTrackingURL(false);
                        String trackingURLnew = url + trackingURL;
                        BWinWebView web = mWebContainer.getWebView();
                        InstrumentationCallbacks.loadUrlCalled(web);
                        web.loadUrl(trackingURLnew);
                    } else if (AppConfig.instance().getPortalConfig().getTrackerDecideValue() % 3 == 0) {
                        Logger.i(Logger.Type.appsflyer, "isWMIDAvl-%3-messageFromWeb-" + BetdroidApplication.instance().isWMIDAvl());

                        url = Utility.constructURL(Prefs.getLobbyurl(mHomeActivity));
                        trackingURL = Utility.constructTrackingURL(false);

                        String trackingURLnew = url + trackingURL;
                        Logger.i(Logger.Type.appsflyer, "NAVIGATE_TO_event");
                        // forceReload is sent as the string "true", not a JSON boolean.
                        String eventData = "{\"eventName\": \"NAVIGATE_TO\" , \"parameters\" : " +
                                "{\"URL\" : \"" + trackingURLnew + "\", \"language\" : \"" + LocaleHelper.getCurrentLanguage() +
                                "\",\"forceReload\":\"true\"" + "}}";
                        getWebContainerCallback().messageToWeb(eventData);
                    }
                }

                // Sent whenever the outer block runs, even if no branch above loaded or routed
                // anything.
                String event = CCBConstants.getFormattedCCBJson("SET_TRACKER_IDS", Prefs.getCampaignPayload());
                Logger.i(Logger.Type.appsflyer, "WMIDHANDLER-" + event);
                getWebContainerCallback().messageToWeb(event);


        }
        // A pending regular deep link takes precedence over the attribution one; the conversion
        // flag is cleared even when the attribution link is null, so this runs once per
        // conversion.
        if(WrapperAppsFlyerTracker.isIsFromAttrComversion() && BetdroidApplication.instance().isdynconAPIDone()){
            if(WrapperAppsFlyerTracker.getAttrDeepLinkUrlFromAppsFlyer()!=null){
                if(!TextUtils.isEmpty(WrapperAppsFlyerTracker.getDeepLinkUrlFromAppsFlyer())) {
                    Logger.i(Logger.Type.showm, "line-140");
                    DeepLinkHandler.getInstance().handleDeepLink(WrapperAppsFlyerTracker.getDeepLinkUrlFromAppsFlyer());
                }else{
                    Logger.i(Logger.Type.showm, "line-143");
                    DeepLinkHandler.getInstance().handleDeepLink(WrapperAppsFlyerTracker.getAttrDeepLinkUrlFromAppsFlyer());

                }
            }
            WrapperAppsFlyerTracker.setIsFromAttrComversion(false);

        }



        // Only registration-screen messages go on; unreadable messages return false here.
        if(!isRegistrationPage(json)) return;
        if ((getWebContainerCallback() != null) && !Prefs.getCampaignPayload().isEmpty() ) {
            Logger.i(Logger.Type.appsflyer, "wmidHandler-registrationblock");



            // To Do : check WMIDHandler is UI thread.
            String payload = CCBConstants.getFormattedCCBJson("setWMID", Prefs.getCampaignPayload());
            getWebContainerCallback().messageToWeb(payload);
        }

    }

    /**
     * A missing or non-string eventName throws inside the try and yields false; the name is
     * compared ignoring case.
     */
    private boolean isRegistrationPage(JSONObject json) {

        String eventName = null;
        try {
            eventName = json.getString("eventName");
            return eventName.equalsIgnoreCase("Registration_Screen_Active");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only for an APP_INITIALIZED event while a container callback is attached; any failure
     * yields false.
     */
    private boolean isCCBinitlized(JSONObject jsonObject) {

        try {
            String eventName = jsonObject.getString("eventName");
            return eventName.equalsIgnoreCase("APP_INITIALIZED") && getWebContainerCallback() != null;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * Always false, whatever string is passed.
     */
    @Override
    public boolean isValidCCB(String jsonString) {
        return false;
    }
}
