/*
 * Runs app start-up and the config refreshes that follow. onCreateApplication stores the
 * application and its context in static fields and starts loading the tag container. A worker
 * thread then waits for the network, loads the initial remote config into SingleInitConfig, and
 * posts a local broadcast on the main thread. The periodic update task applies fetched config to
 * AppConfig, starts or stops the cross-sale offer task, and, except on forced updates, refreshes
 * server time, special tournaments and quick links. Static checks combine AppConfig region lists,
 * the country id from updateRegion and stored version preferences, and the ones that read mContext
 * need onCreateApplication to have run first.
 */
package com.dalmenia.betdroid_lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.brandconfig.BrandConfig;
import com.dalmenia.betdroid_lib.carousel.CarouselProvider;
import com.dalmenia.betdroid_lib.data.DataPreloader;
import com.dalmenia.betdroid_lib.data.UpdateDataListener;
import com.dalmenia.betdroid_lib.environments.EnvironmentManager;
import com.dalmenia.betdroid_lib.environments.config.EnvironmentConfigData;
import com.dalmenia.betdroid_lib.initialize.UpdateStatus;
import com.dalmenia.betdroid_lib.initialize.loadtask.DynaconConfigInfo;
import com.dalmenia.betdroid_lib.initialize.loadtask.DynaconConfigInitInfo;
import com.dalmenia.betdroid_lib.initialize.loadtask.DynaconConfigLoadInitTask;
import com.dalmenia.betdroid_lib.initialize.loadtask.PeriodicalUpdateTaskHelper;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.CasinoConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.LiveCasinoConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.PlayMarketConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.VirtualTennisConfig;
import com.dalmenia.betdroid_lib.pos.GeoLocationData;
import com.dalmenia.betdroid_lib.pos.PosManager;
import com.dalmenia.betdroid_lib.pos.SiteCoreData;
import com.dalmenia.betdroid_lib.pos.TutorialDataWrapper;
import com.dalmenia.betdroid_lib.pos.tournament.TournamentData;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.NetworkManager;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.Tuple;
import com.dalmenia.common_lib.AsyncTaskCoroutine;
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
import java.util.concurrent.TimeUnit;

/**
 * Instance access goes through a static field that only setInstance fills, while mApplication and
 * mContext are static and so shared by every instance.
 */
public class SingleInitializeManager {
    protected final static String TAG = SingleInitializeManager.class.getCanonicalName();
    /**
     * Not created lazily: getInstance returns whatever setInstance last stored, and null before
     * the first call.
     */
    private static SingleInitializeManager instance;
    /**
     * Set at the top of onCreateApplication, before anything that reads it; static helpers that
     * use these fields see null if they run earlier.
     */
    protected static BetdroidApplication mApplication;
    protected static Context mContext;
    /**
     * onActivityPause resets this to null so a paused activity is not kept referenced here.
     */
    protected Activity mCurrentActivity;
    protected SparseBooleanArray mInitializeDialogs;
    protected ArrayList<Integer> mAdditionalDialogs;
    protected List<UpdateDataListener<SiteCoreData>> mSiteCoreListeners = new ArrayList<>();

    public static void setInstance(SingleInitializeManager instance) {
        SingleInitializeManager.instance = instance;
    }

    public static SingleInitializeManager getInstance() {
        return instance;
    }

    /**
     * The order matters: the static fields are assigned first because initTagManager and the
     * config fetch both read mContext or mApplication.
     */
    public void onCreateApplication(final BetdroidApplication application) {
        SingleInitializeManager.mApplication = application;
        SingleInitializeManager.mContext = application.getApplicationContext();
        initializeHttps();
        initTagManager();
        // fetchDynaconConfig blocks, polling for connectivity every 250 ms and then loading
        // synchronously, so it must run off the main thread.
        new Thread(new Runnable() { //fetch all configs at first
            @Override
            public void run() {
                DynaconConfigInitInfo initInfo = fetchDynaconConfig();
                SingleInitConfig.instance().updateConfigs(initInfo);
                Logger.i(Logger.Type.DynaconInit, "send-braocast-outside");

                // The broadcast is posted through the application handler so it is sent from the
                // main thread; receivers must filter on the action "start_intialization" exactly
                // as written and can read "dynacon_init_completed" from the "extra" key.
                mApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intentToReceiveBroadcast = new Intent("start_intialization");
                        intentToReceiveBroadcast.putExtra("extra", "dynacon_init_completed");
                        Logger.i(Logger.Type.DynaconInit, "send-braocast-from SIngle");
                        LocalBroadcastManager.getInstance(mApplication).sendBroadcast(intentToReceiveBroadcast);
                    }
                });
            }
        }).start();


        // The receiver unregisters itself on its first delivery, so its body runs at most once for
        // the first data-preload broadcast.
        DataPreloader.getInstance(application).registerReceiverFirstDataPreloaded(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DataPreloader.getInstance(application).unregisterReceiverDataPreloaded(this);
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                    }
                }).start();
            }
        });
    }

    /**
     * Reads the container id from the current environment config and, when it is non-empty, asks
     * the tag manager for a non-default container, using the bundled R.raw.gtm_default_json as the
     * fallback.
     */
    private void initTagManager() {
        TagManager tagManager = TagManager.getInstance(mContext);
        tagManager.setVerboseLoggingEnabled(true);
        EnvironmentConfigData environmentConfigData = EnvironmentManager.getCurrentEnvironmentConfig(mContext);
        String containerId = environmentConfigData.getValue(environmentConfigData.tags.GTM.containerId);
        Logger.i(Logger.Type.other, containerId + "________");
        // TextUtils.isEmpty is true for both null and "", so either value skips the container load
        // entirely.
        if (!TextUtils.isEmpty(containerId)) {
            PendingResult<ContainerHolder> pendingResult = tagManager.loadContainerPreferNonDefault(containerId, R.raw.gtm_default_json);
            Logger.i(Logger.Type.GTM, "InitializeManager.initTagManager currentThread=" + Thread.currentThread() + " containerId=" + containerId);
            // The callback gets a 2-second timeout; it only logs, and it logs only when a
            // container object came back.
            pendingResult.setResultCallback(new ResultCallback<ContainerHolder>() {
                @Override
                public void onResult(ContainerHolder containerHolder) {
                    if (containerHolder.getContainer() != null) {
                        Logger.i(Logger.Type.GTM, "InitializeManager.initTagManager currentThread=" + Thread.currentThread() + " AppID=" + containerHolder.getContainer().getString("App ID"));
                        Logger.i(Logger.Type.GTM, "InitializeManager.initTagManager ContainerId=" + containerHolder.getContainer().getContainerId() + " ContainerVersion=" + containerHolder.getContainer().getString("Container Version"));
                        Logger.i(Logger.Type.GTM, "InitializeManager.initTagManager isDefault=" + containerHolder.getContainer().isDefault() + " isSuccess=" + containerHolder.getStatus().isSuccess());
                    }

                }
            }, 2, TimeUnit.SECONDS);
        }
    }

    /**
     * Overridable hook that onCreateApplication calls before the tag manager starts.
     */
    protected void initializeHttps() {
        HashMap<String, String[]> predefinedPins = new HashMap<>(3);
        predefinedPins.put("media.cdn.example", new String[]{"WC9Yl1HaFeRUWSn5Ri1ZCMTTyss="});
        predefinedPins.put("api.sportsbook.example", new String[]{"kiILLW0-wSMTXCYDQSNbKnszIn0"});
        predefinedPins.put("odds.sportsbook.example", new String[]{"zfqfpKDf28MLkQFYU0Cbp42etsQ"});

        @SuppressWarnings("unchecked")
        final Tuple.AB[] predefinedCredentials = new Tuple.AB[1];
        predefinedCredentials[0] = Tuple.of(".mobile.sportsbook.example", new String[]{"DEWQ-G3os_cL2yyUgL3VR7xyUwU"});
    }

    /**
     * Builds a task whose onFinishLoad applies the loaded config; the flag is captured in the
     * anonymous class and decides whether the extra refreshes at the end run.
     */
    private PeriodicalUpdateTaskHelper.FetchInfoTask getPeriodicalUpdateTask(final boolean isForceUpdate){
        return new PeriodicalUpdateTaskHelper.FetchInfoTask(){
            @Override
            protected void onFinishLoad() {
                Logger.i(Logger.Type.InitializeManager, "PeriodicalUpdateTask isForceUpdate = " + isForceUpdate);
                // The background job's info is cast to DynaconConfigInfo, and a null result ends
                // the handler without changing AppConfig or any task state.
                DynaconConfigInfo dynaconConfigInfo = (DynaconConfigInfo) getBackgroundJob().getInfo();
                if (dynaconConfigInfo == null) {
                    return;
                }
                final AppConfig appConfig = AppConfig.instance().updateConfigs(dynaconConfigInfo);

                SparseBooleanArray requestedDialog = new SparseBooleanArray();
                // Both branches check the current state before starting or stopping, so repeated
                // loads with the same flag neither start a second cross-sale task nor stop one
                // that is not running.
                if (appConfig.getFeaturesConfig().isEnableMoreAppsLink()) {
                    if (!PeriodicalUpdateTaskHelper.getInstance().isCrossSaleOfferUpdateTaskActive()) {
                        PeriodicalUpdateTaskHelper.getInstance().startPeriodicalCrossSaleOfferUpdateTask();
                    }
                } else {
                    if (PeriodicalUpdateTaskHelper.getInstance().isCrossSaleOfferUpdateTaskActive()) {
                        PeriodicalUpdateTaskHelper.getInstance().stopPeriodicalCrossSaleOfferUpdateTask();
                    }
                }

                // Forced updates apply only the config and the cross-sale toggle; server time,
                // special tournaments and quick links are refreshed only on regular periodic
                // loads.
                if (!isForceUpdate) {
                    defineServerTimeUTC();
                    updateSiteCoreSpecialTournamentsData();
                    updateQuickLinks();
                }
            }
        };
    }

    /**
     * The optional-update check is computed before posting; on the main thread the method stores
     * the status, redraws the options menu of the current content activity if there is one, then
     * informs UTAppState.
     */
    protected void onFinishBackgroundInitialization(final int updateStatus, final UpdateStatus updateStatusEnum, SparseBooleanArray requestedDialog){
        final AppHelper appHelper = AppHelper.getInstance();
        // invalidateOptionsMenu exists only from API 11 (HONEYCOMB), so the SDK check here is what
        // makes the @SuppressLint("NewApi") on the runnable hold.
        final boolean isNeedInvalidateOptionsMenu = UpdateStatus.optional.equals(updateStatusEnum) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
        mApplication.getHandler().post(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                mApplication.setUpdateStatus(updateStatusEnum);

                if(isNeedInvalidateOptionsMenu && appHelper.getCurrentContentActivity() != null) {
                    appHelper.getCurrentContentActivity().invalidateOptionsMenu();
                }
                UTAppState.onFinishBackgroundInitialization();
           }
        });
    }

    protected void onFinishBackgroundUpdateInitialization(final int updateStatus, final UpdateStatus updateStatusEnum, SparseBooleanArray requestedDialog, final boolean isForceUpdate){
        final AppHelper appHelper = AppHelper.getInstance();
        if(UpdateStatus.optional.equals(updateStatusEnum) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        }
    }

    /**
     * Derives the country id used by every region check. Geo data with country code "AT" yields
     * "at"; null geo data gives "at" outside production and null in production; an empty country
     * code leaves it null.
     */
    public void updateRegion(GeoLocationData geoLocationData) {
        String countryId = null;
        if (geoLocationData != null) {
            // The resolved IP is stored before the country check, so it is kept even when the
            // country code is empty.
            mApplication.setIpAddressFromPos(geoLocationData.getResolvedIP());
            if (!StringHelper.isEmptyString(geoLocationData.getCountryCode())) {
                // Locale.ENGLISH keeps lower-casing independent of the device locale, because
                // checkAccessibleCountryList matches ids case-sensitively.
                countryId = geoLocationData.getCountryCode().toLowerCase(Locale.ENGLISH);
            }
        } else if (!EnvironmentManager.isProductionEnvironment()) {
            countryId = "at";
        }
        mApplication.setCountryID(countryId);
    }

    private long fetchServerTimeUTCByPos() {
        return PosManager.instance().getServerTimeUtc();
    }

    /**
     * Copies the server UTC time reported by PosManager onto the application instance.
     */
    protected void defineServerTimeUTC(){
        long serverTimeUtc = fetchServerTimeUTCByPos();
        BetdroidApplication.instance().setServerTimeUTC(serverTimeUtc);
    }

    /**
     * Blocking: it waits for connectivity, runs the load task on the calling thread through
     * doUpdate, and reads its info only after that returns.
     */
    protected DynaconConfigInitInfo fetchDynaconConfig() {
        waitForNetworkConnectionAvailability();

        DynaconConfigLoadInitTask dynaconConfigTask = new DynaconConfigLoadInitTask(true);
        Logger.i(Logger.Type.Request, "fetchDynaconConfig()");
        dynaconConfigTask.doUpdate();
        return (DynaconConfigInitInfo) dynaconConfigTask.getInfo();
    }

    /**
     * Returns at once when already connected; otherwise it polls every 250 ms with no upper bound,
     * so it blocks as long as the device stays offline.
     */
    private void waitForNetworkConnectionAvailability(){
        NetworkManager networkManager =  BetdroidApplication.instance().getNetworkManager();

        // if connection exists - return
        if (networkManager.isConnected()) {
            return;
        }
        // if connection absent check each 250 ms
        do {
            try {
                Thread.sleep(250);
            } catch (InterruptedException ignored) {
            }
        } while (!networkManager.isConnected());
    }

    protected void enableBackgroundAutoLogin(SparseBooleanArray requestedDialog){

    }

    /**
     * Only positive dialog types are recorded; 0 or negative values leave the array unchanged.
     */
    private void addInitializeDialog(SparseBooleanArray posDialogs, int dialogType){
        if(dialogType > 0){
            posDialogs.put(dialogType, true);
        }
    }

    /**
     * Returns false in automation test mode. Otherwise the tutorial is due when it has never been
     * shown (stored value "first_start") or when the stored version differs from the current one,
     * for example "2.3" against "2.4", and isHaveTutorialDataToShow also finds matching data.
     */
    public static boolean isNeedShowTutorialDialog(List<TutorialDataWrapper> tutorialsData) {
        if (UTAppState.isAutomationTestsMode.get()) {
            return false;
        }
        int[] tutorialVersionCodes = ActivityHelper.getVersionNameSplitForDots(Prefs.getLastShownTutorialVersion(mContext));
        int[] currentVersionCodes = ActivityHelper.getVersionNameSplitForDots(ActivityHelper.versionName(mContext));
        boolean tutorialNotDisplayed = Prefs.getLastShownTutorialVersion(mContext).equals("first_start");
        boolean isSameVersion = ActivityHelper.isArrayIdentical(currentVersionCodes, tutorialVersionCodes);
        return (tutorialNotDisplayed || !isSameVersion) && isHaveTutorialDataToShow(tutorialsData);
    }

    /**
     * In automation mode the prompter is suppressed unless it is explicitly enabled there, and the
     * config flag can always turn it off.
     */
    public static boolean isNeedToShowSliderGamePrompter() {
        if (UTAppState.isAutomationTestsMode.get() && !UTAppState.isSliderGamePrompterEnabled.get()) {
            return false;
        }
        if (!AppConfig.instance().getSliderGameConfig().isShowPrompter()) return false;
        int[] promptVersionCodes = ActivityHelper.getVersionNameSplitForDots(Prefs.getLastShownSliderGamePrompterVersion(mContext));
        int[] currentVersionCodes = ActivityHelper.getVersionNameSplitForDots(ActivityHelper.versionName(mContext));
        // Despite its name, this flag is true when the stored value is "first_start", that is,
        // when the prompter was never recorded as shown.
        boolean promptDisplayed = Prefs.getLastShownSliderGamePrompterVersion(mContext).equals("first_start");
        boolean isSameVersion = ActivityHelper.isArrayIdentical(currentVersionCodes, promptVersionCodes);
        // Unlike the tutorial check, no content lookup is needed here: a first start or any
        // version change is enough.
        return promptDisplayed || !isSameVersion;
    }

    /**
     * A null or empty list gives false. On first start an entry keyed "default" (any case) is
     * needed; after that, an entry whose key splits on dots to the same numbers as the current
     * version name is needed. For example, current "5.1.0" with keys ["default", "5.1.0"] matches
     * the second key.
     */
    public static boolean isHaveTutorialDataToShow(List<TutorialDataWrapper> tutorialsData){
        //if no configuration at all - return false
        if(tutorialsData == null){
            return false;
        }

        //return true if this setup was never before - default setup exist
        if(Prefs.getLastShownTutorialVersion(mContext).equals("first_start")){
            for(TutorialDataWrapper currentWrapper : tutorialsData){
                if(currentWrapper.getKey().equalsIgnoreCase("default")){
                    return true;
                }
            }
        }else{ // setup was before - check app version - if updated - return true
            int[] currentVersionSplit = ActivityHelper.getVersionNameSplitForDots(ActivityHelper.versionName(mContext));
            for(TutorialDataWrapper currentWrapper : tutorialsData){
                String currentKey = currentWrapper.getKey();
                int[] currentKeySplit = ActivityHelper.getVersionNameSplitForDots(currentKey);
                if(ActivityHelper.isArrayIdentical(currentVersionSplit, currentKeySplit)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Restriction applies only to builds treated as store installs; other builds are never blocked
     * by this check.
     */
    public static boolean isAppFromPlayMarketAndCountryNotAllowed() {
        boolean isForPlayMarket = isAppFromPlayMarket(BetdroidApplication.instance().getApplicationContext());
        return isForPlayMarket && !isCountryAllowedForAppFromPlayMarket();
    }

    /**
     * A pass from noGeoBlock short-circuits everything. Otherwise an empty country list denies
     * access, and a non-empty one needs the config enabled plus a list match for the current
     * country id.
     */
    public static boolean isCountryAllowedForAppFromPlayMarket() {
        boolean isAccessible = ActivityHelper.noGeoBlock(BetdroidApplication.instance(), AppConfig.instance());
        if (isAccessible) {
            Logger.i(Logger.Type.InitializeManager, "isCountryAllowedForAppFromPlayMarket: ");
            return true;
        }
        PlayMarketConfig playMarketConfig = AppConfig.instance().getPlayMarketConfig();
        String[] regionsList = playMarketConfig.getCountryList();
        if (regionsList.length == 0) {
            return false;
        }
        String currentCountryId = BetdroidApplication.instance().getCountryID();
        isAccessible = playMarketConfig.isEnabled() && checkAccessibleCountryList(currentCountryId, regionsList, playMarketConfig.getListMode(), false);
        return isAccessible;
    }

    /**
     * The resource flag marks a store build outright. Otherwise the installer package name must
     * equal one of the configured installers, and null or empty entries are skipped.
     */
    public static boolean isAppFromPlayMarket(Context context) {
        boolean isForPlayMarket = BetdroidApplication.instance().getResources().getBoolean(R.bool.is_app_for_play_market);
        Logger.i(Logger.Type.InitializeManager, "isAppForPlayMarket=" + isForPlayMarket);
        if (isForPlayMarket) {
            return true;
        }
        try {
            String installerPackageStr = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            @SuppressWarnings("unchecked")
            ArrayList<String> possibleInstallers = AppConfig.instance().getPlayMarketConfig().getInstallers();
            Logger.i(Logger.Type.Initialization, "InitializeManager.isAppFromPlayMarket installerPackageName=" + installerPackageStr + " possibleInstallers.size=" + possibleInstallers.size());
            for (String requiredPackageName : possibleInstallers) {
                Logger.i(Logger.Type.Initialization, "InitializeManager.isAppFromPlayMarket  requiredPackageName=" + requiredPackageName);
                if (requiredPackageName != null && !requiredPackageName.isEmpty()) {
                    if (requiredPackageName.equals(installerPackageStr)) {
                        Logger.i(Logger.Type.Initialization, "InitializeManager.isAppFromPlayMarket true");
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            Logger.e(e);
        }
        Logger.i(Logger.Type.Initialization, "InitializeManager.isAppFromPlayMarket false");
        return false;
    }

    /**
     * An empty list denies access; otherwise the result depends only on the list and its mode.
     */
    public static boolean isCasinoRegionAccessible() {
        CasinoConfig casinoConfig = AppConfig.instance().getCasinoConfig();
        String[] regionsList = casinoConfig.getCountryList();
        if (regionsList.length < 1) {
            return false;
        }
        String currentCountryId = BetdroidApplication.instance().getCountryID();
        return checkAccessibleCountryList(currentCountryId, regionsList, casinoConfig.getListMode(), false);
    }

    /**
     * Access needs a non-empty list, the enabled flag and a list match, checked in that order.
     */
    public static boolean isLiveCasinoAccessible() {
        LiveCasinoConfig liveCasinoConfig = AppConfig.instance().getLiveCasinoConfig();
        String[] regionsList = liveCasinoConfig.getCountryList();
        if (regionsList.length == 0) {
            return false;
        }
        String currentCountryId = BetdroidApplication.instance().getCountryID();
        return liveCasinoConfig.isEnabled() && checkAccessibleCountryList(currentCountryId, regionsList, liveCasinoConfig.getListMode(), false);
    }

    /**
     * Same rule as live casino: empty list means false, then enabled flag and list match.
     */
    public static boolean isVirtualTennisAccessible() {
        VirtualTennisConfig virtualTennisConfig = AppConfig.instance().getVirtualTennisConfig();
        String[] regionsList = virtualTennisConfig.getCountryList();
        if (regionsList.length == 0) {
            return false;
        }
        String currentCountryId = BetdroidApplication.instance().getCountryID();
        return virtualTennisConfig.isEnabled() && checkAccessibleCountryList(currentCountryId, regionsList, virtualTennisConfig.getListMode(), false);
    }

    /**
     * Sorts the caller's array in place because binarySearch needs sorted input. A null country id
     * returns the isAccessible argument unchanged, which all callers here pass as false.
     */
    public static boolean checkAccessibleCountryList(String currentCountryId, String[] regionsList, BrandConfig.RegionsListMode listMode, boolean isAccessible) {
        if (currentCountryId != null) {
            Arrays.sort(regionsList);
            int idx = Arrays.binarySearch(regionsList, currentCountryId);
            boolean whiteList = listMode == BrandConfig.RegionsListMode.WHITE_LIST;
            // WHITE_LIST grants access only when the id is found, and any other mode grants it
            // only when it is absent. For example, ["de","at"] sorts to ["at","de"]; "at" gives
            // idx 0, so access is true for a white list and false otherwise.
            if ((idx >= 0 && !whiteList) || (idx < 0 && whiteList)) {
                isAccessible = false;
            } else {
                isAccessible = true;
            }
        }
        return isAccessible;
    }

    /**
     * The store-specific or general config supplies both thresholds. With latest 45 and last
     * supported 42, a current version of 40 gives required, 43 gives optional and 45 or above
     * gives not_required.
     */
    private UpdateStatus getUpdateStatus(AppConfig appConfig, boolean isAppFroPlayMarket) {
        int latestAvailableVersion;
        if (isAppFroPlayMarket) {
            latestAvailableVersion = appConfig.getPlayMarketConfig().getLatestVersionCode();
        } else {
            latestAvailableVersion = appConfig.getGeneralConfig().getLatestVersionCode();
        }
        int lastSupportedVersion;
        if (isAppFroPlayMarket) {
            lastSupportedVersion = appConfig.getPlayMarketConfig().getLastSupportedVersionCode();
        } else {
            lastSupportedVersion = appConfig.getGeneralConfig().getLastSupportedVersionCode();
        }
        int currentVersion = ActivityHelper.versionCode(mContext);
        Logger.i(Logger.Type.InitializeManager, "current version=" + currentVersion + ", latest available version=" + latestAvailableVersion);
        UpdateStatus updateStatus = UpdateStatus.not_required;
        if(currentVersion < latestAvailableVersion){//if version is not latest
            //if version is not supported
            if(currentVersion < lastSupportedVersion){
                updateStatus = UpdateStatus.required;
            }else{
                updateStatus = UpdateStatus.optional;
            }
        }
        String updateUrl;
        // The update URL always comes from the general config, even for store builds, and is
        // stored on the application as a side effect of computing the status.
        updateUrl = appConfig.getGeneralConfig().getUpdateUrl().toString();
        mApplication.setUpdateUrl(updateUrl);
        Logger.i(Logger.Type.InitializeManager, "current version:"+currentVersion+", app version:"+latestAvailableVersion);
        return  updateStatus;
    }

    protected void updateCarouselTopSports() {

    }

    /**
     * Only a non-empty list is posted, so a null or empty result keeps the previous tournaments in
     * both the carousel and the application.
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
     * Both values are read on the calling thread; the links are posted only when both are
     * non-null, and they go to the SiteCoreData object that existed at call time.
     */
    protected void updateQuickLinks() {
        final Map quickLinks = PosManager.instance().getQuickLinks();
        final SiteCoreData siteCoreData = BetdroidApplication.instance().getSiteCoreData();
        if (quickLinks != null) {
            if (siteCoreData != null) {
                mApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        siteCoreData.setHomePageQuickLinks(quickLinks);
                    }
                });
            }
        }
    }

    /**
     * Runs updateQuickLinks in doInBackground; the setter itself still reaches the main thread
     * through the handler post inside updateQuickLinks.
     */
    public void updateQuickLinksAsync() {
        new AsyncTaskCoroutine<Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                updateQuickLinks();
                return null;
            }
        }.execute((Void) null);
    }

    protected void initializeSiteCoreData(final SiteCoreData siteCoreData) {
        if (siteCoreData != null) {
            mApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    mApplication.setCountryRegulationsData(siteCoreData.getCountryRegulations());
                    mApplication.setTutorialData(siteCoreData.getTutorials());
                    mApplication.setNoPointsConfigList(siteCoreData.getNoPointsConfig());

                    final List<TournamentData> tournaments = siteCoreData.getTournaments();
                    // dont update Carousel in case of tournaments empty
                    if (tournaments != null && !tournaments.isEmpty()) {
                        CarouselProvider.instance().updateTournaments(tournaments);
                        mApplication.setTournamentsDataList(tournaments);
                    }

                    mApplication.setSiteCoreData(siteCoreData);
                    notifySiteCoreListeners(siteCoreData);
                }
            });
        } else {
            mApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    SiteCoreData fallbackSiteCoreData = new SiteCoreData();
                    mApplication.setSiteCoreData(fallbackSiteCoreData);
                    notifySiteCoreListeners(fallbackSiteCoreData);
                }
            });
        }
    }

    /**
     * Runs the overridable updateCarouselTopSports in doInBackground, off the main thread.
     */
    public void updateCarouselTopSportsAsync() {
        new AsyncTaskCoroutine<Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                updateCarouselTopSports();
                return null;
            }
        }.execute((Void) null);
    }

    /**
     * These four helpers each remove the given receiver from the LocalBroadcastManager obtained
     * for mContext, so the receiver has to be registered through that same manager to be found.
     */
    public void unregisterBetPlacementEnabled(BroadcastReceiver actionBroadcastReceiver) {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(actionBroadcastReceiver);
    }

    public void unregisterTutorialReceiver(BroadcastReceiver tutorialReadyReceiver) {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(tutorialReadyReceiver);
    }

    public void unregisterSliderShownReceiver(BroadcastReceiver sliderShownReceiver) {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(sliderShownReceiver);
    }

    public void unregisterSliderHiddenReceiver(BroadcastReceiver sliderHiddenReceiver) {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(sliderHiddenReceiver);
    }

    /**
     * The activity argument is only logged; the stored reference is cleared whichever activity
     * pauses.
     */
    public void onActivityPause(Activity activity) {
        Logger.i(Logger.Type.other, "onActivityPause curActivity = " + activity);
        mCurrentActivity = null;
    }

    /**
     * Appends without checking, so adding the same listener twice keeps two entries, and one
     * remove call drops only the first.
     */
    @MainThread
    public void addSiteCoreListener(UpdateDataListener<SiteCoreData> siteCoreListener) {
        mSiteCoreListeners.add(siteCoreListener);
    }

    @MainThread
    public void removeSiteCoreListener(UpdateDataListener<SiteCoreData> siteCoreListener) {
        mSiteCoreListeners.remove(siteCoreListener);
    }

    /**
     * Called only from the main-thread runnables in initializeSiteCoreData, after the data has
     * been stored on the application.
     */
    @MainThread
    protected void notifySiteCoreListeners(@NonNull SiteCoreData siteCoreData) {

    }

}
