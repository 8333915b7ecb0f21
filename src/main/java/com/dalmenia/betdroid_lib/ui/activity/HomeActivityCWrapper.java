/*
 * Extends the home wrapper activity by swapping in its own chrome client after the parent has
 * built the web container, registering a rate-app observer, and counting app launches. The chrome
 * client answers geolocation prompts and page permission requests, and sends file choosing to the
 * container's handler when one is set. It answers popup-window requests with a new web view whose
 * links leave the app: tel: links open the dialer and others open in a custom tab. onCreate must
 * call super first because webContainer exists only after the parent has run.
 */
package com.dalmenia.betdroid_lib.ui.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.environments.EnvironmentManager;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.FeedbackConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.RateAppConfig;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.Utility;
import com.dalmenia.betdroid_lib.wrapper_handler.CasinoRateAppHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.WrapperUrlLoadingHandler;
import com.norvomex.bwinwebviewengine.WebContainer;

public class HomeActivityCWrapper extends HomeActivityWrapper {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent runs first so that webContainer and its web view exist; setting the chrome
        // client afterwards replaces any client the parent installed.
        super.onCreate(savedInstanceState);

        webContainer.getWebView().setWebChromeClient(new WebChromeClient() {

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // Reports the custom view as hidden right after the default handling, so a page's
                // request for a full-screen view ends at once instead of staying open.
                callback.onCustomViewHidden();
            }

            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                callback.invoke(origin, true, false);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // The dialog cannot be cancelled, so every request ends in grant or deny. OK
                // grants every resource the page asked for, and Cancel denies the whole request.
                new AlertDialog.Builder(HomeActivityCWrapper.this)
                        .setMessage(request.getOrigin() + " requests access to device resources.")
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                request.grant(request.getResources());
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                request.deny();
                            }
                        })
                        .show();
            }

            /**
             * Call back for choosing a file
             */
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // When the container has a file-chooser handler, that handler's return value tells
                // the web view whether the chooser was handled. Otherwise the default is used,
                // which returns false and gives the page no files.
                if (webContainer.getHandleFileChooser() != null) {
                    return webContainer.getHandleFileChooser().handleFileChooser(filePathCallback, fileChooserParams);
                } else {
                    return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
                // A fresh web view is made for each popup. No layout is given to it in this
                // method, so its role is to catch the popup's navigation and pass the URL on.
                WebView newWebView = new WebView(view.getContext());

                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // tel: links open the dialer with the number filled in, and if no app can
                        // dial, the failure is only logged. Any other URL goes to a custom tab.
                        // Returning true in both cases stops the popup web view from loading the
                        // URL itself.
                        if (url.startsWith("tel:")) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Logger.e(Logger.Type.Web, "No activity for tel " + e);
                            }
                        } else {
                            WrapperUrlLoadingHandler.launchUrlInChromeTab(HomeActivityCWrapper.this, url);
                        }
                        return true;
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        try {
                            if (!EnvironmentManager.isProductionEnvironment()) {
                                handler.proceed();
                                Logger.e(Logger.Type.Web, "ReceivedSslError() handler.proceed()");
                            } else {
                                // let the original implementation handle it
                                view.stopLoading();
                                super.onReceivedSslError(view, handler, error);
                                Utility.showSslErrorDialog(view, error);

                                Logger.e(Logger.Type.Web, "ReceivedSslError() error " + error.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // The popup is connected by putting the new web view into the transport carried in
                // resultMsg and sending the message back. Returning true tells the opener that a
                // window was created.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }
        });
    }

    @Override
    protected void addObservers(WebContainer webContainer) {
        // Only the rate-app handler is registered, with false as the second argument, while the
        // other home wrapper passes true for its handlers.
        webContainer.addObserver(new CasinoRateAppHandler(this), false);
    }

    @Override
    protected void initializeUI() {
        super.initializeUI();
        // A launch is counted only when the feedback config is a RateAppConfig and is enabled. Any
        // other config type, or null (instanceof is false), leaves the count unchanged.
        FeedbackConfig feedbackConfig = AppConfig.instance().getFeedbackConfig();
        if (feedbackConfig instanceof RateAppConfig) {
            if (feedbackConfig.isEnable()) {
                Prefs.incrementLaunchCount(this, false);
            }
        }

    }
}
