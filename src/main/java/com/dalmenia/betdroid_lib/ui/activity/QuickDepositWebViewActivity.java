/*
 * Shows the quick-deposit page as a transparent, non-zoomable web view and refreshes the user's
 * balance when the screen finishes. The URL is built from the user's name identifier, the
 * brand-name string resource and the stake passed in the totalStake extra.
 */
package com.dalmenia.betdroid_lib.ui.activity;

import android.webkit.WebView;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppUrls;
import com.dalmenia.common_lib.Logger;

public class QuickDepositWebViewActivity extends AbstractWebViewActivity {
    public static final String STAKE_KEY = "totalStake";

    @Override
    protected void initializeViews() {
        super.initializeViews();
        // A transparent background is set together with software layer rendering, so content
        // behind the web view can show through.
        mWebView.setBackgroundColor(getResources().getColor(R.color.transparent));
        mWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        mWebView.getSettings().setSupportZoom(false);
    }


    @Override
    protected String getURL() {
        // A missing stake extra gives 0.
        double stake = getIntent().getDoubleExtra(STAKE_KEY, 0);
        String nameIdentifier = BetdroidApplication.instance().getUserData().getNameIdentifier();
        String params = getString(R.string.unity_brand_name);
        String url = AppUrls.cashier().getQuickDeposit(nameIdentifier, params, stake);

        Logger.d(getClass().getName(), "full_url " + url);
        return url;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish on every call to finish, so the balance reflects any deposit
        // made on this screen.
        AppHelper.getInstance().updateUserBalance();
    }
}
