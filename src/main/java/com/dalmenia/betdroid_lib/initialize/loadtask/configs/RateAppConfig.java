package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

/**
 * The BW/CW feedback section. It is a FeedbackConfig, so it lands in the same AppConfig slot;
 * readers test for this type to switch to the rate-app flow. It adds the app launch count after
 * which rating is asked for, -1 until set.
 */
public class RateAppConfig extends FeedbackConfig {

    private volatile int maxAppLaunchCount = -1;

    public void setMaxAppLaunchCount(int maxAppLaunchCount) {
        this.maxAppLaunchCount = maxAppLaunchCount;
    }
}
