/*
 * Base activity for the Nevada login screens. It raises a shared app flag while an activity is
 * resumed and listens for connectivity changes while it is started. doLogin sends the credentials
 * through NetWorkService; a successful, KYC-verified response is stored in SingleInitConfig and
 * Prefs and reported to AppsFlyer. sendEventToHome then posts POST_LOGIN on the app event bus and
 * finishes the activity. loginCanExecute decides from the configured flags and minimum lengths
 * whether login may go ahead, recording per-field colours and validity as it does.
 * startStadiumAuthentication configures the response handler service and starts its locator API.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.appsflyer.AppsFlyerLib;
import com.dalmenia.betdroid_lib.AppState;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.eventbus.NevadaEvent;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkCallBacks;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkService;
import com.dalmenia.betdroid_lib.nativeNetwork.ResponseHanlderService;
import com.dalmenia.betdroid_lib.nativeNetwork.response.PlayerLoginBaseResponse;
import com.dalmenia.betdroid_lib.util.NetworkManager;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.util.Validation;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import retrofit2.Response;

public abstract class NevadaBaseActivity extends AppCompatActivity implements NetworkManager.ConnectionListener {

    /**
     * Minimum lengths start at 0, so unless a subclass sets them, any non-empty name or password
     * passes the length checks in loginCanExecute.
     */
    public int loginUserNameMinLimit = 0;
    public int loginUserNameMaxLimit = 0;
    public int loginUserPasswordMinLimit = 0;
    public int loginUserPasswordMaxLimit = 0;
    /**
     * These flags pick the branch in loginCanExecute and are tested in this order: IsEmail first,
     * then account number with numeric keypad but not alphanumeric, then IsAlphaNumeric.
     */
    public boolean IsEmail;
    public boolean IsAccountNumber;
    public boolean IsUserKeyPadNumeric;
    public boolean IsPasswordRules;
    public boolean IsAlphaNumeric;
    public boolean IsKeyPadNumeric;
    /**
     * Written by loginCanExecute on each call, but each branch sets only some of these fields, so
     * the rest keep the values from an earlier call.
     */
    private boolean showHideUserError;
    private String errorText;
    private boolean showEmailSuccessImage;
    private int validUserTintColor;
    private int validUserColor;
    private int validPasswordColor;
    private boolean validUser;
    private boolean validpassword;
    private boolean showPasswordSuccessImage;

    @Override
    protected void onResume() {
        // The flag is shared app-wide. When one activity opens another, Android pauses the old one
        // before resuming the new one, so the flag ends up true after the switch.
        AppState.appHasActiveActivity.set(true);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppState.appHasActiveActivity.set(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps the listener attached only while the
        // activity is started.
        BetdroidApplication.instance().getNetworkManager().registerConnectionListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BetdroidApplication.instance().getNetworkManager().unregisterConnectionListener(this);
    }

    /**
     * No-op by default; subclasses override this and onDisconnected to react to connectivity
     * changes.
     */
    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
    }


    /**
     * The result arrives asynchronously through the callback. Only a successful HTTP response
     * whose KYC status is "Verified" moves on; any other outcome, including onFailure, leaves this
     * screen open with nothing else done.
     */
    public void doLogin(String userName, String password) {
        NetWorkService.getInstance(this).doLogin(userName, password, new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                if (response.isSuccessful()) {
                    PlayerLoginBaseResponse loginResponse = (PlayerLoginBaseResponse) response.body();
                    // The comparison ignores case, so "VERIFIED" or "verified" also passes.
                    if (loginResponse.getKycStatus().equalsIgnoreCase("Verified")) {
                        //save player info in single init config
                        SingleInitConfig.instance().setPlayerLoginResponse(loginResponse);
                        // save user name in prefs
                        Prefs.saveUserIdORMlifeID(BetdroidApplication.instance(), loginResponse.getUserName());
                        // The customer id and currency are set on AppsFlyer before af_login is
                        // logged, so the event goes out with them already set. The currency comes
                        // from the config settings held by SingleInitConfig.
                        AppsFlyerLib.getInstance().setCustomerUserId(loginResponse.getUserName());
                        AppsFlyerLib.getInstance().setCurrencyCode(SingleInitConfig.getInstance().getConfigSettings().getMobilePXPCardCurrencyCode());
                        Map<String, Object> eventValue = new HashMap<String, Object>();
                        eventValue.put("af_customer_user_id", loginResponse.getUserName());
                        // The region is the last state code saved in Prefs at the time of login.
                        eventValue.put("af_region", Prefs.getLastStateCode(BetdroidApplication.instance()));
                        AppsFlyerLib.getInstance().logEvent(BetdroidApplication.instance(), "af_login", eventValue);
                        // This must be the last step, because sendEventToHome finishes the
                        // activity.
                        sendEventToHome(NevadaEvent.EventType.POST_LOGIN);
                    }
                }
            }

            @Override
            public void onFailure(Object error) {

            }
        });
    }

    /**
     * Whatever the event type, the activity is finished right after the event is posted, so
     * callers should treat this as closing the screen.
     */
    public void sendEventToHome(NevadaEvent.EventType eventName) {
        NevadaEvent event = new NevadaEvent(eventName);
        BetdroidApplication.instance().getEventBus().sendEvent(event);
        finish();
    }

    /**
     * Returns true only when both fields pass the checks of the chosen branch. Pattern.matches
     * needs the whole string to match. For example, with no flags set and both minimums at 4,
     * username "12345" with password "abc" takes the digits branch and fails because 3 < 4.
     * Username "bob" takes the final email branch, fails the pattern and gets the email error
     * text.
     */
    public boolean loginCanExecute(String username, String password) {
        int validEntry = ContextCompat.getColor(this, R.color.ValidLoginEntry);
        int invalidEntry = ContextCompat.getColor(this, R.color.InValidLoginEntry);
        int focusEntryText = ContextCompat.getColor(this, R.color.LoginEntryFocusColor);
        ContextCompat.getColor(this, R.color.LoginEntryUnFocusColor);
        if (IsEmail) {
            // The two steps together make the error flag true only for a non-empty name that is
            // not an email, so an empty field shows no error.
            showHideUserError = Pattern.matches(Validation.EmailAddressValidationPattern, TextUtils.isEmpty(username) ? "" : username);
            showHideUserError = !TextUtils.isEmpty(username) && !showHideUserError;
            errorText = Pattern.matches(Validation.EmailAddressValidationPattern, TextUtils.isEmpty(username) ? "" : username) ? "" : "Please enter a valid email address";
            validUserColor = TextUtils.isEmpty(username) || !Pattern.matches(Validation.EmailAddressValidationPattern, username) ? invalidEntry : validEntry;
            validUser = Pattern.matches(Validation.EmailAddressValidationPattern, !TextUtils.isEmpty(username) ? username : "");
            // The password rule is the same in every branch: non-empty and at least
            // loginUserPasswordMinLimit characters.
            validPasswordColor = TextUtils.isEmpty(password) || password.length() < loginUserPasswordMinLimit ? invalidEntry : validEntry;
            validpassword = !TextUtils.isEmpty(password) && password.length() >= loginUserPasswordMinLimit;
            showPasswordSuccessImage = validpassword;
            return !(TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || password.length() < loginUserPasswordMinLimit || !Pattern.matches(Validation.EmailAddressValidationPattern, username));
        } else if (IsAccountNumber && IsUserKeyPadNumeric && !IsAlphaNumeric) {
            showHideUserError = false;
            errorText = "";
            showEmailSuccessImage = false;
            validUserColor = focusEntryText;
            validUserTintColor = -1;
            validUserColor = TextUtils.isEmpty(username) || username.length() < loginUserNameMinLimit ? invalidEntry : validEntry;
            validPasswordColor = TextUtils.isEmpty(password) || password.length() < loginUserPasswordMinLimit ? invalidEntry : validEntry;
            validpassword = !TextUtils.isEmpty(password) && password.length() >= loginUserPasswordMinLimit;
            showPasswordSuccessImage = validpassword;
            return !(TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || password.length() < loginUserPasswordMinLimit || username.length() < loginUserNameMinLimit);
        } else if (IsAlphaNumeric) {
            showHideUserError = false;
            validUserColor = TextUtils.isEmpty(username) || username.length() < loginUserNameMinLimit ? invalidEntry : validEntry;
            validUser = !TextUtils.isEmpty(username) && username.length() >= loginUserNameMinLimit;
            validPasswordColor = TextUtils.isEmpty(password) || password.length() < loginUserPasswordMinLimit ? invalidEntry : validEntry;
            validpassword = !TextUtils.isEmpty(password) && password.length() >= loginUserPasswordMinLimit;
            showPasswordSuccessImage = validpassword;
            return !(TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || password.length() < loginUserPasswordMinLimit || username.length() < loginUserNameMinLimit);
        } else if (TextUtils.isEmpty(username)) {
            showHideUserError = false;
            validUserColor = TextUtils.isEmpty(username) || username.length() < loginUserNameMinLimit ? invalidEntry : validEntry;
            validPasswordColor = TextUtils.isEmpty(password) || password.length() < loginUserPasswordMinLimit ? invalidEntry : validEntry;
            return !(TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || password.length() < loginUserPasswordMinLimit || username.length() < loginUserNameMinLimit);
        } else if (Pattern.matches("[0-9]+", username)) {
            showHideUserError = false;
            errorText = "";
            showEmailSuccessImage = false;
            validUserTintColor = -1;
            validUserColor = TextUtils.isEmpty(username) || username.length() < loginUserNameMinLimit ? invalidEntry : validEntry;
            validPasswordColor = TextUtils.isEmpty(password) || password.length() < loginUserPasswordMinLimit ? invalidEntry : validEntry;
            validpassword = !TextUtils.isEmpty(password) && password.length() >= loginUserPasswordMinLimit;
            showPasswordSuccessImage = validpassword;
            return !(TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || password.length() < loginUserPasswordMinLimit || username.length() < loginUserNameMinLimit);
        } else {
            showHideUserError = Pattern.matches(Validation.EmailAddressValidationPattern, TextUtils.isEmpty(username) ? "" : username);
            showHideUserError = !TextUtils.isEmpty(username) && !showHideUserError;
            errorText = Pattern.matches(Validation.EmailAddressValidationPattern, TextUtils.isEmpty(username) ? "" : username) ? "" : "Please enter a valid email address";
            validUserColor = TextUtils.isEmpty(username) || !Pattern.matches(Validation.EmailAddressValidationPattern, username) ? invalidEntry : validEntry;
            validUser = Pattern.matches(Validation.EmailAddressValidationPattern, !TextUtils.isEmpty(username) ? username : "");
            validPasswordColor = TextUtils.isEmpty(password) || password.length() < loginUserPasswordMinLimit ? invalidEntry : validEntry;
            validpassword = !TextUtils.isEmpty(password) && password.length() >= loginUserPasswordMinLimit;
            showPasswordSuccessImage = validpassword;
            return !(TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || password.length() < loginUserPasswordMinLimit || !Pattern.matches(Validation.EmailAddressValidationPattern, username));
        }

    }

    /**
     * Stadium mode is always on for this call. The network service is set up before the locator
     * API is started with the caller's callbacks, which receive the results.
     */
    public void startStadiumAuthentication(NetWorkCallBacks locatorBaseApi) {
        ResponseHanlderService locatorApiController = ResponseHanlderService.getInstance(this);
        boolean isStadiumEnabled = true;
        locatorApiController.initNetWorkService(isStadiumEnabled);
        locatorApiController.initLocatorApi(locatorBaseApi);
    }
}
