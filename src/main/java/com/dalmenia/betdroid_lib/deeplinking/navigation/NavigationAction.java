package com.dalmenia.betdroid_lib.deeplinking.navigation;

import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

/**
 * Something the home screen is asked to do when it is started or brought to front with
 * {@link HomeActivity#NAVIGATION_ACTION_EXTRA}.
 */
public interface NavigationAction {

    void perform(HomeActivity activity);
}
