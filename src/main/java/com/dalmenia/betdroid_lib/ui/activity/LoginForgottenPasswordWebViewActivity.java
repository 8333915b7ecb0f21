/*
 * Shows the forgotten-password page in a web view. Cookie handling is set up before the parent's
 * onCreate, the shared scheme-handling client is installed, and a tracking event is sent on each
 * resume. The URL comes from the portal config, with the stored registration payload appended as
 * an HTTP parameter when a bonus is accessible.
 */
package com.dalmenia.betdroid_lib.ui.activity;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.brandconfig.AppUrls;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.web.BwinSchemeWebViewClient;
import com.dalmenia.common_lib.Logger;

/**
 * {@link Activity} to display the web page of the forgotten password
 * functionality.
 *
 */
public class LoginForgottenPasswordWebViewActivity extends AbstractWebViewActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cookie sync manager is created before super.onCreate, so it exists before the parent
        // builds and uses the web view.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        mWebView.setContentDescription("ForgottenPasswordWebView");
        mWebView.setWebViewClient(new BwinSchemeWebViewClient(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        Tracker.handleForgottenPasswordWeb();
    }

    @Override
    protected String getURL() {
        String url = AppUrls.portal().getForgotPassword();
        // Without an accessible bonus, the plain portal URL is used unchanged.
        if (BetdroidApplication.instance().isBonusAccessible()) {
        	String parameter = Prefs.getRegistrationPayload();
            url = StringHelper.appendHttpParameter(url, parameter);
        }
        Logger.d(getClass().getName(), "full_url " + url);
        return url;
    }
}
