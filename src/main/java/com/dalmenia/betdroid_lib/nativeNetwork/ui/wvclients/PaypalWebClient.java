/*
 * Drives the PayPal deposit WebView: both shouldOverrideUrlLoading overloads pass the navigated
 * URL to checkReturnUrl. On a return to configUrl's scheme and host with a query, that method
 * posts the query and tptcId through NetWorkService. A successful HTTP reply finishes the hosting
 * NevadaWebViewActivity with RESULT_OK. An error reply is parsed as an API fault: a funding-source
 * redirection fault sends its RedirectionUrl back to the activity, and other faults appear in a
 * dialog. The WebView still loads every URL itself, since neither overload returns true.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.ui.wvclients;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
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
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkCallBacks;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkService;
import com.dalmenia.betdroid_lib.nativeNetwork.NevadaWebViewActivity;
import com.dalmenia.betdroid_lib.nativeNetwork.api_fault.ApiFaultException2;
import com.dalmenia.betdroid_lib.nativeNetwork.api_fault.ApiFaultReason;
import com.dalmenia.betdroid_lib.nativeNetwork.response.DepositResp;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.common_lib.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.MalformedURLException;
import java.net.URL;

import pos.gvc.com.poslibrary.R;

import retrofit2.Response;

/**
 * WebView client for the PayPal deposit page. A navigation back to the host of configUrl with a
 * non-empty query is posted to the server together with tptcId.
 */
public class PaypalWebClient extends WebViewClient{
    private String Tag= "PaypalWebClient";
    private    NevadaWebViewActivity activity;
    private String configUrl;
    private  long tptcId;
    private DepositResp paymentService;
    private int pollCount;
    private int pollInterval;
    public PaypalWebClient(NevadaWebViewActivity activity, String configUrl,long tptcId) {
        this.activity = activity;
        this.configUrl = configUrl;
        this.tptcId =tptcId;
        // Read once from the app auth response in SingleInitConfig, which must be loaded before
        // construction because the getters are chained without checks.
        pollCount = SingleInitConfig.instance().getAppAuthResponse().getConfigSettings().getMobilePXPCardMaxPollCount();
        pollInterval = SingleInitConfig.instance().getAppAuthResponse().getConfigSettings().getMobilePXPCardPollInterval();
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
            // WebView calls this overload from API 24, where the version check always passes. The
            // String overload stops checking at that level, so each navigation is checked once.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                checkReturnUrl(request.getUrl());
            }
        return super.shouldOverrideUrlLoading(view,request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // From API 24 the request overload above handles the URL.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            // Below API 21 neither overload calls checkReturnUrl, so no deposit status is posted
            // on those devices.
            checkReturnUrl(Uri.parse(url));
        }
        return super.shouldOverrideUrlLoading(view,url);
    }

    private void checkReturnUrl(Uri requestUrl){
                Logger.e(Tag,"Navigating: {args.NavigationEvent}, {args.Url}");

                Uri configUri = Uri.parse(configUrl);
                if(requestUrl!=null && configUri!=null){
                    // Matches on scheme and host only, ignoring case; path and port are not
                    // compared. The non-empty query check also makes the charAt(0) below safe.
                    if(configUri.getScheme().equalsIgnoreCase(requestUrl.getScheme()) &&
                            configUri.getHost().equalsIgnoreCase(requestUrl.getHost()) &&
                            !TextUtils.isEmpty(requestUrl.getQuery())
                    ){
                        StringBuffer queryString= new StringBuffer(requestUrl.getQuery());
                        // Remove a leading '?' before the query is posted.
                        if(queryString.charAt(0)=='?'){
                            queryString.replace(0,1,"");
                        }
                        paymentStatus(queryString.toString());
                    }
                }
    }
    private void paymentStatus(String queryString){
        postPaymentStatus(queryString);
    }

    /**
     * Builds the request body from the query and tptcId. For the query status=ok and tptcId 42,
     * the JSON sent is {"QueryString":"status=ok","TptcId":42}.
     */
    private void postPaymentStatus(String query) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("QueryString", query);
        jsonObject.addProperty("TptcId", tptcId);
        NetWorkService.getInstance(activity).payPalDeposit(jsonObject, new NetWorkCallBacks(){
            @Override
            public void onSuccess(Response httpResponse) {

                // isSuccessful covers HTTP 200 to 299. The activity gets RESULT_OK with an empty
                // intent and closes, which also ends this page.
                if(httpResponse.isSuccessful()) {
                    Intent resultIntent = new Intent();
                    activity.setResult(Activity.RESULT_OK,resultIntent);
                    activity.finish();

                } else {

                        Gson gson = new Gson();
                        try {
                            // errorBody().string() reads the error body once. If the body cannot
                            // be read or parsed into ApiFaultException2, the catch below only
                            // prints the error and no dialog is shown.
                            ApiFaultException2 apiFault = gson.fromJson(httpResponse.errorBody().string(), ApiFaultException2.class);
                            ApiFaultReason apiFaultReason = apiFault.getFaultReason();
                            if(apiFault.getFaultReason()==ApiFaultReason.PayPalNewFundingSourceRedirection) {

                                // Without a RedirectionUrl property nothing further happens and
                                // the page stays as it is.
                                if (apiFault.getProperties().containsKey("RedirectionUrl")) {
                                    String redirectionURL = apiFault.getProperties().get("RedirectionUrl");
                                    // The URL goes to the activity's loadData rather than straight
                                    // to the WebView.
                                    activity.loadData(redirectionURL);
                                }

                            }else{
                               // Any other fault reason, including a null one, shows the fault's
                               // message under the title Error.
                               showErrorPopUp("Error",apiFault.getMessage());
                            }

                        }catch (Exception exception){
                            exception.printStackTrace();
                        }
                    }

            }
            @Override
            public void onFailure(Object failureReason) {

            }
        });
    }

    public  WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            Log.i("nevada@@","intercept-2"+url);
        }

        return super.shouldInterceptRequest(view,url);
    }
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        try {
            view.stopLoading();
            // The default handler cancels the load, so the page never continues past an SSL error;
            // the dialog only informs.
            super.onReceivedSslError(view, handler, error);

            showSslErrorDialog(view, error);

        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    public void showSslErrorDialog(WebView wv, SslError error) {
        String message = wv.getContext().getString(R.string.ssl_error_dialog_message);
        String host = getSslErrorHostName(error);
        // When the URL cannot be parsed, the whole URL string stands in for the host in the
        // -*host_name*- placeholder.
        message = message.replace("-*host_name*-", host == null ? error.getUrl() : host);

        AlertDialog.Builder builder = new AlertDialog.Builder(wv.getContext());
        builder.setPositiveButton(R.string.ok, null);
        builder.setMessage(message);
        builder.create().show();
    }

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
    /**
     * Uses the NevadaWebViewActivity as the dialog's context.
     */
    private void showErrorPopUp(String title,String message){
        UiHelper.showDialog(activity,title,message,null,null,null);
    }
}
