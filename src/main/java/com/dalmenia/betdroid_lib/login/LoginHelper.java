package com.dalmenia.betdroid_lib.login;

import android.app.Activity;
import android.os.Bundle;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;
import com.dalmenia.betdroid_lib.ui.fragment.LoginFragment;

/**
 * Opens the native login screen from outside the home screen.
 */
public final class LoginHelper {

    private LoginHelper() {
    }

    /**
     * Opens the login fragment on the home activity, prefilled with the given user name and SSO
     * token; null values are left out. The given activity is used when it is the home activity,
     * otherwise the current content activity, since a web page may already be closing. Nothing
     * happens when no home activity is available.
     */
    public static void openLoginFragment(Activity activity, String username, String sso, String source) {
        HomeActivity homeActivity = null;
        if (activity instanceof HomeActivity) {
            homeActivity = (HomeActivity) activity;
        } else if (AppHelper.getInstance().getCurrentContentActivity() instanceof HomeActivity) {
            homeActivity = (HomeActivity) AppHelper.getInstance().getCurrentContentActivity();
        }
        if (homeActivity == null) {
            return;
        }

        Bundle args = new Bundle();
        if (username != null) {
            args.putString(LoginFragment.USERNAME_EXTRA, username);
        }
        if (sso != null) {
            args.putString(LoginFragment.SSO_EXTRA, sso);
        }
        if (source != null) {
            args.putString(LoginFragment.SOURCE_EXTRA, source);
        }
        homeActivity.getHomeFManager().openLogin(SlideDirection.DOWN, false, true, args);
    }
}
