package com.dalmenia.betdroid_lib.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalmenia.betdroid_lib.data.loadtask.PreloadTask;
import com.dalmenia.common_lib.Logger;

/**
 * Loads the first data of the app (the live page data, into DataCache) once per process and then
 * sends the local "first data preloaded" broadcast. Until that broadcast the splash screen stays
 * up and the background initialization waits.
 * <p>
 * The broadcast is sent once the load has ended, whether it succeeded or failed (for example
 * before any config exists), and also when the load is stopped, so nobody waits forever. Later
 * start calls do nothing.
 */
public class DataPreloader implements PreloadTask.PerformingTaskListener {

    public static final String ACTION_FIRST_DATA_PRELOADED = "com.dalmenia.betdroid_lib.data.FIRST_DATA_PRELOADED";

    private static final String TAG = DataPreloader.class.getName();

    private static DataPreloader sInstance;

    private final LocalBroadcastManager mBroadcastManager;
    private PreloadTask mFirstDataTask;
    private volatile boolean mFirstDataPreloaded;

    private DataPreloader(Context context) {
        mBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * The context is used only on the first call, which creates the instance.
     */
    public static synchronized DataPreloader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DataPreloader(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * True while the first data has not been preloaded yet, so screens must wait for the
     * broadcast.
     */
    public boolean isPreloadData() {
        return !mFirstDataPreloaded;
    }

    /**
     * Starts the first data load unless it has already been started or has finished.
     */
    @MainThread
    public void startPreloadFirstData() {
        if (mFirstDataPreloaded || mFirstDataTask != null) {
            return;
        }
        mFirstDataTask = new FirstDataTask(new Handler(Looper.getMainLooper()), this);
        mFirstDataTask.startLoad();
    }

    public void registerReceiverFirstDataPreloaded(BroadcastReceiver receiver) {
        mBroadcastManager.registerReceiver(receiver, new IntentFilter(ACTION_FIRST_DATA_PRELOADED));
    }

    public void unregisterReceiverDataPreloaded(BroadcastReceiver receiver) {
        if (receiver != null) {
            mBroadcastManager.unregisterReceiver(receiver);
        }
    }

    @Override
    public void onStartTask() {
        Logger.d(TAG, "first data preload started");
    }

    @Override
    public void onFinishTask() {
        if (mFirstDataPreloaded) {
            return;
        }
        mFirstDataPreloaded = true;
        Logger.d(TAG, "first data preloaded");
        mBroadcastManager.sendBroadcast(new Intent(ACTION_FIRST_DATA_PRELOADED));
    }

    /**
     * Runs the live pages job, which puts its data into DataCache.
     */
    private static class FirstDataTask extends PreloadTask {
        private final InfoDataFactory.LivePagesJob mJob = new InfoDataFactory.LivePagesJob();

        FirstDataTask(Handler handler, PerformingTaskListener listener) {
            super(handler, listener);
        }

        @Override
        protected void dataLoading() {
            mJob.doUpdate();
        }

        @Override
        protected void onDataLoaded() {
            if (mJob.hasError()) {
                Logger.d(TAG, "first data not loaded: " + mJob.getErrorInfo());
            }
        }
    }
}
