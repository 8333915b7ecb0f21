/*
 * Runs process-wide startup for the app and holds state that screens read through the static
 * instance(). onCreate starts Kinesis/Kibana logging, AppsFlyer, Firebase and GCM first. When the
 * brand config is standalone, or a saved state is found, it runs the native and config-driven
 * setup at once. Otherwise it waits for a local "start_intialization" broadcast, then resolves the
 * user's region into a state code before running that setup. As an AppConfig listener,
 * onConfigObtained updates trackers and builds the settings and casino objects. Content-provider
 * queries copy login credentials and preferences from the sibling packages listed in the config.
 */
package com.dalmenia.betdroid_lib;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDexApplication;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.brandconfig.BrandConfig;
import com.dalmenia.betdroid_lib.data.BwinContentProviderService;
import com.dalmenia.betdroid_lib.data.BwinProvider;
import com.dalmenia.betdroid_lib.data.DataCache;
import com.dalmenia.betdroid_lib.data.DataPreloader;
import com.dalmenia.betdroid_lib.eventbus.ApplicationEventBus;
import com.dalmenia.betdroid_lib.eventbus.GcmEvent;
import com.dalmenia.betdroid_lib.eventbus.GcmEventListener;
import com.dalmenia.betdroid_lib.eventbus.NevadaEvent;
import com.dalmenia.betdroid_lib.freebet.FreebetStorage;
import com.dalmenia.betdroid_lib.gcm.AppGcmHelper;
import com.dalmenia.betdroid_lib.gcm.FirebaseEventHelper;
import com.dalmenia.betdroid_lib.initialize.UpdateStatus;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.FeaturesConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.GeneralConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.KensisConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.KibanaEnableEventsConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.MgmDataConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.TrackerConfig;
import com.dalmenia.betdroid_lib.location.GpsLocationData;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.login.AutoLoginTrigger;
import com.dalmenia.betdroid_lib.portal.Casino;
import com.dalmenia.betdroid_lib.pos.Balance;
import com.dalmenia.betdroid_lib.pos.CrossSaleOfferData;
import com.dalmenia.betdroid_lib.pos.MyFreeSpins;
import com.dalmenia.betdroid_lib.pos.NoPointsConfig;
import com.dalmenia.betdroid_lib.pos.NotLoggedInException;
import com.dalmenia.betdroid_lib.pos.SiteCoreData;
import com.dalmenia.betdroid_lib.pos.TutorialDataWrapper;
import com.dalmenia.betdroid_lib.pos.Userdata;
import com.dalmenia.betdroid_lib.pos.bonuses.MyBonuses;
import com.dalmenia.betdroid_lib.pos.sitecore.SitecoreUtil;
import com.dalmenia.betdroid_lib.pos.tournament.TournamentData;
import com.dalmenia.betdroid_lib.prefs.TrackerUtils;
import com.dalmenia.betdroid_lib.regulations.CountryRegulationData;
import com.dalmenia.betdroid_lib.rtc.RealTimeCommunication;
import com.dalmenia.betdroid_lib.search.Result;
import com.dalmenia.betdroid_lib.settings.SettingsManager;
import com.dalmenia.betdroid_lib.tracking.BwinOtherLevelsTracker;
import com.dalmenia.betdroid_lib.tracking.GoogleAnalyticsTracker;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.tracking.TrackerHandler;
import com.dalmenia.betdroid_lib.tracking.WrapperAppsFlyerTracker;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.util.AppDataStorage;
import com.dalmenia.betdroid_lib.util.AppMinimizeRestoreTracker;
import com.dalmenia.betdroid_lib.util.BwinLanguage;
import com.dalmenia.betdroid_lib.util.Colors;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.NetworkManager;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.betdroid_lib.util.Utility;
import com.dalmenia.betdroid_lib.web.BrowserController;
import com.dalmenia.kibana.KibanaMessage;
import com.dalmenia.kibana.KibanaUtils;
import com.dalmenia.kibana.KinesisLogger;
import com.dalmenia.kibana.model.KibanaApp;
import com.dalmenia.kibana.model.KibanaDevice;
import com.dalmenia.kibana.model.KibanaDeviceFingerPrint;
import com.dalmenia.kibana.model.KibanaNetwork;
import com.dalmenia.slidergamelib.SliderGameManager;
import com.google.gson.Gson;
import com.norvomex.bwinwebviewengine.util.AppTimeStats;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import geolocation.com.GeoLocationManager;
import geolocation.com.IpChangeReciever;
import geolocation.com.IpChangeRecieverAPI;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.parceler.apache.commons.lang.StringUtils;

/**
 * Registers itself on its own ApplicationEventBus to get GcmEvent callbacks, and with AppConfig to
 * get onConfigObtained. Most fields start null and are filled in stages (onCreate,
 * comonNativeInit, dynaconInit, the posted initContentFunctionality), so a getter can return null
 * until its stage has run.
 */
public class BetdroidApplication extends MultiDexApplication implements GcmEventListener, AppConfig.ConfigListener {
    /**
     * Set only through the protected static setters. onCreate passes the AppsFlyer key to
     * WrapperAppsFlyerTracker.init, so that call only gets a key if the setter ran before
     * onCreate.
     */
    private static String mAppsflyerDevKey;
    private static String mGoogleAnalyticsTrackingId;
    protected BrandConfig mBrandConfig;
    private AutoLoginTrigger mAutoLoginTrigger;
    /**
     * Assigned as the first step of onCreate; instance() returns null before that.
     */
    private static BetdroidApplication instance;
    private boolean isFromLogin;
    private boolean isFromInit;
    private static Context sContext;
    /**
     * Stays -1 until setWorkFlowType is called.
     */
    private int workFlowType = -1;
    public boolean isStateSwitch = false;
    private String currentState;
    /**
     * "NA" marks "no valid state". isValidSate(String) rejects it case-insensitively, and
     * isValidSate() rejects a stored last state code of "NA".
     */
    private String currentStateCode = "NA";
    private String lobbyFinalUrl;
    private boolean isCCBInitilized = false;
    private AppDataStorage dataStorage;
    private FreebetStorage freebetStorage;
    private ApplicationEventBus eventBus;
    /**
     * Becomes true only when a start_intialization broadcast carries the extra
     * "dynacon_init_completed". Nothing here resets it, so later broadcasts run the init path even
     * without that extra.
     */
    private boolean isDynaconInit;
    public boolean isHandleWmid;
    private boolean isLocationAvailable = false;
    public boolean isFirstDyna = false;

    private String accountID;
    private String campaignId;
    private String ipAddressFromPOS;
    private GeoLocationManager geoLocationManager;

    private GpsLocationData gpsLocationData;
    private boolean isAppisInBackground = false;
    private boolean isAppsFlyerDataAvl;
    private int ipChangeInterval;
    /**
     * Created lazily by ipChangeReciever(Activity) and kept for the rest of the process.
     */
    private IpChangeReciever ipChangeReciever = null;
    private IpChangeRecieverAPI ipChangeRecieverAPI = null;
    private boolean isWMIDAvl = false;
    private boolean isAppsflyerUrlLoaded = false;
    private boolean isDynaconApiDone;
    /**
     * Starts true, so at first isWMIDAvl depends only on the AppsFlyer-data and config-done flags.
     */
    private boolean isnewAppsflyerAvl=true;
    private boolean isNetworkChanged;
    private boolean isAppLaunch;



    public static String getmAppsflyerDevKey() {
        return mAppsflyerDevKey;
    }
    protected static void setAppsflyeDevkey(String devkey) {
        mAppsflyerDevKey = devkey;
    }
    protected static void setGoogleAnalyticstrackingID(String token) {
        mGoogleAnalyticsTrackingId = token;
    }

    public boolean isFromLogin() {
        return isFromLogin;
    }

    public void setFromLogin(boolean fromLogin) {
        isFromLogin = fromLogin;
    }

    public boolean isFromInit() {
        return isFromInit;
    }

    public void setFromInit(boolean fromInit) {
        isFromInit = fromInit;
    }

    public boolean isStateSwitch() {
        return isStateSwitch;
    }

    public void setStateSwitch(boolean stateSwitch) {
        isStateSwitch = stateSwitch;
    }

    public String getCurrentState() {
        return currentState;
    }

    public void setCurrentState(String currentState) {
        this.currentState = currentState;
    }

    public String getCurrentStateCode() {
        return currentStateCode;
    }

    public void setCurrentStateCode(String currentStateCode) {
        this.currentStateCode = currentStateCode;
    }

    
    public MgmDataConfig getMgmDataConfig() {
        return mgmDataConfig;
    }

    public void setMgmDataConfig(MgmDataConfig mgmDataConfig) {
        this.mgmDataConfig = mgmDataConfig;
    }

    private MgmDataConfig mgmDataConfig;


    public GpsLocationData getGpsLocationData() {
        return gpsLocationData;
    }

    public void setGpsLocationData(GpsLocationData gpsLocationData) {
        this.gpsLocationData = gpsLocationData;
    }

    public boolean isAppisInBackground() {
        return isAppisInBackground;
    }

    public void setAppisInBackground(boolean appisInBackground) {
        isAppisInBackground = appisInBackground;
    }
    public boolean isCCBInitilized() {
        return isCCBInitilized;
    }

    public void setCCBInitilized(boolean CCBInitilized) {
        isCCBInitilized = CCBInitilized;
    }


    public int getIpChangeInterval() {
        return ipChangeInterval;
    }

    public void setIpChangeInterval(int ipChangeInterval) {
        this.ipChangeInterval = ipChangeInterval;
    }

    /**
     * Builds the receiver on first call only, under a lock on the application instance. The
     * activity from that first call is the one it keeps. Later calls return the same object
     * whatever activity they pass.
     */
    public  IpChangeReciever ipChangeReciever(Activity activity)
    {
        synchronized (instance()) {//we need only one class for this arguments
            if (ipChangeReciever == null) {
                ipChangeReciever = new IpChangeReciever(activity);
            }
        }
        return ipChangeReciever;
    }
    /**
     * Same lazy, locked creation as ipChangeReciever: the first activity passed is bound into the
     * object for good.
     */
    public  IpChangeRecieverAPI getIpChangeRecieverAPI(Activity activity)
    {
        synchronized (instance()) {//we need only one class for this arguments
            if (ipChangeRecieverAPI == null) {
                ipChangeRecieverAPI = new IpChangeRecieverAPI(activity);
            }
        }
        return ipChangeRecieverAPI;
    }

    /**
     * Recomputed on every call from three flags, which replaces any value stored by setWMIDAvl.
     * Example: AppsFlyer data present, config not yet obtained, new-AppsFlyer flag true gives
     * false. After onConfigObtained sets isDynaconApiDone it gives true.
     */
    public boolean isWMIDAvl() {
        isWMIDAvl = isAppsFlyerDataAvl && isDynaconApiDone && isnewAppsflyerAvl;
        return isWMIDAvl;
    }

    public void setWMIDAvl(boolean WMIDAvl) {
        isWMIDAvl = WMIDAvl;
    }
    public boolean isAppsflyerUrlLoaded() {
        return isAppsflyerUrlLoaded;
    }

    public void setAppsflyerUrlLoaded(boolean appsflyerUrlLoaded) {
        isAppsflyerUrlLoaded = appsflyerUrlLoaded;
    }


    public boolean isAppsFlyerDataAvl() {
        return isAppsFlyerDataAvl;
    }

    public void setAppsFlyerDataAvl(boolean appsFlyerDataAvl) {
        isAppsFlyerDataAvl = appsFlyerDataAvl;
    }
    /**
     * isDynaconApiDone is set to true in onConfigObtained, not only through setDynaconApiDone.
     */
    public boolean isdynconAPIDone() {
        return isDynaconApiDone;
    }

    public void setDynaconApiDone(boolean dynaconApiDone) {
        isDynaconApiDone = dynaconApiDone;
    }
    public boolean isIsnewAppsflyerAvl() {
        return isnewAppsflyerAvl;
    }

    public void setIsnewAppsflyerAvl(boolean isnewAppsflyerAvl) {
        this.isnewAppsflyerAvl = isnewAppsflyerAvl;
    }

    public String getLobbyFinalUrl() {
        return lobbyFinalUrl;
    }

    public void setLobbyFinalUrl(String lobbyFinalUrl) {
        this.lobbyFinalUrl = lobbyFinalUrl;
    }

    public boolean isNetworkChanged() {
        return isNetworkChanged;
    }

    public void setNetworkChanged(boolean networkChanged) {
        isNetworkChanged = networkChanged;
    }

    public boolean isAppLaunch() {
        return isAppLaunch;
    }

    public void setAppLaunch(boolean appLaunch) {
        isAppLaunch = appLaunch;
    }

    /**
     * Filled once in onCreate from SystemHelper.checkInternetConnection.
     */
    private boolean isNetworkAvlOnLaunch;

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public boolean isNetworkAvlOnLaunch() {
        return isNetworkAvlOnLaunch;
    }

    public void setNetworkAvlOnLaunch(boolean networkAvlOnLaunch) {
    }

    public String getNvSessionId() {
        return nvSessionId;
    }

    public void setNvSessionId(String nvSessionId) {
        this.nvSessionId = nvSessionId;
    }

    private String nvSessionId;
    private Casino mCasino;
    private SettingsManager mSettingsManager;
    /**
     * Created in onCreate. Application.onCreate runs on the main thread, so posts to this handler
     * run there too.
     */
    private Handler mAppHandler;
    private BrowserController mBrowserController;
    private NetworkManager mNetworkManager;
    /**
     * mFontIcons, mBrowserController and mRTC are created only in dynaconInit. mSettingsManager
     * and mCasino are created only in initContentFunctionality.
     */
    private FontIcons mFontIcons;
    private Colors mColorTools;
    private RealTimeCommunication mRTC;
    /**
     * Built in initiateKibanaLogger and passed to KinesisLogger, which the update methods below
     * read back and change.
     */
    private KibanaMessage kibanaMessage;

    /**
     * onCreate sets this to UpdateStatus.not_required before anything else can read it.
     */
    private UpdateStatus updateStatus;
    private boolean isWebEngineInitialized = false;
    private String updateUrl;


    /**
     * The order of steps matters. The instance and brand config come before initiateKibanaLogger,
     * because it reads instance().getBrandConfig(). initializeBrandFlavor runs before any path
     * that reaches dynaconInit, because dynaconInit uses InitializeManager.getInstance().
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sContext = getApplicationContext();
        mBrandConfig = new BrandConfig();
        // Installs the AppHelper and InitializeManager singletons that the rest of startup uses.
        initializeBrandFlavor();
        initiateKibanaLogger(instance);
        WrapperAppsFlyerTracker.init(instance,mAppsflyerDevKey);
        FirebaseEventHelper.init(this);
        // Non-standalone builds need this manager, because the end of onCreate calls
        // SingleInitializeManager.getInstance().onCreateApplication.
        if(!mBrandConfig.isStandAloneApp()) {
            SingleInitializeManager.setInstance(new SingleInitializeManager());
        }
        AppTimeStats.applicationLaunch = System.currentTimeMillis();
        Prefs.updateAppIndentifier(this, "wrapper");
        // Records connectivity once, at launch; later network changes are tracked separately
        // through isNetworkChanged.
        if(SystemHelper.checkInternetConnection(instance)) {
            isNetworkAvlOnLaunch = true;
        } else{
            isNetworkAvlOnLaunch = false;
        }

        BwinLanguage.updateLocale(this);
        updateStatus = UpdateStatus.not_required;
        mAppHandler = new Handler();
        mNetworkManager = new NetworkManager(this);
        // The bus is created and this object registered before checkGcmRegistration starts
        // registration. That way onEventMainThread is already a listener when
        // REGISTRATION_FINISHED is sent.
        eventBus = new ApplicationEventBus();
        eventBus.register(this);
        isDeviceSupportGcm = AppGcmHelper.isGooglePlayServicesAvailable(getApplicationContext());
        checkGcmRegistration();
        // Registered before any init path runs, so onConfigObtained is called for the config those
        // paths load.
        AppConfig.instance().addConfigListener(this);
        if(!mBrandConfig.isStandAloneApp()) {
            // No saved unified state, base URL or access ID: wait for the start_intialization
            // broadcast to choose the state. Saved values present: use them and start native init
            // right away.
            if (!Prefs.checkForUnifiedLastStateBaseUrlAndAccessID(this)) {
                Logger.i(Logger.Type.Batch_request, "if");
                // The anonymous receiver passes itself along, so the state-resolution code can
                // unregister it once a state has been chosen.
                instance.registerReceiverForStartIntialization(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        afterSingleInitDyancon(intent, this);
                    }
                });
            } else {
                Logger.i(Logger.Type.Batch_request, "else");
                comonNativeInit();
                Logger.i(Logger.Type.Performancre, "******Dynaconcall");
                // A stadium state goes through NevadaEvent authentication instead of dynaconInit.
                if (SingleInitConfig.instance().checkCurrentStateIsStadium(instance)) {
                    startStadiumAuthentication();
                } else {
                    dynaconInit();
                }

            }
        }
        // Standalone brands skip state handling and the single-init manager completely. They run
        // native init and dynaconInit straight away.
        if(!mBrandConfig.isStandAloneApp()) {
            Logger.i(Logger.Type.Performancre, "******Single-Dynaconcall");
            SingleInitializeManager.getInstance().onCreateApplication(this);
        }else{
            comonNativeInit();
            dynaconInit();
        }

    }
    /**
     * Handles the start_intialization broadcast. The resolved IP from geolocation is saved first,
     * whatever the action. It then tries, in order: an already valid stored state, then the
     * geolocated region code, then the region name mapped through the unified config's region map.
     * The first valid result is persisted and leads to stadium auth or dynaconInit. If none is
     * valid, or geolocation or unified data is missing, it ends in handlingInvalidState.
     */
    public void afterSingleInitDyancon(Intent intent, BroadcastReceiver broadcastReceiver){
        Logger.i(Logger.Type.Batch_request,"receive");
        if(SingleInitConfig.instance().getGeoLocationData()!=null && SingleInitConfig.instance().getGeoLocationData().getResolvedIP()!=null) {
            Prefs.setIpAddress(instance(), SingleInitConfig.instance().getGeoLocationData().getResolvedIP());
            Logger.i(Logger.Type.other,Prefs.getIpAddress(instance()));
        }
        // Only this action is acted on; registerReceiverForStartIntialization registers the
        // receiver with this same action.
        if (intent.getAction().equalsIgnoreCase("start_intialization")) {
            Logger.i(Logger.Type.Batch_request,"START_INTIALIZATION");
            String message = intent.getExtras().getString("extra");
            if (message != null && message.equalsIgnoreCase("dynacon_init_completed")) {
                isDynaconInit=true;
            }
            if (isDynaconInit) {
                Logger.i(Logger.Type.Batch_request,"isDynaconInit");
                // Runs on every broadcast handled while isDynaconInit is true, so each one
                // replaces the storage, bonus and auto-login objects.
                comonNativeInit();
                if (isValidSate()) {
                    Logger.i(Logger.Type.Batch_request,"isValidSate-1");
                    if (SingleInitConfig.instance().checkCurrentStateIsStadium(instance)) {
                        startStadiumAuthentication();
                    } else {
                        Logger.i(Logger.Type.Batch_request,"isValidSate-2");
                        // Unregistering before dynaconInit means a later start_intialization
                        // broadcast cannot start the state-resolution path again.
                        instance.unregisterReceiver(broadcastReceiver);
                        dynaconInit();
                    }

                } else {//valid state is false
                    if (SingleInitConfig.getInstance().getGeoLocationData() != null) {
                        if (SingleInitConfig.getInstance().getUnifiedDataConfig() != null) {
                            Logger.i(Logger.Type.Batch_request,"isValidSate-3");
                            //checking state code
                            Logger.i(Logger.Type.Batch_request,"country--"+SingleInitConfig.instance().getGeoLocationData().getCountryName()+"StateCode--"+SingleInitConfig.instance().getGeoLocationData().getRegionCode());
                            // The raw region code from geolocation is tried first. If the config
                            // does not accept it, the region name is mapped to a code below.
                            currentStateCode = SingleInitConfig.getInstance().getGeoLocationData().getRegionCode();
                            if (isValidSate(currentStateCode)) {
                                Logger.i(Logger.Type.Batch_request,"isValidSate-4");
                                fetechStateWiseData(broadcastReceiver);
                            } else {
                                currentState = SingleInitConfig.getInstance().getGeoLocationData().getRegion();
                                if (currentState != null) {
                                    // Example: a region name listed in getMapRegionCode gives its
                                    // code, which is then checked against the config. A name
                                    // missing from the map gives null, and isValidSate(String)
                                    // rejects null, which leads to handlingInvalidState.
                                    currentStateCode = SingleInitConfig.getInstance().getUnifiedDataConfig().getMapRegionCode().get(currentState);
                                    if (isValidSate(currentStateCode)) {
                                        if (SingleInitConfig.instance().checkCurrentStateIsStadium(currentState)) {
                                            startStadiumAuthentication();
                                        } else {
                                            Logger.i(Logger.Type.Batch_request,"isValidSate-6");
                                            fetechStateWiseData(broadcastReceiver);
                                        }
                                    } else {
                                        Logger.i(Logger.Type.Batch_request,"isValidSate-7");
                                        handlingInvalidState();
                                    }
                                } else {
                                    Logger.i(Logger.Type.Batch_request,"isValidSate-5");
                                    handlingInvalidState();
                                }
                            }

                        } else { //data null
                            handlingInvalidState();

                        }
                    } else {
                        handlingInvalidState();
                    }
                }
            }

        }
    }

    /**
     * Reached only after currentStateCode has passed isValidSate(String). The code is persisted
     * and Prefs told of the change before the receiver is removed, and before stadium auth or
     * dynaconInit runs with the new state.
     */
    private void fetechStateWiseData(BroadcastReceiver broadcastReceiver){
        Prefs.setLastStateCode(instance, currentStateCode);
        Prefs.onStateChanged();
        instance.unregisterReceiver(broadcastReceiver);
        if (SingleInitConfig.instance().checkCurrentStateIsStadium(currentStateCode)) {
            startStadiumAuthentication();
        } else {
            dynaconInit();
        }
    }
    /**
     * Builds the objects that need the chosen state and config: initialize and data-cache
     * managers, in-memory credentials, font icons, browser controller and real-time communication.
     * It then adds a process lifecycle observer. The stadium path does not call this method.
     */
    private void dynaconInit(){
        InitializeManager.getInstance().onCreateApplication(instance);
        DataCache.getInstance().onCreateApplication(instance);
        AutoLoginHelper.getInstance().loadCredentialsToInMemory();
        mFontIcons = new FontIcons(instance);
        mBrowserController = new BrowserController(instance);

        mRTC = new RealTimeCommunication(instance);
        // Landscape is turned off here for every flow that runs dynaconInit.
        AppState.isLandscapeOrientationEnabled = false;
        enableWebViewDebugging();
        AppLifecycleObserver appLifecycleObserver = new AppLifecycleObserver();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(appLifecycleObserver);
    }
    /**
     * Resets to "NA" and persists it, so isValidSate() reports invalid until a state is set. It
     * then starts the first-data preload instead of dynaconInit, and tells the receivers of
     * registerIsValidState that the start found no valid state.
     */
    private void handlingInvalidState(){
        currentStateCode = "NA";
        Prefs.setLastStateCode(instance, currentStateCode);
        Prefs.onStateChanged();
        DataPreloader.getInstance(instance).startPreloadFirstData();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(BwinConstants.IS_VALID_STATE));

    }
    /**
     * Only sends NEVADA_INIT on the application event bus; the authentication itself is done by
     * whatever listens for that event.
     */
    private void startStadiumAuthentication(){
        NevadaEvent nevadaEvent = new NevadaEvent(NevadaEvent.EventType.NEVADA_INIT);
        BetdroidApplication.instance().getEventBus().sendEvent(nevadaEvent);

    }

    /**
     * Called from comonNativeInit, so tracking and GCM registration start again each time native
     * init runs.
     */
    private void firstInit() {
        Tracker.init(instance);
        TrackerHandler.getInstance().init();
        registerOnGCM(false);
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setGeoLocationManager(GeoLocationManager geoLocationManager) {
        this.geoLocationManager = geoLocationManager;
    }
    /**
     * Each call replaces the current manager with a new one bound to the activity given.
     */
    public void initGeoLocationManager(final Activity ctx)
    {
        geoLocationManager = new GeoLocationManager(ctx);
    }
    public GeoLocationManager  getGeoLocationManager()
    {
        return geoLocationManager;
    }
    public int getWorkFlowType() {
        return workFlowType;
    }

    public void setWorkFlowType(int workFlowType) {
        this.workFlowType = workFlowType;
    }

    /**
     * Only REGISTRATION_FINISHED is handled. The token goes to TrackerHandler only while marketing
     * notifications are enabled in Prefs; with them off, the token is not sent.
     */
    @Override
    public void onEventMainThread(GcmEvent event) {
        if(event.getType()== GcmEvent.EventType.REGISTRATION_FINISHED) {
            if (Prefs.isMarketingNotificationEnabled(instance)) {
                TrackerHandler.getInstance().registerDeviceWithToken(event.getDeviceToken());
            }
        }
    }

    /**
     * The is_tablet resource flag decides first. Otherwise a manufacturer and model check on Build
     * treats one exact model name, or any model starting with "KF", as a tablet.
     */
    public static boolean isTablet(Context context) {
        if(context.getResources().getBoolean(R.bool.is_tablet)) {
            return true;
        }
        return Build.MANUFACTURER.equals("Amazon")
                && (Build.MODEL.equals("Kindle Fire")
                || Build.MODEL.startsWith("KF"));

    }

    /**
     * Cache sizes follow the smaller screen side. Example: on 1080x1920, smallerDimen is 1080 and
     * maxCachedImageSize is round(1080/2.5) = 432. The memory cache is then 1080*432*4*5 =
     * 9,331,200, and the disk cache uses the same size limit. The disk cache also drops files
     * older than 86400 seconds (24 hours) and holds at most 5 files, and loading uses a single
     * thread.
     */
    public void initializeUilLibrary() {
        Point screenSize = UiHelper.getScreenSize(this);
        int smallerDimen = Math.min(screenSize.x, screenSize.y);
        int maxCachedImageSize = Math.round(smallerDimen / 2.5F);
        int maxMemoryCacheSize = smallerDimen * maxCachedImageSize * 4 * 5;

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCacheExtraOptions(smallerDimen, maxCachedImageSize)
                .memoryCache(new LruMemoryCache(maxMemoryCacheSize))
                .memoryCacheSize(maxMemoryCacheSize)
                .threadPoolSize(1)
                .denyCacheImageMultipleSizesInMemory()
                .defaultDisplayImageOptions(getDisplayImageOptions())
                .diskCacheExtraOptions(smallerDimen, maxCachedImageSize, null)
                .diskCache(new LimitedAgeDiscCache(getImageCacheDir(), 86400L))
                .diskCacheSize(maxMemoryCacheSize)
                .diskCacheFileCount(5)
                .build();

        ImageLoader.getInstance().init(config);
    }

    /**
     * Default options for every load: images scaled EXACTLY and cached both in memory and on disk.
     */
    private DisplayImageOptions getDisplayImageOptions() {
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * mkdir's result is ignored, so a folder that already exists is reused. If getExternalFilesDir
     * returns null, java.io.File treats "imgcache" as a relative path on its own.
     */
    private File getImageCacheDir() {
        File downloadDir = new File(instance.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "imgcache");
        downloadDir.mkdir();
        return downloadDir;
    }

    /**
     * Called at launch and again from initOtherApi.
     */
    private void checkGcmRegistration() {
        registerOnGCM(true);
    }

    /**
     * Protected, so a subclass override decides which AppHelper and InitializeManager instances
     * later startup steps get from getInstance.
     */
    protected void initializeBrandFlavor(){
        AppHelper.setInstance(new AppHelper());
        InitializeManager.setInstance(new InitializeManager());
    }

    /**
     * Runs only through the mAppHandler post in onConfigObtained. getSettingsManager and
     * getCasinoController return null until that post has run.
     */
    @MainThread
    private void initContentFunctionality(AppConfig cfg) {
        mSettingsManager = new SettingsManager(this, cfg);
        mCasino = new Casino(this, cfg);
    }

    /**
     * Each call makes new bonus, free-spin, storage and auto-login objects, replacing earlier
     * ones, then restarts tracking through firstInit.
     */
    private void comonNativeInit(){
        mMyBonuses = new MyBonuses(this);
        mMyFreeSpins = new MyFreeSpins();

        dataStorage = new AppDataStorage();
        freebetStorage = new FreebetStorage();

        mAutoLoginTrigger = new AutoLoginTrigger();
        firstInit();
    }

    public Handler getHandler() {
        return mAppHandler;
    }

    public SettingsManager getSettingsManager() {
        return mSettingsManager;
    }

    public final BrowserController getBrowserController() {
        return mBrowserController;
    }

    public Casino getCasinoController() {
        return mCasino;
    }

    public NetworkManager getNetworkManager() {
        return mNetworkManager;
    }

    public ApplicationEventBus getEventBus() {
        return eventBus;
    }

    public AppDataStorage getDataStorage() {
        return dataStorage;
    }

    public FreebetStorage getFreebetStorage() {
        return freebetStorage;
    }

    public AutoLoginTrigger getAutoLoginTrigger() {
        return mAutoLoginTrigger;
    }

    /**
     * The key is built with MemoryCacheUtils from the URL plus the bitmap's own size, the same
     * form ImageLoader uses, so getImageFromCache finds it by URL. A null URL or bitmap is
     * ignored.
     */
    public void addImageToCache(String url, Bitmap bitmap) {
        if(url == null || bitmap == null) {
            return;
        }

        String cacheKey = MemoryCacheUtils.generateKey(url, new ImageSize(bitmap.getWidth(), bitmap.getHeight()));
        ImageLoader.getInstance().getMemoryCache().put(cacheKey, bitmap);
    }

    /**
     * Returns the bitmap for the first matching key, or null when the URL is not in memory.
     * ImageLoader must first be set up by initializeUilLibrary.
     */
    public Bitmap getImageFromCache(String url) {
        List<String> keys = MemoryCacheUtils.findCacheKeysForImageUri(url, ImageLoader.getInstance().getMemoryCache());
        if(!keys.isEmpty()) {
            return ImageLoader.getInstance().getMemoryCache().get(keys.get(0));
        }
        return null;
    }

    public boolean isWebEngineInitialized() {
        return isWebEngineInitialized;
    }

    public void setWebEngineInitialized(boolean webEngineInitialized) {
        isWebEngineInitialized = webEngineInitialized;
    }

    private boolean isDeviceSupportGcm;
    private boolean isDeviceIdSentToWeb;
    private Userdata userData;
    private String userName;
    private Result lastResult;

    /**
     * Stays -1 until setOrientationMode is called.
     */
    private int mOrientationMode = -1;

    public boolean isDeviceIdSentToWeb() {
        return isDeviceIdSentToWeb;
    }

    public void setDeviceIdSentToWeb(boolean deviceIdSentToWeb) {
        isDeviceIdSentToWeb = deviceIdSentToWeb;
    }

    public int getOrientationMode(){return mOrientationMode;}

    public void setOrientationMode(int orientationMode){mOrientationMode = orientationMode;}

    public FontIcons getFontIcons() {
        return mFontIcons;
    }

    public Colors getColorTools() {
        return mColorTools;
    }

    private String countryID;

    public String getCountryID() {
        return countryID;
    }

    public Result getLastResult() {
        return lastResult;
    }

    public UpdateStatus getUpdateStatus() {
        return updateStatus;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    /**
     * Returns whatever setUserData last stored, which is null before login.
     */
    public Userdata getUserData() throws NotLoggedInException {
        return userData;
    }

    public String getUserName() {

        return userName;
    }

    public void setCountryID(String countryID) {
        this.countryID = countryID;
    }

    public void setLastResult(Result lastResult) {
        this.lastResult = lastResult;
    }

    public void setUpdateStatus(UpdateStatus updateStatus) {
        this.updateStatus = updateStatus;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    /**
     * Besides storing the data, it saves the balance currency to Prefs when there is one. Passing
     * null clears the field but keeps the last saved currency.
     */
    public void setUserData(Userdata loginData) {
        userData =loginData;
        if(null != loginData) {
            Balance balance = loginData.getBalance();
            if (null != balance) {
                String currency = balance.getCurrency();
                if (currency != null) {
                    Prefs.setLastUserCurrency(this, currency);
                }
            }
        }
    }
    public void setUserName(String userName) {
        this.userName= userName;
    }

    public boolean isDeviceSupportGcm() {
        return isDeviceSupportGcm;
    }

    public boolean isRegisteredOnGCM() {
        return AppGcmHelper.isRegistered(getApplicationContext());
    }

    public String getGcmDeviceToken() {
        return AppGcmHelper.getRegistrationId(getApplicationContext());
    }

    /**
     * Registration is left to AppGcmHelper, using the application context.
     */
    public void registerOnGCM(boolean onAppLaunch) {
        AppGcmHelper.registerOnGCM(getApplicationContext());
    }

    public void unregisterOnGCM() {
    }

    public BrandConfig getBrandConfig() {
        return mBrandConfig;
    }

    private List<NoPointsConfig> noPointsConfig;

    public void setNoPointsConfigList(List<NoPointsConfig> noPointsConfig) {
        this.noPointsConfig = noPointsConfig;
    }

    public List<NoPointsConfig> getNoPointsConfigs() {
        return noPointsConfig;
    }

    /**
     * Global access point; it returns null when called before onCreate has assigned the instance.
     */
    public static BetdroidApplication instance() {
        return instance;
    }

    public RealTimeCommunication getRTC() {
        return mRTC;
    }
    /**
     * A non-null IP is also written into the network block of the Kibana message held by
     * KinesisLogger; a null IP updates only the field.
     */
    public void setIpAddressFromPos(String ipAddressFromPOS) {
        this.ipAddressFromPOS = ipAddressFromPOS;
        updateKibanaNetworkIPAddress(ipAddressFromPOS);

    }

    public String getIpAddressFromPos() {
        return ipAddressFromPOS;
    }



    private long serverTimeUTC;

    public void setServerTimeUTC(long serverTimeUTC) {
        this.serverTimeUTC = serverTimeUTC;
    }

    public long getServerTimeUTC() {
        return serverTimeUTC;
    }

    private List<CountryRegulationData> countryRegulationsData;

    public List<CountryRegulationData> getCountryRegulationsData() {
        return countryRegulationsData;
    }

    public void setCountryRegulationsData(List<CountryRegulationData> countryRegulationData) {
        this.countryRegulationsData = countryRegulationData;
    }
    private List<TutorialDataWrapper> tutorialData;
    public List<TutorialDataWrapper> getTutorialData() {
        return tutorialData;
    }

    public void setTutorialData(List<TutorialDataWrapper> tutorialData) {
        this.tutorialData = tutorialData;
    }

    /**
     * Three checks, in order: the SDK must be at least Ice Cream Sandwich, the CPU ABI must start
     * with "arm" (for example "arm64-v8a" passes, "x86" fails), and the brand must support slider
     * games. Only then does the config's enable flag decide.
     */
    public boolean hasPossibilityToPlaySliderGame() {
        boolean isSliderGamePlaySupported = false;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return false;
        }
        //don't show slider games on non-ARM CPUs
        if (Build.CPU_ABI != null && !Build.CPU_ABI.toLowerCase(Locale.ENGLISH).startsWith("arm")) {
            return false;
        }

        if (getBrandConfig().isSupportSliderGames()) {
            isSliderGamePlaySupported = AppConfig.instance().getSliderGameConfig().isEnable();
        }

        return isSliderGamePlaySupported;
    }

    /**
     * The checks short-circuit, so the version parse in isSliderSupportedInVersion and the
     * SliderGameManager lookup run only when the earlier checks pass.
     */
    public boolean isTutorialSliderGamePageAvailable() {
        //if tutorial with slider game is enabled
        boolean sliderGameInd = hasPossibilityToPlaySliderGame() && AppConfig.instance().getSliderGameConfig().isEnable();
        //app version must be greater than the configured minimum version
        boolean versionInd = sliderGameInd && isSliderSupportedInVersion();
        //if there are registered slider games
        boolean gameAvailabilityInd = versionInd && SliderGameManager.getGameTypes().length != 0;
        return  gameAvailabilityInd;
    }

    /**
     * Versions are compared part by part as integers, missing parts counting as 0: "5.3.1"
     * against minimum "5.3.0" gives true. An equal version gives false. A version with
     * non-digit characters throws NumberFormatException.
     */
    private boolean isSliderSupportedInVersion() {
        String version = ActivityHelper.versionName(instance());
        String currentMinimumSupportedVersion = AppConfig.instance().getSliderGameConfig().getMinimumBundleVersion();
        return compareVersionParts(version, currentMinimumSupportedVersion) > 0;
    }

    /**
     * Returns -1, 0 or 1 by comparing dot-separated parts as integers. "5.10" against "5.9" gives
     * 1, because 10 > 9, although a string comparison would say otherwise. "5.3" against "5.3.0"
     * gives 0. An empty string throws NumberFormatException, and null throws NullPointerException.
     */
    private static int compareVersionParts(String first, String second) {
        String[] firstParts = first.split("\\.");
        String[] secondParts = second.split("\\.");
        for (int i = 0; i < Math.max(firstParts.length, secondParts.length); i++) {
            int a = i < firstParts.length ? Integer.parseInt(firstParts[i]) : 0;
            int b = i < secondParts.length ? Integer.parseInt(secondParts[i]) : 0;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }
    private CrossSaleOfferData mCrossSaleOfferData;

    public CrossSaleOfferData getCrossSaleOfferData() {
        return mCrossSaleOfferData;
    }

    public void setCrossSaleOfferData(CrossSaleOfferData crossSaleOfferData) {
        this.mCrossSaleOfferData = crossSaleOfferData;
    }

    private List<TournamentData> tournamentsData;

    public List<TournamentData> getTournamentsDataList() {
        return tournamentsData;
    }

    public void setTournamentsDataList(List<TournamentData> tournamentsDataList) {

        this.tournamentsData = tournamentsDataList;
    }

    private MyBonuses mMyBonuses;
    private MyFreeSpins mMyFreeSpins;
    public MyBonuses getMyBonuses() {
        return mMyBonuses;
    }
    public MyFreeSpins getMyFreeSpins() {
        return mMyFreeSpins;
    }

    /**
     * Image widths are computed again on every configuration change, such as rotation, so sitecore
     * images match the new screen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SitecoreUtil.calculateImageWidth(this);
    }

    private SiteCoreData siteCoreData;
    @MainThread
    public void setSiteCoreData(@NonNull SiteCoreData data) {
        siteCoreData = data;

    }

    @Nullable
    @MainThread
    public SiteCoreData getSiteCoreData() {
        return siteCoreData;
    }
    private AppMinimizeRestoreTracker mMinimizeTracker;

    public AppMinimizeRestoreTracker getMinimizeTracker() {
        return mMinimizeTracker;
    }
    /**
     * Called when AppConfig delivers config. It first sets isDynaconApiDone, which isWMIDAvl
     * reads. The Firebase flag is both persisted and applied to the helper.
     */
    @Override
    public void onConfigObtained(final AppConfig cfg) {
        Logger.i(Logger.Type.showm,"onConfigObtained");
        isDynaconApiDone = true;
        TrackerConfig trackerConfig = cfg.getTrackerConfig();

        Prefs.setFirebaseEventsEnabled(instance, cfg.getFeaturesConfig().isEnableFirebaseEvents());
        FirebaseEventHelper.setEnableDisableEvent(cfg.getFeaturesConfig().isEnableFirebaseEvents());

        // The tracker endpoint is replaced, persisted and pushed to TrackerUtils only when it
        // differs from the current one, so the same config delivered twice causes no rewrite.
        if (trackerConfig != null && !TextUtils.equals(BwinOtherLevelsTracker.internalOlEndPoint, trackerConfig.getBwinOtherLevelsBaseUrl())) {
            BwinOtherLevelsTracker.internalOlEndPoint = trackerConfig.getBwinOtherLevelsBaseUrl();
            Prefs.setLastBwinOtherLevelUrl(instance,BwinOtherLevelsTracker.internalOlEndPoint);
            TrackerUtils.updateBwinOtherLevelsEndPoint(instance, "com_dalmenia_betdroid_lib_key_bwin_other_levels_end_point", BwinOtherLevelsTracker.internalOlEndPoint);
        }
        TrackerHandler.getInstance().registerCountryCode();
        if(!mBrandConfig.isStandAloneApp()) {
            TrackerHandler.getInstance().unRegister();
            TrackerHandler.getInstance().trackUpdateState(Prefs.getLastStateCode(instance()));
        }
        // initContentFunctionality is posted, not called, so SettingsManager and Casino are built
        // on the main thread after this method returns.
        mAppHandler.post(new Runnable() {
            @Override
            public void run() {
                initContentFunctionality(cfg);
            }
        });
        if(!mBrandConfig.isStandAloneApp()) {
            notifyStateSwitch();
        }
        // The config names the apps that take over the users of a predecessor (SWDataMigration)
        readAndSaveValuesFromLocalDB();
    }
    /**
     * Wakes receivers registered through registerLoadLobbyReceiver. In a stadium state it also
     * swaps the tracker endpoint for the config's indigo URL and re-reports country and state. The
     * initial tracker event is sent in every case.
     */
    public void notifyStateSwitch() {
        Intent i = new Intent("load_lobby_url_after_state_switch");
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
        if(SingleInitConfig.instance().checkCurrentStateIsStadium(this)){
            BwinOtherLevelsTracker.internalOlEndPoint = SingleInitConfig.getInstance().getConfigSettings().getMobileServiceAppIndigoUrl();
            Prefs.setLastBwinOtherLevelUrl(instance(),BwinOtherLevelsTracker.internalOlEndPoint);
            TrackerHandler.getInstance().registerCountryCode();
            TrackerHandler.getInstance().trackUpdateState(Prefs.getLastStateCode(instance()));
            TrackerUtils.updateBwinOtherLevelsEndPoint(instance(), "com_dalmenia_betdroid_lib_key_bwin_other_levels_end_point", BwinOtherLevelsTracker.internalOlEndPoint);
        }
        TrackerUtils.intialBwinOtherLevelEvent();
    }
    /**
     * Returns 0 when the package lookup fails. The result ends up in the Kibana app fingerprint as
     * a string.
     */
    public int getAppVersionCode() {
        int versionCode = 0;
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(Logger.Type.Exception, e.getMessage());
        }

        return versionCode;
    }
    /**
     * The parent of the cache directory is the app's data directory. Every entry in it except
     * "lib" is deleted recursively.
     */
    public void clearApplicationData() {
        File cache = getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {

                /*To keep lib folder */
                if (!s.equals("lib")) {
                    deleteFile(new File(appDir, s));
                }

            }
        }
    }

    /**
     * Deletes children before the directory, because File.delete fails on a non-empty directory.
     * One failed child makes the result false, but the other children are still deleted. Example:
     * one undeletable file leaves it and its folder in place, removes the rest, and returns false.
     * A null argument returns true.
     */
    public static boolean deleteFile(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            boolean success = true;
            for (int i = 0; i < children.length; i++) {
                boolean success_delete = deleteFile(new File(dir, children[i]));
                if (success_delete && success) {
                    success = true;
                } else {
                    success = false;
                } // if failed to delete one of them,
                // we'll fail the whole
            }
            return dir.delete() && success;
        }

        return dir == null || dir.delete();
    }

    public String getDynaconServiceArtifact() {
        return mBrandConfig.getDynaconServiceArtifact();
    }

    public String productType() {
        return mBrandConfig.getProduct();
    }
    public String getPlayerMetricsProductName() {
        return mBrandConfig.getPlayerMetricsProductName();
    }

    /**
     * Standalone brands have no single-init step, so they get an empty artifact name.
     */
    public String getIntitDynaconServiceArtifact() {
        if(!mBrandConfig.isStandAloneApp()) {
            return mBrandConfig.getIntitDynaconServiceArtifact();
        }else{
            return "";
        }
    }

    /**
     * The receiver registered here is the one that runs afterSingleInitDyancon in onCreate.
     */
    public void registerReceiverForStartIntialization(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,new IntentFilter("start_intialization"));
    }

    /**
     * Starts GCM registration and AppsFlyer init again, and is the only place in this class that
     * starts Google Analytics.
     */
    public void initOtherApi() {
        checkGcmRegistration();
        WrapperAppsFlyerTracker.init(this,mAppsflyerDevKey);
        GoogleAnalyticsTracker.init(this,mGoogleAnalyticsTrackingId);
    }

    public void registerLoadLobbyReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,new IntentFilter("load_lobby_url_after_state_switch"));
    }
   /**
    * Overrides Context.unregisterReceiver, so receivers are removed from LocalBroadcastManager,
    * where the register methods in this class add them.
    */
   @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
    public void registerIsValidState(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,new IntentFilter("is_valid_State"));
    }
    /**
     * Standalone brands count as single apps. Otherwise a version-specific default state keyed by
     * the current versionCode also counts, and that state is saved as the last state code as a
     * side effect. Example: versionCode 512 with a map entry for "512" persists that entry's state
     * and returns true.
     */
    public boolean isSingleApp(){
        if (instance().getBrandConfig().isStandAloneApp()) {
            return true;
        }
        if (SingleInitConfig.instance().getUnifiedDataConfig() != null && SingleInitConfig.instance().getUnifiedDataConfig().getVersionSpecificDefaultState() != null) {
            String key = String.valueOf(ActivityHelper.versionCode(instance()));
            if (SingleInitConfig.instance().getUnifiedDataConfig().getVersionSpecificDefaultState().containsKey(key)) {
                Logger.i(Logger.Type.Batch_request,"isSingleApp-if");
                Prefs.setLastStateCode(instance(),SingleInitConfig.instance().getUnifiedDataConfig().getVersionSpecificDefaultState().get(key));
                return true;
            }
        }

        return  false;
    }

    /**
     * Checks run in order: a single app is always valid, then a stored "NA" is invalid, then
     * either config's validity flag decides. Because isSingleApp can write Prefs, calling this can
     * change the stored state.
     */
    public boolean isValidSate(){
        if(isSingleApp()){
            return true;
        }
        if(Prefs.getLastStateCode(instance).equalsIgnoreCase("NA")){
            return false;
        }
        if(SingleInitConfig.instance().isValidState() || AppConfig.instance().isValidState()){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Checks a code that has not been saved yet: null, "NA" (any case), or a code the single-init
     * config does not accept are all invalid.
     */
    private boolean isValidSate(String stateCode){
        if(stateCode==null || stateCode.equalsIgnoreCase("NA") || !SingleInitConfig.instance().isValidState(stateCode)){
            return false;
        }
        return true;
    }
    public boolean isCasinoProduct(){
        return  productType().equalsIgnoreCase("casino");
    }

    public boolean isSportsProduct(){
        return  productType().equalsIgnoreCase("sports");
    }
    public boolean isBingoProduct(){
        return  productType().equalsIgnoreCase("bingo");
    }


    /**
     * Reads the saved Kinesis and Kibana-events JSON from Prefs with Gson, which gives null when
     * nothing is saved. It writes credential fields into the "com.amazonaws.android.auth"
     * preferences, using fixed literals for any field missing from config. It then builds the app,
     * device and network fingerprint and sets up KinesisLogger. It reads
     * instance().getBrandConfig(), so onCreate calls it only after both exist.
     */
    public void initiateKibanaLogger(Context context) {
        SharedPreferences PREFS = context.getSharedPreferences("com.amazonaws.android.auth", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = PREFS.edit();
        Gson gson = new Gson();
        KensisConfig kensisConfig = gson.fromJson(Prefs.getKenisisData(context), KensisConfig.class);
        KibanaEnableEventsConfig eventsConfig = gson.fromJson(Prefs.getKibanaEnableEventsData(context), KibanaEnableEventsConfig.class);

        if(kensisConfig!=null && kensisConfig.getIdentityId()!=null){
            editor.putString("identityId", kensisConfig.getIdentityId());
        } else {
            editor.putString("identityId", "YOUR_COGNITO_IDENTITY_ID");

        }
        if(kensisConfig!=null && kensisConfig.getAccessId()!=null){
            editor.putString("accessKey", kensisConfig.getAccessId());
        }  else {
            editor.putString("accessKey", "YOUR_AWS_ACCESS_KEY");

        }
        if(kensisConfig!=null && kensisConfig.getSecretKey()!=null){
            editor.putString("secretKey", kensisConfig.getSecretKey());
        }  else {
            editor.putString("secretKey", "YOUR_AWS_SECRET_KEY");

        }
        if(kensisConfig!=null && kensisConfig.getSessionToken()!=null){
            editor.putString("sessionToken", kensisConfig.getSessionToken());
        } else {
            editor.putString("sessionToken", "YOUR_AWS_SESSION_TOKEN");

        }
        if(kensisConfig!=null && kensisConfig.getExpirationDate()!=null){
            editor.putString("expirationDate", kensisConfig.getExpirationDate());
        } else {
            editor.putString("expirationDate", "16206156950000");

        }
        // apply puts the values in the in-memory preferences at once and writes them to disk in
        // the background.
        editor.apply();
        KibanaApp kibanaApp = new KibanaApp.Builder()
                .setBrand(getString(R.string.unity_brand_name))
                .setBundleId(ActivityHelper.getBundleId(this))
                .setChannel("AW")
                .setDbInfo("NA")
                .setEnvironment("Prod")
                .setFlavour("prod")
                .setFrontEndID(SystemHelper.getKibanaFrontEndId(this))
                .setIndigoFrontEndID(getString(R.string.bwin_other_levels_frontend_key))
                .setUnityBrandName(getString(R.string.unity_brand_name))
                .setCNSSublabel(getString(R.string.label_sub_name))
                .setLabel(getString(R.string.label_name))
                .setProduct(instance().getBrandConfig().getPlayerMetricsProductName().toUpperCase())
                .setVersion(SystemHelper.getVersionInfo())
                .setVersionCode(String.valueOf(getAppVersionCode()))
                .build();
        KibanaDevice kibanaDevice = new KibanaDevice.Builder()
                .setUuid(SystemHelper.getAndroidId(this))
                .setModel(Build.MODEL)
                .setPlatform("Android")
                .setType(Build.MANUFACTURER)
                .setVersion(ActivityHelper.getOSDetails())
                .setIsLowBattery(KibanaUtils.isDeviceBatteryLow(context))
                .build();
        KibanaNetwork kibanaNetwork = new KibanaNetwork.Builder()
                .setChannel(SystemHelper.getNetworkClass(this))
                .setDeviceIP(SystemHelper.getLocalIpAddress(instance))
                .setISP(SystemHelper.getDeviceISP())
                .setVPNConnected(Utility.isVpnConnected(instance))
                .build();
        KibanaDeviceFingerPrint deviceFingerprint = new KibanaDeviceFingerPrint.Builder()
                .setDevice(kibanaDevice)
                .setApp(kibanaApp)
                .setNetwork(kibanaNetwork).build();

        // The same message object is kept in the field and given to KinesisLogger. The update
        // methods below change it in place through KinesisLogger.getKibanaMessage.
        kibanaMessage = new KibanaMessage("1.0.4 (1)", deviceFingerprint, null);
        String streamName,poolId;
        boolean isDynaconRequiredForLogging, isEnableFromCCB, isEnableToCCB;
        if(kensisConfig!=null && kensisConfig.getStream() != null) {
            streamName = kensisConfig.getStream();
        } else {
            streamName = "bwin_sports_app";
        }
        if(kensisConfig!=null && kensisConfig.getPOOL_ID_PROD() != null) {
            poolId = kensisConfig.getPOOL_ID_PROD();
        } else {
            poolId = "YOUR_COGNITO_POOL_ID";
        }
        // Without saved config, logging and both CCB event flags default to enabled.
        if(kensisConfig!=null) {
            isDynaconRequiredForLogging = kensisConfig.isEnabled();
        }  else {
            isDynaconRequiredForLogging = true;
        }
        if(eventsConfig != null) {
            isEnableFromCCB = eventsConfig.isEnableFromCCB();
            isEnableToCCB = eventsConfig.isEnableToCCB();
        } else {
            isEnableFromCCB = true;
            isEnableToCCB =  true;
        }
        KinesisLogger.getInstance().init(context, poolId, streamName, isDynaconRequiredForLogging, isEnableFromCCB, isEnableToCCB);
        KinesisLogger.getInstance().setKibanaMessage(kibanaMessage);
    }

    /**
     * Changes the CCB event flags only when the tracker config carries an events block; otherwise
     * the current flags stay as they are.
     */
    public void updateEnableKibanaEvents(TrackerConfig trackerConfig) {
        if(trackerConfig != null) {
            KibanaEnableEventsConfig eventsConfig = trackerConfig.getEnableKibanaEvents();
            if(eventsConfig != null) {
                boolean isEnableFromCCB = eventsConfig.isEnableFromCCB();
                boolean isEnableToCCB = eventsConfig.isEnableToCCB();
                KinesisLogger.getInstance().updateDynaconCCBEventFlag(isEnableFromCCB, isEnableToCCB);
            }
        }
    }

    /**
     * Does nothing until initiateKibanaLogger has given KinesisLogger a message. After that it
     * adds the stored name identifier and refreshes the front-end ID.
     */
    public void updateUserNameInKibana() {
        KibanaMessage kibanaMessageDetails = KinesisLogger.getInstance().getKibanaMessage();
        if(kibanaMessageDetails != null) {
            KibanaDeviceFingerPrint deviceFingerPrint = kibanaMessageDetails.getDeviceFingerPrint();
            String userName = Prefs.getNameIdentifier(instance);
            kibanaMessageDetails.setUserName(userName);
            KibanaApp app = deviceFingerPrint.getApp();
            app.setFrontEndID(SystemHelper.getKibanaFrontEndId(instance));
            deviceFingerPrint.setApp(app);
            kibanaMessageDetails.setDeviceFingerPrint(deviceFingerPrint);
            KinesisLogger.getInstance().setKibanaMessage(kibanaMessageDetails);
        }
    }

    /**
     * Updates only the logging-enabled flag, and only when the tracker config includes a Kinesis
     * block.
     */
    public void updateKibanaAppLogger(TrackerConfig trackerConfig) {
        if(trackerConfig != null && trackerConfig.getAppLoggerConfig() != null) {
            KensisConfig kensisConfig = trackerConfig.getAppLoggerConfig().getKensisConfig();
            if(kensisConfig != null) {
                boolean isDynaconRequiredForLogging = kensisConfig.isEnabled();
                KinesisLogger.getInstance().updateDynaconKibanaLoggerFlag(isDynaconRequiredForLogging);
            }
        }
    }

    /**
     * Each level is null-checked, so a missing message, fingerprint or network block makes this a
     * silent no-op.
     */
    private void updateKibanaNetworkIPAddress(String ip) {
        if (ip != null) {
            KibanaMessage kibanaMessageDetails = KinesisLogger.getInstance().getKibanaMessage();
            if (kibanaMessageDetails != null) {
                KibanaDeviceFingerPrint deviceFingerPrint = kibanaMessageDetails.getDeviceFingerPrint();
                if (deviceFingerPrint != null) {
                    KibanaNetwork network = deviceFingerPrint.getNetwork();
                    if (network != null) {
                        network.setDeviceIP(ip);
                        deviceFingerPrint.setNetwork(network);
                        kibanaMessageDetails.setDeviceFingerPrint(deviceFingerPrint);
                    }
                }
            }
        }
    }

    /**
     * Any exception from setting deep-link hosts is logged and swallowed, so bad general config
     * cannot break its callers.
     */
    public void updateDeepLinkHosts(GeneralConfig generalConfig) {
        try{
            UiHelper.setDeepLinkUrlHosts(instance, generalConfig);
        }catch (Exception e){
            Logger.i(Logger.Type.showm, "line*-1527"+e.getMessage());
        }
    }

    public void updatLobbyDomain(String lobbyDomain) {
        UiHelper.addLobbyUrlToDeeplink(instance, lobbyDomain);

    }

    public void updateEnabledSingleAccount(FeaturesConfig mfeaturesConfig) {
        UiHelper.enableSingleAccount(instance, mfeaturesConfig);
    }

    public void setEnableScreenCapture(GeneralConfig cfgData) {
        Prefs.setEnableScreenCapture(instance,cfgData.isEnableScreenCapture());
    }

    /**
     * Removes every "_beta" from the name, so "com.example.app_beta" becomes "com.example.app". A
     * beta build therefore matches provider rows addressed to its release package. Null passes
     * through unchanged.
     */
    public String trimReceiverPackage(String thisPackageName) {
        if((thisPackageName != null) && (thisPackageName.contains("_beta"))) {
            thisPackageName = thisPackageName.replace("_beta", "");
        }
        return thisPackageName;
    }

    /**
     * Runs only when this package is in the config's package list. If encrypted credentials are
     * already stored, it only makes sure the provider's migrated flag is set. Otherwise it scans
     * the provider rows for this package. An empty SSO key stops the scan. A non-empty one stores
     * the key with auto-login and fingerprint flags (1 means true), loads the credentials and
     * marks migration done.
     */
    public void readAndSaveValuesFromLocalDB() {

        if (getPackageName() != null && AppConfig.instance().getAppPackagesList().contains(getPackageName())) {

            BwinProvider bwinProviderDetails = new BwinProvider();
            bwinProviderDetails.initialiseResolvers(instance);
            if ( Prefs.getEncryptedUserCredentials(getApplicationContext()) != null && StringUtils.isNotEmpty(Prefs.getEncryptedUserCredentials(getApplicationContext()))) {
                AutoLoginHelper.getInstance().loadCredentialsToInMemory();
                if (AutoLoginHelper.getInstance().getInMemoryCredentials() != null) {
                    checkAndUpdateMigrationState();
                }
                // Returns even when no in-memory credentials loaded, so the provider rows are
                // never read once credentials exist locally.
                return;
            }
            Cursor cursor = getContentResolver().query(BwinProvider.getInstance().CONTENT_URI, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    try {
                        String thisPackageName = cursor.getString(cursor.getColumnIndex("TARGET_PACKAGE"));
                        if (thisPackageName.equalsIgnoreCase(trimReceiverPackage(getPackageName()))) {

                            String ssoKey = cursor.getString(cursor.getColumnIndex("ssoKey"));
                            if (ssoKey == null || StringUtils.isEmpty(ssoKey)) {
                                // Null and empty SSO keys are both saved as "". The cursor is
                                // closed here because this return skips the close at the end.
                                Prefs.setMigratedSSO(ssoKey == null ? "" : ssoKey, this);
                                cursor.close();
                                return;
                            } else {
                                int autologinInt = cursor.getInt(cursor.getColumnIndex("isAutoLogin"));
                                int FingerPrintLoginInt = cursor.getInt(cursor.getColumnIndex("isFingerprintLogin"));
                                Prefs.setEncryptedUserCredentials(this, ssoKey);
                                Prefs.setAutoLogin(this, autologinInt == 1);
                                Prefs.setFingerprintLogin(this, FingerPrintLoginInt == 1);
                                AutoLoginHelper.getInstance().loadCredentialsToInMemory();
                                updateDataMigrationSuccess();
                            }


                        }
                    } catch (Exception exception) {
                        // Any failure on a row, such as a missing column, is printed and the scan
                        // moves on to the next row.
                        exception.printStackTrace();
                    }

                }
                while (cursor.moveToNext());

            } else {
                Logger.i(Logger.Type.other,"No Records Found");
            }
            if (cursor != null) {
                cursor.close();
            }
        } else {
            Logger.i(Logger.Type.other,"data migration package not listed");
        }

    }
    /**
     * Looks only at the first row's isDataMigrated, and writes the success flag only when it is 0.
     */
    private void checkAndUpdateMigrationState() {
        Cursor updateCursor = getContentResolver().query(BwinProvider.getInstance().UPDATE_CONTENT_URI, null, null, null, null);
        if (updateCursor != null && updateCursor.moveToFirst() && updateCursor.getInt(updateCursor.getColumnIndex("isDataMigrated")) == 0) {
            updateDataMigrationSuccess();
        }
        if (updateCursor != null) {
            updateCursor.close();
        }
    }
    /**
     * Updates with no selection, so isDataMigrated = 1 goes to whatever rows the provider handles
     * for that URI.
     */
    private void updateDataMigrationSuccess(){
        ContentValues values = new ContentValues();
        values.put("isDataMigrated",1);
        getContentResolver().update(BwinProvider.getInstance().UPDATE_CONTENT_URI, values, null,null);
    }

    /**
     * Copies notification, favourites, currency and slider-game preferences from rows for this
     * package, after login. Each integer flag counts as true only when it equals 1. If several
     * rows match, the last one's values are kept.
     */
    public void migrateAllDataPostSuccessLogin(){
        if (getPackageName() != null && AppConfig.instance().getAppPackagesList().contains(getPackageName())) {
            Cursor cursor = getContentResolver().query(BwinProvider.getInstance().CONTENT_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    try {
                        String thisPackageName = cursor.getString(cursor.getColumnIndex("TARGET_PACKAGE"));
                        if (thisPackageName.equalsIgnoreCase(trimReceiverPackage(getPackageName()))) {

                            int sliderGameEnabled = cursor.getInt(cursor.getColumnIndex("sliderGamesEnabled"));
                            int sliderAnimationEnabled = cursor.getInt(cursor.getColumnIndex("isSliderAnimated"));
                            int fastLoginPermission = cursor.getInt(cursor.getColumnIndex("FAST_LOGIN_REQUEST_SHOWN"));
                            int emailKeyInt = cursor.getInt(cursor.getColumnIndex("EMAIL_KEY"));
                            int smsKeyInt = cursor.getInt(cursor.getColumnIndex("SMS_KEY"));
                            String favMatches = cursor.getString(cursor.getColumnIndex("FAVOURITES"));
                            String currency = cursor.getString(cursor.getColumnIndex("USER_CURRENCY_KEY"));
                            String lastShownSliderVersion = cursor.getString(cursor.getColumnIndex("LAST_SHOWN_SLIDER_GAME_PROMPTER_VERSION"));

                            Prefs.setFastLoginRequestShown(this, fastLoginPermission == 1);
                            Prefs.setEmailNotificationChecked(this, emailKeyInt == 1);
                            Prefs.setSMSNotificationChecked(this, smsKeyInt == 1);
                            Prefs.setFavouritesList(favMatches);
                            Prefs.setLastUserCurrency(this, currency);
                            Prefs.setLastShownSliderGamePrompterVersion(this, lastShownSliderVersion);
                            Prefs.setSliderGameEnabled(this, sliderGameEnabled == 1);
                            Prefs.setSliderAnimated(this, sliderAnimationEnabled == 1);


                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                }
                while (cursor.moveToNext());

            } else {
                Logger.i(Logger.Type.other,"No Records Found");
            }
            if (cursor != null) {
                cursor.close();
            }

        }


    }

    /**
     * Returns decryptKey from the first row matching this package, closing the cursor first. It
     * returns null when the package is not listed, no row matches, or no rows exist.
     */
    public String readDecryptValue() {
        if (getPackageName() != null && AppConfig.instance().getAppPackagesList().contains(getPackageName())) {

            Cursor cursor = getContentResolver().query(BwinProvider.getInstance().CONTENT_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    try {
                        String thisPackageName = cursor.getString(cursor.getColumnIndex("TARGET_PACKAGE"));
                        if (thisPackageName.equalsIgnoreCase(trimReceiverPackage(getPackageName()))) {

                            String decryptKey = cursor.getString(cursor.getColumnIndex("decryptKey"));
                            cursor.close();
                            return decryptKey;


                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                while (cursor.moveToNext());

            } else {
                Logger.i(Logger.Type.other,"No Records Found");
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Starts the content-provider service only when it is not already running. On Android O and
     * later it uses startForegroundService, which requires the service to call startForeground
     * soon after it starts.
     */
    public void showForeGroundContentService(Context context) {
        Class serviceClass = BwinContentProviderService.class;
        BwinContentProviderService bwinContentProviderService = new BwinContentProviderService(context);
        Intent serviceIntent = new Intent(context, bwinContentProviderService.getClass());
        if (!isMyServiceRunning(serviceClass, context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);

            }
        }
    }
    /**
     * Matches running services by fully qualified class name. On Android O and later
     * getRunningServices lists only this app's own services, which is enough to check for its own
     * service.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass,Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Logger.i(Logger.Type.isMyServiceRunning,"true");
                return true;
            }
        }
        Logger.i(Logger.Type.isMyServiceRunning,"false");
        return false;
    }

    public String getAppsflyerKey() {
        return mAppsflyerDevKey;
    }

    public String getGoogleAnalyticsTrackingId() {
        return mGoogleAnalyticsTrackingId;
    }
    private void enableWebViewDebugging() {
    }






    /**
     * Returns false here; the method is public and non-final, so a subclass can override it.
     */
    public boolean isBonusAccessible() {
        return false;
    }



}
