package com.dalmenia.betdroid_lib.ui;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide cache of inflated views. The views keep the activity they were inflated with, so
 * the cache is emptied whenever a new home activity is created.
 */
public final class ViewCache {

    private static final Map<Integer, View> sViews = new HashMap<>();

    private ViewCache() {
    }

    public static synchronized void clearAll() {
        sViews.clear();
    }
}
