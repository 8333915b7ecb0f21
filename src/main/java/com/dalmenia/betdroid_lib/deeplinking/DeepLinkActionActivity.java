package com.dalmenia.betdroid_lib.deeplinking;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.tracking.AppsFlyerTracker;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.util.Logger;

/**
 * Entry point of app deep links, from outside (a VIEW intent with the link as data) or from an
 * in-app web page ({@link #PARAM_URL} extra). It shows nothing: it hands the link to the home
 * screen as {@link HomeActivity#NAVIGATION_ACTION_EXTRA}, where it becomes a
 * {@link com.dalmenia.betdroid_lib.deeplinking.actions.DeepLinkAction}, and closes.
 */
public class DeepLinkActionActivity extends Activity {

    /**
     * Extra with the deep link Uri, used by in-app web pages.
     */
    public static final String PARAM_URL = "param_deep_link_action_activity_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppsFlyerTracker.handleDeepLinkActivityOnCreate(this);

        Intent intent = getIntent();
        Uri uri = intent.getParcelableExtra(PARAM_URL);
        if (uri == null) {
            uri = intent.getData();
        }
        Logger.i(Logger.Type.DeepLink, "DeepLinkActionActivity uri = " + uri);

        Intent home = new Intent(this, AppHelper.getInstance().getHomeActivityClass());
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (uri != null) {
            home.putExtra(HomeActivity.NAVIGATION_ACTION_EXTRA, uri);
        }
        startActivity(home);
        finish();
    }
}
