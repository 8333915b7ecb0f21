/*
 * Each page method takes its URL from the brand's URL sets and hands it to open, which starts the
 * in-app web view activity with the URL as an intent extra. The enum only pairs each page with a
 * lowercase text name. startActivityStackWithHomeAtRoot stands apart: it builds a fresh task with
 * the home screen below the given intent.
 */
package com.dalmenia.betdroid_lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.TaskStackBuilder;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.brandconfig.AppUrls;
import com.dalmenia.betdroid_lib.ui.activity.CommonWebViewActivity;

/**
 * Opens portal and cashier pages in the in-app browser.
 */
public final class PortalPageStarter {

    /**
     * The receiving activity can only find the URL under this exact key, so both sides must agree
     * on it.
     */
    private static final String EXTRA_URL = "intent.extra.transferred.url";

    /**
     * Pages that can be asked for by name, e.g. as the page to open after login.
     */
    public enum PortalPage {
        /**
         * Each page carries its name in lowercase with underscores, e.g. DEPOSIT_LIMITS is
         * "deposit_limits"; changing a name changes which text selects the page.
         */
        DEPOSIT("deposit"),
        DEPOSIT_LIMITS("deposit_limits"),
        SELF_EXCLUSION("self_exclusion"),
        TRANSACTION_HISTORY("transaction_history"),
        MY_BONUSES("my_bonuses"),
        MY_BONUS_HISTORY("my_bonus_history");

        private final String mInternalName;

        PortalPage(String internalName) {
            mInternalName = internalName;
        }

        public String getInternalName() {
            return mInternalName;
        }
    }

    private PortalPageStarter() {
    }

    /**
     * Deposit is the only page taken from the cashier URL set; all the others come from the portal
     * set.
     */
    public static void deposit(Activity activity) {
        open(activity, AppUrls.cashier().getDeposit());
    }

    public static void depositLimits(Activity activity) {
        open(activity, AppUrls.portal().getDepositLimits());
    }

    public static void selfExclusion(Activity activity) {
        open(activity, AppUrls.portal().getSelfExclusion());
    }

    public static void transactionHistory(Activity activity) {
        open(activity, AppUrls.portal().getTransactionHistory());
    }

    public static void myBonuses(Activity activity) {
        open(activity, AppUrls.portal().getMyBonuses());
    }

    public static void myBonusHistory(Activity activity) {
        open(activity, AppUrls.portal().getMyBonusHistory());
    }

    /**
     * No flags are added, so the web view opens on top of the calling activity in its task and
     * back returns to that activity.
     */
    private static void open(Activity activity, String url) {
        Intent intent = new Intent(activity, CommonWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    /**
     * Starts the intent with the home activity beneath it, so back from it leads home even when
     * the app was not running.
     */
    public static void startActivityStackWithHomeAtRoot(Context context, Intent intent) {
        // The home class is asked for at call time. TaskStackBuilder clears the existing task and
        // starts the intents in the order added, home at the bottom and the target on top.
        Intent home = new Intent(context, AppHelper.getInstance().getHomeActivityClass());
        TaskStackBuilder.create(context)
                .addNextIntent(home)
                .addNextIntent(intent)
                .startActivities();
    }
}
