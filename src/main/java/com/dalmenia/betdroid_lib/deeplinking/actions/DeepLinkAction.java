package com.dalmenia.betdroid_lib.deeplinking.actions;

import com.dalmenia.betdroid_lib.deeplinking.navigation.NavigationAction;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

/**
 * What an app deep link ("bwinex://host?...") asks for, carried out by the home screen.
 */
public abstract class DeepLinkAction implements NavigationAction {

    /**
     * Carries out the link inside the running home screen.
     */
    public abstract void runInternalDeeplink(HomeActivity activity);

    @Override
    public void perform(HomeActivity activity) {
        runInternalDeeplink(activity);
    }
}
