/*
 * Logs an app foreground event on ON_START and a background event on ON_STOP to
 * KibanaEventTracker, once registered with a lifecycle owner.
 */
package com.dalmenia.betdroid_lib;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.dalmenia.kibana.model.KibanaEventTracker;

public class AppLifecycleObserver implements LifecycleObserver {
    public static final String TAG = AppLifecycleObserver.class.getCanonicalName();

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onEnterForeground() {
        KibanaEventTracker.getInstance().logAppForegroundState();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onEnterBackground() {
        KibanaEventTracker.getInstance().logAppBackgroundState();
    }
}
