/*
 * Creates and configures the app's WebViews and ties them to login and network events. The
 * constructor sets process-wide WebView options once: debugging off, a per-process data directory
 * suffix, whole-document drawing and cookie acceptance. It then registers this object as a login
 * listener. createWebView builds a BaseWebView with the given clients, and it picks the layer type
 * and settings by API level. It also attaches this object to the view, so that each view registers
 * with the network manager while attached to a window and unregisters when detached.
 */
package com.dalmenia.betdroid_lib.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.LoginListener;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.NetworkManager;

public final class BrowserController implements LoginListener, View.OnAttachStateChangeListener {

    /**
     * All three fields stay null if any call in the first try block throws; mCookieManager and
     * mAuthorizationController are null-checked before use.
     */
    private Authorize mAuthorizationController;
    private CookieManager mCookieManager;
    private NetworkManager mNetworkManager;

    public BrowserController(@NonNull BetdroidApplication application) {
        // Failures here are caught so that construction still completes; the later steps then see
        // null fields.
        try {
            mAuthorizationController = Authorize.instance();
            mNetworkManager = application.getNetworkManager();
            mCookieManager = CookieManager.getInstance();
        } catch (Exception e) {
            if (e.getMessage() != null) {
                e.getMessage().contains("webview");
            }
        }

        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                WebView.setWebContentsDebuggingEnabled(false);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }


        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            // WebView data directories cannot be shared between processes, so other processes get their own suffix
            String processName = getProcessName(application);
            // The main process, whose name equals the package name, keeps the default directory;
            // any other process, such as one named pkg:remote, gets its name as the suffix. The
            // suffix must be set before any WebView is created in the process.
            if (!application.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        // Both the file-scheme cookie flag and cookie acceptance apply to the whole process, not
        // to one view.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            WebView.enableSlowWholeDocumentDraw();
            if (mCookieManager != null) {
                CookieManager.setAcceptFileSchemeCookies(true);
                mCookieManager.setAcceptCookie(true);
            }
        }

        // Registers for login events, which arrive at receiveLoginMessage, receiveLogoutMessage
        // and receiveLoginFailMessage.
        if (mAuthorizationController != null) {
            mAuthorizationController.addLoginListener(this);
        }

    }

    private void clearCookies() {
        Logger.i(Logger.Type.appsflyer, "BrowserController-clearCookies");
    }

    @SuppressWarnings("ConstantConditions")
    @SuppressLint("NewApi")
    public BaseWebView createWebView(@NonNull Activity activity, WebViewClient webViewClient, WebChromeClient webChromeClient) {
        BaseWebView webView = new BaseWebView(activity);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.setBackgroundColor(ContextCompat.getColor(activity.getApplication(), R.color.black));
        webView.addOnAttachStateChangeListener(this);
        //these next lines are for setting a webview to show cookies
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH && mCookieManager != null) {
            // Third-party cookie acceptance is set per view, so each created view needs this call.
            mCookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            // One specific device model, and every device on API 19 or 20, renders without a
            // hardware layer; every other device from API 17 uses a hardware layer.
            if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.MODEL.equalsIgnoreCase("GT-I9500")) {
                webView.setLayerType(View.LAYER_TYPE_NONE, null);
            } else {
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH) {
                    webView.setLayerType(View.LAYER_TYPE_NONE, null);
                } else {
                    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }
        }

        WebSettings webSettings = webView.getSettings();

        // Shared defaults are applied before the view-specific settings below.
        setupDefaultWebSettings(webSettings);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(false);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            webSettings.setAllowContentAccess(true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setEnableSmoothTransition(true);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            // From API 21, HTTPS pages may load some HTTP content under the platform's
            // compatibility rules.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        return webView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setupDefaultWebSettings(@NonNull WebSettings webSettings){
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);

    }

    @Override
    public void receiveLoginFailMessage() {
    }

    @Override
    public void receiveLogoutMessage() {
        clearCookies();
    }

    @Override
    public void receiveLoginMessage() {
        clearCookies();
    }


    /**
     * Called when view is attached to the window; registers it for network connection updates.
     *
     * @param view view {@link BaseWebView}
     */
    @Override
    public void onViewAttachedToWindow(View view) {
        // Views created by createWebView are BaseWebView, which is what this cast expects.
        BaseWebView baseWebView = (BaseWebView) view;
        mNetworkManager.registerConnectionListener(baseWebView);
        // Seeds the view with the current connection state on each attach.
        baseWebView.setNetworkAvailable(mNetworkManager.isConnected());
    }

    /**
     * Called when view is detached from the window; unregisters it from network connection updates.
     *
     * @param view view {@link BaseWebView}
     */
    @Override
    public void onViewDetachedFromWindow(View view) {
        // Pairs with the registration in onViewAttachedToWindow, so a detached view is removed
        // from connection updates.
        mNetworkManager.unregisterConnectionListener((BaseWebView) view);
    }

    /**
     * Finds this process's name by matching its pid among the running app processes; returns null
     * for a null context or when no entry matches.
     */
    private String getProcessName(Context context) {
        if (context == null) {
            return null;
        }

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }

        return null;
    }
}
