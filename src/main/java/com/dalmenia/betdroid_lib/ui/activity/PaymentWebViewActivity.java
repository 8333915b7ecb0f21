/*
 * Opens the cashier in a web view, loading either the deposit URL or the general cashier URL.
 * Callers use the static start or buildStartIntent helpers, which put the call place as an enum
 * ordinal and the deposit flag into the intent. onCreate reads both back before the parent builds
 * the view. A custom client sends app-scheme links to the home activity and closes this screen.
 * Each pause refreshes the balance while the session is valid.
 */
package com.dalmenia.betdroid_lib.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.brandconfig.AppUrls;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.web.BaseWebViewClient;
import com.dalmenia.common_lib.Logger;

/**
 * Display Cashier Screen
 *
 */
public class PaymentWebViewActivity extends AbstractWebViewActivity {

    /**
     * Each constant carries a tracking parameter, and UNDEFINED's is empty. Intents store the
     * constant's ordinal, so reordering the constants changes how intents are decoded.
     */
    public enum PaymentCallPlace {
        UNDEFINED(""),
        ACTIVITY_HEADER("in11142"),
        SLIDE_MENU("in11143"),
        BETSLIP_KEYBOARD("in11161"),
        QUICKBET_KEYBOARD("in11163"),
        MINIGAME("in11164"),
        ACCOUNT_INFO("in11166");

        public final String trackingParameter;

        PaymentCallPlace(String s) {
            this.trackingParameter = s;
        }
    }

    private static final String INTENT_EXTRA_PAYMENT_CALL_PLACE = "extra_payment_call_place";
    private static final String INTENT_EXTRA_PAYMENT_IS_DEPOSIT = "extra_payment_is_deposit";
    private static final String INTENT_EXTRA_ON_FINISH_DEEPLINK = "extra_on_finish_deeplink";
    private PaymentCallPlace paymentCallPlace;
    private boolean isDeposite;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        clearCockies();
        // Maps the ordinal written by buildStartIntent back through values(); for example, 2 gives
        // SLIDE_MENU.
        int paymentCallPlaceIntVal = getIntent().getIntExtra(INTENT_EXTRA_PAYMENT_CALL_PLACE, -1);
        paymentCallPlace = PaymentCallPlace.values()[paymentCallPlaceIntVal];
        // The deposit flag defaults to true when the extra is absent, matching the overloads that
        // assume a deposit.
        isDeposite = getIntent().getBooleanExtra(INTENT_EXTRA_PAYMENT_IS_DEPOSIT, true);

        Tracker.handleDepositLinkClick();
        super.onCreate(savedInstanceState);
    }

    private void clearCockies() {
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The balance is refreshed on every pause, but only with a valid session, so leaving the
        // cashier after paying updates the shown balance.
        if (Session.instance().isValid()){
            AppHelper.getInstance().updateUserBalance();
        }
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        mWebView.setWebViewClient(new BaseWebViewClient(this) {
            @Override
            public void onInterceptBwinUriScheme(WebView view, Uri intentUri) {
                try {
                    // App-scheme URIs are passed to the home activity as ACTION_VIEW data, and
                    // this screen then finishes so Back does not return to the cashier. If no
                    // activity matches, the error is logged and finish is skipped, so the cashier
                    // stays open.
                    Intent visitIntent = new Intent(PaymentWebViewActivity.this, AppHelper.getInstance().getHomeActivityClass());
                    visitIntent.setAction(Intent.ACTION_VIEW);
                    visitIntent.setData(intentUri);
                    PaymentWebViewActivity.this.startActivity(visitIntent);
                    PaymentWebViewActivity.this.finish();
                } catch (ActivityNotFoundException e) {
                    Logger.e(e);
                }
            }
        });
    }

    @Override
    protected String getURL() {
        String url;
        // isDeposite is set in onCreate before super.onCreate runs, so it is already known
        // whenever this is called after that point.
        if (isDeposite) {
            url = AppUrls.cashier().getDeposit();
        } else {
            url = AppUrls.cashier().getCashier();
        }
        Logger.e(getClass().getName(), "full_url " + url);
        return url;
    }

    /**
     * Helper function to start {@link PaymentWebViewActivity} for a deposit
     * from the given context.
     *
     * @param context          context for call
     * @param paymentCallPlace place the payment was called from
     * @param toTop            start in a new task
     */
    public static void start(Context context, PaymentCallPlace paymentCallPlace, boolean toTop) {
        // Overload that fixes isDeposit to true.
        start(context, true, paymentCallPlace, toTop);
    }

    public static void start(Context context, boolean isDeposit, PaymentCallPlace paymentCallPlace, boolean toTop) {
        context.startActivity(buildStartIntent(context, isDeposit, paymentCallPlace, toTop));
    }

    /**
     * Helper function to build an intent for {@link PaymentWebViewActivity}.
     *
     * @param context          current context
     * @param paymentCallPlace place the payment was called from
     * @param toTopOfTitle     start in a new task
     * @return preinitialized intent for start {@link PaymentWebViewActivity}
     */
    public static Intent buildStartIntent(Context context, PaymentCallPlace paymentCallPlace, boolean toTopOfTitle) {
        // Same as the full overload with isDeposit fixed to true.
        return buildStartIntent(context, true, paymentCallPlace, toTopOfTitle);
    }

    public static Intent buildStartIntent(Context context, boolean isDeposi, PaymentCallPlace paymentCallPlace, boolean toTopOfTitle) {
        Intent intent = new Intent(context, PaymentWebViewActivity.class);
        if (toTopOfTitle) {
            // Starting an activity from a context that is not an activity, such as the application
            // context, needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The ordinal is what onCreate indexes values() with; a null paymentCallPlace throws here.
        intent.putExtra(INTENT_EXTRA_PAYMENT_CALL_PLACE, paymentCallPlace.ordinal());
        intent.putExtra(INTENT_EXTRA_PAYMENT_IS_DEPOSIT, isDeposi);
        return intent;
    }

}
