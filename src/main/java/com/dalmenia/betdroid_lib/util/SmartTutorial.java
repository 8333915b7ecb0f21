package com.dalmenia.betdroid_lib.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dalmenia.betdroid_lib.ui.fragment.SmartHelpFragment;

/**
 * Closes the help overlays shown over the home screen, for the back key.
 */
public final class SmartTutorial {

    /** The fragment tag of the video tutorial overlay. */
    private static final String VIDEO_TUTORIAL_TAG = "video_tutorial";

    private SmartTutorial() {
    }

    /**
     * Removes the video tutorial overlay.
     *
     * @return whether one was shown
     */
    public static boolean hideVideoTutorial(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(VIDEO_TUTORIAL_TAG);
        return remove(fm, fragment);
    }

    /**
     * Removes the smart help overlay.
     *
     * @return whether one was shown
     */
    public static boolean hide(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        for (Fragment fragment : fm.getFragments()) {
            if (fragment instanceof SmartHelpFragment) {
                return remove(fm, fragment);
            }
        }
        return false;
    }

    private static boolean remove(FragmentManager fm, Fragment fragment) {
        if (fragment == null || !fragment.isAdded()) {
            return false;
        }
        fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        return true;
    }
}
