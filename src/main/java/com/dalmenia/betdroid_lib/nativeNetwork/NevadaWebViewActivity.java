package com.dalmenia.betdroid_lib.nativeNetwork;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.betdroid_lib.nativeNetwork.model.ConfigSettings;
import com.dalmenia.betdroid_lib.nativeNetwork.model.SightlinePostEnrollmentFundingResp;
import com.dalmenia.betdroid_lib.nativeNetwork.model.TptcTransStatus;
import com.dalmenia.betdroid_lib.nativeNetwork.ui.wvclients.PayNearMeWebClient;
import com.dalmenia.betdroid_lib.nativeNetwork.ui.wvclients.PaypalWebClient;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.PaymentView.PaymentType;
import com.dalmenia.common_lib.Logger;

import java.nio.charset.StandardCharsets;

import retrofit2.Response;

/**
 * Shows a hosted payment or Play+ enrollment page. The page is opened with a POST of the
 * "RedirectValue" extra to the "cashisr_url" extra (a plain GET when there is no redirect value).
 * <p>
 * How the page ends depends on the caller:
 * <ul>
 * <li>PayPal and PayNearMe ("PaymentType" extra with a "NotificationUrl"): the web clients in
 * ui.wvclients watch for the return to the notification URL.</li>
 * <li>Other payment types (cards): the page ends on one of the configured PXP card result URLs,
 * which is returned as a TptcTransStatus under "status".</li>
 * <li>No payment type (Play+ enrollment): the page ends on the return URL that
 * ResponseHanlderService.sightlinePreEnrollmentFunding adds to the form. The enrollment is then
 * completed with the server and its result returned under "POST_ENROLLMENT_REPONSE".</li>
 * </ul>
 */
public class NevadaWebViewActivity extends AppCompatActivity {

    private static final String TAG = "NevadaWebViewActivity";
    /** The ReturnURL that the Play+ enrollment form is posted with. */
    private static final String ENROLLMENT_RETURN_URL = "plee://done";
    private static final String TPTC_ID = "TptcId";

    private WebView webView;
    private String redirectValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        setContentView(webView);

        Intent intent = getIntent();
        String url = intent.getStringExtra("cashisr_url");
        redirectValue = intent.getStringExtra("RedirectValue");
        PaymentType paymentType = (PaymentType) intent.getSerializableExtra("PaymentType");
        String notificationUrl = intent.getStringExtra("NotificationUrl");
        long tptcId = intent.getLongExtra("TpctId", 0);

        if (paymentType == PaymentType.PayPal && !TextUtils.isEmpty(notificationUrl)) {
            webView.setWebViewClient(new PaypalWebClient(this, notificationUrl, tptcId));
        } else if (paymentType == PaymentType.PayNearMe && !TextUtils.isEmpty(notificationUrl)) {
            webView.setWebViewClient(new PayNearMeWebClient(this, notificationUrl));
        } else if (paymentType == null) {
            webView.setWebViewClient(new EnrollmentWebClient());
        } else {
            webView.setWebViewClient(new CardPaymentWebClient());
        }

        if (TextUtils.isEmpty(url)) {
            Logger.e(TAG, "No page to open");
            finish();
            return;
        }
        if (redirectValue != null) {
            webView.postUrl(url, redirectValue.getBytes(StandardCharsets.UTF_8));
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * Opens another page in this activity's web view.
     */
    public void loadData(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    private void finishWithStatus(TptcTransStatus status) {
        Intent result = new Intent();
        result.putExtra("status", status);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * Maps a card result page to a status: success, pending, or failed for refused, error and
     * cancel. Returns null for any other page.
     */
    private static TptcTransStatus cardResultFor(String url, ConfigSettings settings) {
        if (settings == null || url == null) {
            return null;
        }
        if (startsWith(url, settings.getMobilePXPCardSuccessUrl())) {
            return TptcTransStatus.Completed;
        }
        if (startsWith(url, settings.getMobilePXPCardPendingUrl())) {
            return TptcTransStatus.Pending;
        }
        if (startsWith(url, settings.getMobilePXPCardRefusedUrl())
                || startsWith(url, settings.getMobilePXPCardErrorUrl())
                || startsWith(url, settings.getMobilePXPCardCancelUrl())) {
            return TptcTransStatus.Fail;
        }
        return null;
    }

    private static boolean startsWith(String url, String prefix) {
        return !TextUtils.isEmpty(prefix) && url.toLowerCase().startsWith(prefix.toLowerCase());
    }

    /**
     * The TPTC id of the enrollment: from the return URL, else from the posted form fields.
     */
    private String findTptcId(Uri returnUri) {
        String tptcId = null;
        if (returnUri.isHierarchical()) {
            tptcId = returnUri.getQueryParameter(TPTC_ID);
        }
        if (TextUtils.isEmpty(tptcId) && redirectValue != null) {
            for (String field : redirectValue.split("&")) {
                int separator = field.indexOf('=');
                if (separator > 0 && field.substring(0, separator).equalsIgnoreCase(TPTC_ID)) {
                    tptcId = Uri.decode(field.substring(separator + 1));
                }
            }
        }
        return tptcId;
    }

    private void completeEnrollment(Uri returnUri) {
        String tptcId = findTptcId(returnUri);
        if (TextUtils.isEmpty(tptcId)) {
            Logger.e(TAG, "Enrollment returned without a TptcId");
            finish();
            return;
        }
        ResponseHanlderService.getInstance(this).sightlinePostEnrollmentFunding(tptcId, new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                Intent result = new Intent();
                result.putExtra("POST_ENROLLMENT_REPONSE", (SightlinePostEnrollmentFundingResp) response.body());
                setResult(Activity.RESULT_OK, result);
                finish();
            }

            @Override
            public void onFailure(Object error) {
                finish();
            }
        });
    }

    private class EnrollmentWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            if (uri != null && uri.toString().toLowerCase().startsWith(ENROLLMENT_RETURN_URL)) {
                completeEnrollment(uri);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    private class CardPaymentWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            TptcTransStatus status = cardResultFor(request.getUrl().toString(), SingleInitConfig.instance().getConfigSettings());
            if (status != null) {
                finishWithStatus(status);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    }
}
