/*
 * Generic browser screen opened with a URL in the "intent.extra.transferred.url" extra, for
 * example by openRegulationWeb. Each launch intent and each new intent is registered with
 * TrackerHandler. The browser is resumed and paused with the activity, which relies on the base
 * class building it during super.onResume. When the page triggers the URI scheme hook, the screen
 * forwards the URI and any post-login extra it carries to the home activity, then closes itself.
 */
package com.dalmenia.betdroid_lib.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.tracking.TrackerHandler;
import com.dalmenia.betdroid_lib.util.BwinLanguage;
import com.dalmenia.betdroid_lib.web.BaseWebViewClient;
import com.dalmenia.common_lib.Logger;

public class CommonWebViewActivity extends AbstractWebViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TrackerHandler.getInstance().registerIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TrackerHandler.getInstance().registerIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This works only because super.onResume has already created mWebView through
        // initializeViews; swapping these two lines would hit a null view on the first start.
        mWebView.resume();
        // Activity resume and pause are reported to the tracker only on devices older than API 14.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            TrackerHandler.getInstance().registerActivityOnResume(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.pause();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            TrackerHandler.getInstance().registerActivityOnPause(this);
        }
    }

    @Override
    protected String getURL() {
        // Requires the launching intent to carry extras: getExtras returns null otherwise, and
        // this line throws. A missing URL key yields null.
        Bundle extras = getIntent().getExtras();
        String full_url = extras.getString("intent.extra.transferred.url");
        Logger.d(getClass().getName(), "full_url "+full_url);

        return full_url;
    }

    @Override
    protected WebViewClient getWebViewClient() {
        return new BaseWebViewClient(this) {
            @Override
            public void onInterceptBwinUriScheme(WebView webView, Uri uri) {
                // Builds a VIEW intent to the home activity that carries the intercepted URI,
                // copies the post-login extras and the post-login-page value, and finishes this
                // screen so it leaves the back stack.
                Intent intent = new Intent(CommonWebViewActivity.this, AppHelper.getInstance().getHomeActivityClass());
                intent.setData(uri);
                intent.setAction(Intent.ACTION_VIEW);
                attachExtra(intent);
                //attach the show_postlogin_page to intent
                intent.putExtra("intent.extra.key.show_postlogin_page", CommonWebViewActivity.this.getIntent().getExtras().getString("intent.extra.key.show_postlogin_page"));
                CommonWebViewActivity.this.startActivity(intent);
                CommonWebViewActivity.this.finish();
            }

            // Forwards at most one post-login destination, checked in priority order. A portal
            // action bundle wins, then a fragment name with its arguments, then the first one
            // present of casino game, deposit deep link, slider game, internal browser and
            // first-time-login flag. For example, an intent holding both a casino game and a
            // deposit deep link passes on only the casino game.
            private void attachExtra(Intent intent) {
                Intent activityIntent = mActivity.getIntent();
                if (activityIntent.hasExtra("post_login_portal_action")) {
                    intent.putExtra("post_login_portal_action", activityIntent.getBundleExtra("post_login_portal_action"));
                } else {
                    if (activityIntent.hasExtra("post_login_fragment")) {
                        intent.putExtra("post_login_fragment", activityIntent.getStringExtra("post_login_fragment"));
                        intent.putExtra("post_login_fragment_arguments", activityIntent.getBundleExtra("post_login_fragment_arguments"));
                    } else {
                        if (activityIntent.hasExtra("post_login_casino_game")) {
                            intent.putExtra("post_login_casino_game", activityIntent.getStringExtra("post_login_casino_game"));
                        } else if (activityIntent.hasExtra("post_login_deposit_deeplink")) {
                            intent.putExtra("post_login_deposit_deeplink", activityIntent.getStringExtra("post_login_deposit_deeplink"));
                        } else if (activityIntent.hasExtra("post_login_slider_game")) {
                            // The default -2 is returned only if the stored value is not an int.
                            intent.putExtra("post_login_slider_game", activityIntent.getIntExtra("post_login_slider_game", -2));
                        } else if (activityIntent.hasExtra("post_login_internal_browser")){
                            intent.putExtra("post_login_internal_browser", activityIntent.getStringExtra("post_login_internal_browser"));
                        } else if (activityIntent.hasExtra("intent.extra.key.first_time_login")){
                            //attach the first time login flag to intent
                            intent.putExtra("intent.extra.key.first_time_login", activityIntent.getBooleanExtra("intent.extra.key.first_time_login", false));
                        }
                    }
                }
            }

        };
    }

    /**
     * Opens the regulation URL for the current language in CommonWebViewActivity.
     */
    public static void openRegulationWeb(Context context) {
        // Call commonWebView for  common regulation url
        String stringUrl = context.getResources().getString(R.string._regulation_site_url);

        // replaceAll swaps every XX in the template, so with a language prefix of en a path
        // segment /XX/ becomes /en/.
        stringUrl = stringUrl.replaceAll("XX", BwinLanguage.getLanguagePrefix());

        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("intent.extra.transferred.url", stringUrl);
        context.startActivity(intent);

        // Records the regulatory page visit after the launch request is made.
        Tracker.handleRegulatoryPage();
    }

}
