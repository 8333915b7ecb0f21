package com.dalmenia.betdroid_lib.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task repeatedly on the main thread, one interval after the previous run, until stopped.
 */
public class HandlerBasedTimer {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTask;
    private long mIntervalMs;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            mTask.run();
            if (mRunning) {
                mHandler.postDelayed(mTick, mIntervalMs);
            }
        }
    };

    public HandlerBasedTimer(long intervalMs, Runnable task) {
        mIntervalMs = intervalMs;
        mTask = task;
    }

    /**
     * Starts the runs; the first one right away when runNow is true, otherwise after one interval.
     * A running timer is restarted.
     */
    public void start(boolean runNow) {
        mHandler.removeCallbacks(mTick);
        mRunning = true;
        if (runNow) {
            mHandler.post(mTick);
        } else {
            mHandler.postDelayed(mTick, mIntervalMs);
        }
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    /**
     * Changes the interval. A running timer is rescheduled with it: right away when runNow is
     * true, otherwise one new interval from now. A stopped timer keeps the interval for its next
     * start.
     */
    public void setInterval(long intervalMs, boolean runNow) {
        mIntervalMs = intervalMs;
        if (mRunning) {
            start(runNow);
        }
    }
}
