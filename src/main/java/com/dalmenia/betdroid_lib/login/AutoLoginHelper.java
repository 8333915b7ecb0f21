/*
 * Signs the user in automatically at app start from credentials stored encrypted in Prefs. It does
 * this either by sending a login request through Authorize or by showing a fingerprint dialog on
 * HomeActivity, and it reports each outcome to registered listeners. Credentials are packed into
 * one string, encrypted with CryptUtil and stored in Prefs. Separate in-memory fields hold
 * login-form values until saveUserCredentials persists them. Flags shared across calls record
 * whether a background attempt was entered, whether the fingerprint dialog is up or must wait for
 * the next HomeActivity resume, and whether attempts are cancelled or ignored. It also mirrors
 * saved data into a provider-backed table and imports credentials from older shared-preference
 * files.
 */
package com.dalmenia.betdroid_lib.login;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.crypt.BwinPtCryptUtil;
import com.dalmenia.betdroid_lib.crypt.CryptUtil;
import com.dalmenia.betdroid_lib.crypt.KeySafe;
import com.dalmenia.betdroid_lib.data.BwinProvider;
import com.dalmenia.betdroid_lib.login.fingerprint.Fingerprint;
import com.dalmenia.betdroid_lib.login.fingerprint.FingerprintIdentifierDialogFragment;
import com.dalmenia.betdroid_lib.ui.activity.AbstractActivityWithAppMenu;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.Tuple;
import com.dalmenia.common_lib.Logger;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.parceler.apache.commons.lang.StringUtils;

/**
 * Registers itself as the fingerprint dialog's listener, so dialog results return here and are
 * then passed on to every object in mListeners.
 */
public class AutoLoginHelper implements FingerprintIdentifierDialogFragment.Listener {

	/**
	 * Callbacks for UI components added through registerListener; the notifyAbout methods invoke
	 * them, and so do onAuthenticationSuccess and onResumeFingerprintFragment directly.
	 */
	public interface Listener {

        /**
         * Called when an autologin request starts
         */
        void onAutologinStarted();

        /**
         * Called when autologin fails or cannot be performed
         */
		void onAutologinFail();

        /**
         * Called when autologin succeeds
         */
		void onAutologinSuccess();

		/**
		 * Notifies about failed fingerprint authentication.
		 * Even if Fingerprint in config is false, this method could be called
		 */
		void onFingerprintAuthenticationFail();

		/**
		 * Notifies about successful fingerprint authentication
		 * @param userCredentials - decrypted UserCredentials
		 */
		void onFingerprintAuthenticationSuccess(Tuple.AB<String, String> userCredentials);

		/**
		 * Uses to signal that FingerprintDialogFragment was resumed
		 */
		void onFingerprintDialogResumed();
	}

	public boolean isOpenedLoginPage() {
		return isOpenedLoginPage;
	}

	public void setOpenedLoginPage(boolean openedLoginPage) {
		isOpenedLoginPage = openedLoginPage;
	}

	private boolean isOpenedLoginPage = false;

	/**
	 * Created eagerly when the class loads, and the constructor captures
	 * BetdroidApplication.instance() into the final mContext at that moment.
	 */
	private static AutoLoginHelper mInstance = new AutoLoginHelper();
	/**
	 * Copy-on-write, so a listener can unregister while a notify loop runs; each loop iterates a
	 * snapshot and cannot throw ConcurrentModificationException.
	 */
	private final List<Listener> mListeners = new CopyOnWriteArrayList<>();
	private final BetdroidApplication mContext;

	/**
	 * Login-form values set by setUserCredentials; they are written to Prefs only by
	 * saveUserCredentials or saveUserCredentialsToKeychain.
	 */
	private String mCurrentUsername;
	private String mCurrentPassword;
	/**
	 * A separate copy from the form values, filled by loadCredentialsToInMemory or
	 * setInMemoryCredentials; getInMemoryCredentials returns it only when both parts are non-null.
	 */
	private String mInMemoryCurrentUsername;
	private String mInMemoryCurrentPassword;
	private boolean mStayLoggedIn;
	private boolean mUseFingerprintLogin;
	/**
	 * Keys of the legacy preference files read by migrateUserCrdentilas and cleared by
	 * clearMigrationCredsAfterLogin.
	 */
	private String KEY_USERNAME = "username";
	private String KEY_PASSWORD = "password";
	private String KEY_DATE_OF_BIRTH = "dateOfBirth";
	private String KEY_FINGERPRINT = "fingerprint";
	private String KEY_REMEMBERME = "rememberMe";
	/**
	 * Volatile because stopAutologin may set it on a different thread from the one running
	 * startTryBackgroundLogin; while it is true, startTryBackgroundLogin returns false at once.
	 */
	private volatile boolean isCancelled;
	/**
	 * Deferred request to show the fingerprint dialog, consumed by onResumeHomeActivity.
	 */
	private boolean showFingerprintOnHomeActivityResume;
	private boolean logoutOnFingerprintError;
	/**
	 * Set once a background attempt has been entered, which makes willAutologinStarted and
	 * willFingerprintLoginStarted report false from then on.
	 */
	private boolean wasBackgroundAutoLoginStarted;
	private boolean wasBackgroundFingerprintStarted;
	/**
	 * While true, background login and the fingerprint dialog are skipped, and both will...Started
	 * predicates return false.
	 */
	private boolean ignoreAutologinAndFingerprint;
	/**
	 * Prevents a second dialog from stacking; set when the dialog is shown and cleared on the
	 * success or error callback.
	 */
	private boolean isFingerprintDialogShown;

	private AutoLoginHelper() {
		mContext = BetdroidApplication.instance();
	}

	public static AutoLoginHelper getInstance() {
		return mInstance;
	}

	/**
	 * If no content activity exists, the result is dropped and the dialog is re-shown on the next
	 * HomeActivity resume, so the user authenticates again. Otherwise the stored pair goes to
	 * listeners, which perform the actual login.
	 */
	@Override
	public void onAuthenticationSuccess() {
		isFingerprintDialogShown = false;
		logoutOnFingerprintError = false;
		if(AppHelper.getInstance().getCurrentContentActivity() == null) {
			Logger.i(Logger.Type.Autologin, "FingerprintAuthentication onAuthenticationSuccess() CurrentContentActivity is null");
			showFingerprintOnHomeActivityResume = true;
			return;
		}
		// A null here means getDecryptedUserCredentials has already wiped the stored login prefs
		// and notified autologin failure; only the fingerprint failure is added.
		String decryptedUserCredentials = getDecryptedUserCredentials();
		if (decryptedUserCredentials == null) {
			onFingerprintAuthenticationFail();
			return;
		}

		Tuple.AB<String, String> credentials = CryptUtil.unpackStrings(decryptedUserCredentials);
		if(credentials == null) {
			onFingerprintAuthenticationFail();
			return;
		}
		for (Listener listener : mListeners) {
			listener.onFingerprintAuthenticationSuccess(credentials);
		}
	}

	/**
	 * Error code 1 also turns fingerprint login off, both in memory and in Prefs, so later starts
	 * no longer offer it. Any other code only reports the failure.
	 */
	@Override
	public void onAuthenticationError(int errMsgId) {
		isFingerprintDialogShown = false;
		if(errMsgId == 1) {
			mUseFingerprintLogin = false;
			Prefs.setFingerprintLogin(mContext, mUseFingerprintLogin);
		}
		onFingerprintAuthenticationFail();
	}

	/**
	 * Sent through LocalBroadcastManager, so only receivers in this process registered for
	 * "touch_id_failed" get the page in the extra.
	 */
	@Override
	public void onOpenLoginPage(String loginPage) {
		Intent intent = new Intent("touch_id_failed");
		intent.putExtra("open_login_page",loginPage);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}

	/**
	 * The flag is cleared before the dialog is shown, so each deferred request shows the dialog at
	 * most once.
	 */
	public void onResumeHomeActivity(HomeActivity homeActivity) {
		if(showFingerprintOnHomeActivityResume) {
			showFingerprintOnHomeActivityResume = false;
			showFingerprintDialogFragment(homeActivity);
		}
	}

	/**
	 * Posts to the application handler, so listeners run in a later message on that handler's
	 * thread instead of inside the fragment's resume call.
	 */
	public void onResumeFingerprintFragment() {
		BetdroidApplication.instance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				for (Listener listener : mListeners) {
					listener.onFingerprintDialogResumed();
				}
			}
		});
	}

	/**
	 * Returns true only when an auto login request was actually started; the fingerprint path
	 * returns false even when it shows the dialog. Example: autologin off, fingerprint on, current
	 * activity HomeActivity: the dialog is shown and false is returned. With both prefs on, the
	 * autologin branch is taken.
	 */
	public boolean startTryBackgroundLogin(FragmentActivity activity, boolean isRelogin) {
		if(isCancelled) {
			return false;
		}
		if(ignoreAutologinAndFingerprint) {
			return false;
		}
		// Both flags are set before the executing and session checks, so the will...Started
		// predicates turn false even when nothing starts below.
		wasBackgroundAutoLoginStarted = true;
	    wasBackgroundFingerprintStarted = true; // means that autologin or fingerprint can or was started in background
		if (isAutologinExecuting.get()) {
			return false;
		}
		if (Session.instance().isValid()) {
			return false;
		}
		// When nothing usable is stored, this call has already cleared the prefs and notified
		// listeners of failure.
		String decryptedUserCredentials = getDecryptedUserCredentials();
		if (decryptedUserCredentials == null) {
			return false;
		}

		// Fingerprint login applies only while autologin is off; with both on, autologin takes
		// precedence.
		if (Prefs.isFingerprintLogin(mContext) && !Prefs.isAutoLogin(mContext)) {
			showFingerprintOnHomeActivityResume = false;
			if (!AppConfig.instance().getFeaturesConfig().isEnableTouchID()) {
				Logger.e(Logger.Type.Autologin, "AutoLoginHelper impossible to perform fingerprint login cause it's disabled in config!");
				// A feature disabled in config wipes the stored credentials and both login flags,
				// not just this attempt.
				onLoginAuthenticationFail();
				notifyAboutAutologinFail();
				return false;
			}
			AbstractActivityWithAppMenu currentContentActivity = AppHelper.getInstance().getCurrentContentActivity();
			// The dialog needs a HomeActivity; from any other screen it is deferred until
			// onResumeHomeActivity.
			if(currentContentActivity instanceof HomeActivity) {
				showFingerprintDialogFragment((HomeActivity) currentContentActivity);
			} else {
				showFingerprintOnHomeActivityResume = true;
				return false;
			}
			return false;
		}

		if (Prefs.isAutoLogin(mContext)) {
			if(!AppConfig.instance().getFeaturesConfig().isEnableAutoLogin()) {
				Logger.e(Logger.Type.Autologin, "AutoLoginHelper impossible to perform autologin cause it's disabled in config!");
				onLoginAuthenticationFail();
				notifyAboutAutologinFail();
				return false;
			}
			// A locked key safe returns false quietly, without clearing anything or notifying
			// listeners.
			if (!KeySafe.getInstance().isUnlocked()) {
				return false;
			}
			Tuple.AB<String, String> credentials = CryptUtil.unpackStrings(decryptedUserCredentials);
            // Part a is the username and part b the password, in the order
            // saveUserCredentialsToKeychain packs them.
            startAutologin(activity, credentials.a, credentials.b, isRelogin);
			return true;
		}
		return false;
	}

	/**
	 * Marks a fingerprint attempt as started even if no dialog appears. The dialog is shown only
	 * when fingerprint hardware is enabled, fingerprints are enrolled and the key safe is
	 * unlocked; otherwise listeners get a fingerprint failure.
	 */
	public void showFingerprintDialogFragment(@NonNull HomeActivity homeActivity) {
		if(ignoreAutologinAndFingerprint) {
			return;
		}
		wasBackgroundFingerprintStarted = true;
		if (isFingerprintDialogShown || homeActivity.getCurrentDialogFragment() instanceof FingerprintIdentifierDialogFragment) {
			return;
		}

		if (Fingerprint.instance().isEnabled() && Fingerprint.instance().hasEnrolledFingerprints()
				&& KeySafe.getInstance().isUnlocked()) {
			FingerprintIdentifierDialogFragment fingerprintDialog = new FingerprintIdentifierDialogFragment();
			fingerprintDialog.setListener(this);
			fingerprintDialog.show(homeActivity);
			isFingerprintDialogShown = true;
			return;
		}
		onFingerprintAuthenticationFail();
	}

    /**
     * Shared across the process; it is true from startAutologin until the request finishes or
     * fails, or until stopAutologin runs, and it blocks startTryBackgroundLogin from starting a
     * second request.
     */
    public static final AtomicBoolean isAutologinExecuting = new AtomicBoolean(false);

    /**
     * Doing real auto login with the given credentials.
     * If isRelogin is set, a failed login also logs out.
     */
    private void startAutologin(FragmentActivity activity, final String login, final String password, final boolean isRelogin) {
        isCancelled = false;
        isAutologinExecuting.set(true);

        // The checkbox state is taken from Prefs, and setUserCredentials puts the password into
        // mCurrentPassword, so hasCredentialsForCurrentUser can match it from memory.
        final boolean isAutologin = Prefs.isAutoLogin(mContext);
        final boolean isFingerprintLogin = Prefs.isFingerprintLogin(mContext);

	    setUserCredentials(login, password, isAutologin, isFingerprintLogin);

        notifyAboutAutologinStarted();

        Authorize.instance().startLogin(activity, login, password, null, isAutologin, isFingerprintLogin, new Authorize.LoginProcedureListener() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onProcessLoginFinished() {
                // Success is judged by Authorize's login state, not by anything this callback
                // receives.
                if (Authorize.instance().isLoggedIn()) {
	                notifyAboutSuccessAutologin();
                } else {
                    notifyAboutAutologinFail();
                }
                // Cleared only after listeners are notified, so onAutologinSuccess or
                // onAutologinFail handlers still see the flag set.
                isAutologinExecuting.set(false);
            }


	        /**
	         * Note: we move to login page for any error during login procedure,
	         * but clear stored credentials only for 403
	         *
	         * @param httpErrorCode - HTTP status code of the failed login
	         * @param sportsDetailErrorCode - sports details error code
	         */
            @Override
            public void onFailedToLogin(final int httpErrorCode, final int sportsDetailErrorCode) {
                // The activity passed to startTryBackgroundLogin must be a HomeActivity for this
                // cast to succeed.
                HomeActivity homeActivity = (HomeActivity) activity;
                homeActivity.getHomeFManager().openLogin(SlideDirection.DOWN, false, false);

	            boolean forceLogout;
	            // Example: a 403 wipes the stored credentials and, for a relogin, forces the
	            // logout. A 500 only opens the login page and keeps the stored credentials.
	            if (httpErrorCode == HttpURLConnection.HTTP_FORBIDDEN) {
		            forceLogout = true;
	            } else {
		            forceLogout = false;
	            }

                // on 403 the stored credentials are dropped
	            if (forceLogout) {
		            onLoginAuthenticationFail();
	            }
				// a failed relogin also logs out
				if (isRelogin) {
                    Authorize.instance().logout(mContext, forceLogout);
                }
                // Drops any deferred fingerprint dialog so it does not appear over the login page.
                showFingerprintOnHomeActivityResume = false;
                notifyAboutAutologinFail();
                isAutologinExecuting.set(false);
            }
        });
    }

	private void onFingerprintAuthenticationFail() {
		notifyAboutFingerprintAuthenticationFail();
	}

	/**
	 * Unlike getSavedUserCredentials, this has side effects and no fallback: a null, empty or
	 * slash-less result notifies autologin failure and wipes the stored credentials and both login
	 * flags. The slash is the test for a packed username/password pair.
	 */
	private String getDecryptedUserCredentials() {
		String encryptedCredentials = Prefs.getEncryptedUserCredentials(mContext);
		String decryptedCredentials = CryptUtil.decrypt(encryptedCredentials);
		boolean isNonEmptyStringWithSlash = !StringHelper.isEmptyString(decryptedCredentials) &&
				decryptedCredentials.contains("/");
		if (!isNonEmptyStringWithSlash) { // если нет логина и пароля
			notifyAboutAutologinFail();
			onLoginAuthenticationFail();
			return null;
		}
		return decryptedCredentials;
	}

	/**
	 * Has no side effects. If decryption yields null or "decrypt_exception" in any letter case, it
	 * falls back to the application's readDecryptValue. It returns null unless a packed pair is
	 * found.
	 */
	public Tuple.AB<String, String> getSavedUserCredentials() {
		String encryptedCredentials = Prefs.getEncryptedUserCredentials(mContext);
		String decryptedCredentials = CryptUtil.decrypt(encryptedCredentials);
		if (decryptedCredentials == null || decryptedCredentials.equalsIgnoreCase("decrypt_exception")) {
			decryptedCredentials = BetdroidApplication.instance().readDecryptValue();
		}
		boolean isNonEmptyStringWithSlash = !StringHelper.isEmptyString(decryptedCredentials) &&
				decryptedCredentials.contains("/");
		if (!isNonEmptyStringWithSlash || decryptedCredentials == null) { // если нет логина и пароля
			return null;
		}

		return CryptUtil.unpackStrings(decryptedCredentials);
	}

	/**
	 * Only checks that an encrypted value is stored, not that it decrypts. It also ignores the
	 * config switch and the key safe, so it can be true for an attempt that bails out.
	 */
	public boolean willAutologinStarted() {
		return !wasBackgroundAutoLoginStarted &&
				(Prefs.getEncryptedUserCredentials(mContext) != null) &&
				(Prefs.isAutoLogin(mContext)) &&
				!ignoreAutologinAndFingerprint;
	}

	/**
	 * Mirrors the precedence in startTryBackgroundLogin: fingerprint counts only while autologin
	 * is off.
	 */
	public boolean willFingerprintLoginStarted() {
		return !wasBackgroundFingerprintStarted &&
				(Prefs.getEncryptedUserCredentials(mContext) != null) &&
				!(Prefs.isAutoLogin(mContext)) &&
				(Prefs.isFingerprintLogin(mContext)) &&
				!ignoreAutologinAndFingerprint;
	}

	/**
	 * Same conditions as willFingerprintLoginStarted, but without the started and ignore flags.
	 */
	public boolean needUseFingerprintLogin() {
		return (Prefs.getEncryptedUserCredentials(mContext) != null) &&
				!(Prefs.isAutoLogin(mContext)) &&
				(Prefs.isFingerprintLogin(mContext));

	}

	public boolean isFingerprintDialogShown() {
		return isFingerprintDialogShown;
	}

    /**
     * Does not call Authorize, so a request already in flight can still deliver its finish or
     * failure callbacks to listeners afterwards.
     */
    public void stopAutologin(boolean isAppBrought) {
        isCancelled = true;
        if (isAppBrought) {
            clearOnLogout();
        }
        showFingerprintOnHomeActivityResume = false;
        // The pending state is read before the reset below, so listeners hear exactly one failure
        // from here and only if a request was running.
        if (isAutologinExecuting.get()) { // notify only if an autologin was still running
            notifyAboutAutologinFail();
        }
        isAutologinExecuting.set(false);
    }

	/**
	 * Keeps mCurrentUsername and drops only the password. The cleared Prefs make the next
	 * startTryBackgroundLogin find no credentials.
	 */
	void onLoginAuthenticationFail() {
		mCurrentPassword = null;
		Prefs.setAutoLogin(mContext, false);
		Prefs.setFingerprintLogin(mContext, false);
		Prefs.setEncryptedUserCredentials(mContext, null);
	}

	/**
	 * The encrypted value survives while the fingerprint pref is on, so fingerprint sign-in stays
	 * available after logout even though autologin is switched off.
	 */
	void clearOnLogout() {
		Prefs.setAutoLogin(mContext, false);
		setUserCredentials(null, null, false, false);
		if (!Prefs.isFingerprintLogin(mContext)) { // keep stored credentials while fingerprint login is on
            Prefs.setEncryptedUserCredentials(mContext, null);
        }
	}

	public void setShowFingerprintOnHomeActivityResume(boolean showFingerprintOnHomeActivityResume) {
		this.showFingerprintOnHomeActivityResume = showFingerprintOnHomeActivityResume;
	}

	public void setLogoutOnFingerprintError(boolean logoutOnFingerprintError) {
		this.logoutOnFingerprintError = logoutOnFingerprintError;
	}

	public void setBackgroundAutoLoginStarted(boolean condition) {
		this.wasBackgroundAutoLoginStarted = condition;
	}

	public void setBackgroundFingerprintStarted(boolean condition) {
		this.wasBackgroundFingerprintStarted = condition;
	}

	public void setIgnoreAutologinAndFingerprint(boolean shouldIgnore) {
		this.ignoreAutologinAndFingerprint = shouldIgnore;
	}

	public boolean ignoreAutologinAndFingerprint() {
		return ignoreAutologinAndFingerprint;
	}

	/**
	 * Keeps the credentials and the Auto Login and Fingerprint checkbox state in memory.
	 * Use {@link com.dalmenia.betdroid_lib.login.AutoLoginHelper#saveUserCredentials()} for save this params to prefs
	 */
	public void setUserCredentials(String username, String password, boolean isAutologin, boolean isFingerprintLogin) {
		mCurrentUsername = username;
		mCurrentPassword = password;
		mStayLoggedIn = isAutologin;
		mUseFingerprintLogin = isFingerprintLogin;
	}

	/**
	 * Nulls both fields when nothing is saved, so values from an earlier user do not linger.
	 */
	public void loadCredentialsToInMemory() {
		Tuple.AB<String, String> savedUserCredentials = getInstance().getSavedUserCredentials();
		if ((savedUserCredentials != null)){
			mInMemoryCurrentUsername = savedUserCredentials.a;
			mInMemoryCurrentPassword = savedUserCredentials.b;

			return;
		}
		mInMemoryCurrentUsername = null;
		mInMemoryCurrentPassword = null;
	}

	/**
	 * Read back with {@link com.dalmenia.betdroid_lib.login.AutoLoginHelper#getInMemoryCredentials()}
	 * For load encrypted credentials to inMemory fields use {@link com.dalmenia.betdroid_lib.login.AutoLoginHelper#loadCredentialsToInMemory()}
	 */
	public void setInMemoryCredentials(String username, String password) {
		mInMemoryCurrentUsername = username;
		mInMemoryCurrentPassword = password;
	}

	public Tuple.AB<String, String> getInMemoryCredentials() {
		if (mInMemoryCurrentUsername != null && mInMemoryCurrentPassword != null) {

				return Tuple.of(mInMemoryCurrentUsername, mInMemoryCurrentPassword);


		}

		return null;
	}

	/**
	 * Nested pair: ((username, password), (autologin, fingerprint)); the strings may be null.
	 */
	public Tuple.AB<Tuple.AB<String, String>, Tuple.AB<Boolean, Boolean>> getUserCredentials() {
		return new Tuple.AB<>(
				new Tuple.AB<>(mCurrentUsername, mCurrentPassword),
				new Tuple.AB<>(mStayLoggedIn, mUseFingerprintLogin));
	}

	/**
	 * Retrieves the current username from the saved credentials and stores the new password
	 */

	public void updatePassword(String password) {

		// Does nothing if nothing is saved or the password is empty. The username comes from the
		// stored value, and the save uses the flags already in Prefs, not mStayLoggedIn.
		Tuple.AB<String, String> savedUserCredentials = getInstance().getSavedUserCredentials();
		if(savedUserCredentials != null && !TextUtils.isEmpty(password)) {
			mCurrentUsername = savedUserCredentials.a;
			mCurrentPassword = password;
			setInMemoryCredentials(mCurrentUsername, mCurrentPassword);
			saveUserCredentialsToKeychain();
		}
	}

	/**
	 * Saves the checkbox state in Prefs and the credentials in Keychain
	 */
	public void saveUserCredentials() {
		// With no username, nothing is saved, not even the checkbox prefs.
		if (mCurrentUsername == null) {
			return;
		}
		Prefs.setAutoLogin(mContext, mStayLoggedIn);
		Prefs.setFingerprintLogin(mContext, mUseFingerprintLogin);
		// The Prefs writes must come first, because saveUserCredentialsToKeychain reads both flags
		// back from Prefs for the local table row.
		saveUserCredentialsToKeychain();
	}

	/**
	 * Returns false and writes nothing when no key is available or no password is held. On success
	 * it stores the encrypted packed pair, mirrors that encrypted string into the local table and
	 * triggers the application's post-login data migration.
	 */
	public boolean saveUserCredentialsToKeychain(){
		CryptUtil.generateKeyIfNeed();
		if (CryptUtil.hasKey() && mCurrentPassword != null) {
			// encrypt and save username and password to disk
			String data = CryptUtil.packStrings(mCurrentUsername, mCurrentPassword);
			String encryptedData = CryptUtil.encrypt(data);
			Prefs.setEncryptedUserCredentials(mContext, encryptedData);
			saveUserDataToLocalDB(encryptedData, Prefs.isAutoLogin(mContext),Prefs.isFingerprintLogin(mContext));
			BetdroidApplication.instance().migrateAllDataPostSuccessLogin();

			return true;
		} else {
			return false;
		}

	}

	 /**
	  * Leaves the autologin and fingerprint prefs and every in-memory field untouched.
	  */
	 public void clearUserCredentials() {
		 Prefs.removeEncryptedUserCredentials(mContext);
		 Prefs.clearlastLoginTime(mContext);
		 Prefs.dontShowAgainEnabled(mContext, false);
	}

	/**
	 * The cached form values are checked first, so no decryption is done when they match. The
	 * application's user name must be non-null because equals is called on it.
	 */
	public boolean hasCredentialsForCurrentUser() {
		String username = BetdroidApplication.instance().getUserName();
		// cached username-password are checked first
		if (username.equals(mCurrentUsername) && mCurrentPassword != null) {
			return true;
		}
		String encryptedCredentials = Prefs.getEncryptedUserCredentials(mContext);
		if(encryptedCredentials == null) {
			return false;
		}
		String decryptedCredentials = CryptUtil.decrypt(encryptedCredentials);
		if (decryptedCredentials == null || decryptedCredentials.equalsIgnoreCase("decrypt_exception")) {
			decryptedCredentials = BetdroidApplication.instance().readDecryptValue();
		}
		boolean isNonEmptyStringWithSlash = !StringHelper.isEmptyString(decryptedCredentials) &&
				decryptedCredentials.contains("/");
		if (!isNonEmptyStringWithSlash) { // если нет логина и пароля
		    return false;
		}

		String decryptedUsername = CryptUtil.unpackStrings(decryptedCredentials).a;
		return username.equals(decryptedUsername);
	}

	/**
	 * Common check that credentials are stored
     */
	public boolean hasCredentials() {

		String encryptedCredentials = Prefs.getEncryptedUserCredentials(mContext);
		if(encryptedCredentials == null) {
			return false;
		}
		String decryptedCredentials = CryptUtil.decrypt(encryptedCredentials);
		if (decryptedCredentials == null || decryptedCredentials.equalsIgnoreCase("decrypt_exception")) {
			decryptedCredentials = BetdroidApplication.instance().readDecryptValue();
		}
		boolean isNonEmptyStringWithSlash = !TextUtils.isEmpty(decryptedCredentials) &&
				decryptedCredentials.contains("/");
		if (!isNonEmptyStringWithSlash) { // если нет логина и пароля
		    return false;
		}

		return CryptUtil.unpackStrings(decryptedCredentials) != null;
	}

	/**
	 * If we checked autologin to true while the key safe is locked, the key safe is unlocked first
	 * and the checkbox stays unchecked.
	 * @return new state for autologin checkbox
     */
	public boolean onAutologinChecked(final Activity activity, boolean state) {
		if (state && !KeySafe.getInstance().isUnlocked()) {
			KeySafe.getInstance().unlock(activity);
			state = false;
		}
		return state;
	}

	/**
	 * It's validate fingerprint button
	 * @return new state for fingerprint button
	 */
	public boolean onFingerprintChecked(final Activity activity, boolean state) {
		if (state && !KeySafe.getInstance().isUnlocked()) {
			KeySafe.getInstance().unlock(activity);
			state = false;
		}
		if (state && !Fingerprint.instance().hasEnrolledFingerprints()) { // |state| for no repeat message if first line return false
			Toast.makeText(mContext, mContext.getString(R.string.fingerprint_not_registered), Toast.LENGTH_LONG).show();
			Fingerprint.instance().showSettings();
			return false;
		}
		return state;
	}

	public void onResumeActivity() {

	}

	/**
	 * The contains check keeps one entry per listener, so a listener registered twice still gets
	 * each event once.
	 */
	public void registerListener(Listener callback) {
		if (!mListeners.contains(callback)) {
			mListeners.add(callback);
		}
	}

	/**
	 * Removing a listener that was never registered has no effect.
	 */
	public void unregisterListener(Listener callback) {
		mListeners.remove(callback);
	}


	/**
	 * Listeners are called synchronously on the caller's thread, in registration order.
	 */
	private void notifyAboutAutologinStarted() {
		for (Listener listener : mListeners) {
			listener.onAutologinStarted();
		}
	}
	private void notifyAboutSuccessAutologin() {
		for (Listener listener : mListeners) {
			listener.onAutologinSuccess();
		}
	}
	private void notifyAboutAutologinFail() {
		for (Listener listener : mListeners) {
			listener.onAutologinFail();
		}
	}
	private void notifyAboutFingerprintAuthenticationFail() {
		for (Listener listener : mListeners) {
			listener.onFingerprintAuthenticationFail();
		}
	}

	/**
	 * Runs only when this app's package is in the configured migration list and the first argument
	 * is non-empty. Callers pass the encrypted credential string, stored as ssoKey with its
	 * decryption as decryptKey.
	 */
	public void saveUserDataToLocalDB(String username, boolean isAutoLogin , boolean isFingerPrintLogin){

		if(mContext.getPackageName() != null && AppConfig.instance().getAppPackagesTobeMigratedList().contains(mContext.getPackageName()) && username != null && !StringUtils.isEmpty(username)) {


			final String  userName = username; // encrypted key
			final boolean isAutoLoginEnabled = isAutoLogin;
			final boolean isFingerPrintLoginEnabled = isFingerPrintLogin;
			final boolean isDataMigrationComplete = false;

			final BetdroidApplication contextApp = mContext;

			// Clears existing rows so that, once the insert below succeeds, the table holds a
			// single row.
			if(BwinProvider.getInstance()!= null){
				BwinProvider.getInstance().deleteAllRecords(); // delete any existing records
			}


			final ContentValues values = new ContentValues();
			final int APP_VERSION_Code = Prefs.getVersionCode(mContext);
			int CANCEL_COUNT = Prefs.getCancelCount(mContext);
			int LAUNCH_COUNT = Prefs.getLaunchCount(mContext);
			int LAST_VERSION_APP_KEY = Prefs.getLastVersionCodeApp(contextApp);
			final int APP_SLIDER_GAME_ENABLED = Prefs.isSliderGameEnabled(mContext) ? 1 :0;
			final int SLIDER_ANIMATED_ENABLED = Prefs.isSliderAnimated(mContext) ? 1 :0;
			int FAST_LOGIN_REQUEST_SHOWN = returnIntFromBoolean(Prefs.isFastLoginRequestShown(mContext));
			int RATE_APP_PENDING = returnIntFromBoolean(Prefs.isRateAppPending(mContext));
			int RATING_GIVEN = returnIntFromBoolean(Prefs.isRatingGiven(mContext));
			int EMAIL_KEY = returnIntFromBoolean(Prefs.isEmailNotificationChecked(mContext));
			int SMS_KEY = returnIntFromBoolean(Prefs.isSMSNotificationChecked(mContext));
			int MARKETING_NOTIFICATION_ENABLED = returnIntFromBoolean(Prefs.isMarketingNotificationEnabled(mContext));
			int PUSH_NOTIFICATIONS_ENABLED = returnIntFromBoolean(Prefs.isPushNotificationChecked(mContext));
			String FAVOURITES = Prefs.getFavouritesList();
			String WEB_LANG_PREF = Prefs.getWebLangPref(mContext);
			String USER_CURRENCY = Prefs.getLastUserCurrency(mContext);
			String LAST_SHOWN_SLIDER_GAME_PROMPTER_VERSION = Prefs.getLastShownSliderGamePrompterVersion(mContext);
			values.put("ssoKey", userName);
			values.put("isAutoLogin", isAutoLoginEnabled ? 1: 0);
			values.put("isFingerprintLogin", isFingerPrintLoginEnabled ? 1: 0);
			// Always written as 0 here; nothing in this method marks the data as migrated.
			values.put("isDataMigrated", isDataMigrationComplete ? 1 : 0);
			values.put("decryptKey", CryptUtil.decrypt(userName));
			values.put("sliderGamesEnabled", APP_SLIDER_GAME_ENABLED);
			values.put("isSliderAnimated", SLIDER_ANIMATED_ENABLED);
			values.put("APP_VERSION_CODE", APP_VERSION_Code);
			values.put("CANCEL_COUNT", CANCEL_COUNT);
			values.put("LAUNCH_COUNT", LAUNCH_COUNT);
			values.put("LAST_VERSION_APP_KEY", LAST_VERSION_APP_KEY);
			values.put("FAST_LOGIN_REQUEST_SHOWN", FAST_LOGIN_REQUEST_SHOWN);
			values.put("RATE_APP_PENDING", RATE_APP_PENDING);
			values.put("RATING_GIVEN", RATING_GIVEN);
			values.put("EMAIL_KEY", EMAIL_KEY);
			values.put("SMS_KEY", SMS_KEY);
			values.put("MARKETING_NOTIFICATION_ENABLED_KEY", MARKETING_NOTIFICATION_ENABLED);
			values.put("PUSH_NOTIFICATIONS_ENABLED_KEY", PUSH_NOTIFICATIONS_ENABLED);
			values.put("FAVOURITES", FAVOURITES);
			values.put("USER_CURRENCY_KEY", USER_CURRENCY);
			values.put("WEB_LANG_PREF", WEB_LANG_PREF);
			values.put("LAST_SHOWN_SLIDER_GAME_PROMPTER_VERSION", LAST_SHOWN_SLIDER_GAME_PROMPTER_VERSION);
			values.put("TARGET_PACKAGE", BwinProvider.getInstance().getTargetPackage());
			// Insert it into the database.

			try {
				contextApp.getContentResolver().insert(BwinProvider.getInstance().CONTENT_URI, values);
				BwinProvider.getInstance().getReadableDb(contextApp).rawQuery("Select * from users", null).close();

			} catch (Exception e) {
				Logger.e("###--##", "Insertion exception-" +e.getMessage());
			}

		}
	}

	/**
	 * Imports credentials from the legacy "credentials" file and the login flags from the other
	 * legacy file, and only when a username key is present. The legacy data is not removed here;
	 * clearMigrationCredsAfterLogin does that.
	 */
	public void migrateUserCrdentilas() {
		final SharedPreferences sharedPreferences1 = mContext.getSharedPreferences("pt.bet.app.android_preferences", Context.MODE_PRIVATE);
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("credentials", Context.MODE_PRIVATE);
		if(sharedPreferences!= null && sharedPreferences.contains(KEY_USERNAME)){
			String decodedUserName, decodedPassword,decodedDOB;
			String userName = sharedPreferences.getString(KEY_USERNAME,"");
			String password = sharedPreferences.getString(KEY_PASSWORD,"");
			String dob = sharedPreferences.getString(KEY_DATE_OF_BIRTH,"");
			boolean isFingerPrintLogin = sharedPreferences1.getBoolean(KEY_FINGERPRINT,false);
			boolean isAutoLogin = sharedPreferences1.getBoolean(KEY_REMEMBERME,false);
			// Example: remember-me and fingerprint both true gives autologin false and fingerprint
			// true, matching the precedence in startTryBackgroundLogin.
			if (isAutoLogin && isFingerPrintLogin) isAutoLogin = false;


			try {
				// Both username and password must be non-empty, while the date of birth is
				// optional. If decryption throws, the exception is printed and swallowed, and any
				// date of birth or flags written before the failure stay written.
				if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
					decodedUserName = BwinPtCryptUtil.decrypt(userName);
					decodedPassword = BwinPtCryptUtil.decrypt(password);
					if(!TextUtils.isEmpty(dob)) {
						decodedDOB = BwinPtCryptUtil.decrypt(dob);
						Prefs.setDateOfBirth(mContext, decodedDOB);
					}
					Prefs.setAutoLogin(mContext, isAutoLogin);
					Prefs.setFingerprintLogin(mContext, isFingerPrintLogin);
					saveCredentials(decodedUserName, decodedPassword);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}


		}
	}

	/**
	 * The order matters: setUserCredentials reads the flags just written to Prefs, and
	 * saveUserCredentials then writes them back and encrypts the pair with CryptUtil.
	 */
	private void saveCredentials(String userName, String password) {
		setUserCredentials(userName, password, Prefs.isAutoLogin(mContext), Prefs.isFingerprintLogin(mContext));
		setInMemoryCredentials(userName, password);
		AutoLoginHelper.getInstance().saveUserCredentials();
	}

	/**
	 * Clears the whole credentials file, but removes only the two flag keys from the other file
	 * and leaves its remaining settings in place.
	 */
	public void clearMigrationCredsAfterLogin(){
		SharedPreferences sharedPreferences1 = mContext.getSharedPreferences("pt.bet.app.android_preferences", Context.MODE_PRIVATE);
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("credentials", Context.MODE_PRIVATE);

		if(sharedPreferences!= null && sharedPreferences.contains(KEY_USERNAME)){
			sharedPreferences.edit().clear().apply();
		}

		if(sharedPreferences1 != null ) {
            if(sharedPreferences1.contains(KEY_FINGERPRINT)) {
				sharedPreferences1.edit().remove(KEY_FINGERPRINT).apply();
			}
            if(sharedPreferences1.contains(KEY_REMEMBERME)) {
				sharedPreferences1.edit().remove(KEY_REMEMBERME).apply();
			}
        }

	}

	/**
	 * Maps booleans to the 1/0 integers stored in the local table's columns.
	 */
	public int returnIntFromBoolean(boolean data) {
		return data ? 1 : 0;
	}

}
