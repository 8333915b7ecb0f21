package com.dalmenia.betdroid_lib.ui;

import com.dalmenia.betdroid_lib.data.loadtask.PreloadTask;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

/**
 * Runs one {@link PreloadTask} at a time for the home activity and locks the screen while it
 * loads. A back press stops the running task.
 */
public class PreloadManager implements PreloadTask.PerformingTaskListener {

    private final HomeActivity mHomeActivity;
    private PreloadTask mTask;

    public PreloadManager(HomeActivity homeActivity) {
        mHomeActivity = homeActivity;
    }

    /**
     * Starts the task unless another one is running. The task must have been created with this
     * manager as its listener.
     *
     * @return true when the task was started
     */
    public boolean startPreloadTask(PreloadTask task) {
        if (mTask != null) {
            return false;
        }
        mTask = task;
        if (!task.startLoad()) {
            mTask = null;
            return false;
        }
        return true;
    }

    /**
     * @return true when a running task was stopped
     */
    public boolean stopPreloadTask() {
        final PreloadTask task = mTask;
        return task != null && task.stopLoad();
    }

    @Override
    public void onStartTask() {
        mHomeActivity.showScreenLockView();
    }

    @Override
    public void onFinishTask() {
        mTask = null;
        mHomeActivity.hideScreenLockView();
    }
}
