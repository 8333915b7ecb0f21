/*
 * Runs the native Nevada login screen. It binds the layout, prefills the user name and validates
 * the user name and password as they are typed, enabling the login button only when both pass.
 * Login goes through NetWorkService. A verified player response is stored, reported to AppsFlyer
 * and followed by a POST_LOGIN event. An error body is parsed into a fault reason and routed to a
 * password or email update screen, a reauthentication retry, a local broadcast or an error popup.
 * Moving on to home, forgot-PIN or registration means posting a NevadaEvent on the application
 * event bus and then finishing this activity.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.databinding.NativeLoginNevadaBinding;
import com.dalmenia.betdroid_lib.eventbus.NevadaEvent;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkCallBacks;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkService;
import com.dalmenia.betdroid_lib.nativeNetwork.StringResourcesService;
import com.dalmenia.betdroid_lib.nativeNetwork.api_fault.ApiFaultException2;
import com.dalmenia.betdroid_lib.nativeNetwork.api_fault.ApiFaultReason;
import com.dalmenia.betdroid_lib.nativeNetwork.model.ConfigSettings;
import com.dalmenia.betdroid_lib.nativeNetwork.response.PlayerLoginBaseResponse;
import com.dalmenia.betdroid_lib.ui.fragment.KYCPenidngDialogFragment;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.betdroid_lib.util.Utility;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.NevadaChangePasswordActivity;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.RegistrationWorkflowKey;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.dailog.LoginSuggesstionDailog;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.util.EmailValidationTextWatcher;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.util.LoginType;
import com.dalmenia.common_lib.Logger;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import retrofit2.Response;

public class NevadaNativeLoginActvity extends NevadaBaseActivity {

    StringResourcesService stringResources;
    private NativeLoginNevadaBinding dataBinding;
    /**
     * The two flags are set by the text watchers and read together by loginBtnEnableDisable; the
     * login button is enabled only while both are true.
     */
    private boolean isValidPassword, isValidUserName;

    /**
     * pinresetStatus and mlifeRewards come from the launching intent's extras; mlifeRewards falls
     * back to lastSavedUserName when absent or empty and then prefills the user name field.
     */
    private String pinresetStatus, mlifeRewards,keypadTypeValue,lastSavedUserName;
    private LoadingDialog loadingDialog;
    private ConfigSettings configSettings;
    /**
     * Resolved by getLoginType from ConfigSettings; it defaults to AcctNumber when no login type
     * is configured.
     */
    private LoginType loginType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before any of the setup calls below, since each of them reaches
        // views through dataBinding.
        dataBinding = DataBindingUtil.setContentView(this, R.layout.native_login_nevada);
        stringResources = StringResourcesService.getInstance();
        loadingDialog = new LoadingDialog(this);
        dataBinding.setStringResources(stringResources);
        configSettings = SingleInitConfig.getInstance().getConfigSettings();
        lastSavedUserName = Prefs.getLastUserIdORMlifeID(this);
        // The user name watcher is attached before setDataFromBundle, so text prefilled by
        // setLastUserId passes through the same validation and button update as typed text.
        setUserNameInputText();
        setPasswordInputText();
        setDataFromBundle();
        setValuesFromStringResouces();
        loadLogoImage();
        // The suggestion dialog appears only when Prefs holds no user ID from an earlier login.
        if (TextUtils.isEmpty(lastSavedUserName)) {
            LoginSuggesstionDailog.newInstance().show(getSupportFragmentManager(), "Suggestion Dialog");
        }



    }

    private void loadLogoImage(){
        // If the configured logo URL cannot be loaded, Picasso shows the bundled img_logo1g
        // drawable instead.
        Picasso.with(this)
                .load(stringResources.getString("ClientLogoPath"))
                .error(R.drawable.img_logo1g).
                into(dataBinding.ivLogo);
    }

    private void setDataFromBundle(){
        // Every step in this method, including prefilling the user name and showing the
        // registration button, runs only when the launching intent carries extras.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("reset")) {
                pinresetStatus = extras.getString("reset");
            }
            if (extras.containsKey("MLIFE_REWARDS")) {
                mlifeRewards = extras.getString("MLIFE_REWARDS");
            }

            // Any non-empty reset value shows the status banner. "ResetSuccess" (any case) selects
            // PasswordAlertMessage, and any other value selects PasswordAlertMessage1.
            if ( pinresetStatus != null &&  pinresetStatus.length() > 0) {
                dataBinding.pinResetStatus.depositErrorLayout.setVisibility(View.VISIBLE);
                dataBinding.pinResetStatus.depositErrorLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                dataBinding.pinResetStatus.depositErrorTitle.setTextColor(ContextCompat.getColor(this, R.color.green));
                dataBinding.pinResetStatus.depositErrorTitle.setText(stringResources.getString("Login.PasswordAlertText"));
                dataBinding.pinResetStatus.errorDescription.setText( pinresetStatus.equalsIgnoreCase("ResetSuccess") ? stringResources.getString("Login.PasswordAlertMessage") : stringResources.getString("Login.PasswordAlertMessage1"));
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.success);
                drawable.setColorFilter(ContextCompat.getColor(this,
                        R.color.green), PorterDuff.Mode.MULTIPLY);
                dataBinding.pinResetStatus.depositErrorImage.setImageDrawable(drawable);
            } else {
                dataBinding.btnPinResetStatus.setVisibility(View.GONE);

            }
            if(mlifeRewards == null || (mlifeRewards !=null && mlifeRewards.isEmpty())){
                mlifeRewards = lastSavedUserName;
            }

            setLastUserId();

            String registrationType = SingleInitConfig.getInstance().getConfigSettings().getMobileserviceAppRegistrationworkflow();
            // The registration button is hidden but keeps its layout space when no workflow is
            // configured or the workflow equals RegistrationWorkflowKey.None, ignoring case.
            if(registrationType == null  || registrationType.equalsIgnoreCase(RegistrationWorkflowKey.None.name())){
                dataBinding.btnRegistration.setVisibility(View.INVISIBLE);
            }else {
                dataBinding.btnRegistration.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setLastUserId(){
        // The length is checked again because mlifeRewards may still be null or empty after the
        // fallback to lastSavedUserName. The cursor is then placed at the end of the prefilled
        // text.
        if(mlifeRewards !=null && mlifeRewards.length() >0) {
            dataBinding.edtUserName.setText(mlifeRewards);
            dataBinding.edtUserName.setSelection(mlifeRewards.length());
        }
    }

    /////KYC Pending Dialog
    private void showKYCPendingDialog() {

        KYCPenidngDialogFragment kycPendingDialog = KYCPenidngDialogFragment.getInstance();
        kycPendingDialog.show(getSupportFragmentManager(), KYCPenidngDialogFragment.class.getName());
    }


    /**
     * sets all the values from String resources
     */
    private void setValuesFromStringResouces(){
        // Each limit string must parse as an integer. Integer.parseInt throws
        // NumberFormatException otherwise, and nothing here catches it, so onCreate would fail.
        loginUserNameMinLimit = Integer.parseInt(stringResources.getString("LoginUserNameMinlimit"));
        loginUserNameMaxLimit = Integer.parseInt(stringResources.getString("LoginUserNameMaxlimit"));
        loginUserPasswordMinLimit = Integer.parseInt(stringResources.getString("LoginPasswordMinlimit"));
        loginUserPasswordMaxLimit = Integer.parseInt(stringResources.getString("LoginPasswordMaxlimit"));
        loginType = getLoginType();
        keypadTypeValue = configSettings.getMobileServiceAppLoginKeyPad();

        setFooterClickableText();
    }

    /////Username TextEdit
    private void setUserNameInputText() {
        // The soft keyboard is forced visible only when the user name field actually takes focus.
        if (dataBinding.edtUserName.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        dataBinding.edtUserName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                // Digits-only input is validated by length and any other input as an email. For
                // example, with a minimum of 6, "12345" fails and "123456" passes. A failing
                // digits-only entry shows no error text because its message is empty.
                if (Pattern.matches("[0-9]+", s.toString())) {
                    changeUserNameDrawable(s.toString().length() >= loginUserNameMinLimit, "");
                }else {
                    changeUserNameDrawable(EmailValidationTextWatcher.isValidEmail(s.toString()), "Please enter a valid email address");
                }

                loginBtnEnableDisable();
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
    }

    /**
     * A valid entry gives the user icon the brand tint, a green underline and a green success mark
     * at the field's end. An invalid entry resets the icon and underline to white, removes the end
     * drawable and, when a message is given, sets it as the field error.
     */
    private void changeUserNameDrawable(boolean flag, String errorMessage) {
        this.isValidUserName = flag;

        ColorStateList csl;
        if(flag) {
            // setting custom color for drawable
            DrawableCompat.setTint(dataBinding.userIcon.getDrawable(), ContextCompat.getColor(getApplicationContext(), R.color.brand_color));
            // setting enabled underline color
             csl = ContextCompat.getColorStateList(this, R.color.green);
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.success);
            drawable.setColorFilter(ContextCompat.getColor(this, android.R.color.holo_green_dark), PorterDuff.Mode.MULTIPLY);
            // The resource-id overload clears all four compound drawables before the tinted
            // success drawable is set on the right side.
            dataBinding.edtUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            dataBinding.edtUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        }else {
            // setting custom color for drawable
            DrawableCompat.setTint(dataBinding.userIcon.getDrawable(), ContextCompat.getColor(getApplicationContext(), R.color.white));
            // setting default underline color
            csl = ContextCompat.getColorStateList(this, R.color.white);
            dataBinding.edtUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            dataBinding.edtUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            if(!TextUtils.isEmpty(errorMessage)){
                dataBinding.edtUserName.setError(errorMessage);
            }
        }

        ViewCompat.setBackgroundTintList(dataBinding.edtUserName, csl);
    }

    ///Password Textedit
    private void setPasswordInputText() {
        dataBinding.edtPassword.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Validity here is only a minimum length check on each text change; the maximum
                // limit is not consulted. With a minimum of 4, "123" disables login and "1234"
                // allows it.
                if (s.length()>= loginUserPasswordMinLimit) {
                    isValidPassword = true;
                    // setting custom color for drawable
                    DrawableCompat.setTint(dataBinding.lockIcon.getDrawable(), ContextCompat.getColor(getApplicationContext(), R.color.brand_color));
                } else {
                    isValidPassword = false;
                    // setting custom color for drawable
                    DrawableCompat.setTint(dataBinding.lockIcon.getDrawable(), ContextCompat.getColor(getApplicationContext(), R.color.white));
                }

                loginBtnEnableDisable();

            }

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

        });
    }


    //DoLogin Button Click
    public void doLogin(View view) {
        loginApi();
    }

    /**
     * Enable and Disable Login Button Based on Infuses imputs
     */
    private void loginBtnEnableDisable() {
        String username = dataBinding.edtUserName.getText().toString();
        if (!isValidUserName) {
            isValidUserName = EmailValidationTextWatcher.isValidEmail(username);
        }

        if (isValidUserName && isValidPassword) {
            dataBinding.btnLogin.setEnabled(true);
            dataBinding.btnLogin.setBackgroundColor(ContextCompat.getColor(this, R.color.brand_color));
            dataBinding.btnLogin.setTextColor(ContextCompat.getColor(this, R.color.black));
        } else {
            dataBinding.btnLogin.setEnabled(false);
            dataBinding.btnLogin.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_light));
            dataBinding.btnLogin.setTextColor(ContextCompat.getColor(this, R.color.nv_inactive_btn_text_color));
        }
    }

    /**
     * Login Api call here
     */
    private void loginApi() {
        // The fields are read at call time, so a retry from handleNotAuthorized sends whatever the
        // fields hold then.
        String username = dataBinding.edtUserName.getText().toString();
        String password = dataBinding.edtPassword.getText().toString();
        loadingDialog.showDialog();

        // The loading dialog is hidden first on both paths. onFailure then shows the error in the
        // error popup.
        NetWorkService.getInstance(NevadaNativeLoginActvity.this).doLogin(username, password, new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                loadingDialog.hideDialog();
                // A successful response body is cast to PlayerLoginBaseResponse. Only a KYC status
                // of "Verified" (any case) completes login. Any other status shows the KYC pending
                // dialog and the screen stays open.
                if (response.isSuccessful()) {
                    configSettings.isMobileserviceAppIsNewSignupRequired();
                    PlayerLoginBaseResponse playerLoginResponse = (PlayerLoginBaseResponse) response.body();
                    if(playerLoginResponse.getKycStatus().equalsIgnoreCase("Verified")) {
                        // The response is saved globally, and the user name goes to Prefs so that
                        // the next launch can prefill it. AppsFlyer then gets the customer ID and
                        // currency code, and a LOGIN event carrying the user name and last state
                        // code as region.
                        SingleInitConfig.instance().setPlayerLoginResponse(playerLoginResponse);
                        Prefs.saveUserIdORMlifeID(BetdroidApplication.instance(), playerLoginResponse.getUserName());

                        AppsFlyerLib.getInstance().setCustomerUserId(playerLoginResponse.getUserName());
                        String currencySIgn = SingleInitConfig.getInstance().getConfigSettings().getMobilePXPCardCurrencyCode();
                        AppsFlyerLib.getInstance().setCurrencyCode(currencySIgn);
                        //Add custom parameters
                        Map<String, Object> loginEvent = new HashMap<>();
                        loginEvent.put(AFInAppEventParameterName.CUSTOMER_USER_ID, playerLoginResponse.getUserName());
                        loginEvent.put(AFInAppEventParameterName.REGION, Prefs.getLastStateCode(BetdroidApplication.instance()));
                        AppsFlyerLib.getInstance().logEvent(BetdroidApplication.instance(), AFInAppEventType.LOGIN, loginEvent);

                        // after successful login go to Home
                        sendEventToHome(NevadaEvent.EventType.POST_LOGIN);
                    }else{
                        /////open Dialog that kyc is pending
                        showKYCPendingDialog();
                    }
                } else {
                    Gson gson = new Gson();
                    try {
                        // The error body is parsed as JSON into ApiFaultException2. A null result
                        // does nothing further, because the loading dialog is already hidden. A
                        // read IOException is logged and shown in the error popup. Any other exception, including a null
                        // fault reason reaching the switch, shows its message in the error popup.
                        ApiFaultException2 apiFaultException = gson.fromJson(response.errorBody().string(), ApiFaultException2.class);
                        if (apiFaultException != null) {
                            switch (apiFaultException.getFaultReason()) {
                                case PasswordExpired:

                                    if (SingleInitConfig.instance().getConfigSettings().isMobileserviceAppIsNewSignupRequired()) {
                                        // An email that is null or empty opens the update screen
                                        // in its email page mode; otherwise it opens in password
                                        // mode.
                                        openNewPwdEmailExpireView(apiFaultException,apiFaultException.getEmail() == null || TextUtils.isEmpty(apiFaultException.getEmail()));
                                    } else {
                                        // The typed credentials and the rule's minimum length go
                                        // to the change-password screen. A minimum length that is
                                        // not numeric throws inside the try and ends in the
                                        // generic catch's error popup.
                                        Intent expiredPasswordIntent = new Intent(NevadaNativeLoginActvity.this, NevadaChangePasswordActivity.class);
                                        expiredPasswordIntent.putExtra("UserName", dataBinding.edtUserName.getText().toString());
                                        expiredPasswordIntent.putExtra("Password", dataBinding.edtPassword.getText().toString());
                                        expiredPasswordIntent.putExtra("MinLength", Integer.parseInt(apiFaultException.getRule().getMinLength()));
                                        startActivity(expiredPasswordIntent);
                                        finish();
                                    }
                                    break;
                                case EmailForceUpdate:
                                    openNewPwdEmailExpireView(apiFaultException, true);
                                    break;
                                case NotAuthorized:
                                    // The login is retried once reauthentication succeeds.
                                    handleNotAuthorized();
                                    break;
                                case LoginTokenRequired:
                                    showErrorPopUp(ApiFaultReason.getErrorMessage(apiFaultException));
                                    break;
                                case InvalidPlayerSession:
                                    // The fault is handed off through a local broadcast instead of
                                    // being shown here, and this activity finishes.
                                    navigateToHome(ApiFaultReason.InvalidPlayerSession);
                                    break;
                                default:
                                    showErrorPopUp(ApiFaultReason.getErrorMessage(apiFaultException));
                                    break;
                            }
                        }
                    } catch (IOException e) {
                        showErrorPopUp(e.getLocalizedMessage());
                        e.printStackTrace();
                    } catch (Exception e) {
                        showErrorPopUp(e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Object error) {
                loadingDialog.hideDialog();
                // Offline, NetWorkService has shown its own connection dialog already.
                if (error instanceof String) {
                    // Only String errors reach the popup; any other error type just leaves the
                    // loading dialog hidden.
                    showErrorPopUp((String) error);
                }
            }
        });
    }

    /**
     * The bundle is passed on as the update screen's extras, and this activity finishes so that
     * back navigation does not return to the login form.
     */
    private void openNewPwdEmailExpireView(Bundle bundle) {
        Intent intent = new Intent(this, NewPwdEmailExpireActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    private void openNewPwdEmailExpireView(ApiFaultException2 exception2, boolean isForceUpdateEmailPage) {
        // Each optional fault field falls back to an empty string, so the update screen never
        // receives null for these keys.
        String existingEmail = !TextUtils.isEmpty(exception2.getEmail()) ? exception2.getEmail() : "";

        String userFname = !TextUtils.isEmpty(exception2.getFirstName()) ? exception2.getFirstName() : "";
        String userLname = !TextUtils.isEmpty(exception2.getLastName()) ? exception2.getLastName() : "";
        String accountNumber = !TextUtils.isEmpty(exception2.getAcctNum()) ? exception2.getAcctNum() : "";

        Bundle bundle = new Bundle();
        bundle.putBoolean(NewPwdEmailExpireActivity.ISEMAIL_PAGE, isForceUpdateEmailPage);
        bundle.putString(NewPwdEmailExpireActivity.EXISTING_EMAIL, existingEmail);
        bundle.putString(NewPwdEmailExpireActivity.USER_FNAME, userFname);
        bundle.putString(NewPwdEmailExpireActivity.USER_LNAME, userLname);
        // The typed password is passed under the literal key "Password" rather than a
        // NewPwdEmailExpireActivity constant.
        bundle.putString("Password", dataBinding.edtPassword.getText().toString());
        bundle.putString(NewPwdEmailExpireActivity.ACCTNUMBER, accountNumber);
        openNewPwdEmailExpireView(bundle);
    }


    private void navigateToHome(ApiFaultReason exceptionType) {
        // ExceptionType carries the ApiFaultReason constant, which goes into the intent as a
        // Serializable because Java enums are serializable.
        Intent intent = new Intent("NEVADA_API_FAULT_EXCEPTION_HANLDER");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra ("ExceptionType",exceptionType);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }


    private void handleNotAuthorized() {
        // startStadiumAuthentication is inherited from NevadaBaseActivity. A failed or
        // unsuccessful reauthentication does nothing more, so the loading dialog stays hidden and
        // no popup appears.
        startStadiumAuthentication(new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                if (response.isSuccessful()) {
                    // if Stadium Authentication is succeeded. then perform the login again
                    loginApi();
                }
            }

            @Override
            public void onFailure(Object error) {

            }
        });
    }

    /**
     * opens pop up for error message
     *
     * @param message
     */
    private void showErrorPopUp(String message) {
        // The dialog always uses the "Login Failed" title with the given message.
        UiHelper.showDialog(NevadaNativeLoginActvity.this, "Login Failed", message, null, null, null);

    }

    // when clicking on ForgotPIN button
    public void forgotPin(View view) {
        sendEventToHome(NevadaEvent.EventType.FORGOT_PIN);
    }

    // when clicking Registration button
    public void registerPlayer(View view) {
        // When the permission check returns true, registration starts at once. When it returns
        // false, registration can proceed only through onRequestPermissionsResult below.
        if(Utility.checkAndRequestCameraPermissions(NevadaNativeLoginActvity.this))
            sendEventToHome(NevadaEvent.EventType.REGISTER);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is tied to onStart and onStop, so this activity receives bus events only
        // while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    // when user wants to show Home View
    @Override
    public void sendEventToHome(NevadaEvent.EventType type) {
        NevadaEvent event = new NevadaEvent(type);
        // The event travels on the application's own event bus, not the greenrobot default bus
        // registered in onStart, and the activity always finishes afterwards.
        BetdroidApplication.instance().getEventBus().sendEvent(event);
        finish();
    }

    /**
     * This empty handler gives the class an onEvent method, which greenrobot EventBus 2 requires
     * of any object passed to register.
     */
    public void onEvent(NevadaEvent event) {

    }

    /**
     * on Back Button Pressed
     *
     * @param view
     */
    public void cancel(View view) {
        finish();
    }

    public void hideKeyboard(View view) {
        // Taps on an EditText leave the keyboard open; taps on any other view hide it for the
        // focused window.
        if (!(view instanceof EditText)) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
    private String setFooterClickableText(){
        // The link text follows the footer after a blank line. For example, footer "Hi" and link
        // "a.com" give "Hi\n\na.com", and indexOf returns 4, so the clickable span covers 4 to 9.
        String footerText = stringResources.getString("Login.FooterText").concat("\n\n");
        final String urlClickText = stringResources.getString("Login.FooterVisitLink");
        String completeString = footerText+urlClickText;

        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(URLUtil.guessUrl(urlClickText)));
                startActivity(intent);
            }
        };
        // indexOf returns the first occurrence, so footer text that already contains the link
        // string would place the span on that earlier copy.
        int startIndexOfLink = completeString.indexOf(urlClickText);
        int endindex = urlClickText.length() + startIndexOfLink;
        SpannableString spanableText = new SpannableString(completeString);
        spanableText.setSpan(clickableSpan, startIndexOfLink, endindex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dataBinding.tvLoginFooterText.setText(spanableText);
        dataBinding.tvLoginFooterText.setMovementMethod(LinkMovementMethod.getInstance());
        dataBinding.tvLoginFooterText.setHighlightColor(Color.BLUE);
        // The plain text without spans is returned; the styled text is already set on the view.
        return spanableText.toString();
    }

    /**
     * The flags set here are inherited from the base activity. A configured login type derives
     * them from ConfigSettings; with none configured, they fall back to a numeric account-number
     * login without password rules.
     */
    protected void SettingValidation() {
        String configuredLoginType = configSettings.getMobileServiceAppLoginType();
        if(configuredLoginType != null) {
            IsKeyPadNumeric = configSettings.isMobileServiceAppPasswordIsnumeric();        //Whether Numeric or Alphanumeric

            //If password is numeric keypad is enabled so removing rules
            IsPasswordRules = IsKeyPadNumeric ? false : configSettings.isMobileServiceAppEnablePasswordrules();   // Whether it is rule based for showing rules message

            //Only if Username is numeric it can be true otherwise always false for Alphanumeric or Email it is Full Alphanumeric keypad
            IsUserKeyPadNumeric = (loginType == LoginType.Email || configSettings.getMobileServiceAppLoginKeyPad().equalsIgnoreCase("Both")) ? false : true;     //Whether Username is Numeric or Alpha

            IsAlphaNumeric = (loginType == LoginType.AcctNumber && configSettings.getMobileServiceAppLoginKeyPad().equalsIgnoreCase("Alphanumeric"));   //Whether account number is Alphanumeric

            IsEmail = loginType == LoginType.Email;

            IsAccountNumber = loginType == LoginType.AcctNumber;
        }else{
            IsEmail = false;
            IsAccountNumber = true;
            IsUserKeyPadNumeric = true;
            IsKeyPadNumeric = true;
            IsPasswordRules = false;
            IsAlphaNumeric = false;
        }
    }

    public LoginType getLoginType(){
        // LoginType.valueOf matches constant names exactly and is case-sensitive, throwing
        // IllegalArgumentException for any other configured value.
        return configSettings.getMobileServiceAppLoginType() != null ? LoginType.valueOf(configSettings.getMobileServiceAppLoginType()) : LoginType.AcctNumber;
    }

  @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 4 the result arrays are not read. Current grants are re-checked, and
        // registration starts only when camera, read storage and write storage are all granted.
        if(requestCode == 4){
            boolean cameraStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            boolean readStorageStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean writeStorageStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

            if(cameraStatus && readStorageStatus && writeStorageStatus){
                sendEventToHome(NevadaEvent.EventType.REGISTER);
            }else{
                Logger.d("Login","Permission Denied.");
            }
        }
    }

}
