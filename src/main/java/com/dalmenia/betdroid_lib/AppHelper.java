/*
 * Tracks which activity is started and which is resumed through per-screen lifecycle hooks that
 * all funnel into four shared handlers, so the rest of the app can reach the foreground screen
 * through the singleton installed with setInstance. Each resume also re-checks the login session
 * and routes a lost session to fingerprint login, background auto-login or logout. A maintenance
 * dialog is queued until a home screen is resumed with no dialog showing. Static helpers refresh
 * and broadcast the user balance, and rewrite, match or parse URLs and strings.
 */
package com.dalmenia.betdroid_lib;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.pos.Balance;
import com.dalmenia.betdroid_lib.pos.PosManager;
import com.dalmenia.betdroid_lib.pos.Userdata;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.activity.AbstractActivityWithAppMenu;
import com.dalmenia.betdroid_lib.ui.activity.AbstractWebViewActivity;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;
import com.dalmenia.betdroid_lib.ui.fragment.LoginFragment;
import com.dalmenia.betdroid_lib.util.Broadcast;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.common_lib.AsyncTaskCoroutine;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

/**
 * Central helper class to account for all possible states user can come to in app
 * and handles appropriate routines for each of the states.
 */
public class AppHelper {

    /**
     * Set on every resume and cleared on every pause, so it is non-null only while a tracked
     * activity is in the foreground.
     */
    protected Activity mCurrentActivity;
    /**
     * Set on start and cleared on stop, so it outlives pause and resume.
     */
    protected Activity mCurrentNonStopedActivity;
    /**
     * Only a resumed HomeActivity lands here, and it is cleared on pause;
     * tryToShowMaintenanceMessage needs it to be non-null.
     */
    protected HomeActivity mCurrentContentActivity;
    /**
     * Null until setInstance is called, and getInstance returns whatever was stored last.
     */
    private static AppHelper instance;
    private boolean isSwipeBackAvailable = true;
    /**
     * Raised when a web activity pauses and read by checkLoginSession during the next resume,
     * which then lowers it again.
     */
    private boolean isLastActivityWasWebView = false;

    /**
     * Pending maintenance message that could not be shown yet; it is retried on the next home
     * screen resume.
     */
    private boolean hasMaintenanceMessage;
    /**
     * Set once the maintenance dialog is shown, and cleared when the home screen pauses.
     */
    private boolean hasDialogOnScreen;

    /**
     * The flag goes into AppState before the kill, so if the process survives, the next
     * onResumeActivity sees it and tries to exit again.
     */
    public static void forceExitFromApp() {
        AppState.isForceExitFromApp = true;
        try {
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception ignored) {
        }
    }

    public static void setInstance(AppHelper helper) {
        AppHelper.instance = helper;
    }

    public static AppHelper getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public AbstractActivityWithAppMenu getCurrentContentActivity() {
        return mCurrentContentActivity;
    }

    public void onStartContentActivity(Activity activity) {
        onStartActivity(activity);
    }

    public void onResumeContentActivity(HomeActivity activity) {
        // An intent carrying LOGOUT=true finishes the home screen and ends the process instead of
        // resuming normally.
        if (activity.getIntent().getBooleanExtra("LOGOUT", false)) {
            activity.finish();
            try {
                android.os.Process.killProcess(android.os.Process.myPid());
            } catch (Exception ignored) {
            }
        }
        // Stored before onResumeActivity so that the maintenance retry below finds a screen to
        // show the dialog on.
        mCurrentContentActivity = activity;
        onResumeActivity(activity);
        if (hasMaintenanceMessage) {
            // The flag is cleared before the retry because tryToShowMaintenanceMessage sets it
            // again if it still cannot show the dialog.
            hasMaintenanceMessage = false;
            tryToShowMaintenanceMessage();
        }
    }

    public void onPauseContentActivity() {
        mCurrentContentActivity = null;
        // Resetting this lets a queued maintenance message be shown on the next home resume.
        hasDialogOnScreen = false;
        onPauseActivity();
    }

    public void onStopContentActivity() {
        onStopActivity();
    }

    public void onStartPrefsActivity(Activity activity) {
        onStartActivity(activity);
    }

    public void onResumePrefsActivity(Activity activity) {
        onResumeActivity(activity);
    }

    public void onPausePrefsActivity() {
        onPauseActivity();
    }

    public void onStopPrefsActivity() {
        onStopActivity();
    }

    public void onStartConnectionFailedActivity(Activity activity) {
        onStartActivity(activity);
    }

    public void onResumeConnectionFailedActivity(Activity activity) {
        onResumeActivity(activity);
    }

    public void onPauseConnectionFailedActivity() {
        onPauseActivity();
    }

    public void onStopConnectionFailedActivity() {
        onStopActivity();
    }

    public void onStartWebActivity(Activity activity) {
        onStartActivity(activity);
    }

    public void onResumeWebActivity(Activity activity) {
        onResumeActivity(activity);
    }

    public void onPauseWebActivity() {
        onPauseActivity();
        // Set after the shared pause so that the next resume, for example of the home screen,
        // knows the user came from a web view.
        isLastActivityWasWebView = true;
    }

    public void onStopWebActivity() {
        onStopActivity();
    }

    protected void onStartActivity(Activity activity) {
        mCurrentNonStopedActivity = activity;
    }

    /**
     * Order matters: the force exit check runs first, and checkLoginSession must read
     * isLastActivityWasWebView before it is reset at the end.
     */
    protected void onResumeActivity(Activity activity) {
        if (AppState.isForceExitFromApp) {
            forceExitFromApp();
        }

        // With landscape enabled, the fixed orientation is released so the screen may rotate.
        if (AppState.isLandscapeOrientationEnabled)
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        mCurrentActivity = activity;
        AppState.appHasActiveActivity.set(true);
        Session.instance().onResumeActivity();
        AutoLoginHelper.getInstance().onResumeActivity();

        checkLoginSession(activity);

        isLastActivityWasWebView = false;
    }

    /**
     * Acts only when the session is invalid and the user was logged in, and only for
     * FragmentActivity screens. A web view screen starts the home screen with a session-loss extra
     * and leaves wasLoggedIn set, so the home screen's own resume handles it. Any other screen
     * clears wasLoggedIn so the handling runs once.
     */
    public void checkLoginSession(Activity activity) {
        if (!Session.instance().isValid() && AppState.wasLoggedIn.get()) {
            if (activity instanceof FragmentActivity) {
                if (activity instanceof AbstractWebViewActivity) {
                    Intent i = new Intent(activity, AppHelper.getInstance().getHomeActivityClass());
                    i.putExtra("session_loss_on_in_app_browser", true);
                    activity.startActivity(i);
                } else {
                    AppState.wasLoggedIn.set(false);
                    boolean isHomeActivity = activity instanceof HomeActivity;
                    if (isHomeActivity) {
                        // The home screen is told the session was lost inside the in-app browser
                        // when the previous pause came from a web activity.
                        if (isLastActivityWasWebView) {
                            activity.getIntent().putExtra("session_loss_on_in_app_browser", true);
                        }
                    }
                    boolean clearCredentials;

                    // Fingerprint path: the home screen gets the request through its intent, and
                    // other screens defer it to the next home resume. Logout happens here, keeping
                    // credentials, only when autologin and fingerprint are to be ignored;
                    // otherwise logout waits for a fingerprint error.
                    if (AutoLoginHelper.getInstance().needUseFingerprintLogin()) {
                        Logger.i(Logger.Type.Autologin, "AppHelper.onResumeActivity() logout. Fingerprint authentication will be showed (or after session lost dialog)");
                        AutoLoginHelper.getInstance().setBackgroundFingerprintStarted(false);
                        if (isHomeActivity) {
                            activity.getIntent().putExtra("fingerprint_login", true);
                        } else {
                            AutoLoginHelper.getInstance().setShowFingerprintOnHomeActivityResume(true);
                        }
                        if (AutoLoginHelper.getInstance().ignoreAutologinAndFingerprint()) {
                            Authorize.instance().logout(activity, false);
                        } else {
                            AutoLoginHelper.getInstance().setLogoutOnFingerprintError(true);
                        }
                    } else {
                        // Auto-login path: when no background login is started, logout follows and
                        // clears credentials unless autologin and fingerprint are ignored. For
                        // example, if the ignore flag is true, clearCredentials is false.
                        AutoLoginHelper.getInstance().setBackgroundAutoLoginStarted(false);
                        if (!AutoLoginHelper.getInstance().startTryBackgroundLogin((FragmentActivity) activity, true)) {
                            Logger.i(Logger.Type.Autologin, "AppHelper.onResumeActivity() logout with clearing credentials");
                            clearCredentials = !AutoLoginHelper.getInstance().ignoreAutologinAndFingerprint();
                            Authorize.instance().logout(activity, clearCredentials);
                        }
                    }
                }
            }
        }
    }

    protected void onPauseActivity() {
        mCurrentActivity = null;
        AppState.appHasActiveActivity.set(false);
    }

    protected void onStopActivity() {
        mCurrentNonStopedActivity = null;
    }

    /**
     * Does nothing when no activity is resumed or the resumed one has no app menu;
     * hideLockScreenSpinner follows the same rule.
     */
    public void showLockScreenSpinner() {
        if (mCurrentActivity != null && mCurrentActivity instanceof AbstractActivityWithAppMenu) {
            ((AbstractActivityWithAppMenu) mCurrentActivity).showScreenLockView();
        }
    }

    public void hideLockScreenSpinner() {
        if (mCurrentActivity != null && mCurrentActivity instanceof AbstractActivityWithAppMenu) {
            ((AbstractActivityWithAppMenu) mCurrentActivity).hideScreenLockView();
        }
    }

    /**
     * Base answers; the class and these methods are public and not final, so a subclass installed
     * through setInstance can return others.
     */
    public boolean hasBetDetailsAAMSInfo() {
        return false;
    }

    public Class<?> getHomeActivityClass() {
        return HomeActivity.class;
    }

    public Class getLoginFragmentClass() {
        return LoginFragment.class;
    }

    /**
     * Queues the message when no home screen is resumed or a dialog is already up; otherwise it
     * shows dialog id 24 and marks a dialog as on screen.
     */
    public void tryToShowMaintenanceMessage() {

        if (mCurrentContentActivity == null || hasDialogOnScreen) {
            hasMaintenanceMessage = true;
        } else {
            mCurrentContentActivity.showDialog(24);
            hasDialogOnScreen = true;
        }
    }

    public void setAllowedEarlyPayout(boolean allowed) {
        AppState.isAllowedEarlyPayout.set(allowed);
    }

    /**
     * Only a HomeActivity can open the login screen; any other activity is ignored.
     */
    public static void openLogin(Activity activity, boolean bShowAnimation, boolean usePortal) {
        if (activity instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) activity;
            homeActivity.getHomeFManager().openLogin(SlideDirection.DOWN, bShowAnimation, usePortal);
        }
    }

    public String fixLangParamForPortal(String url) {
        // Every occurrence is replaced, e.g. "/nl/sports?lang=nl" becomes "/en/sports?lang=en";
        // null stays null.
        return url != null ? url.replace("lang=nl", "lang=en").replace("/nl/", "/en/") : url;
    }

    /**
     * The balance is fetched in doInBackground, and any exception there yields null, which
     * updateBalance then ignores; the result is applied in onPostExecute.
     */
    public void updateUserBalance() {
        new AsyncTaskCoroutine<Void, Balance>() {
            @Override
            protected Balance doInBackground(Void... params) {
                Balance balance = null;
                try {
                    balance = PosManager.instance().getBalance();
                } catch (Exception e) {
                    // Just catch exception and do nothing
                }
                return balance;
            }

            @Override
            protected void onPostExecute(Balance result) {
                updateBalance(result);
                super.onPostExecute(result);
            }
        }.execute((Void) null);
    }

    /**
     * Skipped when the balance is null or no user is loaded. Otherwise it stores the balance, then
     * broadcasts a two-element array holding the amount string first and the currency second, then
     * notifies tracking.
     */
    static public void updateBalance(Balance newBalance) {
        if (newBalance != null) {
            BetdroidApplication application = BetdroidApplication.instance();
            Userdata userData = application.getUserData();
            if (userData != null) {
                userData.setBalance(newBalance);

                CharSequence sequence[] = new CharSequence[2];
                sequence[0] = newBalance.toAmountString();
                sequence[1] = newBalance.getCurrency();
                Broadcast.sendBroadcast(application, Broadcast.Event.MY_BALANCE_UPDATED, sequence);
                Tracker.handleMyBalanceUpdated(newBalance);
            }
        }
    }

    public static boolean isMainThread(Thread thread) {
        // True only when the given thread is the one that owns the main looper.
        return Looper.getMainLooper().getThread() == thread;
    }

    public boolean isSwipeBackAvailable() {
        return isSwipeBackAvailable;
    }

    public void setSwipeBackAvailable(boolean isSwipeBackAvailable) {
        this.isSwipeBackAvailable = isSwipeBackAvailable;
    }

    /**
     * Method for formatting date in format of "E, dd MMM yyyy HH:mm:ss z"
     */
    public static String formatTime(Date expiresTime) {
        // A new formatter is built on each call and uses the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss z");
        return sdf.format(expiresTime);

    }

    /**
     * Blocked when the url starts with any non-empty configured criterion. Any exception, such as
     * one from a null url, is swallowed and yields false, as does a missing config or list.
     */
    public static boolean isVanillaBlocked(String url) {
        try {
            if (AppConfig.instance().getVanillablockeddataConfig() != null && AppConfig.instance().getVanillablockeddataConfig().getVanillaAppBlockedUrls() != null) {
                for (String criteria : AppConfig.instance().getVanillablockeddataConfig().getVanillaAppBlockedUrls()) {
                    if (!TextUtils.isEmpty(criteria) && (url.equals(criteria) || (url.startsWith(criteria)))) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static String replaceHostInUrl(String originalUrl, String newHost) {
        if (originalUrl == null || newHost == null)
            return originalUrl;
        try {
            URL url = new URL(originalUrl);
            boolean isContainPort = newHost.indexOf(":") != -1;
            int port = -1;
            if (isContainPort) {
                URL newHostUrl = new URL("http://" + newHost);
                newHost = newHostUrl.getHost();
                port = newHostUrl.getPort();
            }
            boolean httpsUsed = url.getProtocol().equals("https");
            // A default port for the scheme is dropped so it does not appear in the output.
            if (((port == 443) && httpsUsed) || ((port == 80) && !httpsUsed)) // remove default ports without specifying them directly
                port = -1;
            return new URL(url.getProtocol(), newHost, port, url.getFile()).toString();
        } catch (MalformedURLException e) {
            throw new RuntimeException("Couldnt replace host in url, originalUrl=" + originalUrl +
                    ", newHost=" + newHost);
        }
    }

    /**
     * get domain name from url
     */
    public static String getDomainName(String url) {
        // Returns the URI host, or "" when the host is absent or parsing fails; the input is
        // logged first.
        try {
            Logger.i(Logger.Type.appsflyer, "Apphelper-getDomain-" + url);
            URI uri = new URI(url);
            String domainName = uri.getHost();
            if (domainName != null) {
                return domainName;
            } else {
                return "";
            }
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * A null or empty list gives false; otherwise each element is compared with equalsIgnoreCase,
     * so a null stringToCheck never matches. The Set version below follows the same rules.
     */
    static public boolean containsCaseInsensitive(String stringToCheck, ArrayList<String> listString) {
        if (listString == null) {
            return false;
        }
        if (listString.size() == 0) {
            return false;
        }
        for (String string : listString) {
            if (string.equalsIgnoreCase(stringToCheck)) {
                return true;
            }
        }
        return false;
    }

    static public boolean containsCaseInsensitiveSet(String stringToCheck, Set<String> listString) {
        if (listString == null) {
            return false;
        }
        if (listString.size() == 0) {
            return false;
        }
        for (String string : listString) {
            if (string.equalsIgnoreCase(stringToCheck)) {
                return true;
            }
        }
        return false;
    }

}
