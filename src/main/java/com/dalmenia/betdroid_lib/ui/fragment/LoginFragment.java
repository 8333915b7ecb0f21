/*
 * Runs the login screen: it reads its arguments, fills the username and password from passed or
 * saved values, and sends the typed credentials (plus a date of birth when that feature is on) or
 * a session token to Authorize. The listener built for each login request drives a progress dialog
 * and error handling. The dialog appears only while the login flow asks for it and the fragment is
 * between onStart and onStop. onResume registers the config listener, the AutoLoginHelper listener
 * and the InitializeManager receiver, restores the toggle states and tries auto-login when not
 * logged in, and onPause removes those registrations. The fragment also fills a regulation info
 * panel and puts a freebet offer banner at the top of its view.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.AppState;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.brandconfig.BrandConfig;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.crypt.CryptUtil;
import com.dalmenia.betdroid_lib.crypt.KeySafe;
import com.dalmenia.betdroid_lib.freebet.FreeBet;
import com.dalmenia.betdroid_lib.freebet.FreeBetBannerBuilder;
import com.dalmenia.betdroid_lib.freebet.FreebetStorage;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.login.LoginUIHelper;
import com.dalmenia.betdroid_lib.login.fingerprint.Fingerprint;
import com.dalmenia.betdroid_lib.regulations.CountryRegulationData;
import com.dalmenia.betdroid_lib.regulations.RegulationViewHolder;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.ui.activity.CommonWebViewActivity;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.activity.LoginForgottenPasswordWebViewActivity;
import com.dalmenia.betdroid_lib.ui.activity.LoginForgottenUserIdWebViewActivity;
import com.dalmenia.betdroid_lib.ui.activity.LoginRegisterWebViewActivity;
import com.dalmenia.betdroid_lib.ui.dialog.AbstractDialogFragment;
import com.dalmenia.betdroid_lib.util.LockedClickListener;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.SwipeBackLockTouchListener;
import com.dalmenia.betdroid_lib.util.Tuple;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.nineoldandroids.animation.Animator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Listens for app config arrival and for AutoLoginHelper auto-login and fingerprint events; both
 * registrations are made in onResume and removed in onPause.
 */
public class LoginFragment extends AbstractNavigableFragment implements AppConfig.ConfigListener,
        AutoLoginHelper.Listener {
    protected static final String TAG = LoginFragment.class.getName();

    // KEYS for fragment arguments
    public static String SSO_EXTRA = "sso_extra";
    public static String USERNAME_EXTRA = "username_extra";
    public static String SOURCE_EXTRA = "source_extra";
    /**
     * Argument key whose value, once read into mDeeplinkManualLogin, makes displayLastUsername
     * clear the password and setInitialToggleStates leave both toggles unchecked.
     */
    public static String DEEP_LINK_MANUAL_EXTRA = "deep_link_manual_extra";
    /**
     * Argument key that hides the register area in onCreateView, in addition to the portal and
     * login-required checks.
     */
    public static String HIDE_REGISTER_EXTRA = "hide_register_extra";

    /**
     * Registered with InitializeManager in onResume and unregistered in onPause; each broadcast
     * re-runs tryToShowRegulationInfo, which does nothing once the fragment has no view.
     */
    private BroadcastReceiver mInitializeResourseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            tryToShowRegulationInfo();
        }
    };

    private BetdroidApplication mApplication;
    /**
     * Application context taken in the constructor, so it is usable before the fragment is
     * attached; it is used for strings, prefs and intents.
     */
    private Context mContext;

    private EditText mLoginEditText;
    private EditText mPasswordEditText;

    private boolean mDeeplinkManualLogin;
    private boolean mHideRegistration;

    /**
     * Rebuilt by initLoginFields in both onStart and onResume; onPause calls removeWatchers on
     * whichever instance was built last.
     */
    private LoginUIHelper loginUIHelper;

    /**
     * When non-null, tryAutologin uses this as the session token with the deep link workflow,
     * ahead of any token extras on the activity intent.
     */
    private String mRequiredSSO;
    /**
     * When non-null, it replaces the last saved username in displayLastUsername.
     */
    private String mRequiredUsername;
    private String mSource;

    private CompoundButton mStayLoggedInToggle;
    private CompoundButton mFingerprintLoginToogle;
    private View mStayLoggedInContainer;
    private View mFingerprintLoginContainer;

    private FrameLayout registerNowArea;
    private FrameLayout forgottenPasswordArea;
    private FrameLayout forgottenUserIDArea;

    private Button loginButton;

    private String mLastUserName;
    /**
     * Set when the user checks a toggle but AutoLoginHelper reports that the flow will not start;
     * the toggle is unchecked at once and onResume re-checks it against KeySafe.
     */
    private boolean checkAutologinConditionsOnResume;
    private boolean checkFingerprintConditionsOnResume;


    /**
     * The login flow's request for the dialog; the dialog is on screen only while this flag and
     * mCanBeProgressDialogShown are both true.
     */
    private boolean mIsProgressDialogVisible;
    /**
     * Follows the visible part of the lifecycle: true from onStart and false from onStop.
     */
    private boolean mCanBeProgressDialogShown;
    private ProgressDialog mProgressDialog;

    /**
     * Defaults to 1 January eighteen years back (setInitialUserBirthday), is replaced through the
     * date picker, and reaches startLogin only when date-of-birth login is enabled.
     */
    private Date mUserBirthday;
    private TextView mUserBirthdayTextView;

    /**
     * Holds the regulation item whose article key is "licence-info"; the click listener in
     * tryToShowRegulationInfo reads it when the click happens.
     */
    private CountryRegulationData regulationData;

    public LoginFragment() {
        mApplication = BetdroidApplication.instance();
        mContext = mApplication.getApplicationContext();
    }

    @Override
    public CarouselType getType() {
        return CarouselType.LOGIN;
    }

    /**
     * Example: the flow has requested the dialog (visible true) while the fragment was stopped;
     * onStart passes true and the dialog is shown. onStop passes false and it is dismissed, while
     * the request stays recorded. The early return keeps a repeated value from showing or hiding
     * the dialog again.
     */
    public void setCanBeProgressDialogShown(boolean canBeProgressDialogShown) {
        if (mCanBeProgressDialogShown == canBeProgressDialogShown) {
            return;
        }

        if (canBeProgressDialogShown) {
            if (mIsProgressDialogVisible) {
                showProgressDialog();
            }
        } else {
            if (mIsProgressDialogVisible) {
                hideProgressDialog();
            }
        }

        mCanBeProgressDialogShown = canBeProgressDialogShown;
    }

    /**
     * Mirror of setCanBeProgressDialogShown: it records the login flow's request and touches the
     * dialog only while showing is allowed. An unchanged value returns early, so paired true/false
     * calls from the listener never stack dialogs.
     */
    public void setIsProgressDialogVisible(boolean isProgressDialogVisible) {
        if (mIsProgressDialogVisible == isProgressDialogVisible) {
            return;
        }

        if (isProgressDialogVisible) {
            if (mCanBeProgressDialogShown) {
                showProgressDialog();
            }
        } else {
            if (mCanBeProgressDialogShown) {
                hideProgressDialog();
            }
        }

        mIsProgressDialogVisible = isProgressDialogVisible;
    }

    /**
     * Creates the dialog lazily against the current activity; the isShowing check prevents a
     * second show call on a dialog that is already up.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = UiHelper.createProgressDialog(getActivity(),
                    getResources().getString(R.string.string_empty));
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Dropping the reference makes the next showProgressDialog build a fresh dialog for
        // whatever activity hosts the fragment at that time.
        mProgressDialog = null;
    }

    /**
     * Writes the workflow type and the save_credentials flag onto the hosting activity's intent,
     * then starts token-based auto-login. isManualLogin is false for a deep link SSO token and
     * true for a token passed as intent extras. Needs an attached activity.
     */
    protected void autoLogin(String sessionToken, String workflowType, boolean isManualLogin) {
        getActivity().getIntent().putExtra("external_workflow_type", workflowType);
        getActivity().getIntent().putExtra("save_credentials",
                isManualLogin);
        Authorize.instance().startAutoLogin(getActivity(), sessionToken,
                createLoginProcedureListener());
    }

    /*
    @param saveCredentials indicates whether to store the username and
                            password in preferences
    */
    private void login(final String username, final String password,
            boolean saveCredentials, boolean fingerprint, boolean deeplinkManualLogin) {

        // Records the deep link flag on the hosting activity's intent before login starts.
        getActivity().getIntent().putExtra("deeplink_manual_login",
                deeplinkManualLogin);

        // Null unless date-of-birth login is enabled.
        Date userBirthday = getUserDateOfBirth();

        Authorize.instance().startLogin(getActivity(),
                username,
                password,
                userBirthday,
                saveCredentials,
                fingerprint,
                createLoginProcedureListener());
    }

    /**
     * Each login request gets its own listener: the start of the request shows the progress
     * dialog, the end of the request hides it, and failures go to handleLoginError with the status
     * and sub code.
     */
    private Authorize.LoginProcedureListener createLoginProcedureListener() {
        return new Authorize.LoginProcedureListener() {

            @Override
            public void onPreExecute() {
                setIsProgressDialogVisible(true);
            }

            @Override
            public void onProcessLoginFinished() {
                setIsProgressDialogVisible(false);
            }

            @Override
            public void onFailedToLogin(int status, int subCode) {
                handleLoginError(status, subCode);
            }
        };
    }

    /**
     * The feature flag is checked on every call, so a stored date is dropped whenever
     * date-of-birth login is off.
     */
    private Date getUserDateOfBirth() {
        if (AppConfig.instance().getFeaturesConfig().isEnableDOBLogin()) {
            return mUserBirthday;
        }

        return null;
    }

    /**
     * Makes both fields unfocusable while an automatic flow runs, so neither takes focus or raises
     * the keyboard; focusOnInputViews reverses this. Each field is null-checked before use.
     */
    private void autoLoginFieldsFocusDisable() {
        if (mLoginEditText != null) {
            mLoginEditText.setFocusable(false);
            mLoginEditText.clearFocus();
        }
        if (mPasswordEditText != null) {
            mPasswordEditText.setFocusable(false);
            mPasswordEditText.clearFocus();
        }
    }

    private boolean isLoginFailure(Intent intent) {
        return intent != null && intent.hasExtra("error_message");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(getArguments());
    }

    /**
     * A null bundle leaves the current values in place. With a non-null bundle, a missing key
     * resets its field, because getString returns null and getBoolean returns false for absent
     * keys.
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            mRequiredSSO = args.getString(SSO_EXTRA);
            mRequiredUsername = args.getString(USERNAME_EXTRA);
            mSource = args.getString(SOURCE_EXTRA);
            mDeeplinkManualLogin = args.getBoolean(DEEP_LINK_MANUAL_EXTRA);
            mHideRegistration = args.getBoolean(HIDE_REGISTER_EXTRA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Both toggles get the same touch listener type as soon as they are bound.
        mStayLoggedInToggle = (CompoundButton) view.findViewById(R.id.login_rememberCheckbox);
        mStayLoggedInToggle.setOnTouchListener(new SwipeBackLockTouchListener());

        mFingerprintLoginToogle = (CompoundButton) view.findViewById(
                R.id.login_fingerprintCheckbox);
        mFingerprintLoginToogle.setOnTouchListener(new SwipeBackLockTouchListener());

        mStayLoggedInContainer = view.findViewById(R.id.stay_logged_in_container);
        mFingerprintLoginContainer = view.findViewById(R.id.login_fingerprint_container);

        mLoginEditText = (EditText) view.findViewById(R.id.login_username_value);

        mPasswordEditText = (EditText) view.findViewById(R.id.login_password_value);

        loginButton = (Button) view.findViewById(R.id.login_login_button);

        registerNowArea = (FrameLayout) view.findViewById(R.id.login_register_now);
        TextView registerNowSymbol = (TextView) registerNowArea.findViewById(R.id.login_register_now_symbol_right);
        // Each of the three link areas gets the same glyph in its right-hand symbol view.
        registerNowSymbol.setText("\ue98c");

        forgottenPasswordArea = (FrameLayout) view.findViewById(R.id.login_forgotten_password);
        TextView forgottenPasswordSymbol = (TextView) forgottenPasswordArea.findViewById(R.id.login_forgotten_password_symbol_right);
        forgottenPasswordSymbol.setText("\ue98c");

        forgottenUserIDArea = (FrameLayout) view.findViewById(R.id.login_forgotten_user_id);
        TextView forgottenUserIDSymbol = (TextView) forgottenUserIDArea.findViewById(R.id.login_forgotten_user_id_symbol_right);
        forgottenUserIDSymbol.setText("\ue98c");

        BrandConfig brandConfig = BetdroidApplication.instance().getBrandConfig();
        View closeButton = view.findViewById(R.id.ms2_header_close_button);
        closeButton.setVisibility(View.GONE);
        // Hidden when the brand requires login; the later check can only hide it further.
        registerNowArea.setVisibility(
                brandConfig.isLoginRequired() ? View.GONE : View.VISIBLE);

        // Must run after the toggle containers above are bound, because it may hide them.
        initCheckBoxes();

        // Also hides registration when the portal is disabled or the arguments asked for it;
        // nothing here makes the area visible again.
        if (!AppConfig.instance().getPortalConfig().isEnable()
                || brandConfig.isLoginRequired() || mHideRegistration) {
            registerNowArea.setVisibility(View.GONE);
        }

        // The regulation logo is optional in the layout, so the click listener is attached only
        // when the view exists.
        View info = view.findViewById(R.id.regulation_logo);
        if (info != null) {
            InstrumentationCallbacks.setOnClickListenerCalled(info, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonWebViewActivity.openRegulationWeb(mHomeActivity);
                }
            });
        }

        // The regulation web views are set up only when the first regulation logo URL resource is
        // non-empty.
        if (!StringHelper.isEmptyString(mContext.getString(R.string.regulation_logo_1_url))) {
            Activity activity = getActivity();
            ActivityHelper.initRegulationWebViews(view, activity);
        }

        if (AppConfig.instance().getFeaturesConfig().isEnableDOBLogin()) {
            mUserBirthdayTextView = (TextView) view.findViewById(R.id.user_birthday_text);
            mUserBirthdayTextView.setVisibility(View.VISIBLE);

            InstrumentationCallbacks.setOnClickListenerCalled(mUserBirthdayTextView, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DatePickerFragment birthdayPickerFragment = new DatePickerFragment();
                    birthdayPickerFragment.show(getActivity().getSupportFragmentManager(), "userBirthdayPicker");
                }
            });

            // Seeds the picker's starting date. The text view stays empty until
            // onUserBirthdayUpdate writes to it, and the login check requires non-empty text, so
            // the user must pick a date before logging in.
            setInitialUserBirthday();
        } else {
            View userBirthday = view.findViewById(R.id.user_birthday_text);
            if (userBirthday != null) {
                userBirthday.setVisibility(View.GONE);
            }
        }

        displayLastUsername();

        // With user-ID/email login on, the username hint and the forgotten-ID label are switched
        // to other resource strings.
        if (AppConfig.instance().getFeaturesConfig().isEnableUserIDEmailLogin()) {
            mLoginEditText.setHint(R.string.string_empty);
            TextView forgottenUserID = (TextView) forgottenUserIDArea.findViewById(R.id.login_forgotten_user_id_text);
            forgottenUserID.setText(R.string.string_empty);
        }

        return view;
    }

    /**
     * Example: if the current year is Y, the result is 1 January of Y−18 (month 0 is January). The
     * time of day stays the current one, because set(year, month, day) leaves the hour and minute
     * fields alone.
     */
    private void setInitialUserBirthday() {
        Calendar calendar = Calendar.getInstance();

        calendar.add(Calendar.YEAR, -18);
        int year = calendar.get(Calendar.YEAR);
        calendar.set(year, 0, 1);

        mUserBirthday = calendar.getTime();
    }

    /**
     * Hides each option whose feature is off; otherwise it installs a listener that asks
     * AutoLoginHelper whether the flow will start.
     */
    private void initCheckBoxes() {
        if (!AppConfig.instance().getFeaturesConfig().isEnableAutoLogin()) {
            mStayLoggedInContainer.setVisibility(View.GONE);
        } else {
            mStayLoggedInToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Tracker.handleStaySignedInCheckboxClick(buttonView, isChecked);
                    boolean willAutologinStart =
                            AutoLoginHelper.getInstance().onAutologinChecked(getActivity(), isChecked);
                    // Unchecking here fires the listener again with isChecked false, which reports
                    // the uncheck to the tracker and to onAutologinChecked; the flag makes
                    // onResume re-check the option later.
                    if (isChecked && !willAutologinStart) {
                        checkAutologinConditionsOnResume = true;
                        mStayLoggedInToggle.setChecked(false);
                    }
                }
            });
        }

        if (!Fingerprint.instance().isEnabled()) {
            mFingerprintLoginContainer.setVisibility(View.GONE);
        } else {
            mFingerprintLoginToogle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    boolean willFingerprintStarted =
                            AutoLoginHelper.getInstance().onFingerprintChecked(getActivity(), isChecked);
                    // Same pattern as the stay-logged-in toggle; setChecked(false) re-enters the
                    // listener with isChecked false.
                    if (isChecked && !willFingerprintStarted) {
                        checkFingerprintConditionsOnResume = true;
                        mFingerprintLoginToogle.setChecked(false);
                    }
                }
            });
        }
    }

    /**
     * getUserCredentials returns a pair whose b is itself a pair: its a drives the stay-logged-in
     * toggle and its b drives the fingerprint toggle, each ORed with the matching pref. A manual
     * deep link login forces both off. setChecked runs the listeners from initCheckBoxes whenever
     * a state changes, so restoring a toggle also notifies AutoLoginHelper.
     */
    private void setInitialToggleStates() {
        Tuple.AB autoLogin = AutoLoginHelper.getInstance().getUserCredentials();

        if (!mDeeplinkManualLogin && (Prefs.isFingerprintLogin(mContext)
                || (Boolean) ((Tuple.AB) autoLogin.b).b)) {
            mFingerprintLoginToogle.setChecked(true);
        } else {
            mFingerprintLoginToogle.setChecked(false);
        }

        if (!mDeeplinkManualLogin && (Prefs.isAutoLogin(mContext)
                || (Boolean) ((Tuple.AB) autoLogin.b).a)) {
            mStayLoggedInToggle.setChecked(true);
        } else {
            mStayLoggedInToggle.setChecked(false);
        }
    }

    @Override
    public int getHeaderPanelTitleID() {
        return R.string.string_empty;
    }

    @Override
    public int getContentLayoutID() {
        return R.layout.frag_login;
    }

    /**
     * Order of precedence: a required SSO token from the arguments; otherwise, unless auto-login
     * was started from the UI, a workflow type and token from the activity intent; otherwise saved
     * credentials while auto-login is executing. Each intent extra is removed once read, so later
     * calls from onResume or the listener do not repeat it.
     */
    protected void tryAutologin() {
        if(mRequiredSSO != null) {
            autoLogin(mRequiredSSO, "deep_link_workflow", false);
        } else if(!Authorize.wasAutoLoginfromUI.get()) {
            Intent intent = getActivity().getIntent();
            String workFlowType = intent.getStringExtra("loginWorkflowType");
            String sessionToken = intent.getStringExtra("loginSsoToken");
            // Coming from the post-register page, the fields are made unfocusable and the keyboard
            // is hidden; the extra is removed in both its true and false cases, so this runs once.
            if (intent.hasExtra("intent.extra.key.show_post_register_page")) {
                if (intent.getBooleanExtra("intent.extra.key.show_post_register_page", false)) {
                    autoLoginFieldsFocusDisable();
                    UiHelper.hideKeyboard(getActivity());
                }
                intent.removeExtra("intent.extra.key.show_post_register_page");
            }
            if (workFlowType != null && sessionToken != null) {
                intent.removeExtra("loginWorkflowType");
                intent.removeExtra("loginSsoToken");

                autoLogin(sessionToken, workFlowType, true);
            } else if (AutoLoginHelper.isAutologinExecuting.get()) {
                onAutoLoginWithSavedCredentials();
            }
        }
    }

    /**
     * It is assumed that autologin is executing and user credentials exists in prefs.
     */
    private void onAutoLoginWithSavedCredentials() {
        // Decryption and unpacking are separate steps; a null at either one falls back to manual
        // login views with an empty password. Only the password field (b of the unpacked pair) is
        // filled here; this method does not start a login.
        String decryptedCredentials = CryptUtil.decrypt(Prefs.getEncryptedUserCredentials(mContext));
        Tuple.AB credentials;
        if (decryptedCredentials != null) {
            credentials = CryptUtil.unpackStrings(decryptedCredentials);
        } else {
            credentials = null;
        }
        if (credentials != null) {
            mHomeActivity.getIntent().putExtra("deeplink_manual_login",
                    mDeeplinkManualLogin);
            setIsProgressDialogVisible(true);
            mPasswordEditText.setText((CharSequence) credentials.b);
        }
        else {
            prepareLoginViews();
            mPasswordEditText.setText("");
        }
    }

    /**
     * Any other status leaves the fields as they are. Every failure re-enables focus, because
     * auto-login may have made the fields unfocusable. On sub code 655 the empty birthday text
     * blocks the login check until a new date is picked.
     */
    public void handleLoginError(int status, int subCode) {
        // 403: credentials rejected; sub code 655: wrong date of birth
        if (status == 403) {
            mPasswordEditText.setText("");
            if (mUserBirthdayTextView != null && subCode == 655) {
                mUserBirthdayTextView.setText("");
                setInitialUserBirthday();
            }
        }
        focusOnInputViews();
    }

    /**
     * Static, so it holds no reference to the login fragment; instead it finds the fragment
     * through HomeActivity.getCurrentApplicationFragment each time, which requires a HomeActivity
     * host. It opens at mUserBirthday when the current fragment is the login screen, otherwise at
     * today.
     */
    public static class DatePickerFragment extends AbstractDialogFragment
            implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            Fragment currentFragment = ((HomeActivity) getActivity()).getCurrentApplicationFragment();
            if (currentFragment instanceof LoginFragment) {
                c.setTime(((LoginFragment) currentFragment).mUserBirthday);
            }
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Fragment currentFragment = ((HomeActivity) getActivity()).getCurrentApplicationFragment();

            if (currentFragment instanceof LoginFragment) {
                // A UTC calendar whose date fields are set from the picker; the month is 0-based
                // as the picker delivers it, and the time of day keeps the current clock fields.
                Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                c.set(year, month, day);
                ((LoginFragment) currentFragment).onUserBirthdayUpdate(c.getTime());
            }
        }
    }

    /**
     * Stores the date and shows it formatted for the device locale, with an abbreviated month and
     * the year. Requires the fragment's view to exist.
     */
    public void onUserBirthdayUpdate(Date userBirthday) {
        mUserBirthday = userBirthday;

        String displayDate = DateUtils.formatDateTime(mContext,
                mUserBirthday.getTime(),
                DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_MONTH
                        | DateUtils.FORMAT_SHOW_YEAR);


        SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        serverFormat.setTimeZone(TimeZone.getDefault());

        TextView textField = (TextView) getView().findViewById(R.id.user_birthday_text);
        textField.setText(displayDate);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() is set only once onCreateView has returned, so the banner is added here.
        updateFreebetBanner();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Lets a dialog that the login flow requested while the fragment was stopped appear now.
        setCanBeProgressDialogShown(true);

        InstrumentationCallbacks.setOnClickListenerCalled(registerNowArea, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent activityIntent = new Intent(mContext,
                        LoginRegisterWebViewActivity.class);
                startActivity(activityIntent);
                Tracker.handleRegisterButtonClick();
                Tracker.handleRegisterButtonClickFromLoginActivity(view);
            }
        });

        InstrumentationCallbacks.setOnClickListenerCalled(forgottenPasswordArea, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent activityIntent = new Intent(mContext,
                        LoginForgottenPasswordWebViewActivity.class);
                startActivity(activityIntent);
            }
        });

        InstrumentationCallbacks.setOnClickListenerCalled(forgottenUserIDArea, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent activityIntent = new Intent(mContext,
                        LoginForgottenUserIdWebViewActivity.class);
                startActivity(activityIntent);
            }
        });

        Button loginButton = (Button) getView().findViewById(R.id.login_login_button);
        InstrumentationCallbacks.setOnClickListenerCalled(loginButton, new LockedClickListener() {

            @Override
            public void onClickAction(View v) {

                Tracker.handleLoginButtonClick(mStayLoggedInToggle.isChecked());
                // The username is trimmed and the password is not: "  bob " becomes "bob", while
                // spaces in a password are kept and count toward its length.
                final String username = mLoginEditText.getText().toString().trim();
                final String password = mPasswordEditText.getText().toString();
                boolean credentialsAreFilled = username.length() > 0 && password.length() > 0;

                // With date-of-birth login on, both the stored date and the visible text must be
                // present; the text is empty until a date is picked and again after a 655 error.
                if (AppConfig.instance().getFeaturesConfig().isEnableDOBLogin()) {
                    credentialsAreFilled = credentialsAreFilled
                            && mUserBirthday != null && !mUserBirthdayTextView.getText().toString().isEmpty();
                }

                if (credentialsAreFilled) {
                    // The stay-logged-in toggle becomes the save-credentials flag and the
                    // fingerprint toggle becomes the fingerprint flag.
                    login(username, password, mStayLoggedInToggle.isChecked(),
                            mFingerprintLoginToogle.isChecked(), mDeeplinkManualLogin);
                    UiHelper.hideVirtualKeyboard(mPasswordEditText, 200);
                } else {
                    
                    int messageRes = R.string.string_empty;
                    if (AppConfig.instance().getFeaturesConfig().isEnableDOBLogin()) {
                        messageRes = R.string.string_empty;
                    }

                    String message = mContext.getResources().getString(messageRes);
                    UiHelper.showDialog(getActivity(), message);
                }
            }
        });

        // Built here and again in onResume; onPause removes the watchers of the most recent
        // helper.
        initLoginFields();
        mPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done action hides the keyboard and runs the login button's click listener
                // through performClick, returning its result; any other action is left to the
                // default handling.
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    final InputMethodManager imm = (InputMethodManager) mApplication.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mPasswordEditText.getWindowToken(), 0);
                    return loginButton.performClick();
                }
                return false;
            }
        });

        // The same brand check runs again in onConfigObtained, once config arrives.
        if (!BetdroidApplication.instance().getBrandConfig().hasForgottenUsernameOnLoginScreen()) {
            forgottenUserIDArea.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The requested flag survives, so a dialog hidden here comes back on the next onStart if
        // the flow still wants it.
        setCanBeProgressDialogShown(false);
    }

    /**
     * The birthday text view is passed only when date-of-birth login is enabled, since that view
     * is bound only in that case.
     */
    private void initLoginFields() {
        if (AppConfig.instance().getFeaturesConfig().isEnableDOBLogin()) {
            loginUIHelper = new LoginUIHelper(loginButton, mLoginEditText,
                    mPasswordEditText, mUserBirthdayTextView);
        } else {
            loginUIHelper = new LoginUIHelper(loginButton, mLoginEditText,
                    mPasswordEditText);
        }
    }

    /**
     * A required username from the arguments wins over the saved one. With a username, focus goes
     * to the username field; without one, to the password. Saved credentials (a of the pair:
     * username, password) fill the password with the cursor at the end, and fill the username only
     * if it is still empty.
     */
    private void displayLastUsername() {
        mLastUserName = (mRequiredUsername == null)
                ? Prefs.getLastUsername(mContext)
                : mRequiredUsername;

        boolean lastUsernameValid = mLastUserName != null && !mLastUserName.isEmpty();
        if (lastUsernameValid) {
            mLoginEditText.setText(mLastUserName);
            mLoginEditText.requestFocus();
        }
        else {
            mPasswordEditText.requestFocus();
        }

        if (!mDeeplinkManualLogin) {
            Tuple.AB credentials = AutoLoginHelper.getInstance().getUserCredentials();
            if (((Tuple.AB) credentials.a).b != null) {
                mPasswordEditText.setText((CharSequence) ((Tuple.AB) credentials.a).b);
                mPasswordEditText.setSelection(mPasswordEditText.getText().length());

                if (mLoginEditText.getText().length() == 0) {
                    mLoginEditText.setText((CharSequence) ((Tuple.AB) credentials.a).a);
                }
            }
        } else {
            mPasswordEditText.setText("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        InitializeManager.getInstance().registerBetPlacementEnabled(mInitializeResourseReceiver);

        AppConfig.instance().addConfigListener(this);
        AutoLoginHelper.getInstance().registerListener(this);
        // Toggles are restored first so the pending re-checks below can override them.
        setInitialToggleStates();
        if (checkAutologinConditionsOnResume) {
            checkAutologinConditionsOnResume = false;
            // The stay-logged-in toggle follows KeySafe's unlocked state, which may turn it on or
            // leave it off.
            mStayLoggedInToggle.setChecked(KeySafe.getInstance().isUnlocked());
        }
        if (checkFingerprintConditionsOnResume) {
            checkFingerprintConditionsOnResume = false;
            // This only ever checks the fingerprint toggle; it never unchecks it.
            if (Fingerprint.instance().hasEnrolledFingerprints()
                    && KeySafe.getInstance().isUnlocked()) {
                mFingerprintLoginToogle.setChecked(true);
            }
        }

        Tracker.handleLoginActivityStart(getActivity());

        // If bet placement is already enabled the panel is filled now; otherwise the broadcast
        // receiver fills it later.
        if(AppState.isBetPlacementEnabled.get()) {
            tryToShowRegulationInfo();
        }

        AutoLoginHelper autoLoginHelper = AutoLoginHelper.getInstance();
        // While any auto-login or fingerprint flow is pending or running, the fields lose focus
        // and the keyboard is hidden.
        if (autoLoginHelper.willAutologinStarted()
                || autoLoginHelper.willFingerprintLoginStarted()
                || autoLoginHelper.isFingerprintDialogShown()
                || AutoLoginHelper.isAutologinExecuting.get()) {
            autoLoginFieldsFocusDisable();
            UiHelper.hideKeyboard(getActivity());
        }

        initLoginFields();

        if (AutoLoginHelper.getInstance().isFingerprintDialogShown()) {
            fillPassword();
        }
        // Auto-login is tried only when the hosting activity is not logged in.
        if (!mHomeActivity.isLoggedIn()) {
            tryAutologin();
        }
    }

    @Override
    public void onPause() {
        // The listeners and receiver removed here are the ones added in onResume, keeping
        // each add and remove paired per resume cycle.
        AutoLoginHelper.getInstance().unregisterListener(this);
        InitializeManager.getInstance().unregisterBetPlacementEnabled(mInitializeResourseReceiver);
        AppConfig.instance().removeConfigListener(this);
        UiHelper.hideKeyboard(getActivity());
        // Removes the watchers of the helper built in onResume.
        loginUIHelper.removeWatchers();

        super.onPause();
    }

    /**
     * The callback may arrive off the main thread, so the visibility change is posted to the UI
     * thread, and only while a HomeActivity is attached.
     */
    @Override
    public void onConfigObtained(AppConfig appConfig) {
        if (mHomeActivity != null) {
            mHomeActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!BetdroidApplication.instance().getBrandConfig().hasForgottenUsernameOnLoginScreen()) {
                        forgottenUserIDArea.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Content can change without recreating the fragment. readArguments resets any field whose key
     * is missing, then the toggles, the username and the auto-login attempt are reapplied for the
     * new arguments.
     */
    @Override
    public void onChangedContent(Bundle arguments) {
        super.onChangedContent(arguments);
        if (arguments != null) {
            readArguments(arguments);
            setInitialToggleStates();

            displayLastUsername();
            tryAutologin();
        }
    }

    @Override
    public void onAutologinSuccess() {
    }

    @Override
    public void onAutologinStarted() {
        tryAutologin();
    }

    /**
     * Returns the screen to manual login: focus restored, keyboard shown, password cleared,
     * toggles reloaded, and the progress dialog released.
     */
    @Override
    public void onAutologinFail() {
        focusOnInputViews();
        prepareLoginViews();
        mPasswordEditText.setText("");
        setInitialToggleStates();

        setIsProgressDialogVisible(false);
    }

    @Override
    public void onFingerprintDialogResumed() {
        fillPassword();
    }

    /**
     * The credentials passed in are not used; the password is read again from the encrypted prefs
     * by onAutoLoginWithSavedCredentials.
     */
    @Override
    public void onFingerprintAuthenticationSuccess(
            Tuple.AB<String, String> credentials) {
        onAutoLoginWithSavedCredentials();
    }

    /**
     * Same recovery as onAutologinFail except that the progress dialog is left alone.
     */
    @Override
    public void onFingerprintAuthenticationFail() {
        focusOnInputViews();
        prepareLoginViews();
        mPasswordEditText.setText("");
        setInitialToggleStates();
    }

    /**
     * Both flags are restored because setFocusable(false) also clears focusability in touch mode.
     */
    private void focusOnInputViews() {
        mLoginEditText.setFocusable(true);
        mLoginEditText.setFocusableInTouchMode(true);
        mPasswordEditText.setFocusable(true);
        mPasswordEditText.setFocusableInTouchMode(true);
    }

    /**
     * Leaves a non-empty password untouched; otherwise it fills the saved password and moves the
     * cursor to its end.
     */
    private void fillPassword() {
        if (mPasswordEditText.getText().length() == 0) {
            String decryptedCredentials = CryptUtil.decrypt(Prefs.getEncryptedUserCredentials(mContext));
            Tuple.AB credentials;
            if (decryptedCredentials != null) {
                credentials = CryptUtil.unpackStrings(decryptedCredentials);
            } else {
                credentials = null;
            }
            if (credentials != null) {
                mPasswordEditText.setText((CharSequence) credentials.b);
                mPasswordEditText.setSelection(mPasswordEditText.getText().length());
            }
        }
    }

    @Override
    public void onEndEnter() {
        super.onEndEnter();

        // When a fingerprint login is about to start or its dialog is up, focus and keyboard are
        // left alone.
        boolean startedFromPreLogin =
                AutoLoginHelper.getInstance().willFingerprintLoginStarted()
                || AutoLoginHelper.getInstance().isFingerprintDialogShown();
        if (!startedFromPreLogin) {
            prepareLoginViews();
        }
    }

    @Override
    public Animator getExitAnimation() {
        Animator anim = super.getExitAnimation();
        // The exit animation is delayed by 300 ms only when hideKeyboard reports that it hid the
        // keyboard.
        if (UiHelper.hideKeyboard(getActivity())) {
            anim.setStartDelay(300);
        }
        return anim;
    }

    /**
     * With a filled username, focus goes to the password with the cursor at its end; otherwise to
     * the username. requestFocus returns false on an unfocusable field, so if both fields were
     * disabled by autoLoginFieldsFocusDisable no keyboard is shown; callers run focusOnInputViews
     * first.
     */
    public void prepareLoginViews() {
        if (mLoginEditText.getText().length() > 0 && mPasswordEditText.requestFocus()) {
            UiHelper.showVirtualKeyboard(getActivity(), 0);
            mPasswordEditText.setSelection(mPasswordEditText.getText().length());
        } else if (mLoginEditText.requestFocus()) {
            UiHelper.showVirtualKeyboard(getActivity(), 0);
        }
    }

    /**
     * Looks for the item whose article key is "licence-info", case-insensitive, where the last
     * match in the list wins. A null list or no match hides the whole panel. Returns early when
     * the fragment has no view.
     */
    private void tryToShowRegulationInfo() {
        List<CountryRegulationData> countryRegulationsData = BetdroidApplication.instance()
                .getCountryRegulationsData();
        View fragmentView = getView();
        if (fragmentView == null) {
            return;
        }

        RegulationViewHolder viewHolder = new RegulationViewHolder(fragmentView);
        if (countryRegulationsData != null) {
            for (CountryRegulationData item : countryRegulationsData) {
                if (item.getArticleKey().equalsIgnoreCase("licence-info")) {
                    regulationData = item;
                }
            }
            if (regulationData != null ) {
                startLoadImageTask(regulationData.getImageURL(), viewHolder);
                if (regulationData.getText() != null) {
                    if (!StringHelper.isEmptyString(regulationData.getText())) {
                        // The HTML text is reduced to plain text and trimmed before display.
                        viewHolder.infoMessage.setText(Html.fromHtml(regulationData.getText()).toString().trim());
                    }
                }
                if(regulationData.getTitleLink() != null) {
                    if(!StringHelper.isEmptyString(regulationData.getTitleLink())) {

                        InstrumentationCallbacks.setOnClickListenerCalled(viewHolder.layout, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Activity activity = getActivity();
                                // The click checks that an activity is still attached before
                                // opening the licence link in a web view.
                                if (activity != null && regulationData != null) {
                                    Tracker.handleUkLicenseInfoWebPage();
                                    Intent commonWebViewIntent = new Intent(mContext, CommonWebViewActivity.class);
                                    commonWebViewIntent.putExtra("intent.extra.transferred.url",
                                            regulationData.getTitleLink());
                                    activity.startActivity(commonWebViewIntent);
                                }
                            }
                        });
                    }
                }
            }
            else {
                viewHolder.layout.setVisibility(View.GONE);
            }
        }
        else {
            viewHolder.layout.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the image into the holder's image view. The progress bar shows while loading, and
     * every outcome (failure, success or cancellation) hides it and reveals the info message.
     */
    private void startLoadImageTask(String imageURL, final RegulationViewHolder viewHolder) {
        ImageLoader.getInstance().displayImage(imageURL, viewHolder.image, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                viewHolder.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                viewHolder.progressBar.setVisibility(View.INVISIBLE);
                viewHolder.infoMessage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                viewHolder.progressBar.setVisibility(View.INVISIBLE);
                viewHolder.infoMessage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                viewHolder.progressBar.setVisibility(View.INVISIBLE);
                viewHolder.infoMessage.setVisibility(View.VISIBLE);
            }
        });
    }

    // selects the single or multiple freebets activation offer banner depending on freebets count
    private void updateFreebetBanner() {
        ViewGroup fragmentView = (ViewGroup) getView();
        if (fragmentView != null) {
            final View freebetFrameLayout = fragmentView.findViewById(R.id.freebet_banner);
            // The existing banner view is removed first, so repeated calls replace the banner
            // rather than stack copies.
            fragmentView.removeView(freebetFrameLayout);

            FreebetStorage freebetStorage = mApplication.getFreebetStorage();
            if (freebetStorage.isFreebetsActivated()) {
                View freebetBanner = null;

                final int freebetsCount = freebetStorage.getCount();
                // More than one freebet gives the multiple-offer banner, exactly one gives the
                // single-offer banner built from the first stored freebet, and zero adds nothing.
                if (freebetsCount > 1) {
                    freebetBanner = FreeBetBannerBuilder
                            .newMultipleFreebetsActivationOfferBanner(mHomeActivity, freebetsCount);
                }else if(freebetsCount == 1){
                    freebetBanner = FreeBetBannerBuilder
                            .newActivationOfferBanner(mHomeActivity, (FreeBet) freebetStorage.toList().get(0));
                }

                if(freebetBanner != null) {
                    // Index 0 puts the banner first in the fragment's root view, at full width and
                    // wrapped height.
                    fragmentView.addView(freebetBanner, 0,
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }
}
