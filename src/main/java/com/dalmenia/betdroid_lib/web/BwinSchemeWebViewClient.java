package com.dalmenia.betdroid_lib.web;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.login.LoginHelper;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.StringHelper;

/**
 * Client of the portal pages for registration and forgotten credentials. They end with a "bwin"
 * scheme link that returns to the app: "bwin://login?username=..&sso=.." opens the login form
 * (prefilled when the values are there); any other "bwin" link just closes the page.
 */
public class BwinSchemeWebViewClient extends BaseWebViewClient {

    private static final String LOGIN = "login";

    public BwinSchemeWebViewClient(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void onInterceptBwinUriScheme(WebView view, Uri uri) {
        Logger.i(Logger.Type.Web, TAG + ".onInterceptBwinUriScheme uri = " + uri);
        if (LOGIN.equalsIgnoreCase(uri.getAuthority())) {
            String username = StringHelper.getQueryParameterIgnoreCase(uri, "username");
            String sso = StringHelper.getQueryParameterIgnoreCase(uri, "sso");
            LoginHelper.openLoginFragment(mActivity,
                    StringHelper.isEmptyString(username) ? null : username,
                    StringHelper.isEmptyString(sso) ? null : sso,
                    null);
        }
        mActivity.finish();
    }
}
