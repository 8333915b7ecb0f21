/*
 * Runs the app's startup sequence and then keeps a queue of startup dialogs, showing them one at a
 * time on the foreground activity. onCreateApplication fetches the remote config on a worker
 * thread and starts background initialization, either at once or after the data preloader reports
 * its first load; a periodic external_config task repeats the maintenance, region and version
 * checks later. Background work collects dialog ids in a SparseBooleanArray and posts them to the
 * main handler, where mInitializeDialogs, mDialogIdToShow and mDialogIdOnScreen are updated and
 * the id earliest in mInitializeDialogsOrder is shown. onActivityResume and onActivityPause track
 * the foreground activity, which must be set before anything is shown; onInitializeDialogClose
 * clears an id and moves to the next. Static helpers decide region, update and feature access from
 * AppConfig country lists, and local broadcasts and listener lists notify other components.
 */
package com.dalmenia.betdroid_lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.brandconfig.BrandConfig;
import com.dalmenia.betdroid_lib.carousel.CarouselProvider;
import com.dalmenia.betdroid_lib.crypt.CryptUtil;
import com.dalmenia.betdroid_lib.data.DataPreloader;
import com.dalmenia.betdroid_lib.data.InfoType;
import com.dalmenia.betdroid_lib.data.UpdateDataListener;
import com.dalmenia.betdroid_lib.environments.EnvironmentManager;
import com.dalmenia.betdroid_lib.environments.config.EnvironmentConfigData;
import com.dalmenia.betdroid_lib.initialize.UpdateStatus;
import com.dalmenia.betdroid_lib.initialize.loadtask.DynaconConfigInfo;
import com.dalmenia.betdroid_lib.initialize.loadtask.DynaconConfigLoadTask;
import com.dalmenia.betdroid_lib.initialize.loadtask.LiveAlertsInfo;
import com.dalmenia.betdroid_lib.initialize.loadtask.LiveAlertsObtainListener;
import com.dalmenia.betdroid_lib.initialize.loadtask.PeriodicalUpdateTaskHelper;
import com.dalmenia.betdroid_lib.initialize.loadtask.RegionListener;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.CasinoConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.LiveCasinoConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.PlayMarketConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.UpdateSpecificFeatureConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.VirtualTennisConfig;
import com.dalmenia.betdroid_lib.live_alerts.LiveAlertsManager;
import com.dalmenia.betdroid_lib.pos.GeoLocationData;
import com.dalmenia.betdroid_lib.pos.PosManager;
import com.dalmenia.betdroid_lib.pos.SiteCoreData;
import com.dalmenia.betdroid_lib.pos.TutorialDataWrapper;
import com.dalmenia.betdroid_lib.pos.UpdatePopUpContent;
import com.dalmenia.betdroid_lib.pos.tournament.TournamentData;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.ui.activity.CountryChangeAlertActivity;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.dialog.BonusDialogBuilder;
import com.dalmenia.betdroid_lib.ui.dialog.ReminderDialog;
import com.dalmenia.betdroid_lib.ui.fragment.UpgradeDialogFragment;
import com.dalmenia.betdroid_lib.util.DayChangeManager;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.NetworkManager;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.betdroid_lib.util.Tuple;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.common_lib.AsyncTaskCoroutine;
import com.dalmenia.kibana.model.KibanaEventTracker;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Coordinates startup checks and the startup dialog queue; a single shared instance is reached
 * through setInstance and getInstance, while the application and context fields are static so the
 * static helpers below can use them.
 */
public class InitializeManager {
    protected static final String TAG = "com.dalmenia.betdroid_lib.InitializeManager";
    /**
     * Local broadcast action that registerSliderShownReceiver listens for.
     */
    public static final String SLIDER_GAME_SHOWN = "slider_game_shown";
    /**
     * Local broadcast action that registerSliderHiddenReceiver listens for.
     */
    public static final String SLIDER_GAME_HIDDEN = "slider_game_hidden";
    /**
     * Action sent by enableBetPlacement only after the app-state flag is set, so a receiver
     * reading the flag already sees true.
     */
    protected static final String BET_PLACEMENT_ENABLED = "bet_placement_enabled";
    /**
     * Action sent by tryToShowTutorial; the tutorial is not a Dialog built here but a broadcast
     * that registered receivers act on.
     */
    protected static final String TRY_TO_SHOW_TUTORIAL = "try_to_show_tutorial";

    //application instances
    protected static BetdroidApplication mApplication;
    /**
     * Application context set in onCreateApplication; the static helpers that read preferences and
     * version info use it, so they need onCreateApplication to have run first.
     */
    protected static Context mContext;

    //dialogs
    protected SparseBooleanArray mInitializeDialogs;
    /**
     * Ids whose presence in a dialog set blocks the user (maintenance, country block, not
     * authorized, required update); hasDialogNoAuthorized checks it to hold back background
     * auto-login.
     */
    protected int[] mDialogsNoAuthorized;
    /**
     * Priority order for getDialogIdToSow: the first id in this array that is marked true in a set
     * wins, so maintenance always beats every other dialog.
     */
    protected int[] mInitializeDialogsOrder;
    /**
     * Dialog ids are passed straight to Activity.showDialog and onCreateDialog, and every check
     * treats a value above zero as a real dialog, so new ids must be positive and distinct.
     */
    protected static final int DIALOG_UPDATE_REQUIRED = 1;
    protected static final int DIALOG_NO_AUTHORIZED = 2;
    protected static final int DIALOG_APP_NO_ALLOWED_IN_THIS_COUNTRY = 4;
    protected static final int DIALOG_UPDATE_OPTIONAL = 3;
    protected static final int DIALOG_WHAT_NEW_MESSAGE = 22;
    protected static final int DIALOG_BONUS = 23;
    protected static final int DIALOG_MAINTENANCE_MESSAGE = 24;

    /**
     * Public because other screens compare against it; showing it sends a local broadcast instead
     * of calling showDialog.
     */
    public static final int DIALOG_TUTORIAL = 25;
    /**
     * Negative on purpose: every "greater than zero" test in this class reads it as "no dialog".
     */
    public static final int DIALOG_UNDEFINED = -1;

    /**
     * Dialog ids requested through tryToShowAdditionalDialog before initDialogs has created
     * mInitializeDialogs; initDialogs merges them into the set.
     */
    protected ArrayList<Integer> mAdditionalDialogs;

    private static InitializeManager instance;

    /**
     * Until this is called getInstance returns null.
     */
    public static void setInstance(InitializeManager instance) {
        InitializeManager.instance = instance;
    }

    public static InitializeManager getInstance() {
        return instance;
    }

    /**
     * Id waiting to be shown; tryToShowInitializeDialg resets it to DIALOG_UNDEFINED once it shows
     * something.
     */
    protected int mDialogIdToShow = DIALOG_UNDEFINED;
    /**
     * Id currently displayed; while it is set, updateDialogs and tryToShowAdditionalDialog only
     * record new ids and do not replace the visible dialog.
     */
    protected int mDialogIdOnScreen = DIALOG_UNDEFINED;
    /**
     * Null between onActivityPause and the next onActivityResume, and tryToShowInitializeDialg
     * does nothing while it is null, so a pending dialog waits for the next resume.
     */
    protected Activity mCurrentActivity; //foreground activity
    /**
     * Copy-on-write lists let listeners be added or removed from any thread while a notification
     * loop walks a snapshot.
     */
    protected List<LiveAlertsObtainListener> mLiveAlertsObtainListeners = new CopyOnWriteArrayList<>();
    protected List<RegionListener> mRegionListeners = new CopyOnWriteArrayList<>();
    protected List<UpdateDataListener<SiteCoreData>> mSiteCoreListeners = new ArrayList<>();

    /**
     * Entry point called once with the application; it stores the static application and context,
     * prepares the dialog order, then starts the config fetch on its own thread because that fetch
     * blocks until the network is up.
     */
    public void onCreateApplication(final BetdroidApplication application) {
        mApplication = application;
        mContext = application.getApplicationContext();
        initializeHttps();
        // Must run before any call to getDialogIdToSow or hasDialogNoAuthorized, which iterate the
        // arrays it creates and would fail on null.
        prepareDialogs();
        CryptUtil.initialize();
        initTagManager();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking call: waits for connectivity, loads the remote config synchronously and
                // merges it into the shared AppConfig.
                AppConfig config = AppConfig.instance().updateConfigs(fetchDynaconConfig());
                // A fresh set is passed because, when maintenance is enabled,
                // isNeedShowMaintenanceMessage queues and posts the maintenance dialog itself and
                // nothing else is initialized.
                if(!(isNeedShowMaintenanceMessage(config.getGeneralConfig().isEnableMaintenance(), new SparseBooleanArray()))){
                    // In the state-switch case initialization runs straight away on this worker
                    // thread instead of waiting for the preload broadcast.
                    if (BetdroidApplication.instance().isStateSwitch()){
                        startBackgroundInitialization();
                    }
                    // Otherwise the first-data preload is started on the main handler; its
                    // completion broadcast reaches the receiver registered below, which then
                    // starts initialization.
                    if (!BetdroidApplication.instance().isStateSwitch){
                        mApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                DataPreloader.getInstance(mContext).startPreloadFirstData();
                            }
                        });
                    }
                } else {
                   // Maintenance path: only logs the flag, the dialog has already been posted.
                   Logger.i(Logger.Type.singleApp, "****" + config.getGeneralConfig().isEnableMaintenance());
                }
            }
        }).start();

        // The reminder dialog object exists only when the brand config asks for it;
        // isShowReminderDialog also rechecks the brand flag.
        if (application.getBrandConfig().isShowReminderDialog()) {
            mReminderDialog = new ReminderDialog();
        }
        // Registered on the calling thread during onCreateApplication, so the receiver is in place
        // for the preload completion broadcast.
        DataPreloader.getInstance(application).registerReceiverFirstDataPreloaded(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                // The receiver removes itself first so a later preload broadcast cannot start
                // background initialization a second time.
                DataPreloader.getInstance(application).unregisterReceiverDataPreloaded(this);
                // The broadcast is delivered on the main thread, while
                // startBackgroundInitialization reads POS data and must run off the UI thread, so
                // it gets its own thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        startBackgroundInitialization();
                    }
                }).start();
            }
        });
    }

    /**
     * Loads the tag manager container named by the current environment config; nothing is loaded
     * when that config gives no container id.
     */
    private void initTagManager() {
        TagManager tagManager = TagManager.getInstance(mContext);
        tagManager.setVerboseLoggingEnabled(true);

        final EnvironmentConfigData currentEnvironmentConfig = EnvironmentManager.getCurrentEnvironmentConfig(mContext);
        String containerId = currentEnvironmentConfig.getValue(currentEnvironmentConfig.tags.GTM.containerId);

        Logger.i(Logger.Type.other, containerId+"________");
        if (!TextUtils.isEmpty(containerId)){
            // Prefers a network or saved container and falls back to the bundled default resource.
            PendingResult<ContainerHolder> pending =
                    tagManager.loadContainerPreferNonDefault(containerId,
                            R.raw.gtm_default_json);
            Logger.i(Logger.Type.GTM, "InitializeManager.initTagManager currentThread=" + Thread.currentThread()+" containerId="+containerId);
            ResultCallback<ContainerHolder> callback = new ResultCallback<ContainerHolder>() {
                @Override
                public void onResult(ContainerHolder containerHolder) {
                    Logger.i(Logger.Type.GTM, "InitializeManager.initTagManager currentThread=" + Thread.currentThread() + " AppID=" + containerHolder.getContainer().getString("App ID"));
                    Logger.i(Logger.Type.GTM, "InitializeManager.initTagManager ContainerId=" + containerHolder.getContainer().getContainerId() +
                            " ContainerVersion=" + containerHolder.getContainer().getString("Container Version"));
                    Logger.i(Logger.Type.GTM, "InitializeManager.initTagManager isDefault=" + containerHolder.getContainer().isDefault() + " isSuccess=" + containerHolder.getStatus().isSuccess());
                }
            };
            // The callback only logs container details; it is given at most 2 seconds before the
            // pending result times out.
            pending.setResultCallback(callback, 2, TimeUnit.SECONDS);
        }
    }

    protected void initializeHttps() {
        // Capacity 3 matches the three host entries put below; the tuple array holds one entry for
        // a host suffix.
        Map<String, String[]> keys = new HashMap<>(3);
        keys.put("media.host.example", new String[]{
                "WC9Yl1HaFeRUWSn5Ri1ZCMTTyss="
        });
        keys.put("api.brand.example", new String[]{
                "kiILLW0-wSMTXCYDQSNbKnszIn0"
        });
        keys.put("bettingapi.brand.example", new String[]{
                "zfqfpKDf28MLkQFYU0Cbp42etsQ"
        });

        Tuple.AB[] customEnvironmentKeys = new Tuple.AB[1];
        customEnvironmentKeys[0] = Tuple.of(".mobileapi.brandlabs.example", new String[]{
                "DEWQ-G3os_cL2yyUgL3VR7xyUwU"
        });
    }

    /**
     * Tells the auto-login trigger that background initialization finished, on the main handler,
     * but only when no blocking dialog from mDialogsNoAuthorized is in the set.
     */
    protected void enableBackgroundAutoLogin(SparseBooleanArray dialogsOnScreen) {
        if (!hasDialogNoAuthorized(dialogsOnScreen)) {
            mApplication.getHandler().post(new Runnable() {
                @Override public void run() {
                    mApplication.getAutoLoginTrigger().notifyBackgroundInitializationCompleted();
                }
            });
        }
    }

    /**
     * Fixes the display priority and the blocking subset; ids not listed in the order array are
     * never chosen by getDialogIdToSow.
     */
    protected void prepareDialogs() {
        mInitializeDialogsOrder = new int[]{
                DIALOG_MAINTENANCE_MESSAGE,
                DIALOG_APP_NO_ALLOWED_IN_THIS_COUNTRY,
                DIALOG_NO_AUTHORIZED,
                DIALOG_UPDATE_REQUIRED,
                DIALOG_UPDATE_OPTIONAL,
                DIALOG_WHAT_NEW_MESSAGE,
                DIALOG_TUTORIAL,
                DIALOG_BONUS};
        mDialogsNoAuthorized = new int[]{
                DIALOG_NO_AUTHORIZED,
                DIALOG_UPDATE_REQUIRED,
                DIALOG_MAINTENANCE_MESSAGE,
                DIALOG_APP_NO_ALLOWED_IN_THIS_COUNTRY
        };
    }

    /**
     * Runs on a worker thread: sets server time, checks region, and if that passes collects
     * version, what's-new, bonus and tutorial dialogs, posts them to the main thread, releases
     * auto-login and starts the periodic config task.
     */
    protected void startBackgroundInitialization() {
        final SparseBooleanArray dialogsOnScreen = new SparseBooleanArray();
        // Server time is stored first so later steps that use it see the POS value.
        defineServerTimeUTC();

        // The region check wins: a positive id here is shown directly, and the version checks,
        // site core setup, auto-login notification and periodic task are all skipped on this path.
        int dialogId = getDialogAccordingToRegionCheck();
        if (dialogId > 0) {
            setCurrentDialogAndTryToShowIt(dialogId);
        } else {
            // The Play-market flag picks which config's version codes are compared.
            final UpdateStatus updateStatus = getUpdateStatus(AppConfig.instance(), isAppFromPlayMarket(mContext));
            dialogId = getDialogAccordingToAppVersionCheck(updateStatus);
            // addInitializeDialog drops DIALOG_UNDEFINED, so only real ids enter the set.
            addInitializeDialog(dialogsOnScreen, dialogId);
            addInitializeDialog(dialogsOnScreen, getDialogAccordingToNewAppVersion());

            SiteCoreData siteCoreData = PosManager.instance().getSiteCoreData();
            // Hands site core data to the main thread; a null value still produces an empty
            // SiteCoreData for listeners.
            initializeSiteCoreData(siteCoreData);
            addInitializeDialog(dialogsOnScreen, getDialogAccordingToBonus());

            // The tutorial needs site core data because its availability is decided from the
            // tutorials list.
            if(siteCoreData != null && isNeedShowTutorialDialog(siteCoreData.getTutorials())){
                addInitializeDialog(dialogsOnScreen, DIALOG_TUTORIAL);
            }

            // The best id is chosen here on the worker thread, but the set and id are applied on
            // the main thread by onFinishBackgroundInitialization.
            onFinishBackgroundInitialization(getDialogIdToSow(dialogsOnScreen), updateStatus, dialogsOnScreen);
            enableBackgroundAutoLogin(dialogsOnScreen);
            // Non-forced refresh task, so each periodic run also refreshes server time,
            // tournaments and quick links.
            PeriodicalUpdateTaskHelper.getInstance().startPeriodicalUpdateTask(InfoType.external_config, getPeriodicalUpdateTask(false));
        }

        // Runs on both paths, including when a region dialog was shown.
        DayChangeManager.getInstance(mContext).initialize();
    }

    /**
     * Builds the callback for each periodic config load; it reapplies the config, switches the
     * cross-sale and live-alert tasks on or off to match feature flags, and reruns maintenance,
     * region and version checks.
     */
    private PeriodicalUpdateTaskHelper.FetchInfoTask getPeriodicalUpdateTask(final boolean isForceUpdate) {
        return new PeriodicalUpdateTaskHelper.FetchInfoTask() {
            @Override
            protected void onFinishLoad() {
                Logger.i(Logger.Type.other, "PeriodicalUpdateTask isForceUpdate = " + isForceUpdate);
                // A null info means nothing was loaded this round, so the whole cycle is skipped
                // and the previous config stays in effect.
                DynaconConfigInfo info = (DynaconConfigInfo) getBackgroundJob().getInfo();
                if (info == null) {
                    return;
                }
                final AppConfig newAppConfig = AppConfig.instance().updateConfigs(info);
                SparseBooleanArray dialogsOnScreen = new SparseBooleanArray();
                // When maintenance is on, the maintenance dialog is queued and every other update
                // in this cycle is skipped.
                boolean isNeedShowMaintenanceMessage = isNeedShowMaintenanceMessage(newAppConfig.getGeneralConfig().isEnableMaintenance(), dialogsOnScreen);
                if(isNeedShowMaintenanceMessage){
                    return;
                }
                if (newAppConfig.getFeaturesConfig().isEnableMoreAppsLink()) {
                    // Start and stop are guarded by the active check so repeated cycles never
                    // start a second cross-sale task or stop one that is not running.
                    if (!PeriodicalUpdateTaskHelper.getInstance().isCrossSaleOfferUpdateTaskActive()) {
                        PeriodicalUpdateTaskHelper.getInstance().startPeriodicalCrossSaleOfferUpdateTask();
                    }

                } else {
                    if (PeriodicalUpdateTaskHelper.getInstance().isCrossSaleOfferUpdateTaskActive()) {
                        PeriodicalUpdateTaskHelper.getInstance().stopPeriodicalCrossSaleOfferUpdateTask();
                    }
                }

                if (AppConfig.instance().getFeaturesConfig().isEnableLiveAlerts()) {
                    // The live-alert task is started only once; later cycles see it active and
                    // leave it running.
                    if (!PeriodicalUpdateTaskHelper.getInstance().isPeriodicalUpdateTaskActive(InfoType.live_alerts)) {
                        PeriodicalUpdateTaskHelper.getInstance().startPeriodicalUpdateTask(
                                InfoType.live_alerts,
                                new PeriodicalUpdateTaskHelper.FetchInfoTask() {

                                    @Override
                                    protected void onFinishLoadUIThread() {
                                        LiveAlertsInfo liveAlertsInfo = (LiveAlertsInfo) getBackgroundJob().getInfo();
                                        // Live alerts are applied only when the loaded info and
                                        // its subscription data are both present, and listeners
                                        // are told afterwards.
                                        if (liveAlertsInfo != null && liveAlertsInfo.liveAlertSubscriptionData != null) {
                                            LiveAlertsManager.instance().updateLiveAlerts(liveAlertsInfo.liveAlertSubscriptionData);
                                            notifyLiveAlertsListeners();
                                        }
                                    }
                                }
                        );
                    }
                }
                else {
                    if (PeriodicalUpdateTaskHelper.getInstance().isPeriodicalUpdateTaskActive(InfoType.live_alerts)) {
                        PeriodicalUpdateTaskHelper.getInstance().stopPeriodicalUpdateTask(InfoType.live_alerts);
                    }
                }
                // Extra POS data is refreshed only on non-forced runs.
                if(!isForceUpdate){
                    defineServerTimeUTC();
                    updateSiteCoreSpecialTournamentsData();
                    updateQuickLinks();
                }

                // Same region-first rule as startup: a blocking region dialog replaces the version
                // check.
                int dialogId = getDialogAccordingToRegionCheck();
                if (dialogId > 0) {
                    setCurrentDialogAndTryToShowIt(dialogId);
                } else {
                    final UpdateStatus updateStatus = getUpdateStatus(newAppConfig, isAppFromPlayMarket(mContext));
                    dialogId = getDialogAccordingToAppVersionCheck(updateStatus);
                    addInitializeDialog(dialogsOnScreen, dialogId);
                    // Unlike startup, this merges into the existing dialog set rather than
                    // replacing it, so dialogs already closed stay closed.
                    onFinishBackgroundUpdateInitialization(getDialogIdToSow(dialogsOnScreen), updateStatus, dialogsOnScreen, !newAppConfig.getGeneralConfig().isEnableApp());
                }
            }
        };
    }

    /**
     * Returns true and, as a side effect, queues the maintenance dialog in the given set and posts
     * it through onFinishBackgroundInitialization with UpdateStatus.ignore; returns false and
     * changes nothing when maintenance is off.
     */
    private boolean isNeedShowMaintenanceMessage(boolean enableMaintenance, SparseBooleanArray dialogsOnScreen) {
        int maintenanceDialogId = isDialogMaintenanceMessage(enableMaintenance);
        if(maintenanceDialogId == DIALOG_MAINTENANCE_MESSAGE){
            addInitializeDialog(dialogsOnScreen, maintenanceDialogId);
            onFinishBackgroundInitialization(getDialogIdToSow(dialogsOnScreen), UpdateStatus.ignore, dialogsOnScreen);
            return true;
        }
        return false;
    }

    /**
     * Called from the live-alert task's UI-thread callback, so listeners run on the main thread.
     */
    protected void notifyLiveAlertsListeners() {
        for (LiveAlertsObtainListener listener : mLiveAlertsObtainListeners) {
            listener.onLiveAlertsLoaded();
        }
    }

    /**
     * Posts to the main handler so region listeners always run on the main thread, whichever
     * thread updateRegion was called from.
     */
    protected void notifyRegionListeners() {
        mApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (RegionListener listener : mRegionListeners) {
                    listener.onRegionDefined();
                }
            }
        });
    }

    /**
     * True when any blocking id is marked true in the set; a null set counts as none.
     */
    protected boolean hasDialogNoAuthorized(SparseBooleanArray dialogsOnScreen) {
        if (dialogsOnScreen != null) {
            for (int dialogNo: mDialogsNoAuthorized) {
                if (dialogsOnScreen.get(dialogNo, false)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Linear search of the blocking ids; the array has four entries.
     */
    protected boolean isDialogNoAuthorized(int dialogId) {
        for (int i = 0; i < mDialogsNoAuthorized.length; i++) {
            if (mDialogsNoAuthorized[i] == dialogId) {
                return true;
            }
        }

        return false;
    }

    /**
     * Computes values on the calling thread, then on the main thread replaces the dialog set,
     * tries to show the chosen dialog and stores the update status.
     */
    protected void onFinishBackgroundInitialization(final int dialogId, final UpdateStatus updateStatus, final SparseBooleanArray initializeDialogs) {
        final AppHelper appHelper = AppHelper.getInstance();
        // invalidateOptionsMenu exists from API 11, hence the version check; it is only needed
        // when an optional update is reported, so the current content activity rebuilds its menu.
        final boolean isNeedInvalidateOptionsMenu = UpdateStatus.optional.equals(updateStatus)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

        mApplication.getHandler().post(new Runnable() {
            @SuppressLint("NewApi") @Override
            public void run() {
                // initDialogs replaces mInitializeDialogs, so this method is meant for the first
                // full result and the maintenance case.
                initDialogs(dialogId, initializeDialogs);
                tryToShowInitializeDialg();
                mApplication.setUpdateStatus(updateStatus);

                if (isNeedInvalidateOptionsMenu) {
                    if (appHelper.getCurrentContentActivity() != null) {
                        appHelper.getCurrentContentActivity().invalidateOptionsMenu();
                    }
                }

                UTAppState.onFinishBackgroundInitialization();
            }
        });
    }

    /**
     * Periodic counterpart of onFinishBackgroundInitialization: when applicationDisabled is true
     * it only asks AppHelper for the maintenance message, otherwise it merges the new set and
     * shows the next dialog if none is on screen.
     */
    protected void onFinishBackgroundUpdateInitialization(final int dialogId, final UpdateStatus updateStatus, final SparseBooleanArray initializeDialogs, final boolean applicationDisabled) {
        final AppHelper appHelper = AppHelper.getInstance();
        final boolean isNeedInvalidateOptionsMenu = UpdateStatus.optional.equals(updateStatus)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

        mApplication.getHandler().post(new Runnable() {
            @SuppressLint("NewApi") @Override
            public void run() {
                if (applicationDisabled) {
                    appHelper.tryToShowMaintenanceMessage();
                } else {
                    updateDialogs(dialogId, initializeDialogs);
                    tryToShowInitializeDialg();
                    mApplication.setUpdateStatus(updateStatus);

                    if (isNeedInvalidateOptionsMenu) {
                        if (appHelper.getCurrentContentActivity() != null) {
                            appHelper.getCurrentContentActivity().invalidateOptionsMenu();
                        }
                    }
                }
            }
        });
    }

    /**
     * Takes ownership of the given set as mInitializeDialogs; buffered additional ids are marked
     * true in it and the id to show is recomputed. Example: set {3} plus buffered [23] gives {3,
     * 23}, and the order array picks 3.
     */
    protected void initDialogs(int dialogId, SparseBooleanArray initializeDialogs) {
        mInitializeDialogs = initializeDialogs;

        if (mAdditionalDialogs != null) {
            int sz = mAdditionalDialogs.size();
            int nextDialogId;

            for (int i = 0; i < sz; i++) {
                nextDialogId = mAdditionalDialogs.get(i);
                if (nextDialogId > 0) {
                    mInitializeDialogs.put(nextDialogId, true);
                }
            }

            mDialogIdToShow = getDialogIdToSow(mInitializeDialogs);
        } else {
            // Without buffered ids the caller's precomputed id is used unchanged.
            mDialogIdToShow = dialogId;
        }
    }

    /**
     * Copies every key and value from the new set, so a false in the new set also clears an old
     * true; the id to show is recomputed only when nothing is on screen, otherwise it waits for
     * onInitializeDialogClose.
     */
    protected void updateDialogs(int dialogId, SparseBooleanArray initializeDialogs) {
        if (mInitializeDialogs == null) {
            mInitializeDialogs = initializeDialogs;
        } else {
            int key;
            boolean isShow;
            for (int i = 0; i < initializeDialogs.size(); i++) {
                key = initializeDialogs.keyAt(i);
                isShow = initializeDialogs.valueAt(i);
                mInitializeDialogs.put(key, isShow);
            }
        }

        if (mDialogIdOnScreen == DIALOG_UNDEFINED) {
            mDialogIdToShow = getDialogIdToSow(mInitializeDialogs);
        }
    }

    /**
     * Shows a single id directly without adding it to mInitializeDialogs; posting keeps the field
     * writes and the UI call on the main thread.
     */
    protected void setCurrentDialogAndTryToShowIt(final int dialogId){
        mApplication.getHandler().post(new Runnable() { @Override public void run() {
            mDialogIdToShow = dialogId;
            tryToShowInitializeDialg();
        }});
    }

    /**
     * Stores the resolved IP and a lowercased country code, then notifies region listeners even
     * when the region is null.
     */
    public void updateRegion(GeoLocationData geoLocationData) {
        String regionName = null;

        if (geoLocationData != null) {
            mApplication.setIpAddressFromPos(geoLocationData.getResolvedIP());

            if (!StringHelper.isEmptyString(geoLocationData.getCountryCode())) {
                // Locale.ENGLISH keeps lowercasing stable on devices with other default locales,
                // matching the lowercased lists in checkAccessibleCountryList.
                regionName = geoLocationData.getCountryCode().toLowerCase(Locale.ENGLISH);
            }
        } else if (!EnvironmentManager.isProductionEnvironment()) {
            // Outside production a missing geo result falls back to "at"; in production the
            // country stays null, which the access checks treat as not allowed.
            regionName = "at";
        }

        mApplication.setCountryID(regionName);
        notifyRegionListeners();
    }

    private long fetchServerTimeUTCByPos(){
        return PosManager.instance().getServerTimeUtc();
    }

    /**
     * Copies the POS server time into the application; called at startup and on each non-forced
     * periodic run.
     */
    protected void defineServerTimeUTC() {
        long serverTimeUTC = fetchServerTimeUTCByPos();
        BetdroidApplication.instance().setServerTimeUTC(serverTimeUTC);
    }

    /**
     * Blocks the calling thread until the network is connected and the config task finishes, so it
     * must never run on the main thread.
     */
    public DynaconConfigInfo fetchDynaconConfig() {
        waitForNetworkConnectionAvailability();

        final DynaconConfigLoadTask dynaconConfigLoadTask = new DynaconConfigLoadTask(true);
        dynaconConfigLoadTask.doUpdate();

        return (DynaconConfigInfo) dynaconConfigLoadTask.getInfo();
    }

    /**
     * Polls every 250 ms with no timeout and returns at once if already connected.
     */
    private void waitForNetworkConnectionAvailability() {
        NetworkManager networkManager = BetdroidApplication.instance().getNetworkManager();
        if (networkManager.isConnected()) {
            return;
        }

        do {
            try {
                Thread.sleep(250L);
            } catch (InterruptedException e) {
            }
        } while (!networkManager.isConnected());
    }

    /**
     * Ignores zero and negative ids so results of the check helpers can be passed in without
     * filtering.
     */
    private void addInitializeDialog(SparseBooleanArray initializeDialogs, int dialogId){
        if (dialogId > 0) {
            initializeDialogs.put(dialogId, true);
        }
    }

    /**
     * Walks the priority order and returns the first id marked true. Example: a set with 3, 22 and
     * 23 true returns 3, because optional update comes before what's-new and bonus in
     * mInitializeDialogsOrder; an empty set returns DIALOG_UNDEFINED.
     */
    protected int getDialogIdToSow(SparseBooleanArray initializeDialogs){
        for(int dialogId: mInitializeDialogsOrder){
            if(initializeDialogs.get(dialogId, false)){
                return dialogId;
            }
        }

        return DIALOG_UNDEFINED;
    }

    /**
     * What's-new is chosen only after an upgrade: a stored code of 0 (none recorded) gives
     * nothing, while stored 41 and current 42 gives DIALOG_WHAT_NEW_MESSAGE.
     */
    private static int getDialogAccordingToNewAppVersion(){
        final int prevVersionCode = Prefs.getLastVersionCodeApp(mContext);
        int currentVersion = ActivityHelper.versionCode(mContext);

        if (prevVersionCode > 0 && currentVersion > prevVersionCode) {
            return DIALOG_WHAT_NEW_MESSAGE;
        }

        return DIALOG_UNDEFINED;
    }

    /**
     * Bonus dialog depends only on the application's bonus accessibility flag.
     */
    private static int getDialogAccordingToBonus(){
        if(BetdroidApplication.instance().isBonusAccessible()){
            return DIALOG_BONUS;
        }
        return DIALOG_UNDEFINED;
    }

    /**
     * Never true in automation test mode; otherwise true on the first start or when the stored
     * tutorial version differs from the current version name, and only if matching tutorial data
     * exists. Example: stored "3.1.0", current "3.2.0" differ, so a tutorial keyed "3.2.0" is
     * shown.
     */
    public static boolean isNeedShowTutorialDialog(List<TutorialDataWrapper> tutorials) {
        if (UTAppState.isAutomationTestsMode.get()) {
            return false;
        }

        int[] appTutorialCode = ActivityHelper.getVersionNameSplitForDots(Prefs.getLastShownTutorialVersion(mContext));
        int[] appRealVersionCode = ActivityHelper.getVersionNameSplitForDots(ActivityHelper.versionName(mContext));
        // "first_start" is the stored marker meaning no tutorial has been recorded yet.
        boolean isfirstAppRunAfterInstalation = Prefs.getLastShownTutorialVersion(mContext).equals("first_start");
        boolean isAppVersionExists = ActivityHelper.isArrayIdentical(appRealVersionCode, appTutorialCode);

        return (isfirstAppRunAfterInstalation || !isAppVersionExists) && isHaveTutorialDataToShow(tutorials);
    }

    /**
     * Same version test as the tutorial but without data matching; in automation mode it proceeds
     * only when the prompter flag is enabled, and the config's show-prompter flag must also be on.
     */
    public static boolean isNeedToShowSliderGamePrompter() {
        if (UTAppState.isAutomationTestsMode.get()) {
            if (!UTAppState.isSliderGamePrompterEnabled.get()) {
                return false;
            }
        }

        if (!AppConfig.instance().getSliderGameConfig().isShowPrompter()) {
            return false;
        }

        int[] appSliderGamePromptCode = ActivityHelper.getVersionNameSplitForDots(Prefs.getLastShownSliderGamePrompterVersion(mContext));
        int[] appRealVersionCode = ActivityHelper.getVersionNameSplitForDots(ActivityHelper.versionName(mContext));
        // True when the stored value is still the "first_start" marker.
        boolean isSliderGamePrompterShown = Prefs.getLastShownSliderGamePrompterVersion(mContext).equals("first_start");
        boolean isAppVersionExists = ActivityHelper.isArrayIdentical(appRealVersionCode, appSliderGamePromptCode);

        return isSliderGamePrompterShown || !isAppVersionExists;
    }

    /**
     * On the first start needs an entry keyed "default" (any case); afterwards needs an entry
     * whose key, split on dots, equals the current version name. A null list is false.
     */
    public static boolean isHaveTutorialDataToShow(List<TutorialDataWrapper> tutorials){
        if(tutorials == null){
            return false;
        }
        if(Prefs.getLastShownTutorialVersion(mContext).equals("first_start")){
            for(TutorialDataWrapper tutorialDataWrapper: tutorials){
                if(tutorialDataWrapper.getKey().equalsIgnoreCase("default")){
                    return true;
                }
            }
        } else {
            int[] appRealVersionCode = ActivityHelper.getVersionNameSplitForDots(ActivityHelper.versionName(mContext));

            for(TutorialDataWrapper tutorialDataWrapper: tutorials){
                if(ActivityHelper.isArrayIdentical(appRealVersionCode, ActivityHelper.getVersionNameSplitForDots(tutorialDataWrapper.getKey()))){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Maps the update status to a dialog; applicationRetired maps to the blocking not-authorized
     * dialog, which also holds back auto-login.
     */
    private int getDialogAccordingToAppVersionCheck(UpdateStatus updateStatus) {
        Logger.i(Logger.Type.InitializeManager, "UpdateStatus: " + updateStatus);
        switch (updateStatus) {
            case required:
                return DIALOG_UPDATE_REQUIRED;
            case optional:
                return DIALOG_UPDATE_OPTIONAL;
            case applicationRetired:
                return DIALOG_NO_AUTHORIZED;
            default:
                return DIALOG_UNDEFINED;
        }
    }

    /**
     * Disabled app is checked before the Play-market country rule, so it wins when both apply.
     */
    public static int getDialogAccordingToRegionCheck() {
        if (!AppConfig.instance().getGeneralConfig().isEnableApp()) {
            return DIALOG_NO_AUTHORIZED;
        } else if (isAppFromPlayMarketAndCountryNotAllowed()) {
            return DIALOG_APP_NO_ALLOWED_IN_THIS_COUNTRY;
        }

        return DIALOG_UNDEFINED;
    }

    public static boolean isAppFromPlayMarketAndCountryNotAllowed() {
        boolean isAppFromPlayMarket = isAppFromPlayMarket(BetdroidApplication.instance().getApplicationContext());

        return isAppFromPlayMarket && !isCountryAllowedForAppFromPlayMarket();
    }

    /**
     * A geo-block bypass from ActivityHelper allows any country; otherwise an empty list denies,
     * and the list check uses default false so a null country is denied too.
     */
    public static boolean isCountryAllowedForAppFromPlayMarket() {
        if (ActivityHelper.noGeoBlock(BetdroidApplication.instance(), AppConfig.instance())) {
            Logger.i(Logger.Type.InitializeManager, "isCountryAllowedForAppFromPlayMarket: ");
            return true;
        }
        PlayMarketConfig playMarketConfig = AppConfig.instance().getPlayMarketConfig();
        String[] playMarketCountryList = playMarketConfig.getCountryList();
        if (playMarketCountryList.length == 0) {
            return false;
        }

        String currentCountryId = BetdroidApplication.instance().getCountryID();
        return playMarketConfig.isEnabled()
                && checkAccessibleCountryList(currentCountryId, playMarketCountryList, playMarketConfig.getListMode(), false);
    }

    /**
     * Decided by the build resource R.bool.is_app_for_play_market and logged on each call.
     */
    public static boolean isAppFromPlayMarket(final Context context) {
        boolean isForPlayMarket = BetdroidApplication.instance().getResources().getBoolean(R.bool.is_app_for_play_market);
        Logger.i(Logger.Type.InitializeManager, "isAppForPlayMarket=" + isForPlayMarket);

        if (isForPlayMarket) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the country list decides here; an empty list makes casino inaccessible and a null
     * country gives false.
     */
    public static boolean isCasinoRegionAccessible() {
        CasinoConfig casinoConfig = AppConfig.instance().getCasinoConfig();
        String[] casinoCountryList = casinoConfig.getCountryList();
        if (casinoCountryList.length < 1) {
            return false;
        }

        String currentCountryId = BetdroidApplication.instance().getCountryID();
        return checkAccessibleCountryList(currentCountryId, casinoCountryList, casinoConfig.getListMode(), false);
    }

    /**
     * Needs the config enabled and the country to pass the list; an empty list or a null country
     * gives false.
     */
    public static boolean isLiveCasinoAccessible() {
        LiveCasinoConfig liveCasinoConfig = AppConfig.instance().getLiveCasinoConfig();
        String[] liveCasinoCountryList = liveCasinoConfig.getCountryList();

        if (liveCasinoCountryList.length == 0) {
            return false;
        }

        String currentCountryId = BetdroidApplication.instance().getCountryID();
        return liveCasinoConfig.isEnabled()
                && checkAccessibleCountryList(currentCountryId, liveCasinoCountryList, liveCasinoConfig.getListMode(), false);
    }

    /**
     * Same rule as live casino, using the virtual tennis config.
     */
    public static boolean isVirtualTennisAccessible() {
        VirtualTennisConfig virtualTennisConfig = AppConfig.instance().getVirtualTennisConfig();
        String[] virtualTennisCountryList = virtualTennisConfig.getCountryList();

        if (virtualTennisCountryList.length == 0)
            return false;

        String currentCountryId = BetdroidApplication.instance().getCountryID();
        return virtualTennisConfig.isEnabled()
                && checkAccessibleCountryList(currentCountryId, virtualTennisCountryList, virtualTennisConfig.getListMode(), false);
    }

    /**
     * Lowercases a copy of the list, sorts it so binarySearch is valid, and looks up the
     * lowercased country. Example: list {"DE", "at"}, country "AT", white list: search in {"at",
     * "de"} finds index 0, giving true; the same input as a black list gives false. A null country
     * returns defaultResult.
     */
    public static boolean checkAccessibleCountryList(String countryId, String[] countryList, BrandConfig.RegionsListMode listMode, boolean defaultResult) {
        if (countryId != null) {
            boolean isWhiteList = listMode == BrandConfig.RegionsListMode.WHITE_LIST;
            String[] arr = new String[countryList.length];
            for (int i = 0; i < countryList.length; i++) {
                arr[i] = countryList[i].toLowerCase(Locale.ENGLISH);
            }
            Arrays.sort(arr);
            int index = Arrays.binarySearch(arr, countryId.toLowerCase(Locale.ENGLISH));
            // Access is denied when the country is found in a black list or missing from a white
            // list.
            return !(index >= 0 && !isWhiteList || index < 0 && isWhiteList);
        }

        return defaultResult;
    }

    /**
     * Picks version codes from the Play-market or general config, stores the update URL as a side
     * effect, lets the feature-specific config decide first, then compares version codes.
     */
    private UpdateStatus getUpdateStatus(AppConfig newAppConfig, boolean isAppForPlayMarket) {
        int latestAvailableVersion;
        int minSupportedVersion;
        if (isAppForPlayMarket) {
            latestAvailableVersion = newAppConfig.getPlayMarketConfig().getLatestVersionCode();
            minSupportedVersion = newAppConfig.getPlayMarketConfig().getLastSupportedVersionCode();
        } else {
            latestAvailableVersion = newAppConfig.getGeneralConfig().getLatestVersionCode();
            minSupportedVersion = newAppConfig.getGeneralConfig().getLastSupportedVersionCode();
        }

        int currentAppVersion = ActivityHelper.versionCode(mContext);

        // The update URL is refreshed on every call, before any early return.
        mApplication.setUpdateUrl(newAppConfig.getGeneralConfig().getUpdateUrl().toString());

        Logger.i(Logger.Type.InitializeManager, "current version=" + currentAppVersion + ", latest available version=" + latestAvailableVersion);

        UpdateStatus retVal = null;

        UpdateSpecificFeatureConfig updateSpecificFeatureConfig = newAppConfig.getUpdateSpecificFeatureConfig();

        // If "Update Specific Feature Config" exists then check if update is needed via this config
        // Valid versions list should not be empty.
        if (updateSpecificFeatureConfig != null && updateSpecificFeatureConfig.getLatestVersions() != null &&
                updateSpecificFeatureConfig.getLatestVersions().size() > 0 ) {

            retVal = ActivityHelper.getAppSpecificUpdateStatus(BetdroidApplication.instance(),
                    newAppConfig.getUpdateSpecificFeatureConfig());

            // Any feature-specific result other than not_required is final; not_required falls
            // through to the plain version comparison.
            if (retVal != UpdateStatus.not_required) {
                return retVal;
            }
        }

        final UpdateStatus updateStatus;
        // Example: current 100, latest 105, minimum 102 gives required; minimum 90 gives optional;
        // current 105 or above gives not_required.
        if (currentAppVersion < latestAvailableVersion) {
            updateStatus = currentAppVersion < minSupportedVersion ? UpdateStatus.required : UpdateStatus.optional;
        } else {
            updateStatus = UpdateStatus.not_required;
        }


        Logger.i(Logger.Type.InitializeManager, "current version:" + latestAvailableVersion + ", app version:" + currentAppVersion);

        return updateStatus;
    }

    /**
     * Reads tournaments on the calling thread and applies them on the main thread; null or empty
     * data leaves the current tournaments untouched.
     */
    protected void updateSiteCoreSpecialTournamentsData() {
        final List<TournamentData> specialTournamentsData = PosManager.instance().getSiteCoreSpecialTournamentData();
        if (specialTournamentsData != null && !specialTournamentsData.isEmpty()) {
            mApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    CarouselProvider.instance().updateTournaments(specialTournamentsData);
                    mApplication.setTournamentsDataList(specialTournamentsData);
                }
            });
        }
    }

    /**
     * Does nothing here; updateCarouselTopSportsAsync runs it on a background task, so an
     * overriding version can do blocking work.
     */
    protected void updateCarouselTopSports() {
    }

    /**
     * Quick links are applied only when both the POS map and the current site core data exist, and
     * the assignment is posted to the main thread.
     */
    protected void updateQuickLinks() {
        final Map quickLinksData = PosManager.instance().getQuickLinks();
        final SiteCoreData siteCoreData = BetdroidApplication.instance().getSiteCoreData();
        if (quickLinksData != null && siteCoreData != null) {
            mApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    siteCoreData.setHomePageQuickLinks(quickLinksData);
                }
            });
        }
    }

    /**
     * Runs updateQuickLinks off the caller's thread because it reads POS data.
     */
    public void updateQuickLinksAsync() {
        new AsyncTaskCoroutine<Void, Void>() {
            @Override protected Void doInBackground(Void... params) {
                updateQuickLinks();
                return null;
            }
        }.execute((Void)null);
    }

    //warning must be executed in a not UI thread
    protected void initializeSiteCoreData(final SiteCoreData siteCoreData) {
        // Site Core data initialization is performed on UI thread
        if (siteCoreData != null) {
            // Sets regulations, tutorials, no-points config and tournaments before setSiteCoreData
            // and the listener call, so listeners see every field already set.
            mApplication.getHandler().post(new Runnable() {
                @Override public void run() {
                    mApplication.setCountryRegulationsData(siteCoreData.getCountryRegulations());
                    mApplication.setTutorialData(siteCoreData.getTutorials());
                    mApplication.setNoPointsConfigList(siteCoreData.getNoPointsConfig());

                    final List<TournamentData> tempTournamentsDataList = siteCoreData.getTournaments();

                    // Tournaments are replaced only when the new list is non-empty.
                    if (tempTournamentsDataList != null && !tempTournamentsDataList.isEmpty()) {
                         CarouselProvider.instance().updateTournaments(tempTournamentsDataList);
                         mApplication.setTournamentsDataList(tempTournamentsDataList);
                    }

                    mApplication.setSiteCoreData(siteCoreData);
                    notifySiteCoreListeners(siteCoreData);
                }
            });

        } else {
            // A null input still yields an empty SiteCoreData, so the application and @NonNull
            // listeners never receive null.
            mApplication.getHandler().post(new Runnable() {
                @Override public void run() {
                    SiteCoreData siteCoreData = new SiteCoreData();
                    mApplication.setSiteCoreData(siteCoreData);
                    notifySiteCoreListeners(siteCoreData);
                }
            });
        }
    }

    /**
     * Runs updateCarouselTopSports on a background task.
     */
    public void updateCarouselTopSportsAsync() {
        new AsyncTaskCoroutine<Void, Void>() {
            @Override protected Void doInBackground(Void... params) {
                updateCarouselTopSports();
                return null;
            }
        }.execute((Void)null);
    }

    /**
     * Sets the shared flag first and then broadcasts, so receivers that read AppState see it
     * enabled.
     */
    protected void enableBetPlacement() {
        AppState.isBetPlacementEnabled.set(true);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(BET_PLACEMENT_ENABLED));
    }

    /**
     * Receivers get BET_PLACEMENT_ENABLED on the main thread through the local broadcast manager.
     */
    public void registerBetPlacementEnabled(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter(BET_PLACEMENT_ENABLED));
    }

    /**
     * LocalBroadcastManager removes the receiver from every filter it was registered with, so any
     * of the unregister methods removes it from all these actions.
     */
    public void unregisterBetPlacementEnabled(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
    }

    /**
     * Used by tryToShowInitializeDialg for DIALOG_TUTORIAL; the receiver decides how to show it.
     */
    protected void tryToShowTutorial(){
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(TRY_TO_SHOW_TUTORIAL));
    }

    public void registerTutorialReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter(TRY_TO_SHOW_TUTORIAL));
    }

    public void unregisterTutorialReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
    }

    public void registerSliderShownReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter(SLIDER_GAME_SHOWN));
    }

    public void unregisterSliderShownReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
    }

    public void registerSliderHiddenReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter(SLIDER_GAME_HIDDEN));
    }

    public void unregisterSliderHiddenReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
    }

    /**
     * Records the foreground activity and retries any pending dialog; a tutorial still marked on
     * screen is queued again so each resume rebroadcasts it until onInitializeDialogClose clears
     * it.
     */
    public void onActivityResume(Activity curActivity) {
        Logger.i(Logger.Type.InitializeManager, "onActivityResume curActivity = " + curActivity);
        mCurrentActivity = curActivity;

        if (DIALOG_TUTORIAL == mDialogIdOnScreen) {
            mDialogIdToShow = DIALOG_TUTORIAL;
            mDialogIdOnScreen = DIALOG_UNDEFINED;
        }
        if (mDialogIdToShow > 0) {
            tryToShowInitializeDialg();
        }
    }

    /**
     * Clearing the activity stops tryToShowInitializeDialg until the next resume, so no dialog is
     * shown on a paused activity.
     */
    public void onActivityPause(Activity curActivity) {
        Logger.i(Logger.Type.InitializeManager, "onActivityPause curActivity = " + curActivity);
        mCurrentActivity = null;
    }

    /**
     * Main-thread only; shows the pending id when an unfinished activity is in the foreground,
     * then moves it from mDialogIdToShow to mDialogIdOnScreen.
     */
    public void tryToShowInitializeDialg() {
        if (mDialogIdToShow > 0 && mCurrentActivity != null && !mCurrentActivity.isFinishing()) {
            if (mDialogIdToShow == DIALOG_TUTORIAL) {
                tryToShowTutorial();
            } else if (mDialogIdToShow == DIALOG_NO_AUTHORIZED) {
                // Both region-block ids open the same alert activity with the same strings and
                // differ only in the tracking call; the activity is started from the application
                // context, hence FLAG_ACTIVITY_NEW_TASK.
                Intent intent = new Intent(BetdroidApplication.instance(), CountryChangeAlertActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("error_message", R.string.error_region_not_allowed_ps);
                intent.putExtra("error_button_text", R.string.site_re_direction_text);
                BetdroidApplication.instance().startActivity(intent);
                Tracker.handleNotAllowedCountryDialog();
            } else if (mDialogIdToShow == DIALOG_APP_NO_ALLOWED_IN_THIS_COUNTRY) {
                Intent intent = new Intent(BetdroidApplication.instance(), CountryChangeAlertActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("error_message", R.string.error_region_not_allowed_ps);
                intent.putExtra("error_button_text", R.string.site_re_direction_text);
                BetdroidApplication.instance().startActivity(intent);
                Tracker.handleAppNotAllowedInCountryDialog();
            } else if (mDialogIdToShow == DIALOG_UPDATE_REQUIRED) {
                // The cast means this path needs the foreground activity to be a HomeActivity.
                if (AppConfig.instance().getFeaturesConfig().isNewEnableUpgradePSUI()) {
                    new UpgradeDialogFragment((HomeActivity)mCurrentActivity, false).show((HomeActivity)mCurrentActivity);
                }
                else
                {
                    mCurrentActivity.showDialog(mDialogIdToShow);
                    Tracker.handleMandatoryUpdateDialog();
                }
            } else if (mDialogIdToShow == DIALOG_UPDATE_OPTIONAL) {

                // A stored time of 0 means the optional dialog was never recorded, so it is shown.
                final long lastUpdateDialogTime = Prefs.getLastUpdateDialogDisplayed(mContext);
                final long diff = System.currentTimeMillis() - lastUpdateDialogTime;

                // DIALOG should be shown once a day
                int updateDialogPeriodMs = (int)TimeUnit.DAYS.toMillis(1L);

                // One day is 86,400,000 ms, which fits in an int. Example: shown 10 hours ago
                // gives a diff of 36,000,000 ms, within the period, so the pending id is dropped
                // without showing.
                if (lastUpdateDialogTime != 0 && diff <= updateDialogPeriodMs ) {
                    mDialogIdToShow = DIALOG_UNDEFINED;

                    Logger.i(Logger.Type.Initialization, "Optional update dialog not displayed, cause only "
                            + diff / 1000L /60L + " minutes passed with period " + updateDialogPeriodMs);

                } else {

                    Logger.i(Logger.Type.Initialization, "Optional update dialog displayed, cause "
                            + diff / 1000L /60L + " minutes passed with period " + updateDialogPeriodMs);

                    if (AppConfig.instance().getFeaturesConfig().isNewEnableUpgradePSUI()) {
                        new UpgradeDialogFragment((HomeActivity)mCurrentActivity, true).show((HomeActivity)mCurrentActivity);
                    }
                    else
                    {
                        mCurrentActivity.showDialog(mDialogIdToShow);
                    }
                }

            } else if (mDialogIdToShow == DIALOG_MAINTENANCE_MESSAGE) {
                mCurrentActivity.showDialog(mDialogIdToShow);
                Tracker.handleApplicationDisabledDialog();
            } else {
                mCurrentActivity.showDialog(mDialogIdToShow);
            }
            // Runs after every branch, so even a suppressed optional dialog leaves
            // mDialogIdOnScreen as DIALOG_UNDEFINED and mDialogIdToShow cleared.
            mDialogIdOnScreen = mDialogIdToShow;
            mDialogIdToShow = DIALOG_UNDEFINED;
        }
    }

    /**
     * Called when a startup dialog closes: marks it false, picks the next id from the set and
     * shows it; needs mInitializeDialogs set by initDialogs or updateDialogs.
     */
    public void onInitializeDialogClose(int dialogId) {
        mDialogIdOnScreen = DIALOG_UNDEFINED;
        mInitializeDialogs.put(dialogId, false);
        mDialogIdToShow = getDialogIdToSow(mInitializeDialogs);

        // Captured before tryToShowInitializeDialg resets mDialogIdToShow, so the check below
        // knows whether another dialog remained.
        int nextDialogId = mDialogIdToShow;
        tryToShowInitializeDialg();

        //workflow for notify Tutorials
        if (nextDialogId <= 0 && mApplication.getRTC() != null) {
            // When no dialog is left, the RTC object, if present, is told the main tutorial flow
            // closed.
            mApplication.getRTC().onCloseMainTutorial();
        }
    }

    /**
     * Adds an id at runtime: once the set exists it is marked and shown if nothing is on screen;
     * before that it is buffered in mAdditionalDialogs for initDialogs to merge.
     */
    protected void tryToShowAdditionalDialog(int nextDialogId) {
        if (nextDialogId <= 0) {
            return;
        }

        if (mInitializeDialogs != null) {
            mInitializeDialogs.put(nextDialogId, true);

            if (mDialogIdOnScreen <= 0) {
                mDialogIdToShow = getDialogIdToSow(mInitializeDialogs);
                tryToShowInitializeDialg();
            }
        } else {
            if (mAdditionalDialogs == null) {
                mAdditionalDialogs = new ArrayList<>();
            }

            mAdditionalDialogs.add(Integer.valueOf(nextDialogId));
        }
    }

    /**
     * Builds the Dialog for an id passed to Activity.showDialog; unknown ids and the region and
     * tutorial ids return null.
     */
    public Dialog onCreateDialog(Activity activity, int id, Bundle args) {
        Dialog dialog = null;
        String message;
        final Activity appActivity = activity;
        final int dialogId = id;

        switch (id) {
            case DIALOG_UPDATE_REQUIRED:
                // The message comes from the site core update parameters; a missing popup, an
                // empty value or any exception while reading it falls back to the localized
                // resource with the app name filled in.
                try {
                    UpdatePopUpContent popUpContent = BetdroidApplication.instance().getSiteCoreData().getUpdatePopUpContent();
                    if (popUpContent != null) {
                        message = popUpContent.getParameters().get("update_oldUI_desc");
                        if (StringHelper.isEmptyString(message)) {
                            message = UiHelper.replaceAppName(activity, LocaleHelper.getString(activity, R.string.update_required));
                        }
                    } else {
                        message = UiHelper.replaceAppName(activity, LocaleHelper.getString(activity, R.string.update_required));
                    }
                } catch (Exception e) {
                    message = UiHelper.replaceAppName(activity, LocaleHelper.getString(activity, R.string.update_required));
                }

                if (isAppFromPlayMarket(mContext)) {
                    // Play-market required update: the button opens the store and then exits the
                    // app, so there is no way past this dialog.
                    dialog = UiHelper.createDialog(activity, message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            KibanaEventTracker.getInstance().logForceUpgradeOkButtonEvent();
                            Tracker.handleUpgradeOkButtonClick(true, false);
                            ActivityHelper.openPlayStore();
                            AppHelper.forceExitFromApp();
                        }
                    }, LocaleHelper.getString(mContext, R.string.alert_dialog_button_update_now));
                } else {
                    // Outside the Play market the button starts the app's own update flow with the
                    // required flag set to true.
                    dialog = UiHelper.createDialog(activity, message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            KibanaEventTracker.getInstance().logForceUpgradeOkButtonEvent();
                            Tracker.handleUpgradeOkButtonClick(true, false);
                            SystemHelper.updateNewVersion(appActivity, true);
                        }
                    }, LocaleHelper.getString(mContext, R.string.alert_dialog_button_update_now));
                }
                break;
            case DIALOG_UPDATE_OPTIONAL:
                try {
                    UpdatePopUpContent popUpContent = BetdroidApplication.instance().getSiteCoreData().getUpdatePopUpContent();
                    if (popUpContent != null) {
                        message = popUpContent.getParameters().get("update_oldUI_desc");
                        if (StringHelper.isEmptyString(message)) {
                            message = UiHelper.replaceAppName(activity, LocaleHelper.getString(activity, R.string.update_required));
                        }
                    } else {
                        message = UiHelper.replaceAppName(activity, LocaleHelper.getString(activity, R.string.update_required));
                    }
                } catch (Exception e) {
                    message = UiHelper.replaceAppName(activity, LocaleHelper.getString(activity, R.string.update_required));
                }

                if (isAppFromPlayMarket(activity)) {
                    // Both Play-market buttons dismiss, advance the queue and store the current
                    // time, which feeds the once-per-day check in tryToShowInitializeDialg.
                    dialog = UiHelper.createDialog(appActivity, message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            KibanaEventTracker.getInstance().logSoftUpgradeOkButtonEvent();
                            Tracker.handleUpgradeOkButtonClick(false, false);
                            ActivityHelper.openPlayStore();
                            dialogInterface.dismiss();
                            onInitializeDialogClose(dialogId);
                            Prefs.setLastUpdateDialogDisplayed(appActivity, System.currentTimeMillis());
                        }
                    }, LocaleHelper.getString(mContext, R.string.alert_dialog_button_update_now),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    KibanaEventTracker.getInstance().logSoftUpgradeLaterButtonEvent();
                                    Tracker.handleUpgradeCancelButtonClick(false);
                                    dialogInterface.dismiss();
                                    onInitializeDialogClose(dialogId);
                                    Prefs.setLastUpdateDialogDisplayed(appActivity, System.currentTimeMillis());
                                }
                            }, LocaleHelper.getString(mContext, R.string.alert_dialog_button_later));
                } else {
                    // Outside the Play market the update button starts the update flow with false
                    // and stores the display time.
                    dialog = UiHelper.createDialog(activity, message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            KibanaEventTracker.getInstance().logSoftUpgradeOkButtonEvent();
                            Tracker.handleUpgradeOkButtonClick(false, false);
                            SystemHelper.updateNewVersion(appActivity, false);
                            Prefs.setLastUpdateDialogDisplayed(mContext, System.currentTimeMillis());
                        }
                    }, LocaleHelper.getString(mContext, R.string.alert_dialog_button_update_now),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    KibanaEventTracker.getInstance().logSoftUpgradeLaterButtonEvent();
                                    Tracker.handleUpgradeCancelButtonClick(false);
                                    dialogInterface.dismiss();
                                    onInitializeDialogClose(dialogId);
                                    Prefs.setLastUpdateDialogDisplayed(mContext, System.currentTimeMillis());
                                }
                            }, LocaleHelper.getString(mContext, R.string.alert_dialog_button_later));
                }
                break;
            case DIALOG_WHAT_NEW_MESSAGE:
                message = null;
                if (!StringHelper.isEmptyString(message)) {
                    dialog = UiHelper.createDialog(activity, message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });

                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            onInitializeDialogClose(dialogId);
                        }
                    });

                    final int currVersionNumber = ActivityHelper.versionCode(mContext);
                    Prefs.setLastVersionCodeApp(mContext, currVersionNumber);
                } else {
                    // With no message nothing is shown and the id is closed at once so the queue
                    // moves to the next dialog.
                    onInitializeDialogClose(dialogId);
                }
                break;
            case DIALOG_BONUS:
                // The builder's close callback advances the queue.
                dialog = BonusDialogBuilder.build(activity, new BonusDialogBuilder.OnDialogCloseListener() {
                    @Override
                    public void onDialogClosed() {
                        onInitializeDialogClose(dialogId);
                    }
                });
                break;
            case DIALOG_MAINTENANCE_MESSAGE:
                // The button returns to the home activity with CLEAR_TOP and a LOGOUT extra.
                dialog = UiHelper.createDialog(activity, LocaleHelper.getString(activity, R.string.maintenance_message), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(activity, AppHelper.getInstance().getHomeActivityClass());
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("LOGOUT", true);
                        activity.startActivity(intent);
                    }
                });
                break;
            default:
                break;
        }

        return dialog;
    }

    /**
     * Safe to call from any thread because the list is copy-on-write.
     */
    public void addLiveAlertsObtainListener(LiveAlertsObtainListener listener) {
        mLiveAlertsObtainListeners.add(listener);
    }

    public void removeLiveAlertsObtainListener(LiveAlertsObtainListener listener) {
        mLiveAlertsObtainListeners.remove(listener);
    }

    public void addRegionListener(RegionListener listener) {
        mRegionListeners.add(listener);
    }

    public void removeRegionListener(RegionListener listener) {
        mRegionListeners.remove(listener);
    }

    private ReminderDialog mReminderDialog;
    /**
     * True only when the dialog object was created at startup and the brand config still enables
     * it.
     */
    private boolean isShowReminderDialog() {
        return mReminderDialog != null && BetdroidApplication.instance().getBrandConfig().isShowReminderDialog();
    }

    public void resetReminderDialog() {
        if(mReminderDialog != null) {
            mReminderDialog.resetDialog();
        }
    }

    /**
     * Listeners run on the main thread; the list is an ArrayList, so adding or removing during
     * this loop would throw.
     */
    @MainThread
    protected void notifySiteCoreListeners(@NonNull SiteCoreData siteCoreData) {
        for (UpdateDataListener<SiteCoreData> listener : mSiteCoreListeners) {
            listener.onDataReceived(siteCoreData);
        }
    }

    @MainThread
    public void addSiteCoreListener(UpdateDataListener<SiteCoreData> listener) {
        mSiteCoreListeners.add(listener);
    }

    @MainThread
    public void removeSiteCoreListener(UpdateDataListener<SiteCoreData> listener) {
        mSiteCoreListeners.remove(listener);
    }

    /**
     * Maps the maintenance flag to the maintenance dialog id or DIALOG_UNDEFINED.
     */
    private int isDialogMaintenanceMessage(boolean enableMaintenance) {
        return enableMaintenance ? DIALOG_MAINTENANCE_MESSAGE : DIALOG_UNDEFINED;
    }
    public boolean isFromStateSwitch = false;

}
