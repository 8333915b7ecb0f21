/*
 * Turns deep links and push notification payloads into JSON messages for the embedded web
 * container. These are mostly NAVIGATE_TO events carrying a URL plus the current language, or
 * named navigation events. One process-wide instance is kept; the activity-taking getInstance
 * stores the activity that handleDeepLink and external browser opening need, while the no-argument
 * form, used by the push service's handler list, does not set it. handleDeepLinkData reads known
 * intent extras and dispatches each, handlePushNavigation resolves special URI forms and
 * state-specific URLs, and handleDeepLink applies the domain check and state code insertion before
 * sending. Nothing is sent while no web container callback is set.
 */
package com.dalmenia.betdroid_lib.gcm;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.deeplinking.actions.DeepLinkActionFactory;
import com.dalmenia.betdroid_lib.deeplinking.actions.WrapperAction;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.betdroid_lib.util.Utility;
import com.dalmenia.betdroid_lib.wrapper_handler.CCBConstants;
import com.dalmenia.common_lib.Logger;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DeepLinkHandler extends WebContainerInterface implements GcmMessageHandler{

    private static final String TAG = "DeepLinkHandler";
    /**
     * Lazily created by whichever getInstance runs first and shared by both forms afterwards.
     */
    private static DeepLinkHandler instance;
    private Activity homeActivity;

    private DeepLinkHandler(Activity activity) {
        this.homeActivity = activity;
    }

    private DeepLinkHandler() {
    }

    /**
     * The first call creates the instance; later calls replace the stored activity only when a
     * non-null one is passed, so null keeps the previous activity.
     */
    public static DeepLinkHandler getInstance(Activity activity) {
        if (instance == null)
            instance = new DeepLinkHandler(activity);
        else if (activity != null)
            instance.homeActivity = activity;
        return instance;
    }

    public static DeepLinkHandler getInstance()
    {
        if(instance== null)
            instance = new DeepLinkHandler();
        return instance;
    }

    @Override
    public void handleMessage(Context context, Bundle bundle) {

    }

    @Override
    public boolean isValidCCB(String ccb) {
        return false;
    }

    @Override
    public void messageFromWeb(JSONObject message) {
        Logger.d("deeplinkHandler", "received message from web");
    }


    /**
     * When domain checking is enabled, a URL whose host fails UiHelper.checkDeepLinkUrlHost is
     * dropped silently; any exception in this method is logged and swallowed, so callers never see
     * a failure.
     */
    public void handleDeepLink(String url) {
        try {
            if (AppConfig.instance().getGeneralConfig().isEnableDeepLinkDomains()) {
                if (!UiHelper.checkDeepLinkUrlHost(BetdroidApplication.instance(), url))
                    return;
            }
            Logger.i("appsflyer_test","handleDeepLink"+url);
            String hostnameWithoutBaseDomain = AppHelper.getDomainName(url);
            // State code insertion applies only when the app is not single-app and the host part
            // matches a configured generic host, compared ignoring case.
            if (!BetdroidApplication.instance().isSingleApp() && hostnameWithoutBaseDomain != null
                    && AppHelper.containsCaseInsensitive(hostnameWithoutBaseDomain,
                    (ArrayList) AppConfig.instance().getPortalConfig().getGenericUrlHosts())) {
                // insert the last state code after the first host label
                String[] splitUrl = hostnameWithoutBaseDomain.split("\\.", 2);
                // split with limit 2 separates only the first label, so host part "sports.abc"
                // with last state code "nj" becomes "sports.nj.abc", which replaceHostInUrl puts
                // into the URL.
                String stateUrl = AppHelper.replaceHostInUrl(url,
                        splitUrl[0] + "." + Prefs.getLastStateCode(BetdroidApplication.instance()) + "." + splitUrl[1]);
                Logger.i("showm","line*-109");
                // The emptiness test is on the incoming url; JSONObject.quote escapes the URL into
                // a JSON string, while the language is inserted between quotes without escaping.
                if (!TextUtils.isEmpty(url) && getWebContainerCallback() != null && homeActivity != null) {

                    getWebContainerCallback().messageToWeb("{" +
                            "\"eventName\": \"NAVIGATE_TO\" , " +
                            "\"parameters\" : {" +
                            "\"URL\" : " + JSONObject.quote(stateUrl) +
                            ", \"language\" : \"" + LocaleHelper.getCurrentLanguage() + "\"}" +
                            "}");
                }

            } else {
                Logger.i("showm","line*-115");
                Logger.e("DeepLinkHandler", "handleDeepLink() called with: url = [" + url + "]");
                if (!TextUtils.isEmpty(url) && getWebContainerCallback() != null && homeActivity != null) {
                    getWebContainerCallback().messageToWeb("{" +
                            "\"eventName\": \"NAVIGATE_TO\" , " +
                            "\"parameters\" : {" +
                            "\"URL\" : " + JSONObject.quote(url) +
                            ", \"language\" : \"" + LocaleHelper.getCurrentLanguage() + "\"}" +
                            "}");
                }

            }
        } catch (Exception e) {
            Logger.i("single-app","deepLink_handler" + e.getMessage());
        }

    }

    /**
     * Outside single-app mode, a non-empty state-wise URL from Utility replaces the argument
     * before parsing; an empty result or a missing callback ends the call.
     */
    public void handlePushNavigation(String url) {

        String navigationUrl = url;
        if (!BetdroidApplication.instance().isSingleApp()) {
            String stateWiseUrl = Utility.getStateWiseDeepLinkUrl(url);
            if (stateWiseUrl != null && !TextUtils.isEmpty(stateWiseUrl)) navigationUrl = stateWiseUrl;
        }

        if (TextUtils.isEmpty(navigationUrl) || getWebContainerCallback() == null || TextUtils.isEmpty(navigationUrl))
            return;

        Uri uri = Uri.parse(navigationUrl);

        // Only absolute URIs get special handling; relative ones, and absolute ones that no branch
        // consumes, fall through to handleDeepLink at the end.
        if (uri.isAbsolute()) {
            // check if we have to open something in external browser
            if (uri.getScheme().equals("bwinex")) {
                // external browser
                String extUrl = StringHelper.getQueryParameterIgnoreCase(uri, "openinbrowser");
                // For the bwinex scheme, an openinbrowser parameter (matched ignoring case) opens
                // externally and wins over openInappBrowser, which is routed through
                // handleDeepLink; with neither parameter the URI falls through.
                if (!StringHelper.isEmptyString(extUrl)) {
                    onInterceptOpenInExternalBrowser(extUrl);
                    return;
                } else {
                    // internal app webview
                    String intUrl = StringHelper.getQueryParameterIgnoreCase(uri, "openInappBrowser");
                    if (!StringHelper.isEmptyString(intUrl)) {
                        Logger.i("showm","line-153");
                        handleDeepLink(intUrl);
                        return;
                    }
                }
            } else if (uri.getHost().equals("navigation")) {
                // A URI with host "navigation" is converted by DeepLinkActionFactory; if
                // conversion throws, the stack trace is printed and the fall-through handling
                // below runs.
                try {
                    Logger.i("appsflyer_test","navigation"+uri);
                    Logger.i("showm","line-161");
                    handleDeepLink(DeepLinkActionFactory.getAppsFlyerOnelinkUrl(uri));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Logger.i("showm","line-169");
        handleDeepLink(url);
    }

    /**
     * The parameter arrives percent-encoded, so "a%2Fb" decodes to "a/b"; if decoding fails,
     * decodedUrl stays null and nothing is opened.
     */
    private void onInterceptOpenInExternalBrowser(String url) {
        // url has to be decoded here
        String decodedUrl = null;
        try {
            decodedUrl = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.e(Logger.Type.Web.name(), "BaseWebViewClient.onInterceptBwinExUriScheme Error while parse url:", e);
        }

        if (!StringHelper.isEmptyString(decodedUrl)) {
            // The same domain check as in handleDeepLink guards the external view; a missing
            // handling app is logged, and any other exception is ignored.
            if (AppConfig.instance().getGeneralConfig().isEnableDeepLinkDomains()) {
                if (!UiHelper.checkDeepLinkUrlHost(BetdroidApplication.instance(), decodedUrl))
                    return;
            }
            try {
                homeActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(decodedUrl)));
            } catch (ActivityNotFoundException e) {
                Logger.e(Logger.Type.Web.name(), "BaseWebViewClient.onInterceptBwinExUriScheme Error open intent:", e);
            } catch (Exception e) {
            }
        }
    }

    /**
     * A null payload, as returned for an unparsable navigation payload, is dropped here.
     */
    private void sendPushNavigation(String payloadJson) {
        if (getWebContainerCallback() == null || payloadJson == null)
            return;
        getWebContainerCallback().messageToWeb(payloadJson);
    }

    /**
     * Wraps a parsed payload under parameters: eventName "BetScreenNavigation" with payload
     * {"betId":7} yields a message with eventName "BetScreenNavigation" and parameters
     * {"betId":7}; on JSONException the error is logged and null is returned.
     */
    private static String buildNavigationMessage(String eventName, String payload) {
        try {
            JSONObject message = new JSONObject();
            message.put("eventName", eventName);
            message.put("parameters", new JSONTokener(payload).nextValue());
            return message.toString();
        } catch (JSONException e) {
            Logger.e(TAG, "Invalid push navigation payload: " + e.getMessage());
            return null;
        }
    }

    /**
     * The payload content is not used; any non-empty payload sends the fixed openFreeBets event.
     */
    public void handleFreeBetPushNavigation(String payload) {
        if (!TextUtils.isEmpty(payload)) {
            sendPushNavigation("{\"eventName\":\"openFreeBets\"}");
        }
    }

    public void handleLiveAlertsPushNavigation(String payload) {
        if (!TextUtils.isEmpty(payload)) {
            sendPushNavigation(buildNavigationMessage("LiveAlertScreenNavigation", payload));
        }
    }
    public void handleAutoCashOutPushNavigation(String autoCashoutType) {
        if (!TextUtils.isEmpty(autoCashoutType)) {
            Map<String, Object> queryParams = new HashMap<>();
            queryParams.put("autoCashoutType", autoCashoutType);
            // The type becomes the autoCashoutType query parameter of a MyBetsNavigation message
            // formatted by CCBConstants.
            String formattedCCB = CCBConstants.getFormattedCCBJson("MyBetsNavigation", queryParams);
           sendPushNavigation(formattedCCB);
        }
    }

    private void handleBetResultPushNavigation(String payload) {
        if (!TextUtils.isEmpty(payload)) {
            sendPushNavigation(buildNavigationMessage("BetScreenNavigation", payload));
        }
    }

    /**
     * Forwards the push and deep link payloads found in the intent extras to the web container.
     *
     * @param intent
     */
    public void handleDeepLinkData (Intent intent) {
        // Bet result, auto cash-out, free bet and live alert extras are each forwarded
        // independently, in that order; afterwards at most one URL is navigated to.
        if (intent!=null && intent.getExtras() != null ) {
            String betResultPayloadJson = intent.getExtras().getString("betresult_payload_key");
            if (!TextUtils.isEmpty(betResultPayloadJson)) {
                handleBetResultPushNavigation(betResultPayloadJson);
            }

            String autoCashoutType = intent.getExtras().getString("autoCashoutType");
            if (!TextUtils.isEmpty(autoCashoutType)) {
                handleAutoCashOutPushNavigation(autoCashoutType);
            }

            String freeBetPayloadJson = intent.getExtras().getString("free_bet_payload_key");
            if (!TextUtils.isEmpty(freeBetPayloadJson)) {
                handleFreeBetPushNavigation(freeBetPayloadJson);
            }

            String liveAlertsPayloadJson = intent.getExtras().getString("live_alert_payload_key");
            if (!TextUtils.isEmpty(liveAlertsPayloadJson)) {
                handleLiveAlertsPushNavigation(liveAlertsPayloadJson);
            }

            String deepLink ="";
            String otherLevelUrl = intent.getExtras().getString("other_level_url_key");

            // A non-empty other-level URL takes precedence: after optional state-wise conversion
            // it is handled and the method returns, so the DEEP_LINK extra is then ignored.
            if (otherLevelUrl != null && !TextUtils.isEmpty(otherLevelUrl)) {

                if (!BetdroidApplication.instance().isSingleApp()) {
                    deepLink = Utility.getStateWiseDeepLinkUrl(otherLevelUrl);
                    if (deepLink != null && !TextUtils.isEmpty(deepLink)) otherLevelUrl = deepLink;
                }

                if (deepLink != null && !TextUtils.isEmpty(deepLink)) otherLevelUrl = deepLink;
                if (!TextUtils.isEmpty(otherLevelUrl)) {
                    Logger.i("showm","line*-270");
                    handlePushNavigation(otherLevelUrl);
                    return ;
                }
            }
             // Reached only when the other-level URL extra is missing or empty.
             deepLink = intent.getExtras().getString(WrapperAction.DEEP_LINK);

            if (!TextUtils.isEmpty(deepLink)) {
                Logger.i("appsflyer_test","DEEP_LINK"+deepLink);
                Logger.i("showm","line*-280");
                handlePushNavigation(deepLink);
            }
        }
    }

}
