/*
 * Extends the home wrapper with a slider-game header that shows the user's balance, and with
 * custom chrome handling for the web container. A balance broadcast either parses a value and
 * currency pair into the shared user data and tells the page to refresh, or, when flagged as a
 * get-balance request, only refreshes the views; both paths end in updateUserBalanceViews on the
 * UI thread. Opening the slider asks the page for a balance, shows the header and fills it.
 * Closing the slider hides the header, so later balance updates skip the views. The header views
 * are bound only when content is set through setContentView(View).
 */
package com.dalmenia.betdroid_lib.ui.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.environments.EnvironmentManager;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.FeedbackConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.RateAppConfig;
import com.dalmenia.betdroid_lib.pos.Balance;
import com.dalmenia.betdroid_lib.util.Broadcast;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.Utility;
import com.dalmenia.betdroid_lib.wrapper_handler.BingoRateAppHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.SliderGameHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.WrapperUrlLoadingHandler;
import com.norvomex.bwinwebviewengine.WebContainer;

import java.text.DecimalFormat;

public class HomeActivityBWrapper extends HomeActivityWrapper {

    private static final String TAG = "HomeActivityBWrapper";

    /**
     * Bound in setContentView and null before it runs; updateUserBalanceViews checks only
     * sliderHeader for that.
     */
    private LinearLayout sliderHeader;
    private TextView txtUserBalance, txtBalanceLabel;
    private ImageView imgClose;

    /**
     * Also used as the event name of the balance request sent to the page in onSliderOpened.
     */
    public static final String KEY_GET_BALANCE = "get_balance";
    /**
     * Extra key for a CharSequence array whose first element is the amount and second the
     * currency.
     */
    private static final String USER_BALANCE_VALUES = "user_balance_value_and_currency";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);

        // The receiver's work is moved to the UI thread because it touches views and the web
        // container.
        Broadcast.registerReceiverFor(this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                runOnUiThread(new Runnable() {
                    @TargetApi(Build.VERSION_CODES.KITKAT)
                    @Override
                    public void run() {
                        if (!intent.getBooleanExtra(KEY_GET_BALANCE, false)) {
                            if (webContainer != null) {
                                webContainer.messageToWeb("{\"eventName\": \"UPDATE_BALANCE\"}");
                            }
                            CharSequence[] balanceArray = intent.getCharSequenceArrayExtra(USER_BALANCE_VALUES);
                            // Both elements are cast to String and the amount is parsed with
                            // Double.valueOf, so a non-numeric amount throws
                            // NumberFormatException. For example, {"12.5", "EUR"} becomes a
                            // Balance of 12.5 EUR.
                            String balanceValue = (String) balanceArray[0];
                            String balanceCurrency = (String) balanceArray[1];
                            Balance balance = new Balance(Double.valueOf(balanceValue), balanceCurrency);
                            BetdroidApplication.instance().getUserData().setBalance(balance);
                        }
                        updateUserBalanceViews();
                    }
                });
            }
        }, Broadcast.Event.MY_BALANCE_UPDATED);

        // Replaces whatever chrome client the container's WebView had, so that client's callbacks
        // no longer run for this view.
        webContainer.getWebView().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // Reporting the custom view as hidden right after it is shown makes the WebView
                // leave the fullscreen request at once.
                callback.onCustomViewHidden();
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                new AlertDialog.Builder(HomeActivityBWrapper.this)
                        .setMessage(request.getOrigin() + " requests access to your camera or microphone.")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK grants every resource the page asked for, while Cancel and
                                // dismissing the dialog both deny, so the request is always
                                // answered.
                                request.grant(request.getResources());
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                request.deny();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                request.deny();
                            }
                        })
                        .show();
            }
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Uses the container's file-chooser handler when one is set. Otherwise the default
                // returns false, and the WebView treats the chooser as cancelled.
                if (webContainer.getHandleFileChooser() != null) {
                    return webContainer.getHandleFileChooser().handleFileChooser(filePathCallback, fileChooserParams);
                }
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants location to any origin for this request; the final false means the choice
                // is not retained.
                callback.invoke(origin, true, false);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // The super result is ignored; this method always supplies a popup WebView and
                // returns true.
                super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);

                // The popup view is never added to the layout. It exists only to catch the popup's
                // navigation and send it out of the app.
                WebView popupWebView = new WebView(view.getContext());
                popupWebView.setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // tel: links open the dialer, and a log entry is written when no app
                        // handles them. Any other URL is handed to
                        // WrapperUrlLoadingHandler.launchUrlInChromeTab. Returning true stops the
                        // popup from loading the URL itself.
                        if(url.startsWith("tel:")) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Logger.e(Logger.Type.Web, "No activity for tel " + e);
                            }
                        } else {
                            WrapperUrlLoadingHandler.launchUrlInChromeTab(HomeActivityBWrapper.this, url);
                        }
                        return true;
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, final SslError error) {
                        try {
                            // Outside production the handler proceeds past the SSL error. In
                            // production, loading stops, the default handling runs, and a dialog
                            // shows the error.
                            if (!EnvironmentManager.isProductionEnvironment()) {
                                //For non-production environments proceed with error
                                handler.proceed();
                                Logger.e(Logger.Type.Web, "ReceivedSslError() handler.proceed()");

                            } else {
                                // stop loading
                                view.stopLoading();
                                super.onReceivedSslError(view, handler, error);
                                Utility.showSslErrorDialog(view, error);

                                //should show the user warning dialog for production build
                                Logger.e(Logger.Type.Web, "ReceivedSslError() error " + error.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Handing the new view back through the message's transport and sending the
                // message is what completes the window request; without sendToTarget the page's
                // window open receives no view.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(popupWebView);
                resultMsg.sendToTarget();
                return true;
            }
        });
    }

    @Override
    protected void initializeUI() {
        super.initializeUI();
        final FeedbackConfig feedbackConfig = AppConfig.instance().getFeedbackConfig();
        // The launch count grows only when the feedback config is the rate-app kind and is
        // enabled.
        if (feedbackConfig instanceof RateAppConfig && feedbackConfig.isEnable()) {
            Prefs.incrementLaunchCount(this, false);
        }
    }

    @Override
    public void setContentView(View view) {
        // The view lookups come after super so that the layout exists; the close icon closes the
        // slider game.
        super.setContentView(view);
        sliderHeader = (LinearLayout) findViewById(R.id.ln_slider_header);
        txtUserBalance = (TextView) findViewById(R.id.txt_user_balance);

        imgClose = (ImageView) findViewById(R.id.img_close);
        txtBalanceLabel = (TextView) findViewById(R.id.txt_balance_label);
        InstrumentationCallbacks.setOnClickListenerCalled(imgClose, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSliderGame();
            }
        });
    }

    @Override
    protected void addObservers(WebContainer webContainer) {
        webContainer.addObserver(new SliderGameHandler(this), true);
        webContainer.addObserver(new BingoRateAppHandler(this), false);
    }

    @Override
    public void onSliderOpened(boolean isDualView) {

        //send get balance request to the web
        if (webContainer != null) {
            // Asks the page for a fresh balance before the header is shown.
            webContainer.messageToWeb("{\"eventName\": \"" + KEY_GET_BALANCE + "\"}");
        }

        super.onSliderOpened(isDualView);
        // The header must be visible before updateUserBalanceViews runs, because that method does
        // nothing while the header is hidden.
        sliderHeader.setVisibility(View.VISIBLE);
        updateUserBalanceViews();
        Logger.e(Logger.Type.HomeActivityWrapper, "Slider## : onSliderOpened: ");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onSliderClosed() {
        super.onSliderClosed();
        sliderHeader.setVisibility(View.GONE);
        Logger.e(Logger.Type.HomeActivityWrapper, "Slider## : onSliderClosed: ");
    }

    public void updateUserBalanceViews() {
        // Returns without change when the header is missing or hidden, so balance broadcasts that
        // arrive while the slider is closed only update the stored Balance.
        if (sliderHeader != null && sliderHeader.getVisibility() == View.VISIBLE) {
            Balance balance = BetdroidApplication.instance().getUserData().getBalance();
            String userBalanceLabel = LocaleHelper.getString(this, R.string.accountinfo_balance_label) + ":";

            txtBalanceLabel.setText(userBalanceLabel.toUpperCase());

            // Zero prints as the literal 0.00. Other amounts go through DecimalFormat, which
            // rounds half-even to two places with the default locale's separators, e.g. 1234.567
            // with EUR gives 1234.57 EUR.
            String currencyBalance = "0.00" + " " + balance.getCurrency();
            if (balance.getAmount() != 0.0) {
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                currencyBalance = decimalFormat.format(balance.getAmount()) + " " + balance.getCurrency();
            }

            // The whole string, currency included, is upper-cased.
            txtUserBalance.setText(currencyBalance.toUpperCase());
        }
    }
}
