package com.dalmenia.betdroid_lib.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.brandconfig.AppUrls;

/**
 * Alert shown when the app may not be used in the user's current region. The button leads to the
 * site configured for blocked regions and closes the app.
 */
public class CountryChangeAlertActivity extends AlertActivity {

    @Override
    protected void onButtonClick() {
        final String url = AppUrls.portal().getGeoBlockUrl();
        if (!TextUtils.isEmpty(url)) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
        AppHelper.forceExitFromApp();
    }
}
