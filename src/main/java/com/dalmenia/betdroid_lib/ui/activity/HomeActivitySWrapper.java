/*
 * Home wrapper activity that shows a slider header with the user's balance above the web content
 * and keeps that balance in step with the page. A MY_BALANCE_UPDATED broadcast either carries a
 * new amount and currency, or carries the get_balance flag. A new amount is stored in the shared
 * user data and announced to the page as UPDATE_BALANCE, while the flag only redraws the views.
 * Opening the slider asks the page for the balance and shows the header, and closing it hides the
 * header. Header views exist only after setContentView has looked them up.
 */
package com.dalmenia.betdroid_lib.ui.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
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

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.environments.EnvironmentManager;
import com.dalmenia.betdroid_lib.pos.Balance;
import com.dalmenia.betdroid_lib.util.Broadcast;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.Utility;
import com.dalmenia.betdroid_lib.wrapper_handler.BetPlacementHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.SliderGameHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.WrapperUrlLoadingHandler;
import com.norvomex.bwinwebviewengine.WebContainer;

import java.text.DecimalFormat;

public class HomeActivitySWrapper extends HomeActivityWrapper {

    private static final String TAG = HomeActivitySWrapper.class.getSimpleName();
    /**
     * Serves both as a boolean extra on the balance broadcast and as the event name sent to the
     * page when the slider opens. When the extra is true, the receiver skips reading a new amount.
     */
    public static final String KEY_GET_BALANCE = "get_balance";
    /**
     * Extra holding a CharSequence array with the amount text at index 0 and the currency at index
     * 1.
     */
    private static final String USER_BALANCE_VALUES = "user_balance_value_and_currency";
    /**
     * Looked up in setContentView and null before that; updateUserBalanceViews checks sliderHeader
     * for null before touching any of these views.
     */
    private LinearLayout sliderHeader;
    private TextView txtUserBalance, txtBalanceLabel;
    private ImageView imgClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Passes null instead of savedInstanceState, so the parent receives no saved state and
        // sets up as on a fresh start.
        super.onCreate(null);
        Broadcast.registerReceiverFor(this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                final HomeActivitySWrapper activity = HomeActivitySWrapper.this;
                // The work reads and writes views and the web container, so it is posted to the UI
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.KITKAT)
                    public void run() {
                        // Without the get_balance flag, the intent must carry the balance array.
                        // The page is told to update first, then the amount text is parsed with
                        // Double.valueOf. For example, {"12.5", "EUR"} is stored as a Balance of
                        // 12.5 EUR. A missing array or non-numeric amount throws here.
                        if (!intent.getBooleanExtra(KEY_GET_BALANCE, false)) {
                            if (webContainer != null) {
                                webContainer.messageToWeb("{\"eventName\": \"UPDATE_BALANCE\"}");
                            }
                            CharSequence[] balance = intent.getCharSequenceArrayExtra(USER_BALANCE_VALUES);
                            String sAmount = (String) balance[0];
                            String sCurrency = (String) balance[1];
                            Balance b = new Balance(Double.valueOf(sAmount), sCurrency);
                            BetdroidApplication.instance().getUserData().setBalance(b);
                        }
                        // Runs in both branches, so a get_balance broadcast only redraws from the
                        // balance that is already stored.
                        updateUserBalanceViews();
                    }
                });
            }
        }, Broadcast.Event.MY_BALANCE_UPDATED);

        webContainer.getWebView().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                    callback.invoke(origin, true, false);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // Reports the custom view as hidden right away, so a full-screen view request from
                // the page ends immediately.
                callback.onCustomViewHidden();
            }


            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // The message lists the origin followed by each requested resource on its own
                // line. The dialog must be answered: OK grants every listed resource and Cancel
                // denies the request.
                new AlertDialog.Builder(HomeActivitySWrapper.this)
                        .setMessage(request.getOrigin() + "\n" + TextUtils.join("\n", request.getResources()))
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
                // The container's file-chooser handler decides when it is set. Otherwise the
                // default returns false and the page gets no files.
                if (webContainer.getHandleFileChooser() != null) {
                    return webContainer.getHandleFileChooser().handleFileChooser(filePathCallback, fileChooserParams);
                } else {
                    return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
                // Each popup gets a new web view that only intercepts navigation. Its URLs go to
                // the dialer or a custom tab and are never loaded inside the app.
                WebView newWebView = new WebView(view.getContext());

                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // tel: opens the dialer and logs the error if no dialer exists. Other URLs
                        // open in a custom tab. Returning true keeps the popup view from loading
                        // the URL.
                        if (url.startsWith("tel:")) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Logger.e(Logger.Type.Web, "No activity for tel " + e);
                            }
                        } else {
                            WrapperUrlLoadingHandler.launchUrlInChromeTab(HomeActivitySWrapper.this, url);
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

                // Hands the new web view back to the opener through the message's transport.
                // Returning true reports that the window was created.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }
        });
    }

    @Override
    public void setContentView(View view) {
        // super runs first so the layout is set; the lookups below expect it to contain the slider
        // header, balance texts and close icon.
        super.setContentView(view);

        sliderHeader = (LinearLayout) findViewById(R.id.ln_slider_header);
        txtUserBalance = (TextView) findViewById(R.id.txt_user_balance);

        imgClose = (ImageView) findViewById(R.id.img_close);
        txtBalanceLabel = (TextView) findViewById(R.id.txt_balance_label);

        // The close icon calls closeSliderGame, which comes from the parent class.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSliderGame();
            }
        });
    }

    @Override
    protected void addObservers(WebContainer webContainer) {
        // Both handlers are registered with true as the second argument, unlike the single false
        // registration in the other home wrapper.
        webContainer.addObserver(new SliderGameHandler(this), true);
        webContainer.addObserver(new BetPlacementHandler(this), true);
    }

    @Override
    public void onSliderOpened(boolean isPortrait) {
        if (webContainer != null) {
            // Asks the page for its balance before the header is shown. The header is filled at
            // once from the stored balance, and a later MY_BALANCE_UPDATED broadcast refreshes it.
            webContainer.messageToWeb("{\"eventName\": \"" + KEY_GET_BALANCE + "\"}");
        }
        super.onSliderOpened(isPortrait);
        // The header must be visible before the update call, because updateUserBalanceViews does
        // nothing while it is hidden.
        sliderHeader.setVisibility(View.VISIBLE);
        updateUserBalanceViews();
        Logger.e(Logger.Type.HomeActivityWrapper, "Slider## : onSliderOpened: ");
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onSliderClosed() {
        super.onSliderClosed();
        // While the header is gone, balance broadcasts no longer change its text until the slider
        // opens again.
        sliderHeader.setVisibility(View.GONE);
        Logger.e(Logger.Type.HomeActivityWrapper, "Slider## : onSliderClosed: ");
    }

    public void updateUserBalanceViews() {
        // Does nothing if setContentView has not run or the slider is closed, so stale text is
        // replaced on the next open.
        if (sliderHeader != null && sliderHeader.getVisibility() == View.VISIBLE) {
            Balance balance = BetdroidApplication.instance().getUserData().getBalance();
            String balanceLable = LocaleHelper.getString(this, R.string.accountinfo_balance_label) + ":";
            txtBalanceLabel.setText(balanceLable.toUpperCase());
            String strUserBalance = "";
            // A zero amount is written as 0.00 plus the currency without formatting. Other amounts
            // use the pattern 0.00, so 12.5 EUR becomes 12.50 EUR and 3.456 becomes 3.46. The
            // decimal separator follows the default locale. Both label and value are upper-cased.
            if (balance.getAmount() == 0) {
                strUserBalance = 0 + ".00 " + balance.getCurrency();
            } else {
                DecimalFormat format = new DecimalFormat("0.00");
                strUserBalance = format.format(balance.getAmount()) + " " + balance.getCurrency();
            }
            txtUserBalance.setText(strUserBalance.toUpperCase());
        }
    }
}
