package com.dalmenia.betdroid_lib.login;

import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

import java.lang.ref.WeakReference;

/**
 * Starts the background auto login once, as soon as both the background initialization has
 * finished and the home activity exists. Both notifications arrive on the main thread.
 */
public class AutoLoginTrigger {

    private boolean backgroundInitializationCompleted;
    private WeakReference<HomeActivity> homeActivity;
    private boolean autologinEventTriggered;

    public void notifyBackgroundInitializationCompleted() {
        backgroundInitializationCompleted = true;
        tryTrigger();
    }

    public void notifyHomeActivityCreated(HomeActivity activity) {
        homeActivity = new WeakReference<>(activity);
        tryTrigger();
    }

    /**
     * True once the background login attempt has been started.
     */
    public boolean isAutologinEventTriggered() {
        return autologinEventTriggered;
    }

    private void tryTrigger() {
        HomeActivity activity = homeActivity != null ? homeActivity.get() : null;
        if (autologinEventTriggered || !backgroundInitializationCompleted || activity == null) {
            return;
        }
        autologinEventTriggered = true;
        AutoLoginHelper.getInstance().startTryBackgroundLogin(activity, false);
    }
}
