/*
 * Shows a screen where a user sets a new numeric password and is then signed in again with it. The
 * user name, current password and required length come from intent extras. Both input fields are
 * capped at that length, and their text watchers tint the icons and gate the change button. A tap
 * sends a change request. After a success dialog is dismissed, a login runs with the new password.
 * A verified login stores the response, records analytics, posts a POST_LOGIN event and closes the
 * screen; failure reasons from the server are mapped to popup messages.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;

import com.appsflyer.AppsFlyerLib;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.databinding.ChangePasswordActivityBinding;
import com.dalmenia.betdroid_lib.eventbus.NevadaEvent;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkCallBacks;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkService;
import com.dalmenia.betdroid_lib.nativeNetwork.api_fault.ApiFaultException2;
import com.dalmenia.betdroid_lib.nativeNetwork.response.PlayerLoginBaseResponse;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class NevadaChangePasswordActivity extends AppCompatActivity {
    /**
     * Read from the "Password" extra and sent as the old password in the change request.
     */
    private String currentPassword = "";
    private String userName = "";
    /**
     * Read from the "MinLength" extra, defaulting to 4. It acts as the maximum input length
     * through the length filters and as the exact length the button check requires.
     */
    private int passwordMinLength = 0;
    /**
     * Shown before each network call and hidden at the start of both its success and failure
     * callbacks.
     */
    private LoadingDialog loadingDialog ;
    private ChangePasswordActivityBinding dataBinding ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataBinding = DataBindingUtil.setContentView(this, R.layout.change_password_activity);
        loadingDialog = new LoadingDialog(this);
        // A missing string extra replaces the empty defaults with null.
        userName = getIntent().getStringExtra("UserName");
        currentPassword = getIntent().getStringExtra("Password");
        passwordMinLength = getIntent().getIntExtra("MinLength",4);
        // Must run after passwordMinLength is read, because both setups build their length filters
        // from it.
        setPasswordInputText();
        setRepeatPasswordInputText();
    }

    private void setPasswordInputText() {
        // A numeric input type brings up the digit keyboard.
        dataBinding.edtNewPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
        InputFilter[] filterArrayNewPwd = new InputFilter[1];
        // Despite its name, the minimum length is passed here as a maximum, so extra characters
        // are dropped. With 4, a fifth digit never appears, and the >= test below is true only at
        // exactly 4 characters.
        filterArrayNewPwd[0] = new InputFilter.LengthFilter(passwordMinLength);
        dataBinding.edtNewPassword.setFilters(filterArrayNewPwd);
        dataBinding.edtNewPassword.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable text) {

            }

            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence text, int start, int before, int count) {
                 // Brand tint marks a full-length entry, and white marks an incomplete one.
                 if (text.length() >=  passwordMinLength) {
                    DrawableCompat.setTint(dataBinding.ivNewPassword.getDrawable(), ContextCompat.getColor(getApplicationContext(), R.color.brand_color));

                } else {
                     DrawableCompat.setTint(dataBinding.ivNewPassword.getDrawable(), ContextCompat.getColor(getApplicationContext(), R.color.white));
                 }
                // Each keystroke re-evaluates the button, so editing this field can disable a
                // previously enabled button.
                changePasswordBtnEnableDisable();
            }
        });
    }

    private void setRepeatPasswordInputText(){
        dataBinding.edtRepeatNewPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
        InputFilter[] filterArrayNewPwd = new InputFilter[1];
        filterArrayNewPwd[0] = new InputFilter.LengthFilter(passwordMinLength);
        dataBinding.edtRepeatNewPassword.setFilters(filterArrayNewPwd);
        dataBinding.edtRepeatNewPassword.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable text) {

            }

            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (text.length() >=  passwordMinLength) {
                    // Compares against the new-password field's text as it stands now. A match
                    // tints the icon; a mismatch sets an error on this field and leaves the tint
                    // as it was.
                    if (dataBinding.edtNewPassword.getText().toString().equalsIgnoreCase(text.toString())) {
                        DrawableCompat.setTint(dataBinding.ivRepeatNewPassword.getDrawable(), ContextCompat.getColor(getApplicationContext(), R.color.brand_color));
                    } else {
                        dataBinding.edtRepeatNewPassword.setError("Passwords don't match");

                    }
                } else {
                    DrawableCompat.setTint(dataBinding.ivRepeatNewPassword.getDrawable(), ContextCompat.getColor(getApplicationContext(), R.color.white));

                }
                // The button is re-evaluated here whether or not the two fields matched.
                changePasswordBtnEnableDisable();
            }
        });

    }

    /**
     * Has the public View-taking signature an android:onClick handler uses. It sends the repeat
     * field's text, which equals the new password whenever the button is enabled.
     */
    public void changePassword(View view) {
        changePassword(currentPassword,dataBinding.edtRepeatNewPassword.getText().toString());
    }

    /**
     * Enables the button only when both fields are at full length and match ignoring case. In
     * every other case, including when both are full but differ, the button is disabled.
     */
    private void changePasswordBtnEnableDisable(){
         // With a length of 4, "1234" and "1234" enable the button, while "1234" and "1235", or
         // "1234" and "123", disable it.
         if( (dataBinding.edtNewPassword.getText().toString().length() >=  passwordMinLength) && (dataBinding.edtRepeatNewPassword.getText().toString().length() == passwordMinLength)
                 && dataBinding.edtNewPassword.getText().toString().equalsIgnoreCase(dataBinding.edtRepeatNewPassword.getText().toString())) {
                 dataBinding.btnChangePassword.setEnabled(true);
                 dataBinding.btnChangePassword.setBackgroundColor(ContextCompat.getColor(this, R.color.brand_color));
                 dataBinding.btnChangePassword.setTextColor(ContextCompat.getColor(this, R.color.black));
         }else{
             dataBinding.btnChangePassword.setEnabled(false);
             dataBinding.btnChangePassword.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_light));
             dataBinding.btnChangePassword.setTextColor(ContextCompat.getColor(this, R.color.nv_inactive_btn_text_color));

         }
    }

    /**
     * newPwd is final so that the nested callbacks can pass it to loginApi.
     */
    private void changePassword(String currentPwd,final String newPwd){
        loadingDialog.showDialog();
        NetWorkService.getInstance(this).changePassword(currentPwd, newPwd, new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                loadingDialog.hideDialog();
                // Retrofit reports success only for 2xx status codes.
                if (response.isSuccessful()) {

                    UiHelper.showDialog(NevadaChangePasswordActivity.this,"Password Changed", "Your password was successfully changed." ,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The login starts only when the user taps the success dialog's
                            // button, not when the response arrives.
                            loginApi(userName,newPwd);
                        }
                    });

                } else {
                    Gson gson = new Gson();
                    try {
                        // Reads the error body as text and parses it with Gson. A read failure
                        // raises IOException, and malformed JSON raises JsonParseException; both
                        // are handled below.
                        ApiFaultException2 errorResponse = gson.fromJson(response.errorBody().string(), ApiFaultException2.class);
                        // An empty body makes Gson return null, so when there is no body or no
                        // reason, the method returns without any popup.
                        if (errorResponse == null || errorResponse.getFaultReason() == null) {
                            return;
                        }

                        String message = "";
                        // Each recognised fault reason maps to a fixed user-facing message.
                        switch (errorResponse.getFaultReason()) {
                            case PasswordLength:
                                message = "The new password is too short." ;
                                break;
                            case PasswordHistory:
                                message = "The password you entered has been used recently and cannot be used again. Please choose another password." ;
                                break;
                            case DuplicatePassword:
                                message = "Your new password must be different from your old password." ;
                                break;
                            case AccountLocked:
                                message = "For your protection, your account has been temporarily locked due to consecutive failed login attempts.";
                                break;
                            case AccountNoAW:
                                message = "Your account is not enabled for account wagering.";
                                break;
                            case AccountDisabled:
                                message = "Your account is disabled.";
                                break;
                            case InvalidCredentials:
                                message = "Old password is not correct." ;
                                break;

                            default:
                                // Any other reason returns with no popup, so the user sees only
                                // the loading dialog close.
                                return;
                        }
                        showErrorPopUp("Password Change Failed", message);

                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                        // The popup shows the exception's own localized message.
                        showErrorPopUp("Password Change Failed", e.getLocalizedMessage());
                    }
                }
            }

            @Override
            public void onFailure(Object error) {
                // A call that never got a response only hides the spinner; no message is shown.
                loadingDialog.hideDialog();

            }
        });
    }
    private void showErrorPopUp(String strTitle, String strMsg) {
        UiHelper.showDialog(this, strTitle, strMsg, null, null, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration in onStart is paired with unregistration in onStop, so the activity
        // receives events only while visible.
        EventBus.getDefault().register(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts through the application's own event bus rather than the default EventBus, then closes
     * this screen.
     */
    private void sendEventToHome(NevadaEvent.EventType type) {
        NevadaEvent event = new NevadaEvent(type);
        BetdroidApplication.instance().getEventBus().sendEvent(event);
        finish();
    }
    /**
     * EventBus 2 rejects registering a subscriber that has no public onEvent method. This empty
     * handler lets the registration in onStart succeed.
     */
    public void onEvent(NevadaEvent event) {

    }

    /**
     * Closes the screen without sending any request.
     */
    public void cancel(View view) {
        finish();
    }

    /**
     * Signs in with the new credentials, using the same loading dialog and callback pattern as the
     * change request.
     */
    private void loginApi(String userName, String password) {
        loadingDialog.showDialog();
        NetWorkService.getInstance(this).doLogin(userName, password, new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                loadingDialog.hideDialog();

                if (response.isSuccessful()) {

                    // The body is cast to PlayerLoginBaseResponse, the type the login call is
                    // expected to return.
                    PlayerLoginBaseResponse playerLoginResponse = (PlayerLoginBaseResponse) response.body();
                    // Continues only when the KYC status equals "Verified", ignoring case. Any
                    // other status leaves the screen open with nothing shown.
                    if(playerLoginResponse.getKycStatus().equalsIgnoreCase("Verified")){
                        // Stores the login response in the shared config, saves the user name to
                        // preferences, and sets the AppsFlyer customer id and currency.
                        SingleInitConfig.instance().setPlayerLoginResponse(playerLoginResponse);
                        Prefs.saveUserIdORMlifeID(BetdroidApplication.instance(), playerLoginResponse.getUserName());
                        AppsFlyerLib.getInstance().setCustomerUserId(playerLoginResponse.getUserName());
                        AppsFlyerLib.getInstance().setCurrencyCode(SingleInitConfig.getInstance().getConfigSettings().getMobilePXPCardCurrencyCode());
                        // The af_login event carries the user name and the last state code saved
                        // in preferences.
                        Map<String, Object> eventValue = new HashMap<String, Object>();
                        eventValue.put("af_customer_user_id",
                                playerLoginResponse.getUserName());
                        eventValue.put("af_region",
                                Prefs.getLastStateCode(BetdroidApplication.instance()));
                        AppsFlyerLib.getInstance().logEvent(BetdroidApplication.instance(), "af_login", eventValue);
                        // Notifies the home screen that login finished and closes this activity.
                        sendEventToHome(NevadaEvent.EventType.POST_LOGIN);
                    }
                }
            }

            @Override
            public void onFailure(Object error) {
                // A login call with no response only hides the spinner.
                loadingDialog.hideDialog();
            }
        });
    }
}
