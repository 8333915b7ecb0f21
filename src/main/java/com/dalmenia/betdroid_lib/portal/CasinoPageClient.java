package com.dalmenia.betdroid_lib.portal;

import android.net.Uri;
import android.webkit.WebView;

import com.dalmenia.betdroid_lib.ui.activity.WebCasinoGamesActivity;
import com.dalmenia.betdroid_lib.web.BaseWebViewClient;

/**
 * The web view client of a casino game page. Besides the common handling it tells the casino
 * controller when the page logs the user out, so every casino screen can close.
 */
public class CasinoPageClient extends BaseWebViewClient {

    private final Casino mCasino;

    public CasinoPageClient(WebCasinoGamesActivity activity, Casino casino) {
        super(activity);
        mCasino = casino;
    }

    @Override
    public void onInterceptBwinExUriScheme(WebView view, Uri uri) {
        boolean logout = "logout".equalsIgnoreCase(uri.getAuthority());
        super.onInterceptBwinExUriScheme(view, uri);
        if (logout) {
            mCasino.onCasinoLogout();
        }
    }
}
