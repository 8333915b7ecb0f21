/*
 * Turns a WebView into a two-way JSON message channel between page scripts and native listeners.
 * Outbound, messageToWeb runs a javascript: URL that hands the JSON to a page function. Inbound,
 * JavascriptNativeBridge receives strings from page script, posts them to the main thread, and
 * notifyMessageFromWeb parses them so notifyObserver can pass each object to every registered
 * WebViewEventListener and log its event name. Both constructors call init, which clears cookies,
 * registers the bridge, captures the default user agent and installs the chrome and view clients.
 * Those clients raise synthetic ON_PAGE_LOAD messages, serve a bundled script asset, and hand
 * downloads, file picking, URL routing and SSL errors to optional callbacks set beforehand.
 */
package com.norvomex.bwinwebviewengine;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.common_lib.Logger;
import com.dalmenia.kibana.KinesisLogger;
import com.dalmenia.kibana.model.KibanaCCBEvent;
import com.dalmenia.kibana.model.KibanaEventDetails;
import com.dalmenia.kibana.model.KibanaEventTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class WebContainer implements Observable, WebViewEventListener.WebContainerCallback {

    private static final String TAG = "WebContainer";
    private Context context;
    private BWinWebView bwinWebView;
    /**
     * Listeners are notified in registration order; addObserver keeps equal listeners out, so each
     * appears at most once through that path.
     */
    private List<WebViewEventListener> webViewEventListeners = new ArrayList<WebViewEventListener>();
    private HandleFileChooser mHandleFileChooser;
    private UrlLoadingHandler mUrlLoadingHandler;
    private WebViewDownloadListener webViewDownloadListener;
    private WebViewErrorListener errorListener;
    /**
     * Created lazily by the first onCreateWindow and reused for every later popup request.
     */
    private Handler hrefUrlHandler;

    public volatile boolean isLobbyLoaded;
    public volatile boolean isLobbyLoadedForStateSwitch;

    /**
     * Static, so it is shared by every WebContainer; only its size is read here, in onBackPressed.
     */
    public static volatile ArrayList<String> searchHistory = new ArrayList<>();
    public static volatile boolean clearHistory = false;

    /**
     * Starts false and becomes true after the first onPageFinished; nothing in this class sets it
     * back.
     */
    public volatile boolean isInvalidStateLobbyLoaded = false;
    /**
     * Set true when a promo page starts loading; nothing in this class clears it.
     */
    public volatile boolean isPromoPage;
    public boolean isStateSwitchDone = false;

    /**
     * The context is stored before the null check, so a null context throws before any WebView is
     * built. init(false) keeps persistent cookies and drops only session cookies.
     */
    public WebContainer(Context context) {
        this.context = context;
        if (context == null) {
            throw new NullPointerException("Context Should not be null");
        }
        bwinWebView = new BWinWebView(context);
        init(false);
    }

    /**
     * Both arguments are checked before either field is assigned, so a failed check leaves no
     * half-built state.
     */
    public WebContainer(Context context, BWinWebView bwinWebView) {
        if (bwinWebView == null) {
            throw new NullPointerException("BWinWebView Should not be null");
        }
        if (context == null) {
            throw new NullPointerException("Context Should not be null");
        }
        this.context = context;
        this.bwinWebView = bwinWebView;
        init(false);
    }


    /**
     * The callback step runs even when the listener was already registered, so calling again with
     * true re-attaches this container as its WebContainerCallback.
     */
    @Override
    public void addObserver(WebViewEventListener o, boolean callback) {
        if (o == null) {
            throw new NullPointerException("Null Observer");
        }
        if (!webViewEventListeners.contains(o)) {
            webViewEventListeners.add(o);
        }
        if (callback) {
            o.setWebContainerCallback(this);
        }
    }

    /**
     * The callback is detached before removal; List.remove drops only the first element equal to
     * o.
     */
    public void removeObserver(WebViewEventListener o) {
        if (o == null) {
            throw new NullPointerException("Null Observer");
        }
        o.setWebContainerCallback(null);
        webViewEventListeners.remove(o);
    }

    /**
     * Same result as removeObserver, but it walks the list and stops after the first element equal
     * to o.
     */
    public void removeObserverCCB(WebViewEventListener o) {
        if (o == null) {
            throw new NullPointerException("Null Observer");
        }
        o.setWebContainerCallback(null);
        Iterator<WebViewEventListener> iterator = webViewEventListeners.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equals(o)) {
                iterator.remove();
                break;
            }
        }
    }

    public UrlLoadingHandler getUrlLoadingHandler() {
        return mUrlLoadingHandler;
    }

    public void setUrlLoadingHandler(UrlLoadingHandler mUrlLoadingHandler) {
        this.mUrlLoadingHandler = mUrlLoadingHandler;
    }

    /**
     * jsonData is pasted unquoted into the script, so it must be a valid JavaScript expression;
     * for example {"eventName":"X"} becomes
     * javascript:vanillaApp.native.messageToWeb({"eventName":"X"}). Like every WebView call, it
     * belongs on the WebView's UI thread.
     */
    @Override
    public void messageToWeb(String jsonData) {
        showMessage("To Web", jsonData);
        BWinWebView view = bwinWebView;
        String url = "javascript:vanillaApp.native.messageToWeb(" + jsonData + ")";
        // The instrumentation hook is reported before each loadUrl in this class.
        InstrumentationCallbacks.loadUrlCalled(view);
        view.loadUrl(url);
    }

    /**
     * Native-side messages take the same parse-and-notify path as messages coming from the page.
     */
    @Override
    public void messageToNative(String message) {
        notifyMessageFromWeb(message);
    }

    @Override
    public void loadURL(String URL) {
        if (URL == null) {
            throw new NullPointerException("URL Should not be null");
        }
        BWinWebView view = bwinWebView;
        InstrumentationCallbacks.loadUrlCalled(view);
        view.loadUrl(URL);
    }

    @Override
    public String getURL() {
        return bwinWebView.getUrl();
    }

    /**
     * Listeners are called first. If the object has no "eventName", getString throws, the
     * exception is printed, and no CCB event is logged. For example, {"eventName":"LOGIN"} reaches
     * every listener and is then logged as LOGIN.
     */
    @Override
    public void notifyObserver(JSONObject jsonObject) {

        for (int i = 0; i < webViewEventListeners.size(); i++) {
            webViewEventListeners.get(i).messageFromWeb(jsonObject);
        }
        try {
            logCCBEventName(jsonObject.getString("eventName"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public BWinWebView getWebView() {
        return bwinWebView;
    }

    /**
     * Empty until init reads the settings, so the first "set5" log in init prints an empty string.
     */
    private String defaultUserAgent = "";

    /**
     * init is public and can run again. A repeat call re-registers the bridge names and replaces
     * both clients, and isFlushed true also deletes persistent cookies. Cookies are cleared before
     * any page-facing hooks are installed.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void init(boolean isFlushed) {
        clearCookies(context,isFlushed);
        Logger.i("appsflyer_test","Webcontianer-init()");
        // The same bridge class is exposed under two script names, so a page may call
        // JsNativeBridge.sendMessageToNative or Android.sendMessageToNative. Each name gets its
        // own instance and its own Handler.
        getWebView().addJavascriptInterface(new JavascriptNativeBridge(context), "JsNativeBridge");
        getWebView().addJavascriptInterface(new JavascriptNativeBridge(context), "Android");
        Logger.d("UA## set5", defaultUserAgent);
        // Read before anything else changes the settings, so resetUserAgent can later restore this
        // value.
        defaultUserAgent = getWebView().getSettings().getUserAgentString();
        Logger.d("UA## set4", defaultUserAgent);

        getWebView().setWebChromeClient(new WebChromeClient() {

            @Override
            public void onShowCustomView(final View view, final CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                callback.onCustomViewHidden();
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // Camera and microphone go to a page only once the user agrees, as in the wrappers.
                new AlertDialog.Builder(context)
                        .setMessage(request.getOrigin() + " requests access to your camera or microphone.")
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
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            // Dismissing the dialog with back or an outside tap counts as a
                            // denial, so this path still answers the request.
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                request.deny();
                            }
                        })
                        .show();
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Allows location for any origin without prompting. retain=false means the answer
                // is not stored, so the next request comes through this callback again.
                callback.invoke(origin, true, false);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells WebView the handler now owns filePathCallback and must
                // invoke it. With no handler, super declines the chooser.
                if (getHandleFileChooser() != null) {
                    return getHandleFileChooser().handleFileChooser(filePathCallback, fileChooserParams);
                }
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }


            // No window is created. The WebView is asked for the href of the focused node, and the
            // Handler opens that URL in an external activity. Returning false means resultMsg is
            // never used.
            @Override
            public boolean onCreateWindow(final WebView view, boolean dialog, boolean userGesture, final Message resultMsg) {

                if (hrefUrlHandler == null){
                    // The no-argument Handler binds to the looper of the calling thread, which is
                    // the WebView UI thread inside this callback.
                    hrefUrlHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            // requestFocusNodeHref fills the message bundle under "url"; it is
                            // null when the focused node is not a link, and then nothing opens.
                            String url = (String) msg.getData().get("url");
                            if (url != null) {
                                try {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                } catch (ActivityNotFoundException e) {
                                    Logger.e(TAG, "handleMessage: ", e);
                                } catch (Exception ex) {
                                    Logger.e(TAG, "BaseWebViewClient.onInterceptBwinExUriScheme Error open intent:", ex);

                                }

                            }
                        }
                    };
                }

                try {
                    view.requestFocusNodeHref(hrefUrlHandler.obtainMessage());
                } catch (Exception ex) {
                    Logger.e("ActivityNotFound", "BaseWebViewClient.onInterceptBwinExUriScheme Error open intent:", ex);

                }
                return false;
            }

        });

        getWebView().setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Fires for subresources too, not just the main page. view.getUrl() gives the page
                // URL, which can differ from the failing request's URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    KibanaEventTracker.getInstance().sendWebViewError(view.getUrl(), String.valueOf(error.getErrorCode()), error.getDescription().toString());
                else
                    KibanaEventTracker.getInstance().sendWebViewError(view.getUrl(),"","");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError err) {
                try {
                    // super cancels the load. A listener returning true lets that default run;
                    // returning false leaves the listener to proceed or cancel through handler.
                    if (errorListener == null || errorListener.onSSLError(view, handler, err)) {
                        super.onReceivedSslError(view, handler, err);
                    }
                    // The ssl_error local broadcast goes out whichever branch ran. Any exception
                    // is only logged.
                    Intent intent = new Intent("ssl_error");
                    intent.putExtra("ssl_error", err.toString());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } catch (Exception e) {
                    Logger.e("Performance", "exception in SSLError handling::" + e.toString());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The match is a substring anywhere, query strings included. Without a download
                // listener, an .apk URL falls through to the checks below.
                if (url.contains(".apk")) {
                    if (getWebViewDownloadListener() != null) {
                        getWebViewDownloadListener().download(url);
                        return true;
                    }
                }
                try {
                    // For example, tel:123 opens the dialer and WebView stays on the current page.
                    // If no dialer exists, the exception is printed and the URL falls through to
                    // the UrlLoadingHandler.
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        context.startActivity(intent);
                        return true;
                    }
                } catch (ActivityNotFoundException enfe) {
                    enfe.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.i("Performance", "shouldOverrideUrlLoading===" + url);
                // The handler's answer is final; true means WebView does not load the URL itself.
                if (getUrlLoadingHandler() != null) {
                    return getUrlLoadingHandler().handle(url);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                // WebView's default request overload delegates to the String overload. The API
                // guards make exactly one of the two serve the asset on any device.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    // Any URL containing the asset file name, whatever its host or path, is
                    // answered from the bundled asset instead of the network. If opening the asset
                    // fails, the exception is printed and the normal request proceeds.
                    if (!TextUtils.isEmpty(url) && isCCBWrapperJs(url)) {
                        try {
                            return getWrapperJsResource();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (!TextUtils.isEmpty(url) && isCCBWrapperJs(url)) {
                        try {
                            return getWrapperJsResource();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return super.shouldInterceptRequest(view, url);
            }

            // Opens a fresh asset stream for every matching request.
            private WebResourceResponse getWrapperJsResource() throws Exception {

                Logger.i("single-webview", "getWrapperJsResource");

                return new WebResourceResponse("text/javascript",
                        "UTF-8",
                        context.getAssets().open("javascript/inject_wrapper_ccb.js"));
            }

            private boolean isCCBWrapperJs(String url) {

                Logger.i("single-webview", "isccbWrapperjs--" + url.contains("inject_wrapper_ccb.js"));

                return url.contains("inject_wrapper_ccb.js");
            }

            @Override
            public void onPageStarted(WebView view, final String url, Bitmap favicon) {
                // Matched by substring, so any URL containing this host text qualifies. The
                // injected function forwards page messages through JsNativeBridge to
                // notifyMessageFromWeb.
                if (url.contains("promo.nj.betmgm.com")) {
                    // Promo pages get the bridge function without console logging
                    String promoBridgeJs = "window.messageToNative = function messageToNative(message) {\n" +
                            "    JsNativeBridge.sendMessageToNative(JSON.stringify(message));\n" +
                            "}";
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                            getWebView().evaluateJavascript(promoBridgeJs, null);

                        } else {
                            BWinWebView view1 = getWebView();
                            InstrumentationCallbacks.loadUrlCalled(view1);
                            view1.loadUrl(promoBridgeJs);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Set even when the injection above threw.
                    isPromoPage = true;
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                InstrumentationCallbacks.onPageFinishedCalled(this,view,url);
                Logger.i("single-webview-finished", "url-" + url);

                super.onPageFinished(view, url);
                // Built by concatenation with the URL unescaped. A URL u gives {"eventName":
                // "ON_PAGE_LOAD","parameters":{"URL":"u"}}; if u contains a double quote, the text
                // fails to parse and notifyMessageFromWeb drops it after printing the exception.
                final String data = "{\"eventName\": \"ON_PAGE_LOAD\",\"parameters\":{\"URL\":\"" + url + "\"}}";
                notifyMessageFromWeb(data);
                try {
                    String envName = getEnvironment();
                    Logger.e("Performance", "getGlobalEnvironment===" + envName);
                    // A null or empty name skips injection. A name starting with qa in any case,
                    // such as QA2, gets the console-logging variant of messageToNative after each
                    // page load.
                    if (!TextUtils.isEmpty(envName) && envName.toLowerCase().startsWith("qa")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            bwinWebView.evaluateJavascript(getWrapperJsData(), null);
                        } else {
                            BWinWebView view1 = bwinWebView;
                            String url1 = getWrapperJsData();
                            InstrumentationCallbacks.loadUrlCalled(view1);
                            view1.loadUrl(url1);
                        }
                        Logger.e("Performance", "onPageFinished=== wrapper JS function added manually..");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.e("Performance", "onPageFinished===" + url);

                Logger.i("single-app","webcontainer-isInvalidLobbyLoaded--"+isInvalidStateLobbyLoaded);

                // Flips to true on the first finished page and then stays set.
                if (!isInvalidStateLobbyLoaded) {
                    isInvalidStateLobbyLoaded = true;
                }
            }

            // Returns null when the envName key was never stored.
            public String getEnvironment() {
                return context.getSharedPreferences("env_prefs", Context.MODE_PRIVATE).getString("envName", null);
            }

            @NonNull
            private String getWrapperJsData() {
                return "window.messageToNative = function messageToNative(message) {\n" +
                        "    console.log(message);\n" +
                        "    JsNativeBridge.sendMessageToNative(JSON.stringify(message));\n" +
                        "}";
            }
        });
    }

    private class JavascriptNativeBridge {

        private Handler handler;

        JavascriptNativeBridge(Context applicationContext) {
            handler = new Handler(applicationContext.getMainLooper());
        }

        @JavascriptInterface
        public void sendMessageToNative(final String data) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyMessageFromWeb(data);
                }
            });
        }

    }

    /**
     * Text that does not parse as a JSON object is printed and dropped, and no listener is called.
     */
    private void notifyMessageFromWeb(String jsonData) {
        showMessage("From Web", jsonData);
        try {
            notifyObserver(new JSONObject(jsonData));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when it navigated back. For example, with two history entries, current
     * index 1 and a non-empty searchHistory, it returns false without navigating even though
     * canGoBack is true, leaving the caller to handle back.
     */
    public boolean onBackPressed() {
        boolean canGoBack = bwinWebView.canGoBack();
        if (searchHistory.size() > 0) {
            if (bwinWebView.copyBackForwardList().getCurrentIndex() == 1) {
                return false;
            }
        }
        if (canGoBack) {
            bwinWebView.goBack();
        }
        return canGoBack;
    }

    private void showMessage(String title, String msg) {
        Logger.e("WebContainer", "showMessage() called with: " + "title = [" + title + "], msg = [" + msg + "]");
    }

    /**
     * Session cookies are removed on every call; persistent cookies only when isFlush is true. API
     * 22 and later use the CookieManager calls with no completion callbacks; older versions sync
     * through CookieSyncManager. Exceptions are swallowed silently.
     */
    private static void clearCookies(Context context,boolean isFlush) {
        Logger.i("appsflyer_test","Webcontianer-clearCookies");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                if(isFlush)
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().removeSessionCookies(null);
                CookieManager.getInstance().flush();
            } else {
                CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
                cookieSyncMngr.startSync();
                CookieManager cookieManager= CookieManager.getInstance();
                if(isFlush)
                cookieManager.removeAllCookie();
                cookieManager.removeSessionCookie();
                cookieSyncMngr.stopSync();
                cookieSyncMngr.sync();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same cookie rules as clearCookies with session cookies removed first, then clearCache(true)
     * also deletes the WebView's disk cache. Failures are logged.
     */
    private void refreshCache(boolean isFlush) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                CookieManager.getInstance().removeSessionCookies(null);
                if(isFlush)
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
            } else {
                CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
                cookieSyncMngr.startSync();
                CookieManager cookieManager= CookieManager.getInstance();
                if(isFlush)
                cookieManager.removeAllCookie();
                cookieManager.removeSessionCookie();
                cookieSyncMngr.stopSync();
                cookieSyncMngr.sync();
            }
            getWebView().clearCache(true);
        } catch (Exception e) {
            Logger.e(TAG, Log.getStackTraceString(e));
        }
    }

    private void clearHistory() {
        getWebView().clearHistory();
    }

    /**
     * Cookies and cache are cleared first, then the WebView back-forward history.
     */
    public void refreshWebView(boolean isFlush) {
        refreshCache(isFlush);
        clearHistory();
    }

    public HandleFileChooser getHandleFileChooser() {
        return mHandleFileChooser;
    }

    public WebViewDownloadListener getWebViewDownloadListener() {
        return webViewDownloadListener;
    }

    public void setHandleFileChooser(HandleFileChooser mHandleFileChooser) {
        this.mHandleFileChooser = mHandleFileChooser;
    }

    public void setWebViewDownloadListener(WebViewDownloadListener webViewDownloadListener) {
        this.webViewDownloadListener = webViewDownloadListener;
    }

    public void setErrorHandler(WebViewErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Returning true promises the file path callback will be invoked.
     */
    public interface HandleFileChooser {
        boolean handleFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }

    public interface WebViewDownloadListener {
        void download(String url);
    }

    /**
     * Returning true lets the default SSL handling cancel the load. Returning false means the
     * implementer handled SslErrorHandler itself.
     */
    public interface WebViewErrorListener {
        boolean onSSLError(WebView view, SslErrorHandler handler, SslError err);
    }


    /**
     * Restores the user agent captured by the most recent init call.
     */
    public void resetUserAgent() {
        Logger.d("UA## set3", defaultUserAgent);
        getWebView().getSettings().setUserAgentString(defaultUserAgent);
        Logger.d("UA## set2", getWebView().getSettings().getUserAgentString());
    }

    /**
     * Only handle is called in this class; true stops WebView from loading the URL itself.
     */
    public interface UrlLoadingHandler {

        boolean handle(String url);

        void test(String url, boolean pageStarted);

        void error(String url, String description, boolean preError);
    }

    /**
     * Called by notifyObserver for every parsed message that has an eventName; the name is wrapped
     * in a CCB event and sent through the KinesisLogger singleton.
     */
    public void logCCBEventName(String eventName) {
        KibanaCCBEvent kibanaCCBEvent = new KibanaCCBEvent.CCBBuilder()
                .eventName(eventName)
                .build();
        KibanaEventDetails kibanaEventDetails = new KibanaEventDetails(kibanaCCBEvent);
        KinesisLogger.getInstance().logKibanaEvent(kibanaEventDetails);
    }
}
