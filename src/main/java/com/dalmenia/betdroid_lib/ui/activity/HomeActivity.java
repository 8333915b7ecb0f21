/*
 * Runs the app's main lobby screen: it shows a splash layout first, then builds the lobby once the
 * splash closes, or at once when no splash is set up. Building the lobby creates the fragment
 * manager, the navigation and carousel controllers, the slider game and the free-bet and in-app
 * notification managers. isContentVisible turns true only after showHomeContent makes the lobby
 * root visible, and it gates most lifecycle work, because those controllers exist only after
 * initializeUI. Intent extras trigger one-shot actions through checkIntentArguments, which removes
 * each extra it handles so later re-runs skip it. onResume registers config, region, event-bus and
 * post-login data listeners and onPause removes them again. Login and logout messages, fragment
 * attach and detach, video full-screen events and the back and menu keys are passed on to the
 * controllers and to the RTC component when one exists.
 */
package com.dalmenia.betdroid_lib.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.HockeyAppProxy;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.carousel.CarouselController;
import com.dalmenia.betdroid_lib.carousel.CarouselProvider;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.content_description.ContentDescriptionType;
import com.dalmenia.betdroid_lib.data.BwinContentProviderService;
import com.dalmenia.betdroid_lib.data.BwinProvider;
import com.dalmenia.betdroid_lib.deeplinking.navigation.NavigationAction;
import com.dalmenia.betdroid_lib.deeplinking.navigation.NavigationActions;
import com.dalmenia.betdroid_lib.eventbus.VideoEvent;
import com.dalmenia.betdroid_lib.eventbus.VideoEventListener;
import com.dalmenia.betdroid_lib.freebet.FreeBetUIManager;
import com.dalmenia.betdroid_lib.initialize.loadtask.PeriodicalUpdateTaskHelper;
import com.dalmenia.betdroid_lib.initialize.loadtask.PostLoginPosDataObtainListener;
import com.dalmenia.betdroid_lib.initialize.loadtask.RegionListener;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.pos.PosData;
import com.dalmenia.betdroid_lib.pos.Userdata;
import com.dalmenia.betdroid_lib.search.Result;
import com.dalmenia.betdroid_lib.slidergame.SliderEventListenerImpl;
import com.dalmenia.betdroid_lib.slidergame.SliderGameAvailabilityImpl;
import com.dalmenia.betdroid_lib.slidergame.SliderPromotion;
import com.dalmenia.betdroid_lib.slidergame.SliderScrollListener;
import com.dalmenia.betdroid_lib.tracking.AppsFlyerTracker;
import com.dalmenia.betdroid_lib.tracking.FabricLogger;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.tracking.TrackerHandler;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.ui.HomeFragmentManager;
import com.dalmenia.betdroid_lib.ui.InAppNotification;
import com.dalmenia.betdroid_lib.ui.InAppNotificationManager;
import com.dalmenia.betdroid_lib.ui.PreloadManager;
import com.dalmenia.betdroid_lib.ui.ViewCache;
import com.dalmenia.betdroid_lib.ui.animation.BwinAnimationUtils;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;
import com.dalmenia.betdroid_lib.ui.compat.FrameLayout;
import com.dalmenia.betdroid_lib.ui.dialog.Dialogs;
import com.dalmenia.betdroid_lib.ui.fragment.ConfirmDialogFragment;
import com.dalmenia.betdroid_lib.ui.fragment.InfoDialogFragment;
import com.dalmenia.betdroid_lib.ui.fragment.LoginFragment;
import com.dalmenia.betdroid_lib.ui.fragment.NavigableFragment;
import com.dalmenia.betdroid_lib.ui.fragment.SplashFragment;
import com.dalmenia.betdroid_lib.ui.fragment.TouchIdAutoClearDialogFragment;
import com.dalmenia.betdroid_lib.ui.fragment.TutorialFragment;
import com.dalmenia.betdroid_lib.ui.lobby.ExpandedNavigationPanel;
import com.dalmenia.betdroid_lib.ui.navigation.BNBController;
import com.dalmenia.betdroid_lib.ui.navigation.ENPController;
import com.dalmenia.betdroid_lib.ui.navigation.ListViewCallbackDispatcher;
import com.dalmenia.betdroid_lib.ui.view.BottomNavigationLayout;
import com.dalmenia.betdroid_lib.ui.view.FavouritesPopup;
import com.dalmenia.betdroid_lib.ui.view.InAppNotificationTarget;
import com.dalmenia.betdroid_lib.ui.view.gameresult.GameResultView;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.PermissionsController;
import com.dalmenia.betdroid_lib.util.SmartTutorial;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.betdroid_lib.util.Utility;
import com.dalmenia.betdroid_lib.util.ViewServer;
import com.dalmenia.betdroid_lib.wrapper_handler.InterceptorLoginHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.SensitivePageHandler;
import com.dalmenia.kibana.model.KibanaEventTracker;
import com.dalmenia.slidergamelib.SliderGameDisplayable;
import com.dalmenia.slidergamelib.SliderGameManager;
import com.dalmenia.slidergamelib.SliderGameView;
import com.norvomex.bwinwebviewengine.WebContainer;
import com.norvomex.bwinwebviewengine.util.AppTimeStats;

import java.util.ArrayList;
import java.util.List;

/**
 * Splash callbacks, config and region callbacks, notification hosting, video events, carousel
 * edit-mode events, post-login balance data and popup dismissal all arrive through the interfaces
 * listed here. Most handlers check isContentVisible first or tolerate a missing RTC instance,
 * because each can arrive before the lobby has been built.
 */
public class HomeActivity extends AbstractActivityWithAppMenu
                                            implements SplashFragment.SplashCallbackListener,
        AppConfig.ConfigListener, RegionListener,
        InAppNotificationTarget,
        InAppNotificationManager.NotificationStateListener, VideoEventListener,
        CarouselController.Listener,
        PostLoginPosDataObtainListener, PopupWindow.OnDismissListener {
    /**
     * Keys for intent extras and fragment arguments used by this screen and its collaborators. Of
     * these, this class itself reads CLOSE_SLIDER_GAME, SESSION_LOSS_ON_IN_APP_BROWSER,
     * NAVIGATION_ACTION_EXTRA, DIFFERENT_CUSTOMER_LOGIN, FINGERPRINT_LOGIN, CLOSE_LSM and
     * WRONG_ULR_SCHEMA, and it removes each one from the intent after acting on it.
     */
    public static final String KEY_BETRESULT_PAYLOAD = "betresult_payload_key";
    public static final String KEY_LIVE_ALERT_PAYLOAD = "live_alert_payload_key";

    public static final String KEY_FREE_BET_PAYLOAD = "free_bet_payload_key";
    public static final String KEY_OTHER_LEVEL_URL = "other_level_url_key";

    public static final String POST_LOGIN_FRAGMENT = "post_login_fragment";
    public static final String POST_LOGIN_CASINO_GAME = "post_login_casino_game";
    public static final String POST_LOGIN_FRAGMENT_ARGUMENTS = "post_login_fragment_arguments";
    public static final String POST_LOGIN_SLIDER_GAME = "post_login_slider_game";
    public static final String POST_LOGIN_PORTAL_ACTION = "post_login_portal_action";
    public static final String POST_LOGIN_CLEAR_APP_FRAGMENTS = "post_login_clear_app_fragments";
    public static final String POST_LOGIN_INTERNAL_BROWSER = "post_login_internal_browser";
    public static final String POST_LOGIN_DEPOSIT_DEEPLINK = "post_login_deposit_deeplink";

    public static final String REQUIRED_FRAGMENT = "required_fragment";
    public static final String REQUIRED_FRAGMENT_ARGUMENTS = "required_fragment_arguments";

    public static final String NAVIGATION_ACTION_EXTRA = "navigation_action_extra";

    public static final String SLIDERGAME_REQUIRE_LOGIN  = "slidergame_require_login";
    public static final String REQUIERED_SLIDERGAME_TYPE = "required_slidergame_type";
    /**
     * Sentinel values for the required slider game type extra; both are negative, so they cannot
     * clash with a real game type index.
     */
    public static final int REQUIERED_SLIDERGAME_TYPE_DEFAULT = -1;
    public static final int REQUIERED_SLIDERGAME_TYPE_NONE = -2;

    public static final String CLOSE_SLIDER_GAME = "close_slider_game";
    public static final String CLOSE_LSM = "close_left_side_menu";

    public static final String SESSION_LOSS_ON_IN_APP_BROWSER = "session_loss_on_in_app_browser";
    public static final String FINGERPRINT_LOGIN = "fingerprint_login";
    public static final String DIFFERENT_CUSTOMER_LOGIN = "different_customer_login";
    public static final String WRONG_ULR_SCHEMA = "wrong_url_schema";

    private final static String TAG = "Vid";

    /**
     * Set by hideSplashScreen when it runs before the splash view has been looked up. initializeUI
     * then hides the splash and clears this flag, so an early hide request is not lost.
     */
    public boolean hideSplash;
    public BroadcastReceiver loadLobbyUrlReceiver;
    /**
     * Created and enabled in initializeSliderOrientationConfig and disabled in onDestroy; it
     * re-checks the configuration orientation on every sensor update.
     */
    OrientationEventListener mOrientationListener;
    protected HomeFragmentManager mHomeFManager;

    private ViewGroup                mSplashView;
    private ViewGroup                mLobbyView;
    private BottomNavigationLayout   mBottomNavLayout;
    private ExpandedNavigationPanel  mExpandedNavLayout;
    private FavouritesPopup          mFavouritesPopup;
    private ENPController            mENPController;
    private BNBController            mBNBController;
    private CarouselProvider         mCarouselProvider;
    private CarouselController       mCarouselController;
    private ListViewCallbackDispatcher mListViewCallbackDispatcher;
    private PreloadManager           mPreloadManager;
    private PermissionsController mPermissionsController;

    private SliderGameView           mSliderGameView;
    private SliderEventListenerImpl  sliderEventListener;
    private SliderScrollListener     sliderScrollListener;

    private FreeBetUIManager         mFreeBetManager;
    private TouchIdAutoClearDialogFragment touchIdAutoClearDialogFragment;
    private InAppNotificationManager mInAppNotificationUiManager;

    private View mContentLockedView;


    /**
     * Listeners notified by onAttachFragment and onDetachFragment, in registration order. The list
     * is iterated with an enhanced for loop, so a listener must not register or unregister itself
     * from inside those callbacks, or a ConcurrentModificationException is thrown.
     */
    private List<FragmentsChangeListener> mFragmentChangeListeners = new ArrayList<>();
    private SliderPromotion mSliderPromotion;
    /**
     * Becomes true on the first onRegionDefined call, whether or not the lobby was visible then.
     * Only a call made while the flag is still false triggers refresh.
     */
    private boolean isRegionDefined;
    private BroadcastReceiver mSSLError;


    public FreeBetUIManager getFreeBetUIManager() {
        return mFreeBetManager;
    }

    public TouchIdAutoClearDialogFragment getTouchIdAutoClearDialogFragment() {
        return touchIdAutoClearDialogFragment;
    }

    public void setTouchIdAutoClearDialogFragment(TouchIdAutoClearDialogFragment touchIdAutoClearDialogFragment) {
        this.touchIdAutoClearDialogFragment = touchIdAutoClearDialogFragment;
    }

    public boolean isFromLogin() {
        return isFromLogin;
    }

    public void setFromLogin(boolean fromLogin) {
        isFromLogin = fromLogin;
    }

    private boolean isFromLogin = false;

    public boolean isSessionLoggedOut() {
        return isSessionLoggedOut;
    }

    public void setSessionLoggedOut(boolean sessionLoggedOut) {
        isSessionLoggedOut = sessionLoggedOut;
    }

    /**
     * Receiver for the "url_loaded_callback" local broadcast. It logs lobby timing once and then
     * unregisters itself, so only the first page-load broadcast is measured.
     */
    private BroadcastReceiver mUrlLoadReceiver;


    public boolean isPostLoginReceivedAlready() {
        return postLoginReceivedAlready;
    }

    public void setPostLoginReceivedAlready(boolean postLoginReceivedAlready) {
        this.postLoginReceivedAlready = postLoginReceivedAlready;
    }

    //keeps track of whether the post-login was already received
    private boolean postLoginReceivedAlready = false;
    /**
     * Exposed through its getter and setter; this class itself never changes the value.
     */
    protected boolean isSessionLoggedOut = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Passing null instead of savedInstanceState means the framework restores no saved
        // fragments. The splash-then-lobby flow below therefore always starts from an empty
        // fragment state, even after a process restart.
        super.onCreate(null);

        AppsFlyerTracker.handleMainActivityOnCreate(getApplicationContext());
        // The launching intent is passed to the tracker and checked for a notification campaign id
        // before any UI exists. onNewIntent repeats both steps for intents that arrive later.
        TrackerHandler.getInstance().registerIntent(getIntent());
        sendNotificationClickEvent(getIntent());
        ViewServer.get(this).addWindow(this);
        mSliderPromotion = new SliderPromotion(this);
            mUrlLoadReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        // Timing is measured from AppTimeStats.applicationLaunch. For example, if
                        // launch was 3,500 ms ago, the first log shows 3.5 seconds, while diff2
                        // uses long division and logs 3. AppTimeStats.is_lobby_shown is set
                        // afterwards, so the detailed log runs only for the first lobby load.
                        String webHandlerObj_status = "webshown===" + AppTimeStats.is_lobby_shown;
                        Logger.e(Logger.Type.Performancre, webHandlerObj_status);

                        if(!AppTimeStats.is_lobby_shown) {
                            Logger.e(Logger.Type.Performancre, "onPageFinished===" + (Double.valueOf(System.currentTimeMillis() - AppTimeStats.applicationLaunch)) / 1000.0);
                        }
                        AppTimeStats.is_lobby_shown = true;

                        long diff2=(System.currentTimeMillis() - AppTimeStats.applicationLaunch)/1000;
                        Logger.e(Logger.Type.Performancre,"2nd-check"+diff2);
                        // Unregistering inside onReceive makes this receiver one-shot. Any
                        // exception thrown while logging or unregistering is swallowed, so a
                        // failure here never reaches the broadcast dispatcher.
                        LocalBroadcastManager.getInstance(HomeActivity.this)
                                .unregisterReceiver(mUrlLoadReceiver);

                    } catch (Exception e) {
                    }

                }
            };
        // Each SSL error broadcast carries its description in the "ssl_error" extra, and that text
        // is passed to both error loggers. This receiver stays registered until onDestroy.
        mSSLError = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String sslError = intent.getStringExtra("ssl_error");
                FabricLogger.logOnFabricSSLError("ssl_error", sslError);
                KibanaEventTracker.getInstance().logSSLErrorInfo(sslError);
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(mUrlLoadReceiver, new IntentFilter("url_loaded_callback"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mSSLError, new IntentFilter("ssl_error"));

        // A failure while setting up the orientation listener is only printed, so the activity
        // still starts without orientation-driven slider handling.
        try {
            initSliderOrientationConfig();
        }catch (Exception e) {
            e.printStackTrace();
        }
        HockeyAppProxy.registerUpdateManager(this);

        // The splash layout is set as content first. SplashFragment.instantiate decides whether a
        // splash is shown: when it returns true, the side menu is disabled and showHomeContent
        // waits for onCloseSplash; otherwise the lobby is built immediately.
        setContentView(R.layout.splash_logo);
            if (SplashFragment.instantiate(this)) {
                updateSlidingMenuState(false);
            } else {
                showHomeContent();
            }


        // The event bus registration delivers VideoEvent instances to onEventMainThread. onResume
        // registers again and onDestroy unregisters.
        BetdroidApplication.instance().getEventBus().register(this);
        ViewCache.clearAll();
    }


    private void hacktoWaittillFinish() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The wait thread built here is never started, so this branch has no effect. In
                // both branches, hideSplashScreen runs right away on the UI thread.
                if (!BetdroidApplication.instance().isValidSate()) {
                    // the thread is created but never started
                    Thread t = new Thread(new Runnable() {
                        public void run() {
                            int time = 4;

                            int i = 0;
                            while (i <= time) {
                                try {
                                    Thread.sleep(1000L);
                                    i++;
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
                hideSplashScreen();

                Logger.e(Logger.Type.Performancre, "waitTillLobbyLoad === hiding splash screen");

            }
        });
    }

    /**
     * Records launch time and hides the splash when the splash view is already known. Otherwise it
     * sets hideSplash so initializeUI hides the splash later. In both cases the status bar colours
     * are then re-applied from the stored top and bottom colour preferences.
     */
    public void hideSplashScreen() {
        if (mSplashView != null) {
            Logger.e(Logger.Type.Performancre, "onPageFinished2===" + (Double.valueOf(System.currentTimeMillis() - AppTimeStats.applicationLaunch)) / 1000.0);
            // The elapsed time is computed three times from the current clock, so the logged
            // value, the stored launchTime and the value sent to the event tracker can differ by a
            // few milliseconds.
            AppTimeStats.launchTime = (Double.valueOf(System.currentTimeMillis() - AppTimeStats.applicationLaunch)) / 1000.0;


            String launchTime = Utility.formatTime((Double.valueOf(System.currentTimeMillis() - AppTimeStats.applicationLaunch)) / 1000.0);
            try {
                // The text produced by Utility.formatTime is parsed back into a number and
                // truncated toward zero, so 3.9 becomes 3. Text that does not parse is reported
                // only through the caught NumberFormatException, and no launch event is sent.
                double d = Double.parseDouble(launchTime);
                long newAppLaunchTime = new Double(d).longValue();
                KibanaEventTracker.getInstance().logAppLaunchTimeEvent(newAppLaunchTime);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            mSplashView.setVisibility(View.GONE);
        } else {
            hideSplash = true;
        }
        // to change the status bar color
        ActivityHelper.setStatusBarColor(this, Color.parseColor(Prefs.getStatusTopColor(this)),
                                               Color.parseColor(Prefs.getStatusBottomColor(this)));

    }

    /**
     * Shows or hides the splash as asked, then always schedules a check 20 seconds later that
     * hides the splash if it is still visible. A visible splash therefore lasts at most 20 seconds
     * after any call that found the view.
     */
    public void isSplashVisble(boolean isSplashVisble) {

        if (isSplashVisble == false && mSplashView != null) {
            mSplashView.setVisibility(View.GONE);
        } else if (mSplashView != null) {
            mSplashView.setVisibility(View.VISIBLE);
        }
        if (mSplashView != null) {
            mSplashView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mSplashView.getVisibility() == View.VISIBLE) {
                        mSplashView.setVisibility(View.GONE);
                    }
                }
            }, 20000);
        }
    }

    private void initSliderOrientationConfig() {
        // onOrientationChanged fires on every sensor update with the device angle, but the angle
        // is ignored. The configuration orientation is read instead, and handleSliderOrientation
        // skips repeats, so only real portrait and landscape switches have an effect.
        mOrientationListener =  new OrientationEventListener(HomeActivity.this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int arg0) {
                int orientation = getResources().getConfiguration().orientation;
                handleSliderOrientation(orientation);
            }
        };

        // When enable throws IllegalStateException, the listener is disabled and enabled once
        // more. On devices without orientation detection, the listener is simply left disabled.
        if (mOrientationListener.canDetectOrientation()) {
            try {
                mOrientationListener.enable();
            } catch (IllegalStateException e) {
                mOrientationListener.disable();
                mOrientationListener.enable();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mOrientationListener.disable();
        }
    }

    @Override
    public void onCloseSplash() {
        Logger.i(Logger.Type.Initialization, "Splash HomeActivity.onCloseSplash   activity=" + this);
        // Posting through the task handler makes showHomeContent run on a later loop pass rather
        // than inside the splash fragment's own callback.
        getTaskHandler().post(new Runnable() {
            @Override
            public void run() {
                showHomeContent();
            }
        });

    }

    /**
     * Builds the lobby and then makes it visible. Visibility must be set after initializeUI,
     * because mLobbyView is looked up there and isContentVisible depends on it. onShowContent runs
     * here only when isActive() reports true; otherwise the next onResume runs it, since
     * isContentVisible is true by then.
     */
    private void showHomeContent() {

        initializeUI();
        mLobbyView.setVisibility(View.VISIBLE);
        mHomeFManager.updateContentFragmentContainer();
        updateSlidingMenuState(true);
        if (isActive()) {
            onShowContent();
        }
    }

    @Override
    protected void onDestroy() {
        // All teardown steps share one try block whose catch is empty. An exception in an early
        // step therefore skips the later unregistrations without any report.
        try {

            BetdroidApplication.instance().getEventBus().unregister(this);
            super.onDestroy();
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loadLobbyUrlReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mUrlLoadReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mSSLError);
            if (mOrientationListener != null) {
                mOrientationListener.disable();
            }
            // The BNB controller is detached from the carousel provider and the list dispatcher
            // only when the lobby was shown. Those registrations are made in initializeUI, which
            // always runs before the lobby becomes visible.
            if (isContentVisible()) {
                mCarouselProvider.unregisterOnChangeListener(mBNBController);
                mListViewCallbackDispatcher.removeScrollDirectionListener(mBNBController);
                mListViewCallbackDispatcher.removeOnScrollListener(mBNBController);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Resets the static launch-timing markers to -1 or false, and the container's isLobbyLoaded to
     * false when a container is given. Their values are logged before and after, so the next
     * launch measurement starts from a clean state.
     */
    public void resetFlags(WebContainer WebContainer) {

        Logger.e(Logger.Type.Performancre, "Reset Flags Started");

        if (WebContainer != null) {
            Logger.e(Logger.Type.Performancre, "WebContainer.isLobbyLoaded ===" + WebContainer.isLobbyLoaded);
        }
        Logger.e(Logger.Type.Performancre, "AppTimeStats.applicationLaunch ===" + AppTimeStats.applicationLaunch);
        Logger.e(Logger.Type.Performancre, "AppTimeStats.batchInit ===" + AppTimeStats.batchInit);
        Logger.e(Logger.Type.Performancre, "AppTimeStats.loadUrlInMillis ===" + AppTimeStats.loadUrlInMillis);
        Logger.e(Logger.Type.Performancre, "AppTimeStats.isFirstDynaconCallDone ===" + AppTimeStats.isFirstDynaconCallDone);
        if (WebContainer != null) {
            WebContainer.isLobbyLoaded = false;
        }
        AppTimeStats.applicationLaunch = -1;
        AppTimeStats.batchInit = -1;
        AppTimeStats.loadUrlInMillis = -1;
        AppTimeStats.isFirstDynaconCallDone = false;
        Logger.e(Logger.Type.Performancre, "Reset Flags Ended");

        if (WebContainer != null) {
            Logger.e(Logger.Type.Performancre, "WebContainer.isLobbyLoaded ===" + WebContainer.isLobbyLoaded);
        }
        Logger.e(Logger.Type.Performancre, "AppTimeStats.applicationLaunch ===" + AppTimeStats.applicationLaunch);
        Logger.e(Logger.Type.Performancre, "AppTimeStats.batchInit ===" + AppTimeStats.batchInit);
        Logger.e(Logger.Type.Performancre, "AppTimeStats.loadUrlInMillis ===" + AppTimeStats.loadUrlInMillis);
        Logger.e(Logger.Type.Performancre, "AppTimeStats.isFirstDynaconCallDone ===" + AppTimeStats.isFirstDynaconCallDone);
    }

    /**
     * Subclasses can override this to supply their own bottom navigation controller. It is called
     * once from initializeUI, before the controller is registered with the carousel provider and
     * the list dispatcher.
     */
    @NonNull
    protected BNBController createBottomController() {
        return new BNBController(this);
    }

    @Override
    protected void initializeUI() {
        // Runs after setContentView has inflated the lobby layout. The view lookups below depend
        // on the ids home_activity_root, exp_nav_panel, bottom_nav_container, slider_game_view,
        // content_lock_view and layout_splash being present in that layout.
        super.initializeUI();
        mSplashView = (ViewGroup)findViewById(R.id.layout_splash);
        mLobbyView = (ViewGroup)findViewById(R.id.home_activity_root);
        if(mLobbyView != null)
            mExpandedNavLayout = (ExpandedNavigationPanel)mLobbyView.findViewById(R.id.exp_nav_panel);
        mBottomNavLayout = (BottomNavigationLayout)getRootViewGroup().findViewById(R.id.bottom_nav_container);
        mFavouritesPopup = new FavouritesPopup(this);
        mCarouselProvider = CarouselProvider.instance();
        mHomeFManager = new HomeFragmentManager(this, mLobbyView);
        mListViewCallbackDispatcher = new ListViewCallbackDispatcher();
        mCarouselController = new CarouselController(mLobbyView);
        // The expanded navigation panel controller drives the carousel's state changes. Its
        // breadcrumb content goes to the fragment manager and its menu content goes to the
        // application's casino controller.
        mENPController = new ENPController(mExpandedNavLayout);
        mBNBController = createBottomController();
        mCarouselController.addEditModeListener(this);
        mENPController.setStateChangeListener(mCarouselController);
        mENPController.addContentListener(ENPController.Mode.BREADCRUMB, mHomeFManager);
        mENPController.addContentListener(ENPController.Mode.MENU, getBetdroidApplication().getCasinoController());
        // These three registrations are the ones onDestroy removes when the lobby is visible; any
        // new registration of mBNBController added here needs a matching removal there.
        mCarouselProvider.registerOnChangeListener(mBNBController);
        mListViewCallbackDispatcher.addOnScrollDirectionListener(mBNBController);
        mListViewCallbackDispatcher.addOnScrollListener(mBNBController);
        mPreloadManager = new PreloadManager(this);
        mPermissionsController = new PermissionsController(this);
        mSliderGameView = (SliderGameView)findViewById(R.id.slider_game_view);
        SliderGameAvailabilityImpl sliderAvailability = new SliderGameAvailabilityImpl();
        sliderEventListener = new SliderEventListenerImpl(this);
        // The slider game is set up with the brand flag for slider support. The scroll listener is
        // added afterwards so list scrolling can reach the slider.
        initSliderGame(mSliderGameView, sliderAvailability, sliderEventListener, BetdroidApplication.instance().getBrandConfig().isSupportSliderGames());
        sliderScrollListener = new SliderScrollListener();
        addSliderScrollListener(sliderScrollListener);

        mFreeBetManager = new FreeBetUIManager(this);
        mInAppNotificationUiManager = new InAppNotificationManager(this);

        getResources().getInteger(R.integer.lock_view_alpha);
        mContentLockedView = mLobbyView.findViewById(R.id.content_lock_view);
        InstrumentationCallbacks.setOnClickListenerCalled(mContentLockedView, mCarouselController);
        // The auto-login trigger, if one exists, learns that the home activity now exists, so it
        // can continue with this instance.
        if(getBetdroidApplication().getAutoLoginTrigger() != null) {
            getBetdroidApplication().getAutoLoginTrigger().notifyHomeActivityCreated(this);
        }
        // This applies a hide request that hideSplashScreen recorded before mSplashView had been
        // looked up, and then clears the request so it is used only once.
        if (mSplashView.getVisibility() != View.GONE) {
            if (hideSplash) {
                mSplashView.setVisibility(View.GONE);
                hideSplash = false;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        AppHelper.getInstance().onStartContentActivity(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Window focus changes reach the RTC component only when the lobby is shown and the
        // application reports a valid state.
        if (isContentVisible() && BetdroidApplication.instance().isValidSate()){
            if (getBetdroidApplication().getRTC() != null) {
                getBetdroidApplication().getRTC().onWindowFocusChanged(this, hasFocus);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        AppHelper.getInstance().onStopContentActivity();

       // The balance at session close is tracked only when the user is logged in and user data is
       // available.
       Userdata data = getBetdroidApplication().getUserData();
        if (isLoggedIn() && data != null) {
            Tracker.handleSessionCloseBalance(data.getBalance());
        }

        // With VelveTec required, background geolocation callbacks are removed only while
        // InterceptorLoginHandler reports a login.
        if (BetdroidApplication.instance().getBrandConfig().isVelveTecRequired()) {
            if (InterceptorLoginHandler.isLoggedIn == true) {
                if (BetdroidApplication.instance().getGeoLocationManager() != null) {
                    BetdroidApplication.instance().getGeoLocationManager().removeCallbacksinBackground(true);
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Replacing the stored intent lets checkIntentArguments, performNavigationAction and
            // the other intent readers see the new extras the next time the content is shown. A
            // null intent keeps the previous one.
            setIntent(intent);
        }
        TrackerHandler.getInstance().registerIntent(intent);
        sendNotificationClickEvent(getIntent());
    }

    /**
     * check the intent extra for notification click event
     */
    private void sendNotificationClickEvent(Intent intent) {
        if (intent == null) {
            return;
        }
        String campaignId = intent.getStringExtra("campaignId");
        if (!StringHelper.isEmptyString(campaignId)) {
            BetdroidApplication.instance().setCampaignId( campaignId);
            TrackerHandler.getInstance().sendNotificationClickEvent(campaignId);
        }
    }

    @Override
    public void onResume() {
        // When the wrapper reports a switch from native state, only the base resume runs. None of
        // the listeners below are registered, and content is not re-shown.
        if (!HomeActivityWrapper.isFromNativeStateSwitcher) {
            AppHelper.getInstance().onResumeContentActivity(this);
        }
        super.onResume();

        if (HomeActivityWrapper.isFromNativeStateSwitcher) 
        	return;
        // Each registration below is paired with a removal or pause in onPause, except the event
        // bus registration, whose removal is in onDestroy.
        AppConfig.instance().addConfigListener(this);
        InitializeManager.getInstance().addRegionListener(this);
        InitializeManager.getInstance().onActivityResume(this);
        BetdroidApplication.instance().getEventBus().register(this);
        PeriodicalUpdateTaskHelper.getInstance().addPostLoginPosDataObtainListener(this);
        // The slider game takes its locale from the current app language on every resume, so a
        // language change made elsewhere is picked up when the user returns.
        SliderGameManager.changeLocale(LocaleHelper.getCurrentLanguage());

        mSliderPromotion.onResume();
        // On the first resume after a splash, content is not visible yet. In that case
        // onShowContent runs later from showHomeContent instead.
        if (isContentVisible()) {
            onShowContent();
        }

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            TrackerHandler.getInstance().registerActivityOnResume(this);
        }
    }

    @Override
    public void onShowContent() {
        // The in-app notification manager resumes even when the application state is invalid.
        // Everything after the validity check runs only in a valid state.
        super.onShowContent();
        if (mInAppNotificationUiManager != null) {
            mInAppNotificationUiManager.onActivityResume();
        }
        if (mInAppNotificationUiManager != null) {
            mInAppNotificationUiManager.addStateListener(this);
        }
        if (!BetdroidApplication.instance().isValidSate()) {
            return;
        }

        Logger.i(Logger.Type.Notification, "onShowContent");
        mHomeFManager.onResume();
        mBNBController.onResume();
        mFreeBetManager.onActivityResume();
        mCarouselController.onResume();
        mFavouritesPopup.onActivityResume();
        if (getBetdroidApplication().getRTC() != null) {
            getBetdroidApplication().getRTC().onShowContent(this);
        }
        AutoLoginHelper.getInstance().onResumeHomeActivity(this);
        if (getBetdroidApplication().getCasinoController() != null) {
            getBetdroidApplication().getCasinoController().registerListener(mHomeFManager);
        }
        // Intent extras are processed only after the fragment manager and controllers have
        // resumed, because the actions they trigger open dialogs and fragments through those
        // objects.
        checkIntentArguments();
        onResumeLoginRelatedFragments();
        Tracker.handleCurrentPageOnResume(this);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        
        HockeyAppProxy.registerCrashManagerIfRequired(this);
    }

    /**
     * Slider promotion start and finish are passed to the RTC component when one exists, after the
     * base class has handled them.
     */
    @Override
    protected void onSliderPromotionStart() {
        super.onSliderPromotionStart();
        
        if (getBetdroidApplication().getRTC() != null) {
            getBetdroidApplication().getRTC().onSliderPromotionStart();
        }

    }

    @Override
    protected void onSliderPromotionFinish() {
        super.onSliderPromotionFinish();
        
        if (getBetdroidApplication().getRTC() != null) {
            getBetdroidApplication().getRTC().onSliderPromotionFinish();
        }

    }

    @Override
    public void onShow(DialogInterface dialog) {
        super.onShow(dialog);

        if (getBetdroidApplication().getRTC() != null) {
            getBetdroidApplication().getRTC().onShowDialog();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (getBetdroidApplication().getRTC() != null) {
            getBetdroidApplication().getRTC().onDismissDialog();
        }
    }

    @CallSuper
    public void onShowMoreOptionsPopup() {
        if (getBetdroidApplication().getRTC() != null) {
            getBetdroidApplication().getRTC().onShowMoreOptionsPopup();
        }
    }

    /**
     * Dismissing a popup window, such as the favourites popup, is reported to the RTC component in
     * the same way as dismissing a dialog.
     */
    @Override
    public void onDismiss() {

        if (getBetdroidApplication().getRTC() != null) {
            getBetdroidApplication().getRTC().onDismissDialog();
        }

    }

    /**
     * Handles one-shot intent extras in a fixed order, and removes each handled extra so later
     * runs skip it. The method runs from onShowContent, onSessionExpired and after a session-lost
     * dialog is dismissed.
     */
    public void checkIntentArguments() {
        final Intent intent = getIntent();
        if (intent.hasExtra(CLOSE_SLIDER_GAME)) {
            if (intent.getExtras().getBoolean(CLOSE_SLIDER_GAME)) {
                closeSliderGame();
            }
            // The close-slider extra is removed even when its value is false, so it is read only
            // once.
            intent.removeExtra(CLOSE_SLIDER_GAME);
        }
        // When a session loss is pending, the remaining extras wait. displaySessionLostMessage
        // calls this method again once its dialog is dismissed, and by then the session-loss and
        // fingerprint extras have already been removed.
        if (checkSessionLostFlags(intent)) {
            return; //don't check other intent extras if there's a session loss in progress
        }
        performNavigationAction();
        // The value of this extra is the username that is pre-filled into the login form after
        // confirmation.
        final String differentCustomer = intent.getStringExtra(DIFFERENT_CUSTOMER_LOGIN);
        if (differentCustomer != null) {
            intent.removeExtra(DIFFERENT_CUSTOMER_LOGIN);
            final ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(getString(R.string.string_empty),
                    getString(R.string.string_empty),
                    getString(R.string.string_empty),
                    getString(R.string.login_cancel_button_text),
                    ContextCompat.getColor(this, R.color.brand_color),
                    ConfirmDialogFragment.ActionType.LOGIN);
            dialog.setAtionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismissAllowingStateLoss();
                    // When someone is already logged in, they are logged out first so the login
                    // form can open for the other customer.
                    if (isLoggedIn()) { //this is a login->login use case so we request a logout to show the login form
                        Authorize.instance().logout(HomeActivity.this, true);
                    }
                    openLoginForDifferentCustomerFromDeepLink(differentCustomer);
                }
            });
            // Closing the confirm dialog re-enables auto-login and fingerprint handling, and marks
            // the background fingerprint flow as started.
            dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    AutoLoginHelper.getInstance().setIgnoreAutologinAndFingerprint(false);
                    AutoLoginHelper.getInstance().setBackgroundFingerprintStarted(true);
                    return;
                }
            });

            mHomeFManager.showDialogFragment(dialog);
        }
        // The fingerprint dialog is not shown while a session-lost info dialog of either kind is
        // the current dialog; in that case the extra is still removed.
        if (intent.hasExtra(FINGERPRINT_LOGIN)) {
            intent.removeExtra(FINGERPRINT_LOGIN);
            boolean liveAlert = false;
            final Fragment currentDialogFragment = getCurrentDialogFragment();
            if (currentDialogFragment instanceof InfoDialogFragment) {
                Dialogs dialogResID = ((InfoDialogFragment) currentDialogFragment).getType();
                if (dialogResID == Dialogs.SESSION_LOST_WITH_AUTO_LOGIN || dialogResID == Dialogs.SESSION_LOST_WITHOUT_AUTO_LOGIN) {
                    liveAlert = true;
                }
            }
            if (!liveAlert) {
                AutoLoginHelper.getInstance().showFingerprintDialogFragment(HomeActivity.this);
            }
        }
        // The side menu is closed only if it is showing. When the menu is closed, the extra stays
        // on the intent for a later check.
        if (intent.hasExtra(CLOSE_LSM) && isMenuShowing()) {
            toggleAppMenu(false);
            intent.removeExtra(CLOSE_LSM);
        }
        performApplicationFragmentAction();
    }

    /**
     * The parcelable extra is turned back into a NavigationAction and performed before the extra
     * is removed. The cast requires the deserialized object to be a NavigationAction.
     */
    protected void performNavigationAction() {
        if (getIntent().hasExtra(NAVIGATION_ACTION_EXTRA)) {
            Parcelable parcelable = getIntent().getParcelableExtra(NAVIGATION_ACTION_EXTRA);
            NavigationAction navigationAction = (NavigationAction) NavigationActions.deserialize(parcelable);
            navigationAction.perform(this);
            getIntent().removeExtra(NAVIGATION_ACTION_EXTRA);
        }
    }

    protected void performApplicationFragmentAction() {
        mHomeFManager.openApplicationFragmentsFromIntent();
    }

    /**
     * Shows the unknown URL scheme message once and then removes the extra; nothing happens when
     * the extra is absent.
     */
    protected void showWrongUrlSchemaDialog() {
        if (getIntent().hasExtra(WRONG_ULR_SCHEMA)) {
            UiHelper.showInfoDialogWithOkButton(HomeActivity.this, getString(R.string.unknown_url_scheme_dialog_message));
            getIntent().removeExtra(WRONG_ULR_SCHEMA);
        }
    }

    /**
     * The bundle carries the username and the manual deep-link flag. openLogin receives it through
     * a task queued with executeApplicationFragmentTask and opens the login sliding downward.
     */
    protected void openLoginForDifferentCustomerFromDeepLink(String username) {
        final Bundle args = new Bundle(1);
        LoginFragment fragment = new LoginFragment();
        args.putString(LoginFragment.USERNAME_EXTRA, username);
        args.putBoolean(LoginFragment.DEEP_LINK_MANUAL_EXTRA, true);
        fragment.setArguments(args);
        mHomeFManager.executeApplicationFragmentTask(new Runnable() {
            public void run() {
                mHomeFManager.openLogin(SlideDirection.DOWN, false, false, args);
            }
        });
    }

    /**
     * Returns true only when the in-app browser session-loss extra was present. In that case the
     * session-lost flow has started, and that extra and the fingerprint extra have been removed.
     */
    private boolean checkSessionLostFlags(Intent intent) {
        if (intent.hasExtra(SESSION_LOSS_ON_IN_APP_BROWSER)) {
            sessionLostOnInAppBrowser();
            intent.removeExtra(SESSION_LOSS_ON_IN_APP_BROWSER);
            intent.removeExtra(FINGERPRINT_LOGIN);
            return true;
        }
        return false;
    }

    protected void sessionLostOnInAppBrowser() {
        // Application fragments are kept when the visible fragment is a casino carousel page. From
        // any other page they are marked for removal.
        final ContentDescription description = mHomeFManager.getCurrentVisibleFragment().getContentDescription();
        final boolean isFromCasino = description != null && description.getCarouselType() == CarouselType.CASINO;
        if (!isFromCasino) { //application fragments are kept when coming from casino
            mHomeFManager.setNeedToRemoveAppFragments(true);
        }
        //Show the correct session lost dialogue
        if (Prefs.isAutoLogin(this)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    displaySessionLostMessage(Dialogs.SESSION_LOST_WITH_AUTO_LOGIN);
                }
            }, 300);
        } else {
            displaySessionLostMessage(Dialogs.SESSION_LOST_WITHOUT_AUTO_LOGIN);
        }
    }

    private void displaySessionLostMessage(Dialogs dialogType) {
        InfoDialogFragment.OnDismissInfoListener listener = new InfoDialogFragment.OnDismissInfoListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // After the without-auto-login dialog, the fingerprint dialog is offered when the
                // auto-login helper asks for fingerprint login. Either way, checkIntentArguments
                // runs again to handle the extras it skipped earlier.
                if (dialogType != Dialogs.SESSION_LOST_WITH_AUTO_LOGIN) {
                    if (AutoLoginHelper.getInstance().needUseFingerprintLogin()) {
                        AutoLoginHelper.getInstance().showFingerprintDialogFragment(HomeActivity.this);
                    }
                } 
                checkIntentArguments();
            }
        };
        mHomeFManager.showDialogFragment(dialogType, listener);
    }


    public void onResumeLoginRelatedFragments() {
        mHomeFManager.onResumingLoginRelatedFragments();
    }


    /**
     * Re-runs the intent checks and resumes login-related fragments, the same steps onShowContent
     * ends with.
     */
    public void onSessionExpired() {
       checkIntentArguments();
       onResumeLoginRelatedFragments();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        // Fragments are resumed through the fragment manager only when the lobby is shown, because
        // mHomeFManager is created in initializeUI.
        if (isContentVisible()) {
            mHomeFManager.onResumeFragments();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.e("geocomplymanager","onpasue");

        // The application is marked as being in the background on every pause, before the
        // listeners are removed.
        BetdroidApplication.instance().setAppisInBackground(true);

        AppHelper.getInstance().onPauseContentActivity();
        InitializeManager.getInstance().onActivityPause(this);
        AppConfig.instance().removeConfigListener(this);
        InitializeManager.getInstance().removeRegionListener(this);
        PeriodicalUpdateTaskHelper.getInstance().removePostLoginPosDataObtainListener(this);

        if (isContentVisible()) {
            if (mInAppNotificationUiManager != null) {
                mInAppNotificationUiManager.onActivityPause();
            }
            if (mInAppNotificationUiManager != null) {
                mInAppNotificationUiManager.removeStateListener(this);
            }
        }

        // Pausing these controllers needs both a visible lobby and a valid application state, the
        // same conditions under which onShowContent resumed them.
        if (isContentVisible() && BetdroidApplication.instance().isValidSate()) {
            mHomeFManager.onPause();
            mBNBController.onPause();
            mPreloadManager.stopPreloadTask();
            mFreeBetManager.onActivityPause();
            mCarouselController.onPause();
            mSliderPromotion.onPause();
            mFavouritesPopup.onActivityPause();
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            TrackerHandler.getInstance().registerActivityOnPause(this);
        }
    }

    @Override
    public void onAutologinStarted() {
        super.onAutologinStarted();
    }

    @Override
    public void onAutologinFail() {
        super.onAutologinFail();
    }

    @Override
    public void onFingerprintAuthenticationFail() {
        super.onFingerprintAuthenticationFail();
    }

    @Override
    public void onAutologinSuccess() {
        super.onAutologinSuccess();
    }

    /**
     * The permissions controller is created in initializeUI, so results that arrive before the
     * lobby is built go only to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A fragment's own permission request gets its result through the activity's registry.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPermissionsController != null) {
            mPermissionsController.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean tryToShowInAppNotification(InAppNotification notification) {
        // An RTC instance must exist for the refusal checks to run. With one present, a
        // notification is refused while a tutorial is showing, the slider game is open or the
        // current page is marked sensitive. In every other case the notification manager decides,
        // and false is returned if that manager does not exist yet.
        if (getBetdroidApplication().getRTC() != null && (getBetdroidApplication().getRTC().hasShowingTutorial() || isSliderGameOpened() || (SensitivePageHandler.getInstance(HomeActivity.this).isNotificationSensitive()))) {
            return false;
        }
        return mInAppNotificationUiManager != null && mInAppNotificationUiManager.showNotification(notification);
    }

    /**
     * While an in-app notification is on screen the slider handle is collapsed, and it is expanded
     * again when the notification hides.
     */
    @Override
    public void onShowNotification() {
        changeSliderHandlerState(true);
    }

    @Override
    public void onHideNotification() {
        changeSliderHandlerState(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the UI is locked, every touch is reported as consumed and none is dispatched to
        // views.
        return ActivityHelper.isLockedUI() || super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!isContentVisible()) {
            return super.onKeyUp(keyCode, event);
        }

        // The hardware menu key first leaves carousel edit mode, then goes to the fragment
        // manager; it falls through to the base class only when neither of them consumes it.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (mCarouselController.disableEditMode()) {
                return true;
            }
            if (getHomeFManager().onHardwareMenuButtonClick()) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Back is handled by the first step that applies, in this order. A visible LoginFragment
     * swallows back entirely. Before the lobby is shown, the base class handles it. After that
     * come an open slider game, a registered back listener, carousel edit mode, and finally
     * handleBackPressed.
     */
    @Override
    public void onBackPressed() {
        if (getHomeFManager() != null && getHomeFManager().getCurrentVisibleFragment() != null) {
            if (getHomeFManager().getCurrentVisibleFragment().getInstance() instanceof LoginFragment) {
                return;
            }
        }
        if (!isContentVisible()) {
            super.onBackPressed();
            return;
        }

        if (isSliderGameOpened()) {
            closeSliderGame();
            return;
        }

        if (mOnBackPressedListener != null) {
            mOnBackPressedListener.onClick(null);
            return;
        }

        if (mCarouselController.disableEditMode()) {
            return;
        }

        if (handleBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Returns true only when nothing on this screen consumed back, so the caller goes on to the
     * default back behaviour. Each check before the last one consumes the press and returns false.
     * For example, with the side menu open, back closes the menu and the activity stays.
     */
    public boolean handleBackPressed() {
        if (ActivityHelper.isLockedUI()) {
            return false;
        }
        if (mPreloadManager.stopPreloadTask()) {
            return false;
        }
        if (isMenuShowing()) {
            toggleAppMenu(true);
            return false;
        }
        if (SmartTutorial.hideVideoTutorial(this) || SmartTutorial.hide(this)) {
            return false;
        }
        final Fragment fragment = getCurrentDialogFragment();
        if (fragment instanceof TutorialFragment) {
            TutorialFragment tutorialFragment = (TutorialFragment)fragment;
            if (tutorialFragment.onBackPressed()) {
                return false;
            }
        }
        return mHomeFManager.onActivityBackPressed();
    }

    /**
     * After the base login handling, free bets, top sports and quick links are refreshed, and the
     * slider and its promotion are told about the login.
     */
    @Override
    protected void handleLoginMessage() {
        super.handleLoginMessage();
        mFreeBetManager.onLogin();
        InitializeManager.getInstance().updateCarouselTopSportsAsync();
        InitializeManager.getInstance().updateQuickLinksAsync();
        updateSliderVisibility();
        sliderEventListener.onLoggedIn();
        mSliderPromotion.onLoggedIn();
        Logger.i(Logger.Type.Login,"handleLoginMessage: LoginSuccess");
    }

    @Override
    protected void handleLogoutMessage() {
        super.handleLogoutMessage();
          // The post-login page extra is dropped on logout, so a later intent check does not open
          // that page for a logged-out user.
          getIntent().removeExtra("intent.extra.key.show_postlogin_page");
        mFreeBetManager.onLogout();
        handleLogoutForFragments();
        InitializeManager.getInstance().updateCarouselTopSportsAsync();
        InitializeManager.getInstance().updateQuickLinksAsync();
        closeSliderGame();
        updateSliderVisibility();
        updateApplicationMenu();
    }

    protected void handleLogoutForFragments() {
        mHomeFManager.receiveLogoutMessage();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        mSliderPromotion.onUserInteraction();

    }

    public SliderGameView getSliderGameView() {
        return mSliderGameView;
    }

    public BottomNavigationLayout getBottomNavLayout() {
        return mBottomNavLayout;
    }

    public final ENPController getENPController() {
        return mENPController;
    }

    public BNBController getBNBController() {
        return mBNBController;
    }

    public CarouselController getCarouselController() {
        return mCarouselController;
    }

    public HomeFragmentManager getHomeFManager() {
        return mHomeFManager;
    }

    public PreloadManager getPreloadManager() {
        return mPreloadManager;
    }

    public ListViewCallbackDispatcher getListViewCallbackDispatcher() {
        return mListViewCallbackDispatcher;
    }

    public InAppNotificationManager getInAppNotificationUiManager() {
        return mInAppNotificationUiManager;
    }

    public final boolean onResultClick(@NonNull final GameResultView resultView, @NonNull final Result result) {
        final BetdroidApplication app = getBetdroidApplication();
        if (result.isOnline()){
            if ((result.getOdds() > 1) && app.getRTC() != null && app.getRTC().onSelectBet(this, resultView)) {
            }
        }
        return false;
    }

    public final boolean onResultLongClick(@NonNull final GameResultView resultView, @NonNull final Result result) {
        // A long press on an enabled result vibrates for 350 ms, passes the result view to the RTC
        // component, remembers the result as the last one, and reports the event as consumed. A
        // disabled result is not consumed.
        if (result.isEnabled()) {
            final BetdroidApplication app = getBetdroidApplication();
            SystemHelper.vibrate(app, 350);
            if (getBetdroidApplication().getRTC() != null) {
                app.getRTC().onLongClickBet(this, resultView);
            }
            app.setLastResult(result);
            return true;
        }
        return false;
    }

    @Override
    public void onEventMainThread(VideoEvent event) {
        // Only the two full-screen video event types are handled; any other type returns before
        // touching slider visibility.
        final VideoEvent.Type type = event.getVideoEventType();
        if (type != VideoEvent.Type.VIDEO_FULL_SCREEN_ON && type != VideoEvent.Type.VIDEO_FULL_SCREEN_OFF) {
            return;
        }

        if (type == VideoEvent.Type.VIDEO_FULL_SCREEN_ON) {
            if (getBetdroidApplication().getRTC() != null) {
                getBetdroidApplication().getRTC().videoFullScreenOn();
            }
            // Full-screen video turns off in-app notifications. Leaving full screen passes the
            // visible fragment back to the notification manager, which then decides again what may
            // be shown.
            mInAppNotificationUiManager.setNotificationShowingEnabled(false);
        } else {
            if (getBetdroidApplication().getRTC() != null) {
                getBetdroidApplication().getRTC().videoFullScreenOff();
            }
            mInAppNotificationUiManager.onCurrentFragmentChanged(mHomeFManager.getCurrentVisibleFragment());
        }
        updateSliderVisibility();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        // The tags handled here are the same ones the fragment getters at the end of this class
        // search for. Fragments attached under the content or application tag must implement
        // NavigableFragment, or the cast throws ClassCastException.
        final String tag = fragment.getTag();
        if (tag != null) {
            switch (tag) {
                case "current_dialog_fragment":
                    if (getBetdroidApplication().getRTC() != null) {
                        getBetdroidApplication().getRTC().onShowDialog();
                    }
                    break;
                case "current_content_fragment":
                    mBNBController.onAttachContentFragment((NavigableFragment)fragment);
                    break;
                case "current_application_fragment":
                    mBNBController.onAttachApplicationFragment((NavigableFragment)fragment);
                    break;
                default:
                    break;
            }
        }

        for (FragmentsChangeListener listener : mFragmentChangeListeners) {
            listener.onAttachFragment(fragment);
        }
    }

    /**
     * The framework does not call this method; the code that removes fragments must call it.
     * Overrides must call super so the RTC component and the registered listeners are still
     * notified.
     */
    @UiThread
    @CallSuper
    public void onDetachFragment(Fragment fragment) {
        final String tag = fragment.getTag();
        if (tag != null) {
            switch (tag) {
                case "current_dialog_fragment":
                    if (getBetdroidApplication().getRTC() != null) {
                        getBetdroidApplication().getRTC().onDismissDialog();
                    }
                    break;
                case "current_content_fragment":
                    break;
                case "current_application_fragment":
                    break;
                default:
                    break;
            }
        }

        for (FragmentsChangeListener listener : mFragmentChangeListeners) {
            listener.onDetachFragment(fragment);
        }
    }


    /**
     * Called with each newly shown navigable fragment. Edit mode is left, and slider visibility
     * follows the fragment when it implements SliderGameDisplayable; otherwise null is passed.
     * Slider visibility is not updated while the current page is marked slider-sensitive.
     */
    public void onFragmentChanged(@NonNull NavigableFragment newFragment) {
        mCarouselController.disableEditMode();

        SliderGameDisplayable displayable = null;
        if (newFragment instanceof SliderGameDisplayable) {
            displayable = (SliderGameDisplayable)newFragment;
        }
        if(!SensitivePageHandler.getInstance().isSliderGameSensitive()) {
            updateSliderVisibility(displayable);
        }

        mSliderPromotion.onFragmentChanged((Fragment) newFragment);
        mInAppNotificationUiManager.onCurrentFragmentChanged(newFragment);
        Tracker.handlePageChangedOnHomeActivity(this);

    }

    @Override
    public void onConfigObtained(final AppConfig config) {
        // Apply sibling config data
        config.getSiblingsConfig().applyParsedSiblingData();
        ActivityHelper.setEnableApp(BetdroidApplication.instance().getApplicationContext(), config);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isContentVisible()) {
                    mCarouselProvider.updateCarouselAndBottomItems();
                    updateApplicationMenu();
                    // When the promotions feature is off, promotions content is disabled. Nothing
                    // here enables it again when the feature is turned back on.
                    if (!config.getFeaturesConfig().isEnableMyPromotions()) {
                        mHomeFManager.disableContent(ContentDescriptionType.promotions);
                    }
                    updateSliderGameConfig(config);
                }
            }
        });
    }

    /**
     * True only after showHomeContent has run, because the lobby root is made visible there. Many
     * methods use this as the sign that the controllers created in initializeUI exist.
     */
    public final boolean isContentVisible() {
        return mLobbyView != null && mLobbyView.getVisibility() == View.VISIBLE;
    }

    @MainThread
    @Override
    public void onDataLoaded(PosData data) {
        // A null data object is ignored; otherwise only the balance is used.
        if (data != null) {
            AppHelper.updateBalance(data.getBalance());
        }
    }

    /**
     * When the slider game is available, its game types are limited to those the config supports
     * for the current country id, with the config's default type. When it is not, an open game is
     * closed and visibility is recalculated.
     */
    private void updateSliderGameConfig(AppConfig config) {
        SliderGameAvailabilityImpl availabilityImpl = new SliderGameAvailabilityImpl();
        if (availabilityImpl.isAvailable()) {
            String countryId = BetdroidApplication.instance().getCountryID();
            int defaultGameType = config.getSliderGameConfig().getDefaultGameType();
            SliderGameManager.updateGameTypes(config.getSliderGameConfig().getSupportedGameTypes(countryId), defaultGameType);
        } else {
            closeSliderGame();
            updateSliderVisibility();
        }
    }

    @Override
    protected boolean isActivitySupportsSliderGames() {
        return true;
    }

    /**
     * The first call seen while the lobby is visible also triggers refresh; later calls only
     * update the carousel, the bottom items and the menu. If the first call arrives before the
     * lobby is shown, the flag is still set and no refresh follows.
     */
    @Override
    public void onRegionDefined() {
        if (isContentVisible()) {
            if (!isRegionDefined) {
                refresh();
            }
            mCarouselProvider.updateCarouselAndBottomItems();
            updateApplicationMenu();
        }
        isRegionDefined = true;
    }

    @Override
    public void onOpen() {
        super.onOpen();
        // The soft keyboard is hidden whenever the side menu starts opening.
        UiHelper.hideKeyboard(this);
    }

    @Override
    public void onOpened(){
        super.onOpened();
    }

    /**
     * Edit mode locks rotation, stops the side menu from sliding and fades in the lock overlay.
     * Leaving edit mode fades the overlay out and unlocks rotation.
     */
    @Override
    public void onEditModeEnabled() {
        lockRotate();
        getAppMenu().setSlidingEnabled(false);
        BwinAnimationUtils.toAppearView(this, mContentLockedView);
    }

    @Override
    public void onEditModeDisabled() {
        BwinAnimationUtils.toDisappearView(this, mContentLockedView);
        unlockRotate();
    }

    @Override
    public void onCollapsedStateChanged(boolean collapsed) {
        super.onCollapsedStateChanged(collapsed);
        if (getBetdroidApplication().getRTC() != null) {
            getBetdroidApplication().getRTC().onCollapsedStateChanged(collapsed);
        }
    }

    /**
     * A tooltip of the real-time communication was closed; the slider handle collapsed while it
     * was shown is expanded again.
     */
    public void onCloseRTCDialog() {
        changeSliderHandlerState(false);
    }

    /**
     * Builds a list footer whose bottom padding equals the bottom navigation's reserved height, so
     * the last rows can scroll clear of that bar. setWillNotDraw(true) tells the framework the
     * footer draws nothing itself.
     */
    public ViewGroup getListViewFooterContainer() {
        final FrameLayout footerView = new FrameLayout(HomeActivity.this);
        footerView.setPadding(0, 0, 0, mBottomNavLayout.getReservedHeight());
        footerView.setWillNotDraw(true);
        return footerView;
    }

    @Nullable
    public Fragment getCurrentApplicationFragment() {
        return findFragmentByTag("current_application_fragment");
    }

    @Nullable
    public Fragment getCurrentDialogFragment() {
        return findFragmentByTag("current_dialog_fragment");
    }

    @Nullable
    public Fragment getCurrentContentFragment() {
        return findFragmentByTag("current_content_fragment");
    }

    /**
     * Looks up the fast-login dialog by its own tag, which is separate from the current dialog
     * tag.
     */
    @Nullable
    public Fragment getFastLoginDialogFragment() {
        return findFragmentByTag("fast_dialog_fragment");
    }

    public void registerFragmentChangeListener(FragmentsChangeListener listener) {
        mFragmentChangeListeners.add(listener);
    }

    public void unregisterFragmentChangeListener(FragmentsChangeListener listener) {
        mFragmentChangeListeners.remove(listener);
    }

    /**
     * Orientation mode 1 is stored for portrait and 2 for landscape, so repeated callbacks in the
     * same orientation return early. Portrait shows the slider unless the page is
     * slider-sensitive; landscape always hides it. Any other orientation value changes nothing.
     */
    private void handleSliderOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (getBetdroidApplication().getOrientationMode() != 1) {
                getBetdroidApplication().setOrientationMode(1);
                handleSliderVisibility(!SensitivePageHandler.getInstance().isSliderGameSensitive());
            } else {
                return;
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

            if (getBetdroidApplication().getOrientationMode() != 2) {
                getBetdroidApplication().setOrientationMode(2);
                handleSliderVisibility(false);
            } else {
                return;
            }
        }
    }

    /**
     * Wraps a fixed visibility answer in a one-off SliderGameDisplayable, so
     * updateSliderVisibility can be driven without a fragment.
     */
    public void handleSliderVisibility(final boolean isVisible) {
        updateSliderVisibility(new SliderGameDisplayable() {
            @Override
            public boolean isShowSliderGame() {

                return isVisible;
            }
        });
    }

    /**
     * Implemented by objects added with registerFragmentChangeListener; the two callbacks mirror
     * onAttachFragment and onDetachFragment and receive the same fragment.
     */
    public interface  FragmentsChangeListener {
        void onAttachFragment(@NonNull Fragment fragment);
        void onDetachFragment(@NonNull Fragment fragment);

    }

    public  void registerContentResolverObserver(){
        if (BwinProvider.getInstance()!=null){
            // The observer runs on the main looper. Each change notification re-queries the whole
            // provider table, and every row with a positive isDataMigrated column sends a STOP
            // action to the content provider service.
            ContentObserver cObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    super.onChange(selfChange, uri);
                    Cursor cursor = getContentResolver().query(BwinProvider.getInstance().CONTENT_URI,
                            null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        StringBuilder strBuild = new StringBuilder();
                        while (!cursor.isAfterLast()) {
                            int isDataMigrated= cursor.getInt(cursor.getColumnIndex("isDataMigrated"));

                            if(isDataMigrated>0){
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
                                {
                                    Intent intent =new Intent(HomeActivity.this, BwinContentProviderService.class);
                                    intent.setAction("STOP");

                                    // From Android O on, the STOP intent goes through
                                    // startForegroundService; older versions use startService. The
                                    // cursor is closed after the loop whether or not it had rows.
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                        startForegroundService(intent);
                                    } else {

                                        startService(intent);
                                    }

                                }
                                else
                                {
                                    Intent i =new Intent(HomeActivity.this, BwinContentProviderService.class);
                                    i.setAction("STOP");
                                    startService(i);
                                }
                            }
                            cursor.moveToNext();
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }

            };
            // The observer also receives changes to descendant URIs, because notifyForDescendants
            // is true. It is registered only when a provider instance exists.
            getContentResolver().registerContentObserver(BwinProvider.getInstance().CONTENT_URI,true,cObserver);
        }
    }

}
