package com.dalmenia.betdroid_lib.util;

import android.content.Intent;
import android.preference.PreferenceManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes activity results to listeners that are not the activity itself. Activities call
 * {@link #onActivityResult} from their own onActivityResult; a listener may remove itself while
 * being called.
 */
public final class ActivityResultHelper {

    private static final List<PreferenceManager.OnActivityResultListener> sListeners = new CopyOnWriteArrayList<>();

    private ActivityResultHelper() {
    }

    public static void addOnActivityResultListener(PreferenceManager.OnActivityResultListener listener) {
        if (!sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeOnActivityResultListener(PreferenceManager.OnActivityResultListener listener) {
        sListeners.remove(listener);
    }

    /**
     * Offers the result to the listeners in the order they were added, until one returns true.
     *
     * @return whether a listener handled it
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        for (PreferenceManager.OnActivityResultListener listener : sListeners) {
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }
}
