/*
 * Extends WebView to register a shared JavaScript interface object while the view is attached to a
 * window and remove it on detach, to swallow IllegalArgumentException thrown while detaching, and
 * to stop loading before destroy. The mPaused flag makes pause() and resume() forward to WebView
 * only on a real state change, calling onPause/onResume directly on API 11 and up and by
 * reflection below that. As a NetworkManager.ConnectionListener it passes connection changes to
 * setNetworkAvailable.
 */
package com.dalmenia.betdroid_lib.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.CallSuper;

import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.NetworkManager;

import java.lang.reflect.Method;

/**
 * Base implementation of {@link android.webkit.WebView}. Adds a JavaScript errors interface, prevents from crash when detaching from view hierarchy,
 * handling pause and resume of webView in the right manner;
 **/

public class BaseWebView extends WebView implements NetworkManager.ConnectionListener {

    /**
     * Starts true, so the first resume() reaches WebView and a pause() before any resume() does
     * nothing.
     */
    private boolean mPaused = true;

    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.i(Logger.Type.Initialization, getClass().getName() + " attached to window.");
        // Added on every attach and removed on detach, so the page reaches the single shared
        // INSTANCE under NAME only while the view is in a window.
        addJavascriptInterface(JSInterface.INSTANCE, JSInterface.NAME);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only IllegalArgumentException is swallowed; the logging and interface removal below
        // still run after it.
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            // Crash on detaching is suppressed
        }
        Logger.i(Logger.Type.Initialization, getClass().getName() + " detached from window.");
        // removeJavascriptInterface exists from API 11, so on older devices the interface stays
        // registered.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            removeJavascriptInterface(JSInterface.NAME);
        }
    }

    @Override
    public void destroy() {
        // Stops any load in progress before the WebView is torn down.
        stopLoading();
        super.destroy();
    }

    public final void resume() {
        if (!mPaused) {
            return;
        }

        // Set before the call below, so the view counts as resumed even if the reflective call
        // fails. Example: calling resume() twice returns at the check above on the second call.
        mPaused = false;

        Logger.i(Logger.Type.Web, "Resume browser.");

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            onResume();
        } else {
            try {
                // Below API 11 onResume is looked up by name; any exception, including a missing
                // method, is ignored.
                Method onResume = WebView.class.getMethod("onResume");
                onResume.invoke(BaseWebView.this);
            } catch (Exception e) {
                // Ignore exception
            }
        }
    }

    public final void pause() {
        if (mPaused) {
            return;
        }

        mPaused = true;

        Logger.i(Logger.Type.Web, "Pause browser.");

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            onPause();
        } else {
            try {
                Method onPause = WebView.class.getMethod("onPause");
                onPause.invoke(BaseWebView.this);
            } catch (Exception e) {
                // Ignore exception
            }
        }
    }

    @CallSuper
    @Override
    public void onConnected() {
        // Tells WebView the network is up, which updates navigator.onLine for the page; @CallSuper
        // makes overriders keep this.
        setNetworkAvailable(true);
    }

    @CallSuper
    @Override
    public void onDisconnected() {
        setNetworkAvailable(false);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @SuppressWarnings("unused")
    private static class JSInterface {

        private static final String NAME = "Java Script errors logger.";
        private static final JSInterface INSTANCE = new JSInterface();

        @JavascriptInterface
        @SuppressWarnings("unused")
        public void onError(String errorMessage) {
            //java script errors can be logged here.
        }
    }
}
