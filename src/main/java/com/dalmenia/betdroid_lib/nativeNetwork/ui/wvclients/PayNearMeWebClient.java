/*
 * Watches a WebView's navigations for a return to the host of the configured URL and, when that
 * navigation carries a query string, hands the query to a status step that only writes it to the
 * debug log. Other WebView callbacks defer to the default WebViewClient behaviour, except SSL
 * errors. Those stop the load, let the default handler cancel it and show a dialog naming the
 * failing host. The poll count and interval are read once from the app configuration, in the
 * constructor.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.ui.wvclients;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.betdroid_lib.nativeNetwork.response.DepositResp;
import com.dalmenia.common_lib.Logger;

import java.net.MalformedURLException;
import java.net.URL;

import pos.gvc.com.poslibrary.R;

public class PayNearMeWebClient extends WebViewClient {
    private String Tag= "PaypalWebClient";
    private  Activity activity;
    private String configUrl;
    private DepositResp paymentService;
    private int pollCount;
    private int pollInterval;
    public PayNearMeWebClient(Activity activity, String configUrl) {
        this.activity = activity;
        this.configUrl = configUrl;
        // Both poll values come from the app auth response held by SingleInitConfig. That response
        // must be loaded before this client is built, because the getters are chained without
        // checks.
        pollCount = SingleInitConfig.instance().getAppAuthResponse().getConfigSettings().getMobilePXPCardMaxPollCount();
        pollInterval = SingleInitConfig.instance().getAppAuthResponse().getConfigSettings().getMobilePXPCardPollInterval();
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                Logger.d(Tag,"Navigating: {args.NavigationEvent}, {args.Url}");

                Uri configUri = Uri.parse(configUrl);
                Uri requestUrl = request.getUrl();
                if(requestUrl!=null && configUri!=null){
                    // A navigation counts as the return only when its scheme and host equal those
                    // of configUrl, ignoring case, and its query is non-empty. Path and port are
                    // not compared, so any page on that host with a query matches.
                    if(requestUrl.getScheme().equalsIgnoreCase(configUri.getScheme()) &&
                            requestUrl.getHost().equalsIgnoreCase(configUri.getHost()) &&
                            !TextUtils.isEmpty(requestUrl.getQuery()) &&
                            requestUrl.getQuery()!=null&&
                            requestUrl.getQuery().length()>0
                    ){
                        StringBuffer queryString= new StringBuffer(requestUrl.getQuery());
                        // The query carries no leading '?', so it is passed on as it is.
                        paymentStatus(queryString.toString());
                    }
                }
            }
        // The default result (false) lets the WebView load every URL itself, including a matched
        // return URL. The query is only observed and never blocks navigation.
        return super.shouldOverrideUrlLoading(view,request);
    }
    private void paymentStatus(String queryString){
        postPaymentStatus(queryString);
    }

    /**
     * Only logs the query; no request is sent from here.
     */
    private void postPaymentStatus(String queryString) {
        Logger.d("PaynearMe","query "+queryString);
    }
    /**
     * On devices below API 21 this logs every requested URL. The default result then lets the
     * WebView fetch each resource itself.
     */
    public  WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            Log.i("nevada@@","intercept-2"+url);
        }

       return super.shouldInterceptRequest(view,url);
    }
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // stopLoading runs first, before the default handler cancels the load and before the
        // dialog appears. Any exception is caught and printed so the WebView callback does not
        // throw.
        try {
            view.stopLoading();
            super.onReceivedSslError(view, handler, error);

            showSslErrorDialog(view, error);

        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    public void showSslErrorDialog(WebView wv, SslError error) {
        String message = wv.getContext().getString(R.string.ssl_error_dialog_message);
        String host = getSslErrorHostName(error);
        // Any -*host_name*- placeholder in the resource text is replaced by the host when the
        // failing URL parses, and by the raw URL otherwise.
        message = message.replace("-*host_name*-", host == null ? error.getUrl() : host);

        AlertDialog.Builder builder = new AlertDialog.Builder(wv.getContext());
        builder.setPositiveButton(R.string.ok, null);
        builder.setMessage(message);
        builder.create().show();
    }

    /**
     * Parses with java.net.URL only to pull out the host; a null result means the URL was
     * malformed.
     */
    String getSslErrorHostName(SslError error) {
        String hostName = null;
        try {
            URL url = new URL(error.getUrl());
            hostName = url.getHost();
        } catch (MalformedURLException e) {
            // not a valid URL; the caller falls back to the raw URL
        }
        return hostName;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView wv, String url) {
        // Reports the finished page to the AppDynamics instrumentation runtime before the default
        // handling runs.
        InstrumentationCallbacks.onPageFinishedCalled(this, wv, url);
        super.onPageFinished(wv, url);
        Log.i("tst", "onpageFinshed");
    }

}
