/*
 * Sets up a WebView subclass for web content when it is built. Every constructor stores the
 * context and calls init, which passes the view's own settings to setWebViewSettings. That method
 * turns on JavaScript, DOM and database storage, file and content access, pop-up windows,
 * geolocation and third-party cookies. It also fixes text zoom and turns off user zoom. Options
 * that exist only on some API levels are gated by version checks, and the layer type is picked by
 * Android version and device maker. Settings are applied once, during construction, so any change
 * a caller makes later overrides them.
 */
package com.norvomex.bwinwebviewengine;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class BWinWebView extends WebView {
    /**
     * Set by each constructor before init runs, although the settings code reads getContext()
     * instead of this field.
     */
    Context context;

    public BWinWebView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public BWinWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public BWinWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);

    }

    /**
     * The four-argument super constructor exists only from API 21; the other three constructors
     * serve older levels.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BWinWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init(context);

    }

    /**
     * The context argument is not read here; the settings come from the view itself.
     */
    private void init(Context context) {
        setWebViewSettings(this.getSettings());
    }

    /**
     * When called from init, webSettings is this.getSettings(), so the later getSettings() lines
     * set geolocation, app cache and DOM storage a second time through that accessor.
     */
    private void setWebViewSettings(WebSettings webSettings) {
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setGeolocationEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(false);
        // Text zoom is held at 100 percent, in line with the zoom controls and zoom support turned
        // off above.
        webSettings.setTextZoom(100);
        this.getSettings().setGeolocationEnabled(true);
        // Geolocation permission data is stored under the app's private files directory.
        this.getSettings().setGeolocationDatabasePath(this.getContext().getFilesDir().getPath());
        this.getSettings().setAppCacheEnabled(true);
        this.getSettings().setDatabaseEnabled(true);
        this.getSettings().setDomStorageEnabled(true);
        if (
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            this.getSettings().setPluginState(WebSettings.PluginState.ON);


        // From API 16, scripts in file: pages may not read other file: URLs or other origins, even
        // though setAllowFileAccess(true) above still lets file: URLs load.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        // GINGERBREAD_MR1 is 10 and JELLY_BEAN_MR1 is 17, so smooth transitions are set only on
        // API 11 to 16.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setEnableSmoothTransition(true);
        }

        // Render priority is set only below API 18.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2
                ) {
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        }

        // KITKAT_WATCH is 20, so this block and the cookie block below run from API 21;
        // compatibility mode lets some HTTP content load inside HTTPS pages.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            webSettings.setAllowContentAccess(true);
        }

        // JELLY_BEAN is 16, so media may autoplay without a user gesture from API 17.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }


        // The layer type is chosen only above API 16: a Samsung device that passes the model check
        // gets no layer, API 19 and 20 get no layer, and every other device gets hardware; for
        // example, a non-Samsung device on API 21 ends with LAYER_TYPE_HARDWARE.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.MODEL.equalsIgnoreCase("")) {
                this.setLayerType(View.LAYER_TYPE_NONE, null);
            } else {
                if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT ||
                        Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH) {
                    this.setLayerType(View.LAYER_TYPE_NONE, null);
                } else {
                    this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }
        }




    }
}
