/*
 * Wraps the standard WebView callbacks so that each one writes a line to the app Logger under the
 * Web type, tagged with the concrete subclass name. It keeps the stock WebViewClient behaviour by
 * calling the superclass or returning its result where there is one. Load, HTTP, redirect and
 * error callbacks log at error level, the rest at info level. Page completion is also reported to
 * the instrumentation agent's InstrumentationCallbacks. The class is abstract and package-private,
 * so only subclasses in this package are used as clients.
 */
package com.dalmenia.betdroid_lib.web;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.util.Logger;

/**
 * Base implementation of {@link android.webkit.WebViewClient}.
 */
abstract class AbstractWebViewClient extends WebViewClient {
    /**
     * Resolved per instance from the runtime class, so log lines carry the concrete subclass name
     * rather than this base class.
     */
    final String TAG = getClass().getName();

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.i(Logger.Type.Web, TAG + ".shouldOverrideUrlLoading() url: " + url);
        // Returns the superclass decision unchanged, so taking over a load is left to subclasses;
        // this method only logs.
        return super.shouldOverrideUrlLoading(view, url);
    }

    // called when a page starts to load
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.i(Logger.Type.Web, TAG + ".onPageStarted() url: " + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Reports the finished page to the instrumentation agent before logging; a subclass
        // overriding this must call super to keep that report.
        InstrumentationCallbacks.onPageFinishedCalled(this, view, url);
        Logger.i(Logger.Type.Web, TAG + ".onPageFinished() url: " + url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        Logger.i(Logger.Type.Web, TAG + ".onLoadResource() url: " + url);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        Logger.i(Logger.Type.Web, TAG + ".onPageCommitVisible() url: " + url);
    }

    // new API.
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The superclass response is taken first and returned as is, so nothing is intercepted
        // here and the log line is purely additive.
        WebResourceResponse response = super.shouldInterceptRequest(view, request);
        Logger.i(Logger.Type.Web, TAG + ".shouldInterceptRequest() request: " + request.getUrl());
        return response;
    }

    @Override
    @Deprecated
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Older signature with a numeric error code; the overload below receives the request and
        // error objects instead.
        Logger.e(Logger.Type.Web, TAG + ".onReceivedError() errorCode: " + errorCode + ", failingUrl=" + failingUrl + ", descr=" + description);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Superclass handling runs before logging, and the log reads the code and description from
        // the WebResourceError.
        super.onReceivedError(view, request, error);
        Logger.e(Logger.Type.Web, TAG + ".onReceivedError() errorCode: " + error.getErrorCode() + ", failingUrl=" + request.getUrl() + ", descr=" + error.getDescription());
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        Logger.e(Logger.Type.Web, TAG + ".onReceivedHttpError() error " + errorResponse.getStatusCode() + ", failingUrl=" + request.getUrl());
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // Keeps the default choice, under which the form data is not resent; only the two messages
        // are logged.
        super.onFormResubmission(view, dontResend, resend);
        Logger.i(Logger.Type.Web, TAG + ".onFormResubmission(). Resend message: " + resend + ", not-resend message: " + dontResend);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReloaded) {
        Logger.i(Logger.Type.Web, TAG + ".doUpdateVisitedHistory() url=" + url + ", reloaded = " + isReloaded);
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        super.onTooManyRedirects(view, cancelMsg, continueMsg);
        Logger.e(Logger.Type.Web, TAG + ".onTooManyRedirects()");
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default handler cancels the load on a certificate error, so the page is not shown;
        // this override only adds an info-level log of the error.
        super.onReceivedSslError(view, handler, error);
        Logger.i(Logger.Type.Web, TAG + ".onReceivedSslError() error=" + error);
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        super.onReceivedClientCertRequest(view, request);
        Logger.i(Logger.Type.Web, TAG + ".onReceivedClientCertRequest() request=" + request);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // The default cancels the authentication request, so no credentials are sent; host and
        // realm are logged for tracing.
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
        Logger.i(Logger.Type.Web, TAG + ".onReceivedHttpAuthRequest() handler=" + handler + ", host=" + host + ", realm=" + realm);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        // Plain pass-through with no logging, so key handling stays the WebView default.
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    @Deprecated
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        super.onUnhandledKeyEvent(view, event);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        Logger.i(Logger.Type.Web, TAG + ".onScaleChanged() Old = " + oldScale + ", new " + newScale);
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String args, String response) {
        // Only the callback name is logged; realm, args and response are not written out.
        Logger.i(Logger.Type.Web, TAG + ".onReceivedLoginRequest()");
    }
}
