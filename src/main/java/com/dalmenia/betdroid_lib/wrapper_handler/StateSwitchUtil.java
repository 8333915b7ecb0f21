/*
 * Static helpers for a state switch. initiateCCB sends the IS_LOGGED_IN and then the APP_FOREGRND
 * callback messages to the web container, and resetFlags clears the stored deep-link hosts.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import android.content.Context;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.norvomex.bwinwebviewengine.WebContainer;

public class StateSwitchUtil {

    public static void initiateCCB(WebContainer mWebContainer) {

        if (mWebContainer != null) {
            // With the vanilla check on, both messages are skipped when AppHelper reports the
            // WebView's current URL as blocked; with it off they are always sent. A null container
            // sends nothing in either case.
            if (AppConfig.instance().getGeneralConfig().isEnableVanillaCheck()) {

                if (!AppHelper.isVanillaBlocked(mWebContainer.getWebView().getUrl())) {
                    mWebContainer.messageToWeb(CCBConstants.getFormattedCCBJson("IS_LOGGED_IN", null));
                    mWebContainer.messageToWeb(CCBConstants.getFormattedCCBJson("APP_FOREGRND", null));
                }
            } else {
                mWebContainer.messageToWeb(CCBConstants.getFormattedCCBJson("IS_LOGGED_IN", null));
                mWebContainer.messageToWeb(CCBConstants.getFormattedCCBJson("APP_FOREGRND", null));
            }
        }
    }

    public static void resetFlags(Context context) {
        Prefs.clearDeepLinkHosts(context);
    }
}
