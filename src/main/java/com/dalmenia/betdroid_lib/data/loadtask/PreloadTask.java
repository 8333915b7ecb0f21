/*
 * Runs a one-shot load on its own minimum-priority thread and reports its start and end on the
 * thread behind the initiator's Handler. run posts the listener's onStartTask and calls the
 * subclass's dataLoading. It then posts onDataLoaded, onFinishTask and the app-wide preload
 * listener. stopLoad can cancel the load by interrupting the worker. The isStarted and isPerformed
 * flags make a repeated startLoad return false. The compareAndSet on isPerformed lets only one of
 * stopLoad and run's completion path report the finish.
 */
package com.dalmenia.betdroid_lib.data.loadtask;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.UTAppState;
import com.dalmenia.common_lib.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PreloadTask implements Runnable {
    public interface PerformingTaskListener {
        void onStartTask();
        void onFinishTask();
    }

    private final Thread mOwnThread;

    private final Runnable mPreTask;
    private final Runnable mPostTask;
    private final Handler  mInitiatorHandler;
    private final PerformingTaskListener mLoadListener;

    private final AtomicBoolean isPerformed;
    private final AtomicBoolean isStarted;

    public PreloadTask(@NonNull Handler initiatorHandler, @NonNull PerformingTaskListener preloadDataController) {
        // A Thread can be started only once, so the task cannot be rerun after it is stopped or
        // completes.
        this.mOwnThread = new Thread(this, PreloadTask.class.getName());
        this.isPerformed = new AtomicBoolean(false);
        this.isStarted = new AtomicBoolean(false);

        this.mLoadListener = preloadDataController;
        this.mInitiatorHandler = initiatorHandler;

        this.mPreTask = new Runnable() {
            @Override
            public void run() {
                mLoadListener.onStartTask();
            }
        };
        this.mPostTask = new Runnable() {
            @Override
            public void run() {
                onDataLoaded();

                mLoadListener.onFinishTask();
                UTAppState.getPreloadStateListener().onDataLoaded();
            }
        };
    }

    public final boolean startLoad() {
        if(isPerformed.get()) {
            printLog("the task already performed");
            return false;
        }

        if(isStarted.get()) {
            printLog( " the task already started");
            return false;
        }

        mOwnThread.setPriority(Thread.MIN_PRIORITY);

        mOwnThread.start();
        isStarted.set(true);

        printLog("start of the task");

        return true;
    }

    public final boolean stopLoad() {
        if(!isStarted.get()) {
            printLog("task not started yet");
            return false;
        }

        // Claims completion; if run's completion path already claimed it, stopping does nothing
        // and returns false.
        if(!isPerformed.compareAndSet(false, true)) {
            printLog("the task already performed");
            return false;
        }

        if(mOwnThread.isInterrupted()) {
            printLog("the task already interrupted");
            return false;
        }

        // Unlike the normal finish, this listener call runs on the caller's thread, not through
        // the Handler.
        mLoadListener.onFinishTask();
        mOwnThread.interrupt();
        isPerformed.set(true);

        printLog("requested interruption of the task");

        return true;
    }

    @Override
    public final void run() {
        if(!mOwnThread.isInterrupted()) {
            mInitiatorHandler.post(mPreTask);
        }

        try {
            printLog("dataLoading started");
            dataLoading();
            printLog("dataLoading finished");
        } catch(Exception e) {
            printLog("exception occurred during dataLoading");
        }

        // The post task is skipped when stopLoad interrupted the thread or already claimed
        // isPerformed, so onFinishTask is not reported twice.
        if(!mOwnThread.isInterrupted() && isPerformed.compareAndSet(false, true)) {
            mInitiatorHandler.post(mPostTask);
        }

        // Marks the task performed on every path, so a later startLoad returns false.
        isPerformed.set(true);

        printLog("task finished");
    }

    protected abstract void dataLoading();

    protected abstract void onDataLoaded();

    private void printLog(String message) {
        Logger.d(PreloadTask.class.getName(), message);
    }
}
