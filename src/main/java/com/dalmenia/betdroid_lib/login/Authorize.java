/*
 * Logs a user in against the POS backend through one shared instance, either with credentials
 * (startLogin) or with an SSO token (startAutoLogin), running the request on a worker thread and
 * storing the returned tokens in Session. The response then goes through error handling,
 * pending-workflow handling or finalizeLogin. Results are written as extras into the intent of the
 * activity held in mActivity, and onPostExecuteLogin passes that activity to
 * AuthorizePostLoginManager unless a "do_nothing" extra is present. On success, onLoggedIn runs on
 * the UI thread to publish user data, mark the session authorized and notify LoginListeners;
 * logout expires the session and notifies the same listeners.
 */
package com.dalmenia.betdroid_lib.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentActivity;

import com.dalmenia.betdroid_lib.AppState;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.LoginListener;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.UTAppState;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.brandconfig.AppUrls;
import com.dalmenia.betdroid_lib.data.DataCache;
import com.dalmenia.betdroid_lib.exceptions.HttpConnectionError;
import com.dalmenia.betdroid_lib.initialize.loadtask.PeriodicalUpdateTaskHelper;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.betdroid_lib.live_alerts.LiveAlertsManager;
import com.dalmenia.betdroid_lib.pos.Balance;
import com.dalmenia.betdroid_lib.pos.ClosureData;
import com.dalmenia.betdroid_lib.pos.KYCData;
import com.dalmenia.betdroid_lib.pos.NotLoggedInException;
import com.dalmenia.betdroid_lib.pos.PosManager;
import com.dalmenia.betdroid_lib.pos.ResponseError;
import com.dalmenia.betdroid_lib.pos.Userdata;
import com.dalmenia.betdroid_lib.slidergame.SliderGameConfigData;
import com.dalmenia.betdroid_lib.tracking.AppsFlyerTracker;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.activity.CommonWebViewActivity;
import com.dalmenia.betdroid_lib.ui.activity.WorkflowWebViewActivity;
import com.dalmenia.betdroid_lib.ui.fragment.AuthorizeTACDialog;
import com.dalmenia.betdroid_lib.util.BwinLanguage;
import com.dalmenia.betdroid_lib.util.LogoutTask;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.common_lib.AsyncTaskCoroutine;
import com.dalmenia.common_lib.Logger;
import com.dalmenia.slidergamelib.SliderAuthorize;
import com.dalmenia.slidergamelib.SliderGameManager;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class Authorize implements LoginConstants.AuthorizeIntentType {

    private static final String TAG = Authorize.class.getName();
    /**
     * volatile is needed for the double-checked locking in instance(), so a thread that reads a
     * non-null reference also sees a fully constructed object.
     */
    private static volatile Authorize instance = null;
    /**
     * Iterated on both the worker thread and the UI thread; a copy-on-write list lets listeners be
     * added or removed during those loops without a ConcurrentModificationException.
     */
    private final List<LoginListener> mLoginListeners = new CopyOnWriteArrayList<>();
    /**
     * Replaced on every start call. Being weak, get() returns null once the activity is collected,
     * and most steps that write results are then skipped.
     */
    private WeakReference<? extends FragmentActivity> mActivity;
    /**
     * Listeners for the login currently running. They are notified in onPreExecute and
     * onPostExecute, handed to the post-login manager, and then cleared.
     */
    private List<LoginProcedureListener> loginProcedureListeners = new ArrayList<>();
    /**
     * True from a start call's onPreExecute until its onPostExecute, covering the whole background
     * request.
     */
    private AtomicBoolean isLoginExecuting = new AtomicBoolean(false);

    /**
     * Set true just before the auto-login request and reset to false in onLoggedIn, so it reads
     * true while an auto-login is being processed or has failed.
     */
    public static final AtomicBoolean wasAutoLoginfromUI = new AtomicBoolean(false);

    private Authorize() {}

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two instances.
     */
    public static Authorize instance() {
        if (Authorize.instance == null) {
            synchronized (Authorize.class) {
                if (Authorize.instance == null) {
                    Authorize.instance = new Authorize();
                }
            }
        }
        return Authorize.instance;
    }

    public void addLoginListener(LoginListener listener) {
        mLoginListeners.add(listener);
    }

    public void removeLoginListener(LoginListener listener) {
        mLoginListeners.remove(listener);
    }

    public boolean isLoginExecuting() {
        return isLoginExecuting.get();
    }

    @WorkerThread
    public void finalizeTACWorkflow(Activity activity) {
        LoginResponse loginResponse = PosManager.instance().finalizeWorkflow();
        Session.instance().updateTokens(loginResponse.getSessionToken(), loginResponse.getUserToken());
        Session.instance().setSsoTokenString(loginResponse.getSsoToken());
        // The session stays unauthorized until onLoggedIn sets it true on the UI thread.
        Session.instance().setAuthorized(false);
        processLoginResponse(activity, loginResponse);
    }

    public boolean isLoggedIn() {
        return PosManager.instance().isLoggedIn();
    }

    public void logout(Context context) {
        // Uses isLoginUnauthorized = true and no completion callback.
        logout(context, true, null);
    }

    @UiThread
    public void logout(Context context, boolean isLoginUnauthorized) {
        logout(context, isLoginUnauthorized, null);
    }

    @UiThread
    public void logout(Context context, boolean isLoginUnauthorized, @Nullable Runnable listener) {
        // The POS session is read before expire() is called, so the logout task receives the
        // session as it stood while logged in.
        new LogoutTask(listener).execute(Session.instance().getPosSession());
        Session.instance().expire();
        // Listeners are told on the calling thread, which is the UI thread per the annotation.
        for (LoginListener loginListener : mLoginListeners) {
            loginListener.receiveLogoutMessage();
        }
    }

    @WorkerThread
    private void processLoginResponse(Activity activity, final @NonNull LoginResponse loginResponse) {
        try {
            if (loginResponse.hasError()) {
                processErrorLoginResponse(loginResponse);
            } else {
                processPendingWorkflow(loginResponse);
            }
        } catch (NotLoggedInException e) {
            Logger.e(TAG, "NotLogged error", e);
            Tracker.handleLoginBPOSException(e);
            addErrorMessageToIntent(activity.getIntent(), activity.getString(R.string.string_empty));
        } catch (HttpConnectionError e) {
            Logger.e(TAG, "Connection error", e);
            Session.instance().setAuthorized(false);
            Tracker.handleLoginHttpConnectionException(e);
            addErrorMessageToIntent(activity.getIntent(), activity.getString(R.string.string_empty));
        } catch (Exception e) {
            Logger.e(TAG, "Unknown error", e);
            Session.instance().setAuthorized(false);
            Tracker.handleLoginException(e);
            addErrorMessageToIntent(activity.getIntent(), activity.getString(R.string.string_empty));
        }
    }

    /**
     * A null or empty message falls back to the string_empty resource, so the extra is always
     * present once this runs.
     */
    private void addErrorMessageToIntent(Intent intent, String errorMessage) {
        intent.putExtra("error_message", (errorMessage == null || errorMessage.isEmpty()) ? BetdroidApplication.instance().getResources().getString(R.string.string_empty) : errorMessage);
    }

    /**
     * Chooses a string resource from the server error code, reports the error, notifies fail
     * listeners, and stores status_id, error_id and the message in the activity intent. If the
     * activity has been collected, only tracking and listener notification happen. The response
     * error is dereferenced, so a response with hasError true must carry one.
     */
    private void processErrorLoginResponse(@NonNull LoginResponse loginResponse) {
        int reason = R.string.string_empty;
        ResponseError responseError = loginResponse.getResponseError();
        // Codes not listed fall to default; 660 and 663 share one case.
        switch (responseError.errorCode) {
            case 600:
                reason = R.string.string_empty;
                break;
            case 601:
                reason = R.string.string_empty;
                break;
            case 602:
                reason = R.string.string_empty;
                break;
            case 603:
                reason = R.string.string_empty;
                break;
            case 605:
                reason = R.string.string_empty;
                break;
            case 606:
                reason = R.string.string_empty;
                break;
            case 607:
                reason = R.string.string_empty;
                break;
            case 608:
                reason = R.string.string_empty;
                break;
            case 609:
                reason = R.string.string_empty;
                break;
            case 610:
                reason = R.string.string_empty;
                break;
            case 611:
                reason = R.string.string_empty;
                break;
            case 616:
                reason = R.string.string_empty;
                break;
            case 617:
                reason = R.string.string_empty;
                break;
            case 620:
                reason = R.string.string_empty;
                break;
            case 655:
                reason = R.string.string_empty;
                break;
            case 660:
            case 663:
                reason = R.string.string_empty;
                break;
            case 661:
                reason = R.string.string_empty;
                break;
            case 662:
                reason = R.string.string_empty;
                break;
            case 664:
                reason = R.string.string_empty;
                break;
            case 665:
                reason = R.string.string_empty;
                break;
            case 666:
                reason = R.string.string_empty;
                break;
            case 667:
                reason = R.string.string_empty;
                break;
            case 668:
                reason = R.string.string_empty;
                break;
            case 669:
                reason = R.string.string_empty;
                break;
            case 675:
                reason = R.string.string_empty;
                break;
            case 676:
                reason = R.string.string_empty;
                break;
            case 677:
                reason = R.string.string_empty;
                break;
            case 678:
                reason = R.string.string_empty;
                break;
            default:
                reason = R.string.string_empty;
                break;
        }

        // Tracking and listener notification run before the activity check, so they happen even
        // without a live activity.
        Tracker.handleLoginError(loginResponse);
        onReceiveLoginFailMessage(loginResponse.getResponseError());

        FragmentActivity activity = mActivity.get();
        if (activity != null) {
            Intent intent = activity.getIntent();
            intent.putExtra("status_id", loginResponse.getResponseError().statusCode);
            intent.putExtra("error_id", loginResponse.getResponseError().errorCode);

            String errorMessage = activity.getString(reason);
            errorMessage = UiHelper.replaceLabelEmail(errorMessage);
            addErrorMessageToIntent(intent, errorMessage);
        }
    }

    private void onReceiveLoginFailMessage(ResponseError responseError) {
        // Only HTTP 403 counts as an authentication failure. For example, status 403 with no
        // deeplink_manual_login extra notifies AutoLoginHelper and clears the stored user name;
        // status 403 with that extra set to true notifies only the listeners.
        boolean isAuthenticationError = responseError != null && responseError.statusCode == HttpURLConnection.HTTP_FORBIDDEN;
        boolean isManual = mActivity.get() != null && mActivity.get().getIntent().getBooleanExtra("deeplink_manual_login", false);
        if (mActivity.get() != null) {
            // The manual-login extra is removed after being read, so it affects only this one
            // attempt.
            mActivity.get().getIntent().removeExtra("deeplink_manual_login");
        }

        if (isAuthenticationError && !isManual) {
            AutoLoginHelper.getInstance().onLoginAuthenticationFail();
            BetdroidApplication.instance().setUserName(null);
        }

        synchronized (mLoginListeners) {
            // Unlike the logout and onLoggedIn loops, these callbacks run on the worker thread
            // that processes the response.
            for (LoginListener listener : mLoginListeners) {
                listener.receiveLoginFailMessage();
            }
        }
    }

    private void processPendingWorkflow(LoginResponse loginResponse) {
        // Workflow type 0 means nothing is pending and login completes. Type 1 shows the dialog,
        // and any other value goes through the portal web view when it is enabled. For example,
        // type 2 with the portal enabled stores a WorkflowWebViewActivity launch intent; with the
        // portal disabled it records an error message instead.
        if (loginResponse.getWorkflowType() == 0) {
            finalizeLogin(loginResponse);
        } else if (loginResponse.getWorkflowType() == 1) {
            Tracker.handleLoginWorkflow(loginResponse);

            FragmentActivity activity = mActivity.get();
            if (activity != null) {
                AuthorizeTACDialog authorizeTACDialog = new AuthorizeTACDialog();

                Bundle bundle = new Bundle();
                bundle.putInt("AuthorizeUIType", 3);

                authorizeTACDialog.setArguments(bundle);
                authorizeTACDialog.show(activity.getSupportFragmentManager(), authorizeTACDialog.getClass().getCanonicalName());

                // onPostExecuteLogin consumes this flag and then skips the post-login manager,
                // leaving the dialog to drive the next step.
                activity.getIntent().putExtra("do_nothing", true);
            }

        } else {
            FragmentActivity activity = mActivity.get();
            if (activity != null) {
                if (AppConfig.instance().getPortalConfig().isEnable()) {
                    Tracker.handleLoginWorkflow(loginResponse);
                    // The tokens and workflow type are handed to the web view so it can continue
                    // the same server session.
                    Intent intent = new Intent(activity, WorkflowWebViewActivity.class);
                    intent.putExtra("username", loginResponse.getUserName());
                    intent.putExtra("workflowType", loginResponse.getWorkflowType());
                    intent.putExtra("sessionToken", loginResponse.getSessionToken());
                    intent.putExtra("userToken", loginResponse.getUserToken());

                    // The launch intent is stored, not started; the activity intent carries it to
                    // post-login handling.
                    activity.getIntent().putExtra("intent.extra.key.show_postlogin_page_launch_intent", intent);
                    activity.getIntent().putExtra("intent.extra.key.show_postlogin_page", "show_postlogin_page");
                } else {
                    Tracker.handleLoginError(null);
                    addErrorMessageToIntent(activity.getIntent(), activity.getString(R.string.string_empty));
                }
            }
        }
    }

    /**
     * Finalize login process after last step.
     *
     * @param loginResponse
     */
    private void finalizeLogin(@NonNull LoginResponse loginResponse) {

        // Runs on the worker thread. The order is: post-login page check, login tracking,
        // authorize data fetch, country check, push token registration, closure check, UI-thread
        // login, KYC handling, first-login flag, deposit deep link. Nothing happens if the
        // activity has already been collected.
        Logger.i(TAG, "finalizeLogin: " + loginResponse);

        FragmentActivity activity = mActivity.get();

        if (activity != null) {
            Intent intent = activity.getIntent();

            String externalWorkflowType = intent.getStringExtra("external_workflow_type");
            // The extra is removed right after being read, so it influences only this one finalize
            // pass.
            activity.getIntent().removeExtra("external_workflow_type");
            // When the brand shows account changes, a post-login page intent is stored and the
            // method returns before onLogin, so the session is not set up in this pass. A later
            // pass whose intent carries external_workflow_type "show_postlogin_page" skips this
            // branch and continues.
            if (BetdroidApplication.instance().getBrandConfig().isShowAccountChanges() && !"show_postlogin_page".equals(externalWorkflowType)) {
                Intent postLoginIntent = new Intent(activity, CommonWebViewActivity.class)
                        .putExtra("intent.extra.transferred.url", AppUrls.portal().getPostLogin());
                postLoginIntent.putExtra("intent.extra.key.show_postlogin_page", "show_postlogin_page");
                activity.getIntent().putExtra("intent.extra.key.show_postlogin_page", "show_postlogin_page");
                // The first-time-login flag is copied only if the activity intent already has one.
                if (activity.getIntent().hasExtra("intent.extra.key.first_time_login")) {
                    postLoginIntent.putExtra("intent.extra.key.first_time_login", activity.getIntent().getBooleanExtra("intent.extra.key.first_time_login", false));
                }
                activity.getIntent().putExtra("intent.extra.key.show_postlogin_page_launch_intent", postLoginIntent);
                return;
            } else {
                // The marker is cleared so later post-login handling does not treat this login as
                // a pending post-login page.
                activity.getIntent().removeExtra("intent.extra.key.show_postlogin_page");
            }

            // Stays empty unless the account id is positive and the stored deep link has not been
            // marked ignored.
            String postDepositDeeplink = "";
            if (loginResponse.getAccountId() > 0) {
                Tracker.handleLoginComplete(BetdroidApplication.instance(), loginResponse.getAccountId());
                AppsFlyerTracker.clearRegistrationPayload();

                if (!Prefs.isPostDepositDeeplinkIgnored()) {
                    postDepositDeeplink = Prefs.getPostDepositDeepLink();
                }

                Prefs.setPostDepositDeeplinkIgnored(true); // this deeplink will always be ignored after login
            }


            PosSession posSession = Session.instance().getPosSession();
            // Fetched on the worker thread using the POS session the caller updated with the new
            // tokens.
            AuthorizeData authorizeData = PosManager.instance().getAuthorizeData(loginResponse, posSession);

            // If the user is South African we return early.
            boolean isZa = isSouthAfricaUsers(authorizeData);
            // This early return comes before onLogin, so the session is never marked authorized
            // and no login listener fires. Only the info message is set, with an explicit null
            // title.
            if (isZa) {
                String lockMessage = activity.getString(R.string.string_empty);
                activity.getIntent().putExtra("info_message", lockMessage);
                activity.getIntent().putExtra("title_message", (String) null);
                return;
            }
            sendGcmTokenToServer(posSession);

            // The closure check runs before onLogin so the slider-game blocked flag is already in
            // the user data that onLoggedIn publishes.
            checkUserClosure(authorizeData);

            // onLogin only posts to the UI thread and returns at once. The KYC and first-login
            // steps below can run while onLoggedIn is still pending or executing.
            onLogin(authorizeData);

            KYCData kycData = null;

            // KYC data stays null when the brand disables verification, and handleKYCData then
            // adds nothing.
            if (BetdroidApplication.instance().getBrandConfig().isKYCVerificationEnabled()) {
                kycData = PosManager.instance().getKYCData();
            }

            Tracker.handleLoginCompleteResponse(loginResponse, kycData);

            // The account category claim is used only by the KYC check below.
            String accountCategoryId = loginResponse.getClaimValues().getValue("http://api.ralvetro.com/v3/user/accountcategoryId");
            handleKYCData(accountCategoryId, kycData, intent);

            Logger.i(Logger.Type.Web, "loginResponse.getUserData().getLastLogin().getTime() = " + loginResponse.getUserData().getLastLogin().getTime());
            Logger.i(Logger.Type.Web, "is event registration was catched = " + activity.getIntent().hasExtra("intent.extra.key.first_time_login"));

            // A last-login time of 0 is taken as a first login. If the intent already has
            // first_time_login, the flag is not set again and registration tracking is skipped, so
            // that tracking fires at most once per flow.
            if (loginResponse.getUserData().getLastLogin().getTime() == 0 && !activity.getIntent().hasExtra("intent.extra.key.first_time_login")) {
                intent.putExtra("intent.extra.key.first_time_login", true);
                Logger.i(Logger.Type.Web, "(Authorize) FTD will be shown after login");
                Logger.i(Logger.Type.Web, "loginResponse.getAccountId() = " + loginResponse.getAccountId());
                if (loginResponse.getAccountId() > 0) {
                    Tracker.handleSuccessfullRegistration(loginResponse.getAccountId());
                }
            }

            // The deep link is added only when one was actually read above.
            if (!StringHelper.isEmptyString(postDepositDeeplink)) {
                intent.putExtra("post_login_deposit_deeplink", postDepositDeeplink);
            }
        }
    }

    public static void checkUserClosure(AuthorizeData authorizeData) {
        // If closure data is null, the blocked flag on the user data is left unchanged.
        ClosureData closureData = PosManager.instance().getClosureData(authorizeData.getPosSession());
        if (closureData != null) {
            ClosureData.ClosureDetails details = closureData.getDetailsForProduct(ClosureData.PRODUCT_ID_CASINO);
            // A missing casino entry counts as blocked. For example, details == null gives true,
            // and an entry with isBlocked() false gives false.
            boolean isSliderGameBlocked = details == null || details.isBlocked();
            authorizeData.getUserData().setSliderGameBlockedInClosureDetails(isSliderGameBlocked);
        }
    }

    private void handleKYCData(String accountCategoryId, KYCData kycData, Intent intent) {
        // Status 3 never gets a bundle. Otherwise a bundle is added when at least one day is left,
        // or on day 0 only for account category "3". For example, status 1 with 0 days and
        // category "2" gets no bundle; the same with category "3" gets a bundle with kyc_data_id
        // 0.
        if (kycData != null && kycData.getVerificationStatus() != 3) {
            if (kycData.getVerificationDaysLeft() >= 1 || (kycData.getVerificationDaysLeft() == 0 && accountCategoryId.equals("3"))) {
                Bundle bundle = new Bundle();
                bundle.putInt("kyc_data_id", kycData.getVerificationDaysLeft());
                intent.putExtra("kyc_bundle", bundle);
            }
        }
    }

    private boolean isSouthAfricaUsers(AuthorizeData authorizeData) {
        String countryCode = authorizeData.getUserData().getCountry();
        String countryID = BetdroidApplication.instance().getCountryID();
        // Either the profile country or the app's country ID matching "za", ignoring case, is
        // enough; null values never match.
        return (countryCode != null && countryCode.equalsIgnoreCase("za")) || (countryID != null && countryID.equalsIgnoreCase("za"));
    }

    public void sendGcmTokenToServer(PosSession posSession) {
        BetdroidApplication application = BetdroidApplication.instance();

        // Registration with POS is attempted only when the device supports GCM and already holds a
        // registration. The result is only logged, so a failure does not stop the login.
        if (application.isDeviceSupportGcm() && application.isRegisteredOnGCM()) {
            boolean isPosRegistered = PosManager.instance().registerForPushNotifications(posSession, application.getGcmDeviceToken());

            Logger.v(getClass().getName(), "GCM: is registered on Pos=" + isPosRegistered);
        }
    }

    private void onLogin(@NonNull AuthorizeData authorizeData) {
        // If the activity has been collected, neither onLoggedIn nor the slider login runs, and
        // the session stays unauthorized.
        if (mActivity.get() != null) {
            mActivity.get().runOnUiThread(new Runnable() {
                @UiThread
                @Override
                public void run() {
                    // showLoading is always true from this path and is passed to the settings
                    // manager.
                    onLoggedIn(authorizeData, true);
                    loginToSliderGame(authorizeData);
                }
            });
        }
    }

    private void loginToSliderGame(AuthorizeData authorizeData) {
        final BetdroidApplication application = BetdroidApplication.instance();
        String countryID = application.getCountryID();
        SliderGameConfigData sliderGameConfig = AppConfig.instance().getSliderGameConfig();
        // Supported game types depend on the app's country ID, while the default game type does
        // not.
        int[] supportedGameTypes = sliderGameConfig.getSupportedGameTypes(countryID);
        int defaultGameType = sliderGameConfig.getDefaultGameType();

        String ipAddress = application.getIpAddressFromPos();
        if (ipAddress == null) {
            ipAddress = "0.0.0.0";
        }

        String sliderGamesApiEndpoint = sliderGameConfig.getBaseUrl();
        Userdata userData = authorizeData.getUserData();
        Balance balance = userData.getBalance();
        SliderAuthorize sliderAuthorize = new SliderAuthorize.Builder()
                .accountName(authorizeData.getUserName())
                .screenName(authorizeData.getScreenName())
                .currencyCode(balance.getCurrency())
                .countryCode(userData.getCountry())
                .ipCountryCode(countryID)
                .authToken(authorizeData.getPosSession().getSsoTokenString())
                .nameIdentifier(authorizeData.getNameIdentifier())
                .brand(BetdroidApplication.instance().getString(R.string.unity_brand_name))
                .gameTypes(supportedGameTypes)
                .defaultGameType(defaultGameType)
                .language(BwinLanguage.getLanguagePrefix())
                .ipAddress(ipAddress)
                .baseUrl(sliderGamesApiEndpoint)
                .build();

        // An IllegalStateException from the slider login is logged and swallowed, so a slider-game
        // failure does not undo the completed login.
        try {
            SliderGameManager.login(sliderAuthorize);
        } catch (IllegalStateException illegalStateException) {
            Logger.d(TAG, "Missing Slider Games authorize " + illegalStateException);
        }
    }

    @UiThread
    private void onLoggedIn(@NonNull AuthorizeData authorizeData, boolean showLoading) {
        // Credentials are saved by default; only an explicit save_credentials = false extra
        // prevents it. The extra is removed so it applies to one login only.
        FragmentActivity activity = mActivity.get();
        boolean saveCredentials = true;
        if (activity != null) {
            saveCredentials = activity.getIntent().getBooleanExtra("save_credentials", true);
            activity.getIntent().removeExtra("save_credentials");
        }

        // Clears the auto-login marker now that a login has succeeded.
        wasAutoLoginfromUI.set(false);

        BetdroidApplication application = BetdroidApplication.instance();
        Userdata userData = authorizeData.getUserData();
        String userName = authorizeData.getUserName();
        application.setUserData(userData);
        application.setUserName(userName);
        application.getSettingsManager().onLoggedIn(authorizeData, showLoading);

        // This is the only place in this class that marks the session authorized, and it happens
        // after the user data is published to the application.
        Session.instance().setPosSession(authorizeData.getPosSession());
        Session.instance().setAuthorized(true);

        LiveAlertsManager.instance().updateLiveAlerts(authorizeData.getLiveAlertSubscriptionData());

        // The first login starts the periodic post-login update; a repeat login forces an
        // immediate refresh of the already running task.
        if (!PeriodicalUpdateTaskHelper.getInstance().isPostLoginPosDataUpdateTaskActive()) {
            PeriodicalUpdateTaskHelper.getInstance().startPeriodicalPostLoginPosDataUpdateTask();
        } else {
            PeriodicalUpdateTaskHelper.getInstance().forceUpdatePostLoginPosDataTask();
        }

        // With saveCredentials false, neither the credentials set in startLogin nor the last
        // username is stored here.
        if (saveCredentials) {
            AutoLoginHelper.getInstance().saveUserCredentials();
            Prefs.setLastUsername(application, userName);
        }

        // When free bets are disabled the storage is cleared, so no bets from an earlier account
        // remain.
        if (AppConfig.instance().getFeaturesConfig().isEnableFreeBets()) {
            application.getFreebetStorage().update(authorizeData.getFreeBetList());
        } else {
            application.getFreebetStorage().clear();
        }

        for (LoginListener listener : mLoginListeners) {
            listener.receiveLoginMessage();
        }

        // The cache is cleared only after listeners have been told of the login.
        DataCache.removeAll();

        // In the stadium state, the logged-in tracking change is not reported.
        if (!SingleInitConfig.instance().checkCurrentStateIsStadium(BetdroidApplication.instance())) {
            Tracker.handleLoggedInStateChange(true);
        }

        AppState.wasLoggedIn.set(true);

        // Ends the animation begun in the start methods' onPreExecute.
        UTAppState.getLoginAnimationListener().endAnimation();
    }

    /**
     * Create & show information dialog.
     *
     * @param activity
     * @param message
     * @param title
     */
    @UiThread
    private void showInfoDialog(Activity activity, String message, String title) {
        // The dialog cannot be dismissed by touching outside it, and a null title leaves the
        // dialog's default title.
        Dialog dialog = UiHelper.createDialog(activity, message, null);
        if (title != null) {
            dialog.setTitle(title);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * This method is asynchronous; to get its result
     * pass a LoginProcedureListener, otherwise no callbacks are called.
     *
     * @param activity
     * @param login
     * @param password
     */
    public void startLogin(final FragmentActivity activity,
                           final String login,
                           final String password,
                           final Date birthDate,
                           final boolean isAutoLogin,
                           final boolean usingTouchId,
                           @Nullable final LoginProcedureListener listener) {

        // The activity reference is replaced for this run, and the listener joins the shared list
        // that this run's onPostExecute notifies and then clears.
        mActivity = new WeakReference<>(activity);
        if (listener != null) {
            loginProcedureListeners.add(listener);
        }

        // As annotated, onPreExecute and onPostExecute run on the UI thread and doInBackground on
        // a worker thread.
        new AsyncTaskCoroutine<Void, Void>() {

            @Override
            protected void onPreExecute() {
                for (LoginProcedureListener loginProcedureListener : loginProcedureListeners) {
                    loginProcedureListener.onPreExecute();
                }

                isLoginExecuting.set(true);

                UTAppState.getLoginAnimationListener().beginAnimation();

                // Credentials are stored before the request so that saveUserCredentials, called
                // later from onLoggedIn, has them.
                Prefs.setLastUsername(activity.getApplicationContext(), login);
                AutoLoginHelper.getInstance().setUserCredentials(login, password, isAutoLogin, usingTouchId);
            }

            @WorkerThread
            @Override
            protected Void doInBackground(Void... params) {
                if (activity != null) {
                    String userName = login;
                    LoginResponse loginResponse = PosManager.instance().login(userName, password, birthDate);

                    // Tokens are stored even for an error response, and authorized is reset to
                    // false until onLoggedIn completes.
                    Session.instance().updateTokens(loginResponse.getSessionToken(), loginResponse.getUserToken());
                    Session.instance().setSsoTokenString(loginResponse.getSsoToken());
                    Session.instance().setAuthorized(false);

                    processLoginResponse(activity, loginResponse);
                }

                return null;
            }

            @UiThread
            @Override
            protected void onPostExecute(Void result) {
                // Listeners hear that processing finished before onPostExecuteLogin passes them to
                // the post-login manager. The clear() afterwards lets the next start call begin
                // with an empty list.
                isLoginExecuting.set(false);
                for (LoginProcedureListener loginProcedureListener : loginProcedureListeners) {
                    loginProcedureListener.onProcessLoginFinished();
                }
                onPostExecuteLogin();
                loginProcedureListeners.clear();
            }

        }.execute();
    }

    /**
     * This method is asynchronous; to get its result
     * pass a LoginProcedureListener, otherwise no callbacks are called.
     *
     * @param activity
     * @param ssoToken
     */
    public void startAutoLogin(final FragmentActivity activity,
                               final String ssoToken,
                               @Nullable final LoginProcedureListener listener) {
        // Works like startLogin but sends an SSO token, and does not touch the stored username or
        // credentials.
        mActivity = new WeakReference<>(activity);
        if (listener != null) {
            loginProcedureListeners.add(listener);
        }

        new AsyncTaskCoroutine<Void, Void>() {

            @Override
            protected void onPreExecute() {
                isLoginExecuting.set(true);
                for (LoginProcedureListener loginProcedureListener : loginProcedureListeners) {
                    loginProcedureListener.onPreExecute();
                }

                UTAppState.getLoginAnimationListener().beginAnimation();
            }

            @WorkerThread
            @Override
            protected Void doInBackground(Void... params) {
                if (activity != null) {
                    // Set before the request so the flag stays true throughout the processing of
                    // this auto-login response.
                    wasAutoLoginfromUI.set(true);
                    LoginResponse loginResponse = PosManager.instance().autoLogin(ssoToken);

                    Session.instance().updateTokens(loginResponse.getSessionToken(), loginResponse.getUserToken());
                    Session.instance().setSsoTokenString(loginResponse.getSsoToken());
                    Session.instance().setAuthorized(false);

                    processLoginResponse(activity, loginResponse);
                }

                return null;
            }

            @UiThread
            @Override
            protected void onPostExecute(Void result) {
                isLoginExecuting.set(false);
                for (LoginProcedureListener loginProcedureListener : loginProcedureListeners) {
                    loginProcedureListener.onProcessLoginFinished();
                }
                onPostExecuteLogin();
                loginProcedureListeners.clear();
            }

        }.execute();
    }

    public void onPostExecuteLogin() {
        // Called after both start methods finish. A "do_nothing" extra, set when the workflow
        // dialog is shown, is consumed and everything else is skipped. Otherwise a post-login
        // manager is built from the activity, given the current procedure listeners, and run.
        FragmentActivity activity = mActivity.get();
        if (activity != null) {
            if (activity.getIntent().hasExtra("do_nothing")) {
                activity.getIntent().removeExtra("do_nothing");
            } else {
                AuthorizePostLoginManager authorizePostLoginManager = new AuthorizePostLoginManager(activity);
                authorizePostLoginManager.addLoginProcedureListener(loginProcedureListeners);
                authorizePostLoginManager.run();
            }
        }
    }

    /**
     * Per-call callbacks passed to the start methods; in this class, only onPreExecute and
     * onProcessLoginFinished are invoked.
     */
    public interface LoginProcedureListener {
        /**
         * Called in the UI thread.
         */
        @UiThread
        void onFailedToLogin(int statusId, int errorCode);

        /**
         * Called in the UI thread.
         */
        @UiThread
        void onPreExecute();

        /**
         * Called in the UI thread.
         */
        @UiThread
        void onProcessLoginFinished();
    }
}
