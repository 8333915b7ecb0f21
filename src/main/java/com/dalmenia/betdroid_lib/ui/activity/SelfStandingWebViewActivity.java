/*
 * Shows one web page in a WebView, taking the URL, the header title and whether the back, forward
 * and reload buttons appear from the launching intent's extras. onCreate sets up the layout,
 * status bar colours, JavaScript, the loading dialog and both WebView clients, then calls
 * loadData. onNewIntent calls loadData again, so a later intent replaces the page in the same
 * WebView. The page client shows the loading dialog from page start to page finish, sends mailto
 * links to another app, and passes URLs containing a marker string to WrapperUrlLoadingHandler.
 * Pop-up windows get a detached WebView that hands each navigation to launchUrlInChromeTab.
 */
package com.dalmenia.betdroid_lib.ui.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.environments.EnvironmentManager;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.Utility;
import com.dalmenia.betdroid_lib.wrapper_handler.WrapperUrlLoadingHandler;

public class SelfStandingWebViewActivity extends FragmentActivity
{
    /**
     * Extra keys read by loadData; the URL extra is required, the title may be absent, and the
     * three boolean flags default to false, so their buttons stay hidden.
     */
    public static final String START_ACT_ENABLE_FORWARD = "enable_forward";
    public static final String START_ACT_ENABLE_BACKWARD = "enable_backward";
    public static final String START_ACT_ENABLE_RELOAD = "enable_reload";
    public static final String START_ACT_TITLE_CONTENT = "titleContent";
    public static final String START_ACT_URL_CONTENT = "urlContent";
    public static final String START_ACT_REQUEST_CONTENT = "requestContent";

    private WebView webView;
    /**
     * Created once by createProgressDialog and shown or hidden only through showLoading.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_standing_web_view);

        // Color.parseColor throws IllegalArgumentException if either stored colour string can't be
        // parsed, which would abort onCreate.
        ActivityHelper.setStatusBarColor(this,
                Color.parseColor(Prefs.getStatusTopColor(this)),
                Color.parseColor(Prefs.getStatusBottomColor(this)));

        this.webView = findViewById(R.id.webView);
        this.webView.getSettings().setJavaScriptEnabled(true);

        // The dialog must exist before the client callbacks and loadData call showLoading, because
        // showLoading does nothing while the dialog is null.
        createProgressDialog();

        this.webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // A mailto: link never loads in the WebView; returning true consumes the
                // navigation once it has been handed to onInterceptMailToScheme.
                if (MailTo.isMailTo(url))
                {
                    onInterceptMailToScheme(Uri.parse(url));
                    return true;
                }
                else
                {
                    // If the wrapper handler throws, the error is printed and the URL falls
                    // through to the default handling below, so the WebView loads it itself.
                    try
                    {
                        if (url != null && url.contains("bwinex"))
                        {
                            WrapperUrlLoadingHandler.getInstance().onInterceptBwinExUriScheme(url);
                            return true;
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                // The default returns false, which lets the WebView load the URL normally.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                // showLoading checks isShowing, so several page starts in a row, as with
                // redirects, never stack dialogs.
                showLoading(true);
            }
            @Override
            public void onPageFinished(WebView view, String url)
            {
                // The instrumentation hook is told about the finished page before the default
                // handling and before the dialog is dismissed.
                InstrumentationCallbacks.onPageFinishedCalled(this, view, url);
                super.onPageFinished(view, url);
                showLoading(false);
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                // Outside production the certificate error is accepted and loading continues; in
                // production loading stops, the default handler cancels the request, and an error
                // dialog is shown.
                if (!EnvironmentManager.isProductionEnvironment())
                {
                    handler.proceed();
                    Logger.e(Logger.Type.Web, "ReceivedSslError() handler.proceed()");
                }
                else
                {
                    view.stopLoading();
                    super.onReceivedSslError(view, handler, error);
                    Utility.showSslErrorDialog(view, error);
                    Logger.e(Logger.Type.Web, "ReceivedSslError() error " + error.toString());
                }
            }
        });

        this.webView.setWebChromeClient(new WebChromeClient()
        {
            // Handles window-open requests from the page. The new WebView is never added to a
            // layout; it exists only to receive the URL that the pop-up navigates to.
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg)
            {
                super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
                WebView newWebView = new WebView(view.getContext());
                newWebView.setWebViewClient(new WebViewClient()
                {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url)
                    {
                        // Each navigation of the pop-up goes to launchUrlInChromeTab and is never
                        // loaded inside the pop-up WebView.
                        WrapperUrlLoadingHandler.launchUrlInChromeTab(SelfStandingWebViewActivity.this, url);
                        return true;
                    }
                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
                    {
                        // Unlike the main client, any exception raised while handling the error
                        // here is caught and printed.
                        try
                        {
                            if (!EnvironmentManager.isProductionEnvironment())
                            {
                                handler.proceed();
                                Logger.e(Logger.Type.Web, "ReceivedSslError() handler.proceed()");
                            }
                            else
                            {
                                view.stopLoading();
                                super.onReceivedSslError(view, handler, error);
                                Utility.showSslErrorDialog(view, error);
                                Logger.e(Logger.Type.Web, "ReceivedSslError() error " + error.toString());
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });

                // Putting the new WebView into the transport and sending the message is what
                // starts the pop-up's navigation; returning true reports that a window was
                // created.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }
        });

        loadData(getIntent());
    }

    /**
     * The black full-screen theme with a transparent window background leaves only the loading
     * view visible. The back key can cancel the dialog, but a touch outside it can't. The null
     * check makes repeat calls do nothing.
     */
    private void createProgressDialog()
    {
        if (this.dialog == null)
        {
            this.dialog = new Dialog(SelfStandingWebViewActivity.this, android.R.style.Theme_Black);
            View loader = LayoutInflater.from(this).inflate(pos.gvc.com.poslibrary.R.layout.loading_view, null);
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.setCancelable(true);
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            this.dialog.setContentView(loader);
        }
    }

    /**
     * Each branch acts only when the state would change: show only if hidden, dismiss only if
     * showing. This makes repeated calls harmless.
     */
    private void showLoading(boolean load)
    {
        if (this.dialog != null)
        {
            if (load && !this.dialog.isShowing())
                this.dialog.show();

            if (!load && this.dialog.isShowing())
                this.dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Dismissing first means the dialog's window isn't left attached to an activity that is
        // being destroyed.
        showLoading(false);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // setIntent isn't called, so getIntent() still returns the first intent after this.
        loadData(intent);
        super.onNewIntent(intent);
    }

    private void loadData(Intent intent)
    {
        // A null intent changes nothing. A missing or empty URL, for example an absent extra that
        // gives null, shows a toast and closes the activity before the WebView or header is
        // touched.
        if (intent != null)
        {
            String urlReceived = intent.getStringExtra(START_ACT_URL_CONTENT);
            if (TextUtils.isEmpty(urlReceived))
            {
                Toast.makeText(this, "URL not found.", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            InstrumentationCallbacks.loadUrlCalled(webView);
            this.webView.loadUrl(urlReceived);

            // Shown right after loadUrl so the dialog is up before onPageStarted fires.
            showLoading(true);

            // The header is rebuilt on every load, so a new intent can change the title and which
            // buttons are visible.
            prepareWebViewHeader(this,
                    intent.getStringExtra(START_ACT_TITLE_CONTENT),
                    intent.getBooleanExtra(START_ACT_ENABLE_BACKWARD, false),
                    intent.getBooleanExtra(START_ACT_ENABLE_FORWARD, false),
                    intent.getBooleanExtra(START_ACT_ENABLE_RELOAD, false));
        }
    }

    private void prepareWebViewHeader(FragmentActivity activity, String title,
                                      boolean enableBackward, boolean enableForward, boolean enableReload)
    {
        TextView textView = activity.findViewById(R.id.header_title);
        // A null or empty title becomes an empty string.
        textView.setText(TextUtils.isEmpty(title) ? "": title);

        ImageButton closeButton = activity.findViewById(R.id.header_close_button);
        // Listeners are registered through the instrumentation wrapper. The close button is always
        // visible; only the other three buttons are toggled below.
        InstrumentationCallbacks.setOnClickListenerCalled(closeButton, getBrowseCloseClickListener());

        ImageButton backButton = activity.findViewById(R.id.header_browse_back);
        InstrumentationCallbacks.setOnClickListenerCalled(backButton, getBrowseBackClickListener());

        ImageButton forwardButton = activity.findViewById(R.id.header_browse_forward);
        InstrumentationCallbacks.setOnClickListenerCalled(forwardButton, getBrowseForwardClickListener());

        ImageButton reloadButton = activity.findViewById(R.id.header_browse_refresh);
        InstrumentationCallbacks.setOnClickListenerCalled(reloadButton, getRefreshClickListener());

        backButton.setVisibility(enableBackward ? View.VISIBLE : View.GONE);
        forwardButton.setVisibility(enableForward ? View.VISIBLE : View.GONE);
        reloadButton.setVisibility(enableReload ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed()
    {
        doBack();
    }

    /**
     * Shared by the system back key and the header back button: it steps back through the WebView
     * history and closes the activity once there is nothing left to go back to.
     */
    private void doBack()
    {
        if (this.webView.canGoBack())
        {
            this.webView.goBack();
        }
        else
        {
            finish();
        }
    }

    private View.OnClickListener getBrowseCloseClickListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        };
    }

    private View.OnClickListener getRefreshClickListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                webView.reload();
            }
        };
    }

    private View.OnClickListener getBrowseBackClickListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                doBack();
            }
        };
    }

    private View.OnClickListener getBrowseForwardClickListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Does nothing when there is no forward history.
                if (webView.canGoForward())
                    webView.goForward();
            }
        };
    }

    /**
     * Opens the mailto URI in any app that handles ACTION_VIEW. If none exists, the error is
     * logged and the user stays on the page.
     */
    public void onInterceptMailToScheme(Uri interceptedUri)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, interceptedUri);
        try
        {
            startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            Logger.e(Logger.Type.Web, "No activity for mailto " + e.toString());
        }
    }
}
