package com.dalmenia.betdroid_lib.ui.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.brandconfig.AppUrls;
import com.dalmenia.betdroid_lib.deeplinking.actions.WrapperAction;
import com.dalmenia.betdroid_lib.environments.EnvironmentManager;
import com.dalmenia.betdroid_lib.environments.StateSwitcherActivity;
import com.dalmenia.betdroid_lib.eventbus.NevadaEvent;
import com.dalmenia.betdroid_lib.gcm.DeepLinkHandler;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.betdroid_lib.location.LocationHelper;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkCallBacks;
import com.dalmenia.betdroid_lib.nativeNetwork.ResponseHanlderService;
import com.dalmenia.betdroid_lib.nativeNetwork.api_fault.ApiFaultReason;
import com.dalmenia.betdroid_lib.nativeNetwork.ccb.NevadaCcbHandler;
import com.dalmenia.betdroid_lib.nativeNetwork.location.NevadaLocationService;
import com.dalmenia.betdroid_lib.tracking.FabricLogger;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.ui.fragment.NevadaRateTheAppDialogFragment;
import com.dalmenia.betdroid_lib.ui.fragment.TutorialFragment;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.Utility;
import com.dalmenia.betdroid_lib.wrapper_handler.CCBConstants;
import com.dalmenia.betdroid_lib.wrapper_handler.CCBInitlizeHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.FastLoginHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.ForceHeaderHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.InterceptorLoginHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.LanguageSwitchHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.LoginFailHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.LogoutHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.OSPrimerHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.RegistrationHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.SensitivePageHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.ShareIntentHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.StateSwitcherHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.TrackingEventHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.TriggertGeoLocationHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.UploadDocHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.ValidateCCBHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.WMIDHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.WrapperUrlLoadingHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.NevadaDepositHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.NevadaLoginHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.NevadaOpenContests;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.NevadaWithdrawlHandler;
import com.norvomex.bwinwebviewengine.WebContainer;
import com.norvomex.bwinwebviewengine.WebContainerInterface;
import com.norvomex.bwinwebviewengine.util.AppTimeStats;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

/**
 * The lobby screen of the wrapper app: the native home screen with the web lobby in a
 * {@link WebContainer}. It loads the configured portal page (SWPortal.webUrl, or the stadium
 * landing page in a stadium state) and registers the native handlers of the page's CCB messages.
 * The product variants add their own handlers in {@link #addObservers(WebContainer)}.
 */
public abstract class HomeActivityWrapper extends HomeActivity {

    private static final String TAG = "HomeActivityWrapper";

    private static final int FILE_CHOOSER_REQUEST = 5001;
    private static final int STATE_SWITCHER_REQUEST = 5002;
    /**
     * StateSwitcherActivity returns the picked state under this result code.
     */
    private static final int STATE_SWITCHER_RESULT = 222;
    /**
     * Request code of Utility.checkAndRequestLocationPermission.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 77;
    private static final String INVALID_STATE = "NA";
    private static final String NEVADA_RATE_APP_TAG = "nevada_rate_app";
    private static final String NEVADA_LOCATION_SERVICE_START = "NEVADA_LOCATION_SERVICE_START";
    private static final String NEVADA_API_FAULT = "NEVADA_API_FAULT_EXCEPTION_HANLDER";

    /**
     * Intent extras of push and deep link navigation that are forwarded to the page.
     */
    private static final String[] NAVIGATION_EXTRAS = {KEY_BETRESULT_PAYLOAD, CCBConstants.AUTOCASHOUT_TYPE_KEY,
            KEY_FREE_BET_PAYLOAD, KEY_LIVE_ALERT_PAYLOAD, KEY_OTHER_LEVEL_URL, WrapperAction.DEEP_LINK};

    /**
     * Set while the native state picker is shown; resume then leaves the home screen untouched
     * until the picked state arrives.
     */
    public static volatile boolean isFromNativeStateSwitcher;
    /**
     * Set when the user was sent to the system location settings; location is requested again
     * on return.
     */
    public static volatile boolean isFromSettingsScreen;

    public WebContainer webContainer;

    private LocationHelper locationHelper;
    private Dialog idleTimeOutDialog;
    private OSPrimerHandler osPrimerHandler;
    private LogoutHandler logoutHandler;
    private NevadaCcbHandler nevadaCcbHandler;
    private List<WebContainerInterface> nevadaEventHandlers;
    private ValueCallback<Uri[]> fileChooserCallback;

    private boolean handlersRegistered;
    private boolean lobbyRequested;
    private boolean locationHelperStarted;
    private boolean nevadaLocationStarted;

    private BroadcastReceiver urlLoadedReceiver;
    private BroadcastReceiver nevadaLocationStartReceiver;
    private BroadcastReceiver nevadaApiFaultReceiver;
    private BroadcastReceiver tutorialReadyReceiver;
    private BroadcastReceiver invalidStateReceiver;

    /**
     * Registers the handlers of the product variant (sports, bingo, casino).
     */
    protected abstract void addObservers(WebContainer webContainer);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, which may already build the home content and attach it.
        webContainer = new WebContainer(this);
        webContainer.setUrlLoadingHandler(WrapperUrlLoadingHandler.getInstance(this, webContainer));
        webContainer.setHandleFileChooser(new WebContainer.HandleFileChooser() {
            @Override
            public boolean handleFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                return openFileChooser(filePathCallback, fileChooserParams);
            }
        });
        webContainer.setErrorHandler(new WebContainer.WebViewErrorListener() {
            @Override
            public boolean onSSLError(WebView view, SslErrorHandler handler, SslError err) {
                // Test environments use their own certificates.
                if (!EnvironmentManager.isProductionEnvironment()) {
                    handler.proceed();
                    return false;
                }
                Utility.showSslErrorDialog(view, err);
                // true: the default handling cancels the load
                return true;
            }
        });

        // Reloads the lobby after a state switch (and the first stadium start), once the new
        // state's configuration is there. Registered by whoever starts the switch; one-shot.
        loadLobbyUrlReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LocalBroadcastManager.getInstance(HomeActivityWrapper.this).unregisterReceiver(this);
                loadLobby(true);
            }
        };

        super.onCreate(savedInstanceState);

        urlLoadedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onLobbyShown();
            }
        };
        nevadaLocationStartReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NevadaLocationService.getInstance(HomeActivityWrapper.this).appStart();
                nevadaLocationStarted = true;
            }
        };
        nevadaApiFaultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onNevadaApiFault((ApiFaultReason) intent.getSerializableExtra("ExceptionType"));
            }
        };
        // The start's tutorial dialog (InitializeManager's DIALOG_TUTORIAL) is shown by the home screen
        tutorialReadyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getHomeFManager().showDialogFragment(new TutorialFragment());
            }
        };
        InitializeManager.getInstance().registerTutorialReceiver(tutorialReadyReceiver);
        // The state picker opens once the start has found no valid state, not while it resolves
        invalidStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                openStatePicker();
            }
        };
        BetdroidApplication.instance().registerIsValidState(invalidStateReceiver);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(urlLoadedReceiver, new IntentFilter(AppTimeStats.URL_LOADED_CALLBACK));
        broadcastManager.registerReceiver(nevadaLocationStartReceiver, new IntentFilter(NEVADA_LOCATION_SERVICE_START));
        broadcastManager.registerReceiver(nevadaApiFaultReceiver, new IntentFilter(NEVADA_API_FAULT));

        registerHandlers();
        loadLobby(false);
    }

    /**
     * Registers every CCB handler the lobby page needs. The order is the order in which a message
     * reaches them.
     */
    private void registerHandlers() {
        webContainer.addObserver(new CCBInitlizeHandler(this, webContainer), false);
        webContainer.addObserver(new ValidateCCBHandler(this), false);
        webContainer.addObserver(new InterceptorLoginHandler(this), false);
        webContainer.addObserver(new FastLoginHandler(this), true);
        webContainer.addObserver(new LoginFailHandler(this), false);
        logoutHandler = new LogoutHandler(this);
        // The page's logout shows the native side logged out, once the home content is there.
        logoutHandler.addLogoutSuccessListener(jsonObject -> {
            if (isContentVisible()) {
                receiveLogoutMessage();
            }
        });
        webContainer.addObserver(logoutHandler, false);
        webContainer.addObserver(new SessionTimeOutHandler(), false);
        webContainer.addObserver(new RegistrationHandler(this), false);
        webContainer.addObserver(new LanguageSwitchHandler(this), false);
        webContainer.addObserver(new TrackingEventHandler(this), false);
        webContainer.addObserver(new WMIDHandler(this, webContainer), true);
        webContainer.addObserver(new UploadDocHandler(this), true);
        webContainer.addObserver(new TriggertGeoLocationHandler(this), false);
        webContainer.addObserver(ShareIntentHandler.getInstance(this), false);
        osPrimerHandler = new OSPrimerHandler(this, webContainer);
        webContainer.addObserver(osPrimerHandler, false);
        webContainer.addObserver(SensitivePageHandler.getInstance(this), false);
        webContainer.addObserver(new HeaderHandler(), false);
        webContainer.addObserver(DeepLinkHandler.getInstance(this), true);
        // The state picker of the page ("Location") exists only in multi-state builds.
        if (!BetdroidApplication.instance().getBrandConfig().isStandAloneApp()) {
            webContainer.addObserver(new StateSwitcherHandler(this, webContainer), false);
        }
        addObservers(webContainer);
        if (SingleInitConfig.instance().checkCurrentStateIsStadium(this)) {
            addObserversForNevada();
        }
        handlersRegistered = true;
    }

    /**
     * Registers the handlers of the stadium (Nevada) state. Called when the app starts in, or
     * switches to, a stadium state; registering again is a no-op. OpenLogin, OpenContests,
     * PAYPLUSDEPOSIT and PAYPLUSWITHDRAWL are carried out by their own handlers, so
     * NevadaCcbHandler is given every other message only, and no screen opens twice.
     */
    public void addObserversForNevada() {
        if (nevadaCcbHandler == null) {
            nevadaCcbHandler = new NevadaCcbHandler(this) {
                @Override
                public void messageFromWeb(JSONObject json) {
                    if (!isDedicatedNevadaEvent(json)) {
                        super.messageFromWeb(json);
                    }
                }
            };
            nevadaEventHandlers = Arrays.<WebContainerInterface>asList(
                    new NevadaLoginHandler(this),
                    new NevadaOpenContests(this),
                    new NevadaDepositHandler(this),
                    new NevadaWithdrawlHandler(this));
        }
        webContainer.addObserver(nevadaCcbHandler, true);
        for (WebContainerInterface handler : nevadaEventHandlers) {
            webContainer.addObserver(handler, false);
        }
    }

    /**
     * Removes the stadium handlers when the app is in another state.
     */
    private void removeObserversForNevada() {
        if (nevadaCcbHandler == null) {
            return;
        }
        webContainer.removeObserver(nevadaCcbHandler);
        for (WebContainerInterface handler : nevadaEventHandlers) {
            webContainer.removeObserver(handler);
        }
    }

    private static boolean isDedicatedNevadaEvent(JSONObject json) {
        String eventName = json.optString(CCBConstants.CCB_EVENT_NAME);
        return "OpenLogin".equalsIgnoreCase(eventName) || "OpenContests".equalsIgnoreCase(eventName)
                || "PAYPLUSDEPOSIT".equalsIgnoreCase(eventName) || "PAYPLUSWITHDRAWL".equalsIgnoreCase(eventName);
    }

    /**
     * Authenticates the app with the stadium services (locator, app init and authentication,
     * string resources, config). Without callbacks the lobby is loaded when it is done.
     */
    public void startStadiumAuthentication(NetWorkCallBacks callBacks) {
        ResponseHanlderService service = ResponseHanlderService.getInstance(this);
        service.initNetWorkService(true);
        service.initLocatorApi(callBacks);
    }

    @Override
    protected void initializeUI() {
        super.initializeUI();
        ViewGroup container = (ViewGroup) findViewById(R.id.web_container);
        View webView = webContainer.getWebView();
        if (container != null && webView.getParent() != container) {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Hides the splash after 20 s even if the page never reports CCB_INITIALIZED.
        isSplashVisble(true);
        loadLobby(false);
    }

    @Override
    public void onConfigObtained(final AppConfig config) {
        super.onConfigObtained(config);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadLobby(false);
            }
        });
    }

    /**
     * Loads the lobby page. The first load (stateSwitch false) happens once, as soon as the URL is
     * known; a state switch always reloads, without the old session key.
     */
    private void loadLobby(boolean stateSwitch) {
        if (!handlersRegistered || (lobbyRequested && !stateSwitch)) {
            return;
        }
        String url;
        if (SingleInitConfig.instance().checkCurrentStateIsStadium(this)) {
            addObserversForNevada();
            url = SingleInitConfig.LANDING_URL;
        } else {
            removeObserversForNevada();
            if (!BetdroidApplication.instance().getBrandConfig().isStandAloneApp()
                    && INVALID_STATE.equals(Prefs.getLastStateCode(this))) {
                return;
            }
            String baseUrl = AppUrls.portal().getmWrapperBaseUrl();
            if (TextUtils.isEmpty(baseUrl)) {
                return;
            }
            Prefs.setLobbyurl(this, baseUrl);
            url = stateSwitch ? Utility.constructURLStateSwitch(baseUrl) : Utility.constructURL(baseUrl);
            startLocationHelper();
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        lobbyRequested = true;
        Logger.i(Logger.Type.Web, TAG + ": loading lobby " + url);
        AppTimeStats.loadUrlInMillis = System.currentTimeMillis();
        webContainer.loadURL(url);
    }

    /**
     * The state of a multi-state build could not be resolved: the page's state picker is loaded,
     * or the native one is shown when no picker page is configured.
     */
    private void openStatePicker() {
        String pickerUrl = SingleInitConfig.instance().getUnifiedDataConfig() != null
                ? SingleInitConfig.instance().getUnifiedDataConfig().getStateSwitcherUrl() : null;
        if (!TextUtils.isEmpty(pickerUrl)) {
            lobbyRequested = true;
            webContainer.loadURL(Utility.constructURLStateSwitch(pickerUrl));
        } else if (!isFromNativeStateSwitcher) {
            isFromNativeStateSwitcher = true;
            startActivityForResult(new Intent(this, StateSwitcherActivity.class), STATE_SWITCHER_REQUEST);
        }
    }

    /**
     * Switches to the state picked in the native state picker, the way the page's "Location"
     * message does.
     */
    private void switchToPickedState(String stateName) {
        String stateCode = stateName;
        if (SingleInitConfig.instance().getUnifiedDataConfig() != null
                && SingleInitConfig.instance().getUnifiedDataConfig().getMapRegionCode() != null
                && SingleInitConfig.instance().getUnifiedDataConfig().getMapRegionCode().containsKey(stateName)) {
            stateCode = SingleInitConfig.instance().getUnifiedDataConfig().getMapRegionCode().get(stateName);
        }
        Prefs.setLastStateCode(BetdroidApplication.instance(), stateCode);
        Prefs.onStateChanged();
        BetdroidApplication.instance().isStateSwitch = true;
        webContainer.isStateSwitchDone = true;
        setLobbyLoadedStateSwitch(false);
        isSplashVisble(true);
        BetdroidApplication.instance().registerLoadLobbyReceiver(loadLobbyUrlReceiver);
        if (SingleInitConfig.instance().checkCurrentStateIsStadium(stateCode)) {
            addObserversForNevada();
            startStadiumAuthentication(null);
        } else {
            InitializeManager.getInstance().onCreateApplication(BetdroidApplication.instance());
        }
    }

    /**
     * Device location for the page (GEO_LOCATION_POSITION), when the config asks for polling.
     */
    private void startLocationHelper() {
        if (locationHelperStarted || AppConfig.instance().getFeaturesConfig().getLocationPollingUpdateInterval() <= 0) {
            return;
        }
        locationHelperStarted = true;
        locationHelper = LocationHelper.getInstance(this);
        locationHelper.startLocationPool();
    }

    /**
     * The page reported CCB_INITIALIZED: launch timing is logged and waiting push or deep link
     * navigation is forwarded.
     */
    private void onLobbyShown() {
        if (AppTimeStats.loadUrlInMillis > 0) {
            long now = System.currentTimeMillis();
            FabricLogger.logOnFabricCustomEventForTimeStats(AppTimeStats.WEB_SHOWN,
                    Utility.formatTime((now - AppTimeStats.loadUrlInMillis) / 1000d));
            if (AppTimeStats.applicationLaunch > 0) {
                FabricLogger.logOnFabricCustomEventForTimeStats(AppTimeStats.APPINIT_TO_WebShown,
                        Utility.formatTime((now - AppTimeStats.applicationLaunch) / 1000d));
            }
            AppTimeStats.loadUrlInMillis = -1;
        }
        forwardNavigationExtras();
    }

    /**
     * Hands the push and deep link extras of the current intent to the page and removes them, so
     * each is followed once. Waits while the page is not ready.
     */
    private void forwardNavigationExtras() {
        Intent intent = getIntent();
        if (intent == null || intent.getExtras() == null || !webContainer.isLobbyLoaded) {
            return;
        }
        DeepLinkHandler.getInstance(this).handleDeepLinkData(intent);
        for (String key : NAVIGATION_EXTRAS) {
            intent.removeExtra(key);
        }
    }

    @Override
    public void checkIntentArguments() {
        super.checkIntentArguments();
        showWrongUrlSchemaDialog();
        forwardNavigationExtras();
    }

    /**
     * Records whether the lobby of the current state is loaded. A state switch clears it and
     * shows the splash; the CCB initialization of the new lobby sets it and hides the splash.
     */
    public void setLobbyLoadedStateSwitch(boolean lobbyLoaded) {
        webContainer.isLobbyLoadedForStateSwitch = lobbyLoaded;
        if (lobbyLoaded) {
            hideSplashScreen();
        }
    }

    public LocationHelper getLocationHelper() {
        return locationHelper;
    }

    /**
     * @return the dialog shown when the session ended through inactivity, or null when none was
     * shown yet
     */
    public Dialog getIdleTimeOutDialog() {
        return idleTimeOutDialog;
    }

    /**
     * Positive button of the OS notification primer dialog.
     */
    public void doPositiveClick() {
        osPrimerHandler.doPositiveClick();
    }

    public void doNegativeClick() {
        osPrimerHandler.doNegativeClick();
    }

    /**
     * Shows the stadium rate-the-app dialog, once at a time.
     */
    public static void showNevadaRateApp(HomeActivityWrapper activity) {
        if (activity == null || activity.isActivityDestroyed()
                || activity.getSupportFragmentManager().findFragmentByTag(NEVADA_RATE_APP_TAG) != null) {
            return;
        }
        // May come while another screen is in front, so state loss is allowed.
        activity.getSupportFragmentManager().beginTransaction()
                .add(new NevadaRateTheAppDialogFragment(activity), NEVADA_RATE_APP_TAG)
                .commitAllowingStateLoss();
    }

    /**
     * After a stadium logout the location service stops tracking the player.
     */
    public void locationHandleAfterPlayerLout() {
        if (nevadaLocationStarted) {
            NevadaLocationService.getInstance(this).playerLogout();
        }
    }

    /**
     * Events of the native stadium screens (event bus, main thread).
     */
    public void onEventMainThread(NevadaEvent event) {
        switch (event.getEventType()) {
            case NEVADA_INIT:
                addObserversForNevada();
                BetdroidApplication.instance().registerLoadLobbyReceiver(loadLobbyUrlReceiver);
                startStadiumAuthentication(null);
                break;
            case POST_LOGIN:
                if (nevadaLocationStarted) {
                    NevadaLocationService.getInstance(this).playerLogin();
                }
                // The page gets the player's details on its next ON_PAGE_LOAD.
                if (!TextUtils.isEmpty(SingleInitConfig.LANDING_URL)) {
                    webContainer.loadURL(SingleInitConfig.LANDING_URL);
                }
                break;
            case REGISTER:
                webContainer.messageToWeb(CCBConstants.getFormattedCCBJson(CCBConstants.OPEN_REGISTRATION_EVENT, null));
                break;
            case FORGOT_PIN:
                webContainer.messageToWeb(CCBConstants.getFormattedCCBJson(NevadaEvent.EventType.FORGOT_PIN.name(), null));
                break;
            case OPEN_RATE_MYAPP:
                showNevadaRateApp(this);
                break;
            default:
                break;
        }
    }

    /**
     * A stadium call failed for a reason that sends the user home: an expired app authorization
     * is renewed and the landing page reloaded; an invalid player session logs the player out.
     */
    private void onNevadaApiFault(ApiFaultReason reason) {
        if (reason == ApiFaultReason.NotAuthorized) {
            startStadiumAuthentication(new NetWorkCallBacks() {
                @Override
                public void onSuccess(Response response) {
                    if (!TextUtils.isEmpty(SingleInitConfig.LANDING_URL)) {
                        webContainer.loadURL(SingleInitConfig.LANDING_URL);
                    }
                }

                @Override
                public void onFailure(Object error) {
                    Logger.e(Logger.Type.Nevada, TAG + ": stadium authentication failed: " + error);
                }
            });
        } else if (reason == ApiFaultReason.InvalidPlayerSession && nevadaCcbHandler != null
                && SingleInitConfig.instance().isLoggedIn()) {
            nevadaCcbHandler.handlelogoutCCB(null, false);
        }
    }

    /**
     * The session ended through inactivity (LOGOUT with systemLogout): the user is told, and
     * fingerprint login is offered again when the dialog closes.
     */
    private void showIdleTimeOutDialog() {
        if (isActivityDestroyed() || (idleTimeOutDialog != null && idleTimeOutDialog.isShowing())) {
            return;
        }
        idleTimeOutDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.session_lost_dialog_title)
                .setMessage(R.string.session_lost_dialog_message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        idleTimeOutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (AutoLoginHelper.getInstance().needUseFingerprintLogin()) {
                    AutoLoginHelper.getInstance().showFingerprintDialogFragment(HomeActivityWrapper.this);
                }
            }
        });
        idleTimeOutDialog.show();
    }

    private boolean openFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams params) {
        if (fileChooserCallback != null) {
            fileChooserCallback.onReceiveValue(null);
        }
        fileChooserCallback = filePathCallback;
        try {
            startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
            return true;
        } catch (ActivityNotFoundException e) {
            fileChooserCallback = null;
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_REQUEST) {
            if (fileChooserCallback != null) {
                fileChooserCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                fileChooserCallback = null;
            }
        } else if (requestCode == STATE_SWITCHER_REQUEST) {
            isFromNativeStateSwitcher = false;
            if (resultCode == STATE_SWITCHER_RESULT && data != null && data.getStringExtra("state_name") != null) {
                switchToPickedState(data.getStringExtra("state_name"));
            }
        } else if (locationHelper != null) {
            locationHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_REQUEST && locationHelper != null
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locationHelper.requestLocation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFromNativeStateSwitcher) {
            return;
        }
        webContainer.getWebView().onResume();
        if (nevadaLocationStarted) {
            NevadaLocationService.getInstance(this).appResume();
        }
        if (isFromSettingsScreen) {
            isFromSettingsScreen = false;
            if (ActivityHelper.isLocationServiceEnabled(this)) {
                if (locationHelper != null) {
                    locationHelper.requestLocation();
                }
                if (nevadaLocationStarted) {
                    NevadaLocationService.getInstance(this).locationStrategyChanged();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webContainer.getWebView().onPause();
        if (nevadaLocationStarted) {
            NevadaLocationService.getInstance(this).appSleep();
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.unregisterReceiver(urlLoadedReceiver);
        broadcastManager.unregisterReceiver(nevadaLocationStartReceiver);
        broadcastManager.unregisterReceiver(nevadaApiFaultReceiver);
        InitializeManager.getInstance().unregisterTutorialReceiver(tutorialReadyReceiver);
        broadcastManager.unregisterReceiver(invalidStateReceiver);
        if (idleTimeOutDialog != null && idleTimeOutDialog.isShowing()) {
            idleTimeOutDialog.dismiss();
        }
        View webView = webContainer.getWebView();
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webContainer.getWebView().destroy();
        super.onDestroy();
    }

    /**
     * Shows the idle time-out dialog for a LOGOUT the server caused (systemLogout).
     */
    private class SessionTimeOutHandler extends WebContainerInterface {

        @Override
        public boolean isValidCCB(String ccb) {
            return false;
        }

        @Override
        public void messageFromWeb(JSONObject json) {
            if (CCBConstants.LOGOUT_EVENT.equalsIgnoreCase(json.optString(CCBConstants.CCB_EVENT_NAME))
                    && logoutHandler.isSessionLogout(json)) {
                setSessionLoggedOut(true);
                showIdleTimeOutDialog();
            }
        }
    }

    /**
     * Shows the native header (the navigation panel) on the pages the config wants it on. Where it
     * offers a way back, the back key goes back in the web page history first.
     */
    private class HeaderHandler extends ForceHeaderHandler {

        private final View.OnClickListener webBackListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!webContainer.onBackPressed()) {
                    setOnBackPressedListener(null);
                    onBackPressed();
                }
            }
        };

        @Override
        public void onVisibilityChange(boolean showHeader, boolean showBack) {
            View header = findViewById(R.id.exp_nav_panel);
            if (header != null) {
                header.setVisibility(showHeader ? View.VISIBLE : View.GONE);
            }
            setOnBackPressedListener(showBack ? webBackListener : null);
        }
    }
}
