package com.dalmenia.betdroid_lib.ui.activity;

import com.dalmenia.betdroid_lib.ui.fragment.AppMenuFragment;

/**
 * Implemented by the activity hosting the app menu, so the menu can close itself.
 */
public interface MenuListener {

    void toggleAppMenu(boolean animate);

    /**
     * Toggles the menu and then runs the action of the chosen menu item.
     */
    void toggleAppMenu(AppMenuFragment.MenuActionTask action, boolean animate);
}
