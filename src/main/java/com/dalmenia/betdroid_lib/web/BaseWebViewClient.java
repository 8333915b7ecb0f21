/*
 * Routes WebView navigation requests and page-load events for an Activity.
 * shouldOverrideUrlLoading checks each URL in a fixed order: mailto, two custom app schemes, .apk
 * and .pdf paths, then deep-link intents. It hands the first match to an overridable onIntercept
 * hook and otherwise falls back to onShouldOverrideUrlLoading. The custom-scheme handler reads an
 * event query parameter to dispatch logout, document upload, deposit and registration tracking,
 * quick-deposit closing, external-browser opening or deep-link actions. Page start, finish and
 * error callbacks go to the app-wide page-load listener, and load and SSL errors can show dialogs.
 * Document uploads run on a background executor and post their result back to the main thread,
 * which reloads the page with a status query parameter.
 */
package com.dalmenia.betdroid_lib.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.ralvetro.uploader.DocumentUploader;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.UTAppState;
import com.dalmenia.betdroid_lib.deeplinking.DeepLinkActionActivity;
import com.dalmenia.betdroid_lib.deeplinking.actions.DeepLinkActionFactory;

import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.login.LoginHelper;
import com.dalmenia.betdroid_lib.pos.PosManager;
import com.dalmenia.betdroid_lib.tracking.AppsFlyerTracker;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.activity.PaymentWebViewActivity;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseWebViewClient extends AbstractWebViewClient {

    /**
     * When false, onReceivedError only notifies the page-load listener and shows no dialog.
     */
    private final boolean mShowErrorDialog;
    /**
     * When true, pressing the error dialog's button also finishes mActivity before the dialog is
     * cancelled.
     */
    private final boolean mFinishOwnerOnErrorDialogCancel;

    /**
     * Owning Activity, used to start intents and to finish on logout or quick-deposit close; the
     * document uploader casts it to FragmentActivity.
     */
    protected final Activity mActivity;

    public BaseWebViewClient(@NonNull Activity activity, boolean showErrorDialog, boolean finishOwnerOnErrorDialogCancel) {
        // The app-wide page-load listener is told about each new client before any field is set.
        UTAppState.getWebViewPageLoadStateListener().onCreateWebViewClient();
        mActivity = activity;
        mShowErrorDialog = showErrorDialog;
        mFinishOwnerOnErrorDialogCancel = finishOwnerOnErrorDialogCancel;
    }

    public BaseWebViewClient(@NonNull Activity activity) {
        // Defaults to showing the error dialog and finishing the Activity when the dialog's button
        // is pressed.
        this(activity, true, true);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The superclass result is ignored; only the checks below decide the return value.
        super.shouldOverrideUrlLoading(view, url);

        // Parsed once and shared by every check below; returning true tells the WebView not to
        // load the URL itself.
        Uri uri = Uri.parse(url);
        // mailto links are tested before the scheme checks, so they never reach the custom-scheme
        // or file-extension branches.
        if (MailTo.isMailTo(url)) {
            onInterceptMailToScheme(view, uri);
            return true;
        }

        // A relative URL has no scheme, so getScheme would return null; the isAbsolute guard keeps
        // equals from being called on null.
        if (uri.isAbsolute()) {
            String scheme = uri.getScheme();
            // The scheme comparison is case-sensitive, so an upper-case scheme falls through to
            // the later checks.
            if (scheme.equals("bwinex")) {
                onInterceptBwinExUriScheme(view, uri);
                return true;
            }

            if (scheme.equals("bwin")) {
                onInterceptBwinUriScheme(view, uri);
                return true;
            }

        }

        // Only the last path segment is tested, so a query such as ?f=x.apk does not match, while
        // a path ending in /setup.apk does.
        if (uri.getLastPathSegment() != null && uri.getLastPathSegment().endsWith(".apk")) {
            onInterceptApkFileUrl(view, uri);
            return true;
        }

        if (uri.getLastPathSegment() != null && uri.getLastPathSegment().endsWith(".pdf")) {
            onInterceptPdfFileUrl(view, uri);
            return true;
        }

        // Deep links are tried only after all the fixed rules above; a non-null intent means the
        // URL maps to an app screen and the WebView load is cancelled.
        Intent deepLinkIntent = SystemHelper.getDeepLinkIntent(view.getContext(), url);
        if (deepLinkIntent != null) {
            onInterceptDeepLinkScheme(view, uri, deepLinkIntent);
            return true;
        }

        // Subclasses decide the remaining URLs; the default returns false, which lets the WebView
        // load the page.
        return onShouldOverrideUrlLoading(view, uri, url);
    }

    /**
     * Method is intended to override by children to intercept the "bwin" scheme.
     *
     * @param view - the WebView that is initiating the callback.
     * @param uri  - the Uri is parsed from the url.
     */
    public void onInterceptBwinUriScheme(WebView view, Uri uri) {
    }

    /**
     * Method is intended to override by children to intercept the "bwinex" scheme.
     *
     * @param view - the WebView that is initiating the callback.
     * @param uri  - the Uri is parsed from the url.
     */
    @SuppressWarnings("WeakerAccess")
    public void onInterceptBwinExUriScheme(WebView view, Uri uri) {
        Logger.i(Logger.Type.Web, "BwinExUriScheme BaseWebViewClient.onInterceptBwinExUriScheme uri = " + uri);
        // An authority of logout takes priority over any event parameter; for example, a URI with
        // authority logout and showLogin=true reopens login after logging out.
        if ("logout".equalsIgnoreCase(uri.getAuthority())) {
            onInterceptLogout(uri);
            return;
        }
        try {
            // The event name is matched ignoring case; an event value that matches none of the
            // branches below is silently ignored.
            String event = StringHelper.getQueryParameterIgnoreCase(uri, "event");
            if (!StringHelper.isEmptyString(event)) {
                if (event.equalsIgnoreCase("upload_doc")) {
                    onInterceptDocRequirement(view, uri);
                } else if (event.equalsIgnoreCase("deposit") ||
                            event.equalsIgnoreCase("first_deposit")) {
                    // Both trackers receive the same Uri, so each deposit event is reported to
                    // each of them.
                    AppsFlyerTracker.handleSuccessfullDeposit(view.getContext(), uri);
                    Tracker.handleSuccessfullDeposit(view.getContext(), uri);
                } else if (event.equalsIgnoreCase("registration")) {
                    onInterceptSuccessfulRegistration(uri);
                } else if (event.equalsIgnoreCase("qd_close")) {
                    onInterceptQuickDepositClose(uri);
                }
            } else {
                // With no event, an openinbrowser parameter carries a URL-encoded address to open
                // outside the WebView.
                String urlToOpen = StringHelper.getQueryParameterIgnoreCase(uri, "openinbrowser");
                if (!StringHelper.isEmptyString(urlToOpen)) {
                    onInterceptOpenInExternalBrowser(urlToOpen);
                } else {

                        Logger.i(Logger.Type.DeepLink, "BaseWebViewClient.onInterceptBwinExUriScheme uri=" + uri);
                        Logger.i(Logger.Type.appsflyer, "(Logger.Type.DeepLink");

                        // The deep-link activity is started only when the factory builds an action
                        // for this Uri; the whole Uri is passed as an extra for that activity to
                        // parse.
                        if (DeepLinkActionFactory.getInstance(uri) != null) {
                            Intent intent = new Intent(mActivity, DeepLinkActionActivity.class);
                            intent.putExtra("param_deep_link_action_activity_url", uri);
                            mActivity.startActivity(intent);

                        }

                }
            }
        } catch (Exception e) {
            // Any exception from parsing or dispatch is logged and swallowed, so the WebView
            // callback itself does not throw.
            e.printStackTrace();
            Logger.i(Logger.Type.Web, "BwinExUriScheme BaseWebViewClient.onInterceptBwinExUriScheme e = " + e.getMessage());
        }
    }

    /**
     * Logs out if a session exists, optionally reopens login with username and sso taken from the
     * Uri, and finishes mActivity in every case.
     */
    private void onInterceptLogout(Uri uri) {
        final String showLoginValue = StringHelper.getQueryParameterIgnoreCase(uri, "showLogin");

        Runnable loggedCallback = new Runnable() {
            @Override
            public void run() {
                // Login is reopened only when showLogin equals true ignoring case; an empty
                // username or sso is passed on as null rather than as an empty string.
                if ("true".equalsIgnoreCase(showLoginValue)) {
                    String username = StringHelper.getQueryParameterIgnoreCase(uri, "username");
                    if (StringHelper.isEmptyString(username)) {
                        username = null;
                    }

                    String sso = StringHelper.getQueryParameterIgnoreCase(uri, "sso");
                    if (StringHelper.isEmptyString(sso)) {
                        sso = null;
                    }
                    LoginHelper.openLoginFragment(mActivity, username, sso, null);
                }
            }
        };

        // When logged in, the callback is handed to logout; otherwise it runs immediately on this
        // thread.
        if (Authorize.instance().isLoggedIn()) {
            Context appContext = mActivity.getApplicationContext();
            Authorize.instance().logout(appContext, true, loggedCallback);
        } else {
            loggedCallback.run();
        }

        // finish is called right away, without waiting for the logout callback.
        mActivity.finish();
    }

    /**
     * Closes the quick-deposit screen; action=open_cashier first opens the payment activity.
     */
    private void onInterceptQuickDepositClose(Uri uri) {
        String action = StringHelper.getQueryParameterIgnoreCase(uri, "action");
        if ("open_cashier".equalsIgnoreCase(action)) {
            PaymentWebViewActivity.start(mActivity, PaymentWebViewActivity.PaymentCallPlace.UNDEFINED, false);
        }

        mActivity.finish();
    }

    /**
     * Reports the registration with the parsed AccountID and flags the owning Activity's intent
     * for the first-time-login flow.
     */
    private void onInterceptSuccessfulRegistration(Uri uri) {
        String accountId = StringHelper.getQueryParameterIgnoreCase(uri, "AccountID");

        // A missing or empty AccountID skips tracking, but the intent extras below are still set.
        if (!StringHelper.isEmptyString(accountId)) {

            int id;
            try {
                id = Integer.parseInt(accountId);
            } catch (NumberFormatException e) {
                // A non-numeric id such as AccountID=abc is reported as 0 rather than skipped.
                id = 0;
                Logger.i(Logger.Type.Web, "BaseWebViewClient.onInterceptBwinExUriScheme Registration = " + e.getMessage());
            }
            Tracker.handleSuccessfullRegistration(id);
        }

        // The extras are written onto the Activity's existing intent, so later getIntent calls in
        // that Activity see them.
        Intent intent = mActivity.getIntent();
        Logger.i(Logger.Type.Web, "(BaseWebViewClient) FTD will be shown after login");
        intent.putExtra("intent.extra.key.first_time_login", true);
        intent.putExtra("intent.extra.key.is_successful_registration", true);
    }

    private void onInterceptOpenInExternalBrowser(String urlToOpen) {

        String decodedUrl = null;
        try {
            decodedUrl = URLDecoder.decode(urlToOpen, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.e(Logger.Type.Web, "BaseWebViewClient.onInterceptBwinExUriScheme Error while parse url:" + e);
        }

        // If decoding fails, decodedUrl stays null and nothing is opened; a missing handler app is
        // only logged.
        if (!StringHelper.isEmptyString(decodedUrl)) {
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(decodedUrl));
                mActivity.startActivity(browserIntent);
            } catch (ActivityNotFoundException ex) {
                Logger.e(Logger.Type.Exception, "BaseWebViewClient.onInterceptBwinExUriScheme Error open intent:" + ex);
            }
        }
    }

    /**
     * Method is intended to override by children to intercept urls accepted by {@link MailTo#isMailTo(String)}
     *
     * @param view
     * @param uri
     */
    public void onInterceptMailToScheme(WebView view, Uri uri) {
        // The mailto Uri is passed unchanged to whatever app handles ACTION_VIEW; if there is
        // none, the error is logged.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Logger.e(Logger.Type.Exception, "BaseWebViewClient.onInterceptMailToScheme no app for " + uri + ": " + ex);
        }
    }

    /**
     * Method is intended to override by children to intercept url which points to apk file.
     *
     * @param view
     * @param uri
     */
    public void onInterceptApkFileUrl(WebView view, Uri uri) {
        // Casts the WebView's context to Activity, so the WebView must have been created with an
        // Activity context; the full URL string is passed along with the Uri.
        SystemHelper.startDownloadAPK((Activity) view.getContext(), uri, uri.toString());
    }

    /**
     * Method is intended to override by children to intercept url which points to pdf file.
     *
     * @param view
     * @param uri
     */
    public void onInterceptPdfFileUrl(WebView view, Uri uri) {
        // Enabled handle the url by other app
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Logger.e(Logger.Type.Exception, "BaseWebViewClient.onInterceptPdfFileUrl Error open intent:" + ex);
        }
    }

    /**
     * Method is intended to override by children to intercept url which is DeepLink scheme
     *
     * @param view
     * @param uri
     * @param intent
     */
    @SuppressWarnings("WeakerAccess")
    public void onInterceptDeepLinkScheme(WebView view, Uri uri, @NonNull Intent intent) {
        // Uses the WebView's context rather than mActivity to start the prebuilt deep-link intent.
        view.getContext().startActivity(intent);
    }

    /**
     * Fallback for URLs that no built-in check matched; return true to stop the WebView from
     * loading the URL.
     */
    public boolean onShouldOverrideUrlLoading(WebView view, Uri uri, String url) {
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        // The listener is notified whether or not a dialog follows.
        UTAppState.getWebViewPageLoadStateListener().onReceivedError(errorCode, description, failingUrl);

        if (mShowErrorDialog) {
            Dialog errorDialog = UiHelper.createDialog(mActivity, description, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mFinishOwnerOnErrorDialogCancel) {
                        mActivity.finish();
                    }
                    dialog.cancel();
                }
            });

            // show can throw, for example once the Activity's window is gone, so the failure is
            // logged instead of propagated.
            try {
                errorDialog.show();
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Stops the current load before the superclass handles the error, then tells the user
        // which host failed.
        view.stopLoading();
        super.onReceivedSslError(view, handler, error);
        showSslErrorDialog(view, error);
        Logger.e(Logger.Type.Web, TAG + "ReceivedSslError() error " + error.toString());
    }

    protected void showSslErrorDialog(WebView view, SslError error) {
        String sslErrorDialogMessage = view.getContext().getString(R.string.ssl_error_dialog_message);
        String errorHostname = getSslErrorHostName(error);
        String hostNamePlaceHolder = "-*host_name*-";
        String adjustedMessage = sslErrorDialogMessage.replace(hostNamePlaceHolder, errorHostname == null ? error.getUrl() : errorHostname);
        UiHelper.showInfoDialogWithOkButton(view.getContext(), adjustedMessage);
    }

    /**
     * Returns null for a malformed URL so that the caller falls back to the raw URL string.
     */
    private String getSslErrorHostName(SslError error) {
        try {
            URL certificateURL = new URL(error.getUrl());
            return certificateURL.getHost();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        UTAppState.getWebViewPageLoadStateListener().onPageStarted(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The instrumentation hook is reported before the superclass runs.
        InstrumentationCallbacks.onPageFinishedCalled(this, view, url);
        super.onPageFinished(view, url);

        UTAppState.getWebViewPageLoadStateListener().onPageFinished(url);
    }

    /**
     * Builds and opens a document uploader from the query: document_type is a JSON array of
     * objects with id and description, source is passed on with each upload, and showComment is
     * read as a boolean for the uploader.
     */
    private void onInterceptDocRequirement(WebView view, Uri uri) {

        try {
            String[] uriStrings = new String[]{
                                                uri.getQueryParameter("document_type"),
                                                uri.getQueryParameter("source"),
                                                uri.getQueryParameter("showComment")
                                            };

            // source may be null; it is stored in the callback and sent with each upload.
            String source = uriStrings[1];

            // Without document_type, no uploader is opened.
            if (uriStrings[0] != null) {
                Map<String, String> mapDocumentKeyToValue = new HashMap<>();
                JSONArray array = new JSONArray(uriStrings[0]);

                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    String id = jsonObject.getString("id");
                    String description = jsonObject.getString("description");
                    // The map is keyed by description with id as the value, so
                    // [{"id":"7","description":"Passport"}] gives Passport→7; a repeated
                    // description keeps the last id.
                    mapDocumentKeyToValue.put(description, id);
                }

                // parseBoolean gives false for null or for any value other than true ignoring
                // case.
                boolean showComment = Boolean.parseBoolean(uriStrings[2]);
                // mActivity must be a FragmentActivity for this cast to succeed.
                DocumentUploader docUploader = new DocumentUploader((FragmentActivity) mActivity,
                        mapDocumentKeyToValue,
                        new DocUploaderCallback(source, view),
                        showComment);

                // The size limit is looked up on a single-use background thread; shutdown lets the
                // queued task finish before that thread ends.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        docUploader.setMaxSize(PosManager.instance().getDocumentMaxSize());
                    }
                });
                executor.shutdown();

                // open runs on the calling thread straight after the task is queued, without
                // waiting for it.
                docUploader.open();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Performs the uploads that the uploader requests and reports each outcome back into the page
     * that asked for it.
     */
    private static class DocUploaderCallback implements DocumentUploader.DocumentCallback {
        private static final String TAG = "com.dalmenia.betdroid_lib.web.BaseWebViewClient.DocUploaderCallback";

        // Upload states derived from the server response
        private static final int UPLOAD_STATUS_UNKNOWN = -1;
        private static final int UPLOAD_STATUS_SUCCESS = 0;
        private static final int UPLOAD_STATUS_NO_CONNECTION = 1;
        private static final int UPLOAD_STATUS_FILE_NOT_FOUND = 2;
        private static final int UPLOAD_STATUS_FAILED = 3;

        /**
         * Sent with every upload; may be null if the query had no source.
         */
        private final String source;
        private final WebView webView;

        public DocUploaderCallback(String source, @NonNull WebView webView) {
            this.source = source;
            this.webView = webView;
        }

        @Override
        public void onOpen() {
            Logger.i(Logger.Type.Web, TAG + ".onOpen()");
        }

        @Override
        public void doUpload(final File file, final String placeholder, final String comment, final DocumentUploader docUploader) {
            // The URL and context are read here on the calling thread, before the background task
            // starts, because WebView methods belong on the UI thread.
            final String url = webView.getUrl();
            final Context context = webView.getContext();

            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // uploadFile blocks on this background thread and returns either a status word
                    // or other text.
                    final String response = PosManager.instance().uploadFile(file, placeholder, source, comment);

                    // Result handling is posted to the main looper because it touches the WebView,
                    // the uploader and Toasts.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            int uploadStatus;
                            // Maps the known response words to statuses; any other text, such as a
                            // server error message, becomes UNKNOWN.
                            switch (response) {
                                case "file_not_found":
                                    uploadStatus = UPLOAD_STATUS_FILE_NOT_FOUND;
                                    break;
                                case "no_connection":
                                    uploadStatus = UPLOAD_STATUS_NO_CONNECTION;
                                    break;
                                case "failed":
                                    uploadStatus = UPLOAD_STATUS_FAILED;
                                    break;
                                case "success":
                                    uploadStatus = UPLOAD_STATUS_SUCCESS;
                                    break;
                                default:
                                    uploadStatus = UPLOAD_STATUS_UNKNOWN;
                                    break;
                            }

                            // The status is appended to the page URL that was showing when the
                            // upload started, not to the current one.
                            Uri.Builder builder = Uri.parse(url).buildUpon();
                            switch (uploadStatus) {
                                // Success closes the uploader and reloads the page with
                                // doc_upload_status added, so p?x=1 becomes
                                // p?x=1&doc_upload_status=success.
                                case UPLOAD_STATUS_SUCCESS:
                                    docUploader.close();
                                    builder.appendQueryParameter("doc_upload_status", "success");
                                    InstrumentationCallbacks.loadUrlCalled(webView);
                                    webView.loadUrl(builder.build().toString());
                                    break;
                                case UPLOAD_STATUS_NO_CONNECTION:
                                    // Recognised failures keep the uploader open and only hide its
                                    // progress, so the user can try again.
                                    docUploader.hideProgress();
                                    Toast.makeText(context, "Operation failed! No connection", Toast.LENGTH_LONG).show();
                                    break;
                                case UPLOAD_STATUS_FILE_NOT_FOUND:
                                    docUploader.hideProgress();
                                    Toast.makeText(context, "Operation failed! Image file not found", Toast.LENGTH_LONG).show();
                                    break;
                                case UPLOAD_STATUS_FAILED:
                                    docUploader.hideProgress();
                                    Toast.makeText(context, "Operation failed! Try again later", Toast.LENGTH_LONG).show();
                                    break;
                                // Unrecognised responses close the uploader and pass the raw
                                // response text to the page as doc_upload_error, alongside
                                // doc_upload_status=failed.
                                default:
                                    docUploader.close();
                                    builder
                                       .appendQueryParameter("doc_upload_status", "failed")
                                       .appendQueryParameter("doc_upload_error", response);
                                    InstrumentationCallbacks.loadUrlCalled(webView);
                                    webView.loadUrl(builder.build().toString());
                                    break;
                            }
                        }
                    });
                }
            });
            // shutdown only refuses new tasks; the queued upload still runs to completion.
            executor.shutdown();
        }

        @Override
        public void onClose() {
            Logger.i(Logger.Type.Web, TAG + ".onClose()");
        }
    }

}
