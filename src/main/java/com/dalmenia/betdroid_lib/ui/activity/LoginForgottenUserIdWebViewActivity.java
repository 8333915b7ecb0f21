/*
 * Shows the forgotten-user-id page in a web view. Cookie handling is prepared before the parent's
 * onCreate, the shared scheme-handling client is installed, and the URL is the portal's
 * forgot-username address with no extra parameters.
 */
package com.dalmenia.betdroid_lib.ui.activity;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.dalmenia.betdroid_lib.brandconfig.AppUrls;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.web.BwinSchemeWebViewClient;
import com.dalmenia.common_lib.Logger;

/**
 * {@link Activity} to display the web page of the forgotten login
 * functionality.
 *
 */
public class LoginForgottenUserIdWebViewActivity extends AbstractWebViewActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Creating the cookie sync manager before super.onCreate makes it ready before the parent
        // sets up the web view.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance();
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Tracks on every resume, so coming back to this screen from another one counts again.
        Tracker.handleForgottenUserIdWeb();
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        mWebView.setContentDescription("ForgottenUserIdWebView");
        mWebView.setWebViewClient(new BwinSchemeWebViewClient(this));
    }

    @Override
    protected String getURL() {
        String url = AppUrls.portal().getForgotUsername();

        Logger.d(getClass().getName(), "full_url " + url);
        return url;
    }
}
