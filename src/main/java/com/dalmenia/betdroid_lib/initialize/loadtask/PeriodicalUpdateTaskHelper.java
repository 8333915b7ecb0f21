/*
 * Runs periodic background fetches, one schedule per InfoType, on a shared scheduled thread pool,
 * and forwards the results to listeners through the application handler. A caller picks a type,
 * InfoDataFactory builds an InfoData that supplies the background job, start delay and interval,
 * and the inner executor schedules a FetchInfoTask with fixed delay. The executor keeps one future
 * per type, so starting a type again cancels its earlier schedule. Each tick runs the job only
 * while an activity is active, then calls the task's onFinishLoad hook; the cross-sale and
 * post-login variants override that hook to push data, or null, to their listener lists.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask;

import android.content.Context;
import android.os.Handler;

import com.dalmenia.betdroid_lib.AppState;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.data.InfoData;
import com.dalmenia.betdroid_lib.data.InfoDataFactory;
import com.dalmenia.betdroid_lib.data.InfoType;
import com.dalmenia.betdroid_lib.data.background_job.IBackgroundJob;
import com.dalmenia.betdroid_lib.pos.CrossSaleOfferData;
import com.dalmenia.betdroid_lib.pos.PosData;
import com.dalmenia.betdroid_lib.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PeriodicalUpdateTaskHelper {

    /**
     * Static and shared by every FetchInfoTask, but assigned only in the constructor, so the
     * default onFinishLoad needs getInstance to have been called first.
     */
    protected static Handler sUIThreadHandler;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile PeriodicalUpdateTaskHelper instance;

    private final ScheduledDataExecutor dataExecutor;

    protected BetdroidApplication mApplication;
    protected Context mContext;
    /**
     * Copy-on-write lists let add and remove run while a notify loop iterates, with no
     * ConcurrentModificationException; the loops run on pool threads.
     */
    protected List<CrossSaleOfferObtainListener> mCrossSaleOfferListeners;
    protected List<PostLoginPosDataObtainListener> mPostLoginPosDataListeners;

    /**
     * BetdroidApplication.instance() must already be set, since the context and the main-looper
     * handler both come from it.
     */
    protected PeriodicalUpdateTaskHelper() {
        mApplication = BetdroidApplication.instance();
        mContext = mApplication.getApplicationContext();

        mCrossSaleOfferListeners = new CopyOnWriteArrayList<CrossSaleOfferObtainListener>();
        mPostLoginPosDataListeners = new CopyOnWriteArrayList<PostLoginPosDataObtainListener>();

        sUIThreadHandler = new Handler(mContext.getMainLooper());

        dataExecutor = new ScheduledDataExecutor();
    }

    public static PeriodicalUpdateTaskHelper getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two racing
        // threads from each building one.
        if (instance == null)
            synchronized (PeriodicalUpdateTaskHelper.class) {
                if (instance == null)
                    instance = new PeriodicalUpdateTaskHelper();
            }

        return instance;
    }

    /**
     * setSearchTask must be called before run, because run calls doUpdate on the job; subclasses
     * change behaviour only through the three hooks.
     */
    public static class FetchInfoTask implements Runnable {
        private IBackgroundJob searchTask;

        @Override
        public void run() {
            // With no active activity the whole tick is skipped: neither hook runs and no listener
            // hears anything, but the schedule keeps repeating.
            if (AppState.appHasActiveActivity.get()) {
                onPreStartLoad();
                searchTask.doUpdate();
                onFinishLoad();
            }
        }

        protected void onPreStartLoad() {
        }

        protected void onFinishLoad() {
            sUIThreadHandler.post(new Runnable() {
                public void run() {
                    // The error and info checks run when the post executes on the main thread, not
                    // when the job finished.
                    if (!searchTask.hasError() && searchTask.getInfo() != null)
                        onFinishLoadUIThread();
                }
            });
        }

        protected void onFinishLoadUIThread() {
        }

        public IBackgroundJob getBackgroundJob() {
            return searchTask;
        }

        public void setSearchTask(IBackgroundJob searchTask) {
            this.searchTask = searchTask;
        }
    }

    /**
     * If the job errs, returns null, or returns info without data, offer stays null, so the stored
     * offer is cleared and listeners receive null. The cast assumes the cross_sale_offer job
     * returns a CrossSaleOfferInfo.
     */
    public FetchInfoTask getPeriodicalCrossSaleOfferUpdateTask() {
        FetchInfoTask task = new FetchInfoTask() {
            @Override
            protected void onFinishLoad() {
                CrossSaleOfferInfo info = null;

                CrossSaleOfferData offer = null;
                if (!getBackgroundJob().hasError()) {
                    info = (CrossSaleOfferInfo) getBackgroundJob().getInfo();
                    if (info != null && info.hasData()) {
                        offer = info.getCrossSaleOffer();
                    }
                }

                final CrossSaleOfferData finalData = offer;
                mApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mApplication.setCrossSaleOfferData(finalData);
                    }
                });

                notifyCrossSaleOfferListeners(offer);
            }
        };
        return task;
    }

    /**
     * A fresh InfoData is built on each call, but the executor keys by type, so calling again
     * replaces the running schedule.
     */
    public void startPeriodicalCrossSaleOfferUpdateTask() {
        InfoData info = InfoDataFactory.newInstance(InfoType.cross_sale_offer);
        dataExecutor.start(info, getPeriodicalCrossSaleOfferUpdateTask());
    }

    /**
     * Clears the stored offer and notifies listeners with null even when no schedule was running.
     */
    public void stopPeriodicalCrossSaleOfferUpdateTask() {
        InfoData info = InfoDataFactory.newInstance(InfoType.cross_sale_offer);
        dataExecutor.stop(info);
        mApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                mApplication.setCrossSaleOfferData(null);
            }
        });

        notifyCrossSaleOfferListeners(null);
    }

    /**
     * False if never started, stopped, or if the future finished, for example after a run threw,
     * which ends a fixed-delay schedule.
     */
    public boolean isCrossSaleOfferUpdateTaskActive() {
        InfoData info = InfoDataFactory.newInstance(InfoType.cross_sale_offer);
        return dataExecutor.isActive(info);
    }

    public void addCrossSaleOfferObtainListener(CrossSaleOfferObtainListener listener) {
        mCrossSaleOfferListeners.add(listener);
    }

    public void removeCrossSaleOfferObtainListener(CrossSaleOfferObtainListener listener) {
        mCrossSaleOfferListeners.remove(listener);
    }

    /**
     * Each listener gets its own post, so callbacks run on the application handler's thread and
     * the caller's thread never blocks on them.
     */
    public void notifyCrossSaleOfferListeners(final CrossSaleOfferData data) {
        for (final CrossSaleOfferObtainListener l : mCrossSaleOfferListeners) {
            mApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    l.onDataLoaded(data);
                }
            });
        }
    }

    /**
     * Unlike the cross-sale task, nothing is stored on the application; an error and a null info
     * both reach listeners as null.
     */
    public FetchInfoTask getPeriodicalPostLoginPosDataUpdateTask() {
        FetchInfoTask task = new FetchInfoTask() {
            @Override
            protected void onFinishLoad() {
                if (!getBackgroundJob().hasError()) {
                    PosData data = (PosData) getBackgroundJob().getInfo();
                    notifyPostLoginPosDataListeners(data);
                } else {
                    notifyPostLoginPosDataListeners(null);
                }
            }

        };
        return task;
    }

    public void startPeriodicalPostLoginPosDataUpdateTask() {
        startPeriodicalUpdateTask(InfoType.post_login_pos_data, getPeriodicalPostLoginPosDataUpdateTask());
    }

    public void stopPeriodicalPostLoginPosDataUpdateTask() {
        stopPeriodicalUpdateTask(InfoType.post_login_pos_data);
        notifyPostLoginPosDataListeners(null);
    }

    /**
     * Runs once on its own thread with a new job from a fresh InfoData, leaving the periodic
     * schedule untouched; it is still skipped when no activity is active.
     */
    public void forceUpdatePostLoginPosDataTask() {
        forceUpdateTask(InfoType.post_login_pos_data, getPeriodicalPostLoginPosDataUpdateTask());
    }

    public boolean isPostLoginPosDataUpdateTaskActive() {
        return isPeriodicalUpdateTaskActive(InfoType.post_login_pos_data);
    }

    public void addPostLoginPosDataObtainListener(PostLoginPosDataObtainListener listener) {
        mPostLoginPosDataListeners.add(listener);
    }

    public void removePostLoginPosDataObtainListener(PostLoginPosDataObtainListener listener) {
        mPostLoginPosDataListeners.remove(listener);
    }

    private void notifyPostLoginPosDataListeners(final PosData data) {
        for (final PostLoginPosDataObtainListener l : mPostLoginPosDataListeners) {
            mApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    l.onDataLoaded(data);
                }
            });
        }
    }

    public void startPeriodicalUpdateTask(InfoType type, FetchInfoTask task) {
        InfoData info = InfoDataFactory.newInstance(type);
        dataExecutor.start(info, task);
    }

    public void stopPeriodicalUpdateTask(InfoType type) {
        InfoData info = InfoDataFactory.newInstance(type);
        dataExecutor.stop(info);
    }

    public boolean isPeriodicalUpdateTaskActive(InfoType type) {
        InfoData info = InfoDataFactory.newInstance(type);
        return dataExecutor.isActive(info);
    }

    public void forceUpdateTask(InfoType type, FetchInfoTask task) {
        task.setSearchTask(InfoDataFactory.newInstance(type).getBackgroundJob());
        Thread thread = new Thread(task);
        // Priority applies only to this one-off thread, not to the pool threads.
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    /**
     * One pool of five threads serves every type, so at most five fetches run at once.
     */
    private static class ScheduledDataExecutor {

        private static final int POOL_SIZE = 5;
        private static final String TAG = "ScheduledDataExecutor ";

        /**
         * Entries are replaced on start and never removed on stop; isActive relies on the
         * cancelled future to report a stopped type.
         */
        private Map<InfoType, ThreadsInfo> threadsInfo = new HashMap<InfoType, ThreadsInfo>();
        private ScheduledExecutorService executor = Executors.newScheduledThreadPool(POOL_SIZE);

        /**
         * Keeps the runnable next to its future so reset can reschedule the same task object.
         */
        class ThreadsInfo {
            ScheduledFuture<?> future;
            Runnable runnable;

            public ThreadsInfo(final ScheduledFuture<?> f, final Runnable r) {
                future = f;
                runnable = r;
            }
        }

        public void reset(final InfoData data) {
            Logger.i(Logger.Type.Initialization, TAG + "reset() " + data.getInfoType());
            ThreadsInfo info = threadsInfo.get(data.getInfoType());
            // When the type was never started, or its future is already finished or cancelled,
            // cancel fails and nothing is rescheduled; otherwise the new schedule has zero initial
            // delay, so the task runs at once.
            if (info != null && info.future.cancel(true)) {
                // cancel returns true if the task was cancelled
                info.future = executor.scheduleWithFixedDelay(info.runnable, 0, data.getUpdateInterval(),
                        TimeUnit.MILLISECONDS);
            }
        }

        /**
         * Shutdown.
         */
        public void shutdown() {
            Logger.i(Logger.Type.Initialization, TAG + "shutdown()");
            executor.shutdown();
        }

        /**
         * Checks if is active.
         *
         * @param data the data
         * @return true, if is active
         */
        public boolean isActive(final InfoData data) {
            ThreadsInfo info = threadsInfo.get(data.getInfoType());
            return info != null && !(info.future.isDone() || info.future.isCancelled());
        }

        /**
         * Start.
         *
         * @param data the data
         */
        public void start(final InfoData data) {
            Logger.i(Logger.Type.Initialization, TAG + "start() " + data.getInfoType());
            // The plain FetchInfoTask has no-op hooks, so the job runs on schedule but no listener
            // is told.
            start(data, new FetchInfoTask());
        }

        /**
         * Stop.
         *
         * @param data the data
         */
        public void stop(final InfoData data) {
            Logger.i(Logger.Type.Initialization, TAG + "stop() " + data.getInfoType());

            ThreadsInfo info = threadsInfo.get(data.getInfoType());
            if (info != null) {
                // cancel(true) interrupts a run in progress and stops later runs; the map entry
                // stays so isActive sees the cancelled future.
                info.future.cancel(true);
            }
        }

        public void start(final InfoData data, FetchInfoTask task) {
            Logger.i(Logger.Type.Initialization, TAG + "start " + data.getInfoType());
            InfoType type = data.getInfoType();
            // The job is set before scheduling so even a zero start delay finds it in place.
            task.setSearchTask(data.getBackgroundJob());
            ThreadsInfo previous = threadsInfo.get(type);
            if (previous != null) {
                // Cancelling first means only the newest schedule for a type keeps repeating.
                previous.future.cancel(true);
            }
            // Fixed delay counts from the end of each run: with a start delay of 1000 and an
            // interval of 60000, the first run starts after one second and each next one 60
            // seconds after the previous run ends.
            ScheduledFuture<?> future = executor.scheduleWithFixedDelay(task, data.getStartDelay(), data.getUpdateInterval(),
                    TimeUnit.MILLISECONDS);
            threadsInfo.put(type, new ThreadsInfo(future, task));
        }
    }

}
