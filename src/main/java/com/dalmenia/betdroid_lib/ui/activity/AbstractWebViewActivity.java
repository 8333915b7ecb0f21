/*
 * Hosts one browser view inside an activity whose subclasses only supply the address to open.
 * onCreate can switch the window to fullscreen, then inflates the layout, flags the casino lobby
 * for a forced reload and colours the status bar from preferences. The browser is built lazily on
 * the first onResume through initializeViews, and the mWebView null check keeps that to a single
 * run. Boolean intent extras named by the public tag constants decide whether the header, its
 * navigation buttons and the opaque container background appear. The back key and the header
 * buttons then move through the page history, and lifecycle callbacks are reported to AppHelper.
 */
package com.dalmenia.betdroid_lib.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.ui.compat.Compat;
import com.dalmenia.betdroid_lib.ui.view.FontIconTextView;
import com.dalmenia.betdroid_lib.util.LockedClickListener;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.betdroid_lib.web.BaseWebView;
import com.dalmenia.betdroid_lib.web.BaseWebViewClient;
import com.dalmenia.betdroid_lib.web.chromeclient.ExternalWindowWebChromeClient;
import com.dalmenia.betdroid_lib.web.chromeclient.ProgressWebChromeClient;

public abstract class AbstractWebViewActivity extends AbstractActivity {

    /**
     * Keys of boolean intent extras read in onCreate and initializeViews; a missing key counts as
     * false.
     */
    public static final String FULLSCREEN_TAG = "fullscreen_tag";
    public static final String HIDE_HEADER_TAG = "hide_header_tag";
    public static final String TRANSPARENT_BACKGROUND_CONTAINER_TAG = "transparent_background_container_tag";
    public static final String HIDE_NAVIGATION_IN_HEADER_TAG = "hide_navigation_in_header_tag";
    public static final String HIDE_LOGO_TAG = "hide_logo_tag";

    /**
     * Null until the first onResume, and the key handler and subclasses use it only after that.
     */
    protected BaseWebView mWebView;

    /**
     * Address to load once the browser is built; it passes through AppHelper's language parameter
     * adjustment before loading.
     */
    protected abstract String getURL();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature request has to come before setContentView, because Android rejects
        // requestWindowFeature once content has been added.
        if (getIntent().hasExtra(FULLSCREEN_TAG) && getIntent().getBooleanExtra(FULLSCREEN_TAG, false)) {
            setFullscreenMode();
        }
        setContentView(R.layout.in_app_web_activity);
        // Sets the lobby's force-reload flag each time a web activity is created, but only if a
        // casino controller exists.
        setForceReloadCasinoLobby();

        // Set status bar color
        ActivityHelper.setStatusBarColor(this,
                Color.parseColor(Prefs.getStatusTopColor(this)),
                Color.parseColor(Prefs.getStatusBottomColor(this)));

    }

    protected void initializeViews() {
        // This guard means later resumes keep the same browser and page instead of building a new
        // view and loading the address again.
        if (mWebView != null)
            return;
        // The two client factories below can be overridden, so a subclass can supply its own page
        // and chrome handling before the view is built.
        mWebView = getBetdroidApplication().getBrowserController().createWebView(this, getWebViewClient(), getWebChromeClient());

        ViewGroup browserContainer = (ViewGroup) findViewById(R.id.in_app_browser_container);
        browserContainer.addView(mWebView);
        Compat.setLayoutTransition(browserContainer);

        Intent intent = getIntent();

        // When the header is hidden, prepareWebViewHeader is skipped entirely, so the close and
        // navigation buttons get no listeners.
        if (intent.hasExtra(HIDE_HEADER_TAG) && intent.getBooleanExtra(HIDE_HEADER_TAG, false)) {
            browserContainer.findViewById(R.id.in_app_browser_header).setVisibility(View.GONE);
        } else {
            boolean hideNavigationInHeader = intent.hasExtra(HIDE_NAVIGATION_IN_HEADER_TAG) &&
                    intent.getBooleanExtra(HIDE_NAVIGATION_IN_HEADER_TAG, false);
            prepareWebViewHeader(this, mWebView, hideNavigationInHeader);
        }

        if (intent.hasExtra(TRANSPARENT_BACKGROUND_CONTAINER_TAG) && intent.getBooleanExtra(TRANSPARENT_BACKGROUND_CONTAINER_TAG, false)) {
            browserContainer.setBackgroundColor(getResources().getColor(R.color.black_transparent));
        }

        String fullUrl = AppHelper.getInstance().fixLangParamForPortal(getURL());

        BaseWebView baseWebView = mWebView;
        // Notifies the instrumentation agent of the load before it starts.
        InstrumentationCallbacks.loadUrlCalled(baseWebView);
        baseWebView.loadUrl(fullUrl);


    }

    protected WebChromeClient getWebChromeClient() {
        // Wraps a progress client bound to the layout's progress bar inside an external-window
        // client; a new pair is built on each call.
        ProgressWebChromeClient progressWebChromeClient = new ProgressWebChromeClient((ProgressBar) findViewById(R.id.progressBar));
        return new ExternalWindowWebChromeClient(progressWebChromeClient);
    }

    protected WebViewClient getWebViewClient() {
        return new BaseWebViewClient(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history while there is any. On the first page, or when the
        // activity is not active, the key falls through to the default handling.
        if(isActive() && (keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppHelper.getInstance().onStartWebActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppHelper.getInstance().onStopWebActivity();
    }

    @Override
    public void onResume() {
        // Cookies are written and the browser is built before the resume hooks run, so
        // onResumeWebActivity and any subclass that calls super.onResume first see a non-null
        // mWebView.
        writeCookies();
        initializeViews();

        Authorize.instance().isLoggedIn();
        AppHelper.getInstance().onResumeWebActivity(this);
        super.onResume();
    }

    protected void setForceReloadCasinoLobby(){
        if(BetdroidApplication.instance().getCasinoController()!=null) {
            BetdroidApplication.instance().getCasinoController().setForceReloadLobby(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppHelper.getInstance().onPauseWebActivity();
    }

    private void writeCookies() {
    }

    private void setFullscreenMode() {
        // Only called from onCreate, before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void prepareWebViewHeader(FragmentActivity activity, WebView webView, boolean hideNavigationInHeader) {
        UiHelper.setupMS2HeaderCloseButton((FontIconTextView) activity.findViewById(R.id.ms2_header_close_button));
        FontIconTextView mBrowseBack = (FontIconTextView) activity.findViewById(R.id.header_browse_back);
        // Each header button shows an icon-font glyph and gets a LockedClickListener registered
        // through the instrumentation hook.
        mBrowseBack.setText("\ue978");
        InstrumentationCallbacks.setOnClickListenerCalled(mBrowseBack, getBrowseBackClickListener(activity, webView));

        FontIconTextView mBrowseForward = (FontIconTextView) activity.findViewById(R.id.header_browse_forward);
        mBrowseForward.setText("\ue98c");
        InstrumentationCallbacks.setOnClickListenerCalled(mBrowseForward, getBrowseForwardClickListener(activity, webView));

        FontIconTextView mBrowseRefresh = (FontIconTextView) activity.findViewById(R.id.header_browse_refresh);
        mBrowseRefresh.setText("\ue98b");
        InstrumentationCallbacks.setOnClickListenerCalled(mBrowseRefresh, getRefreshClickListener(webView));

        // The buttons are wired before they are hidden, so their listeners stay attached while the
        // buttons are gone.
        if (hideNavigationInHeader) {
            mBrowseBack.setVisibility(View.GONE);
            mBrowseForward.setVisibility(View.GONE);
            mBrowseRefresh.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the current page on each click.
     */
    private View.OnClickListener getRefreshClickListener(final WebView webView) {
        return new LockedClickListener() {
            @Override
            public void onClickAction(View v) {
                webView.reload();
            }
        };
    }

    /**
     * At the start of the history this button closes the activity, unlike the hardware back key,
     * which falls through to default handling.
     */
    private View.OnClickListener getBrowseBackClickListener(final FragmentActivity activity, final WebView webView) {
        return new LockedClickListener() {
            @Override
            public void onClickAction(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    activity.finish();
                }
            }
        };
    }

    /**
     * Does nothing when there is no forward entry.
     */
    private View.OnClickListener getBrowseForwardClickListener(final FragmentActivity activity, final WebView webView) {
        return new LockedClickListener() {
            @Override
            public void onClickAction(View v) {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        };
    }

}
