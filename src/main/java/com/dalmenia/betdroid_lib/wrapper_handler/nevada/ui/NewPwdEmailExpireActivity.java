/*
 * Shows a screen that either collects a new email plus a new password or just a new password,
 * depending on the boolean extra under ISEMAIL_PAGE. onCreate reads the intent extras and
 * configuration first, then bindData sets up the mode, the rule views and the watchers. The
 * password watcher checks the input against every rule view after each edit, stores the result in
 * isValidPassWord and enables the button for the current mode. A click sends an email-update or
 * change-password request behind a loading dialog. On success it opens the native login screen
 * with the email; on an error response it parses the fault and shows a dialog.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.databinding.ActivityNewPwdEmailExpireBinding;
import com.dalmenia.betdroid_lib.eventbus.NevadaEvent;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkCallBacks;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkService;
import com.dalmenia.betdroid_lib.nativeNetwork.StringResourcesService;
import com.dalmenia.betdroid_lib.nativeNetwork.api_fault.ApiFaultException2;
import com.dalmenia.betdroid_lib.nativeNetwork.api_fault.ApiFaultReason;
import com.dalmenia.betdroid_lib.nativeNetwork.model.ConfigSettings;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.models.ChangePasswordArgs;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.models.ForceEmailUpdateArgs;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.util.EmailValidationTextWatcher;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.util.LoginType;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.util.ValidationType;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import retrofit2.Response;

/**
 * Email mode shows btnSave; password-only mode hides the email entry and shows the change-password
 * and cancel buttons. Values read from the intent in onCreate, such as password and existingEmail,
 * are reused later when building requests and navigation extras.
 */
public class NewPwdEmailExpireActivity extends NevadaBaseActivity implements View.OnClickListener {

    public static final String TAG = "NewPwdEmailExpireDialog";
    private NetWorkService netWorkService;
    private ConfigSettings configSettings;
    private static NewPwdEmailExpireActivity newPwdEmailExpireActivity;
    private ActivityNewPwdEmailExpireBinding dataBinding;
    private StringResourcesService stringResourcesService;
    private String existingEmail;
    private String userFname, userLname;
    private String headerText;
    private String contentText;
    private String passwordPalceHolder;
    /**
     * Stays empty unless the email page opens with no existing email, in which case setDefaults
     * fills it with the reset placeholder before bindData applies it as the hint.
     */
    private String emailPlaceHolderText = "";
    private String passwordPlaceHolderText = "";
    private String password;
    private String passwordPlaceHolderValue;
    private String acctNumber, userName, passwordplaceholderext;
    private Boolean isPasswordRules;
    /**
     * isValidPassWord starts false, so both action buttons start disabled until the password
     * watcher finds input that passes every rule.
     */
    private boolean isKeyPadNumeric, emailEntryIsEnable, isValidPassWord, showHidePasswordPlaceHolder, showHideEmailPlaceHolder;
    private boolean IsUserKeyPadNumeric;
    private LoadingDialog loadingDialog;

    /**
     * Public extra keys that callers use to fill the intent read in onCreate. The old password is
     * read under the literal key "Password".
     */
    public static String ISEMAIL_PAGE = "isEmailPage";
    private boolean isEmailPage;
    public static String EXISTING_EMAIL = "existingEmail";
    public static String USER_FNAME = "UserFname";
    public static String USER_LNAME = "UserLname";
    public static String ACCTNUMBER = "AcctNumber";
    public static String USER_NAME = "Username";
    private String passwordRule;
    public static String ARGUMENTS = "ARGUMENTS";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_new_pwd_email_expire);

        stringResourcesService = StringResourcesService.getInstance();
        dataBinding.setStringResources(stringResourcesService);
      existingEmail = getArguments().getString(EXISTING_EMAIL);
        userFname = getArguments().getString(USER_FNAME);
        userLname = getArguments().getString(USER_LNAME);
        password = getArguments().getString("Password");
        acctNumber = getArguments().getString(ACCTNUMBER);
        userName = getArguments().getString(USER_NAME);
        isEmailPage = getArguments().getBoolean(ISEMAIL_PAGE);
        configSettings = SingleInitConfig.instance().getConfigSettings();
        netWorkService = NetWorkService.getNewInstance(this, false);

        // This one dialog is shown and hidden by both the email-update request and the
        // change-password request.
        loadingDialog = new LoadingDialog(this, "Changing password...");

        bindData();
        loadLogoImage();


    }

    private void loadLogoImage() {
        // The logo URL comes from the "ClientLogoPath" string resource. If loading fails, Picasso
        // shows the bundled img_logo1g drawable.
        Picasso.with(this).load(stringResourcesService.getString("ClientLogoPath")).error(R.drawable.img_logo1g).into(dataBinding.logo);
    }

    /**
     * Returns the launching intent's extras bundle, which is null if the intent carried no extras.
     */
    private Bundle getArguments() {
        return getIntent().getExtras();
    }


    /**
     * setDefaults must run first, because it fills headerText, contentText and
     * emailPlaceHolderText and sets emailEntryIsEnable, all of which are read below.
     * passwordRulesFrame must run before passwordRuleType, because the latter hides or
     * reconfigures the rule views the former set up.
     */
    private void bindData() {
        setDefaults();
        dataBinding.headerTv.setText(headerText);
        dataBinding.contentTv.setText(contentText);

        dataBinding.edtEmail.setHint(emailPlaceHolderText);
        dataBinding.edtPassword.setHint(passwordPlaceHolderText);
        passwordRulesFrame();
        isPasswordRules = isMobileServiceAppEnablePasswordrules();
        isKeyPadNumeric = isMobileServiceAppPasswordIsnumeric();
        // passwordRuleType calls equalsIgnoreCase on this value, so the configuration must supply
        // a non-null rule type.
        passwordRule = SingleInitConfig.instance().getConfigSettings().getMobileServiceAppPasswordruletype();
        passwordRuleType(passwordRule);
        addTextWatcherForPassword();
    }

    private void addTextWatcherForPassword() {


        dataBinding.edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every one of the six rule views is validated on each edit, and validity is the
                // AND of all six. This code does not check whether a rule view is currently
                // hidden.
                String str = s.toString();
                boolean v1 = dataBinding.ruleNumber.validate(str);
                boolean v2 = dataBinding.ruleAlphabet.validate(str);
                boolean v3 = dataBinding.ruleUppercaseLowercase.validate(str);
                boolean v4 = dataBinding.ruleMinMax.validate(str);
                boolean v5 = dataBinding.ruleSpecial.validate(str);
                boolean v6 = dataBinding.ruleEmailName.validate(str);
                isValidPassWord = v1 && v2 && v3 && v4 && v5 && v6;
                // Tints the password underline with the success colour when every rule passes and
                // with the error colour otherwise.
                if (isValidPassWord) {
                    ColorStateList colorStateList = ContextCompat.getColorStateList(NewPwdEmailExpireActivity.this, R.color.nv_transaction_sucess);
                    ViewCompat.setBackgroundTintList(dataBinding.edtPassword, colorStateList);
                } else {
                    ColorStateList colorStateList = ContextCompat.getColorStateList(NewPwdEmailExpireActivity.this, R.color.nv_transaction_error);
                    ViewCompat.setBackgroundTintList(dataBinding.edtPassword, colorStateList);
                }

                // Only the button that belongs to the current mode is refreshed. The other one is
                // hidden.
                if (isEmailPage) {
                    enableSaveButton();

                } else {
                    enableChangePasswordButton();
                }
            }
        });

    }

    /**
     * In email mode the save button needs a valid email and a valid password. For example, a
     * well-formed email with a password that fails the length rule leaves it disabled and grey.
     * This runs from the password watcher, from the email watcher and once from setDefaults, where
     * isValidPassWord is still false.
     */
    private void enableSaveButton() {
        if (isEmailPage
                ? EmailValidationTextWatcher.isValidEmail(dataBinding.edtEmail.getText().toString()) && isValidPassWord
                : isValidPassWord) {
            dataBinding.btnSave.setEnabled(true);
            dataBinding.btnSave.setBackgroundTintList(ContextCompat.getColorStateList(NewPwdEmailExpireActivity.this, R.color.brand_color));
        } else {
            dataBinding.btnSave.setEnabled(false);
            dataBinding.btnSave.setBackgroundTintList(ContextCompat.getColorStateList(NewPwdEmailExpireActivity.this, R.color.grey_1));
        }
    }

    /**
     * Enables and brand-colours the change-password button only when the last password check
     * passed. Otherwise it is disabled and grey.
     */
    private void enableChangePasswordButton() {
        if (isValidPassWord) {
            dataBinding.btnChangePassword.setEnabled(true);
            dataBinding.btnChangePassword.setBackgroundTintList(ContextCompat.getColorStateList(NewPwdEmailExpireActivity.this, R.color.brand_color));
        } else {
            dataBinding.btnChangePassword.setEnabled(false);
            dataBinding.btnChangePassword.setBackgroundTintList(ContextCompat.getColorStateList(NewPwdEmailExpireActivity.this, R.color.grey_1));
        }
    }

    /**
     * Fills each rule view with the same icon glyph, a label and a ValidationType. The length
     * limits are parsed from string resources, and parseInt throws NumberFormatException if either
     * is not numeric.
     */
    private void passwordRulesFrame() {


        dataBinding.ruleNumber.setValuesForView("\ue0f0", stringResourcesService.getString("NumberPasswordRule"), ValidationType.NumberRule);
        dataBinding.ruleUppercaseLowercase.setValuesForView("\ue0f0", stringResourcesService.getString("LowerUpperAlphabetPasswordRule"), ValidationType.UpperLowerRule);

        int maxLenghth=Integer.parseInt(stringResourcesService.getString("NewPasswordMaxlimit"));
        int minlength=Integer.parseInt(stringResourcesService.getString("NewPasswordMinlimit"));
        String rulestring = "";
        // Example: a min of 8 and a max of 20 give "Be between 8-20 characters". A min and max
        // both of 6 give "Password must be 6 characters".
        if(minlength!= maxLenghth){
            rulestring = String.format("Be between %d-%d characters", minlength, maxLenghth);
        }else{
             rulestring = String.format("Password must be %d characters",  maxLenghth);

        }

        dataBinding.ruleMinMax.setValuesForView("\ue0f0", rulestring, ValidationType.MinMaxlengthRule);
        dataBinding.ruleMinMax.setMinimumLength(minlength);
        dataBinding.ruleMinMax.setMaximumLength(maxLenghth);

        dataBinding.ruleSpecial.setValuesForView("\ue0f0", getString(R.string.specialchars_text), ValidationType.SplCharacterRule);
        dataBinding.ruleEmailName.setValuesForView("\ue0f0", stringResourcesService.getString("EmailNamePasswordRule"), ValidationType.EmailNameRule);
        // The email/name rule checks against userName, or, when userName is empty, first name and
        // last name joined with no separator (for example "Ann" and "Lee" become "AnnLee"). The
        // existing email is passed as well.
        dataBinding.ruleEmailName.setValidUserName(TextUtils.isEmpty(userName)?( userFname+ userLname): userName, existingEmail);

        // Rechecks the save button after each email edit, so editing either field can change its
        // state.
        dataBinding.edtEmail.addTextChangedListener(new EmailValidationTextWatcher(dataBinding.edtEmail, new EmailValidationTextWatcher.TextChangeWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                enableSaveButton();
            }
        }));
        // emailEntryIsEnable was already set by setDefaults. When it is false, the existing email
        // is filled in and the field is locked. In password-only mode the flag keeps its default
        // of false, but the email entry is hidden.
        if (emailEntryIsEnable) {

            dataBinding.edtEmail.setEnabled(true);
            dataBinding.edtEmail.setCursorVisible(true);
        } else {
            dataBinding.edtEmail.setText(existingEmail);

            dataBinding.edtEmail.setEnabled(false);
            dataBinding.edtEmail.setCursorVisible(false);
        }


    }





    /**
     * Treats an empty numeric-password setting as false. Otherwise it returns the parsed flag.
     */
    private boolean isMobileServiceAppPasswordIsnumeric() {
        if (TextUtils.isEmpty(configSettings.getMobileServiceAppPasswordIsnumeric())) {
            return false;
        }
        return configSettings.isMobileServiceAppPasswordIsnumeric();
    }

    /**
     * Returns true when the numeric-password setting string is empty. Otherwise it returns the
     * enable-password-rules flag.
     */
    private boolean isMobileServiceAppEnablePasswordrules() {
        if (TextUtils.isEmpty(configSettings.getMobileServiceAppPasswordIsnumeric())) {
            return true;
        }
        return configSettings.isMobileServiceAppEnablePasswordrules();
    }


    private void setDefaults() {
        // Email mode: the email field is editable and shows the placeholder only when no existing
        // email was passed in. When one was passed, it is shown read-only instead.
        if (isEmailPage) {
            if (!TextUtils.isEmpty(existingEmail)) {
                emailEntryIsEnable = false;
            } else {
                emailEntryIsEnable = true;
            }

            String emailplaceholder = stringResourcesService.getString("ResetEmailPlaceholder");

            if (TextUtils.isEmpty(existingEmail)) {
                emailPlaceHolderText = emailplaceholder;
            } else {
                showHideEmailPlaceHolder = true;
            }


            IsUserKeyPadNumeric = (LoginType.Email == LoginType.Email) ? false : true;
            headerText = stringResourcesService.getString("PwdEmailExpiryHeading");
            contentText = stringResourcesService.getString("PwdEmailExpiryText");
            passwordPalceHolder = stringResourcesService.getString("ResetEmailPasswordHeaderPlaceholder");
            passwordPlaceHolderValue = stringResourcesService.getString("ResetEmailPasswordPlaceholder");

            dataBinding.changePwdsBtns.setVisibility(View.GONE);
            dataBinding.btnSave.setVisibility(View.VISIBLE);
            dataBinding.btnSave.setOnClickListener(this);
            // Applies the initial disabled, grey state, because isValidPassWord is still false at
            // this point.
            enableSaveButton();
        } else {
            // Password-only mode hides the email entry and save button, shows the change-password
            // and cancel buttons, and uses the password-expiry heading with the same body text key
            // as email mode.
            dataBinding.emailEntry.setVisibility(View.GONE);
            dataBinding.changePwdsBtns.setVisibility(View.VISIBLE);
            dataBinding.btnSave.setVisibility(View.GONE);
            headerText = stringResourcesService.getString("PwdExpiryHeading");
            contentText = stringResourcesService.getString("PwdEmailExpiryText");
            passwordPalceHolder = stringResourcesService.getString("ResetEmailPasswordHeaderPlaceholder");
            passwordplaceholderext = stringResourcesService.getString("ResetEmailPasswordPlaceholder");
            dataBinding.btnChangePassword.setOnClickListener(this);
            dataBinding.btnCancel.setOnClickListener(this);

            enableChangePasswordButton();

        }


    }


    /**
     * "generic" hides only the alphabet rule. "custom" shows the alphabet view, gives it the
     * number-rule label and NumberRule type, and hides the upper/lower and email-name rules. Any
     * other value leaves only the min/max rule visible.
     */
    public void passwordRuleType(String passwordRule) {
        if (passwordRule.equalsIgnoreCase("generic")) {
            dataBinding.ruleAlphabet.setVisiBility(false);
        } else if (passwordRule.equalsIgnoreCase("custom")) {
            dataBinding.ruleAlphabet.setVisiBility(true);
            dataBinding.ruleAlphabet.setValuesForView("\ue0f0", stringResourcesService.getString("NumberPasswordRule"), ValidationType.NumberRule);
            dataBinding.ruleUppercaseLowercase.setVisiBility(false);
            dataBinding.ruleEmailName.setVisiBility(false);
        } else {
            dataBinding.ruleNumber.setVisiBility(false);
            dataBinding.ruleAlphabet.setVisiBility(false);
            dataBinding.ruleUppercaseLowercase.setVisiBility(false);
            dataBinding.ruleMinMax.setVisiBility(true);
            dataBinding.ruleSpecial.setVisiBility(false);
            dataBinding.ruleEmailName.setVisiBility(false);

        }

    }


    private void changeSavePassword() {
        // The old password is the value passed in under the "Password" extra. The new one is the
        // current field text.
        ChangePasswordArgs changePasswordArgs = new ChangePasswordArgs(password, dataBinding.edtPassword.getText().toString());
        changePassword(changePasswordArgs);
    }


    /**
     * Any exception thrown while building the arguments or starting a request is printed and
     * swallowed, so the user sees nothing in that case.
     */
    private void save() {
        try {
            if (isEmailPage) {
                // Overwrites the stored email and password with the typed values. The login screen
                // then receives the entered email, and saveUserName would use the new password.
                existingEmail = dataBinding.edtEmail.getText().toString();
                password = dataBinding.edtPassword.getText().toString();
                // A null or empty account number is sent as an empty string.
                ForceEmailUpdateArgs forceEmailUpdateArgs = new ForceEmailUpdateArgs(emailEntryIsEnable, existingEmail, password, TextUtils.isEmpty(acctNumber)?"":acctNumber);
                emailUpdateForExistingUser(forceEmailUpdateArgs);
            } else {
                changeSavePassword();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * On a successful response it opens the login screen with the email under "MLIFE_REWARDS" and
     * finishes. On an unsuccessful one, the error body JSON is parsed into ApiFaultException2 and
     * passed to handleException. A read or parse error shows its message in a popup instead.
     */
    private void emailUpdateForExistingUser(ForceEmailUpdateArgs forceEmailUpdateArgs) {
        loadingDialog.showDialog();
        netWorkService.emailForceUpdate(forceEmailUpdateArgs, new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                loadingDialog.hideDialog();
                if (response.isSuccessful()) {
                    Intent intent = new Intent(NewPwdEmailExpireActivity.this, NevadaNativeLoginActvity.class);
                    intent.putExtra("MLIFE_REWARDS", existingEmail);
                    startActivity(intent);
                    finish();
                } else {
                    Gson gson = new Gson();
                    try {
                        ApiFaultException2 apiFault = gson.fromJson(response.errorBody().string(), ApiFaultException2.class);
                        handleException(apiFault);

                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                        showErrorPopUp("Password Change Failed", e.getLocalizedMessage());

                    }

                }


            }

            @Override
            public void onFailure(Object errorBody) {
                loadingDialog.hideDialog();
                // Only a String error body produces the connection message. Any other failure type
                // just hides the dialog.
                if (errorBody instanceof String) {
                    showErrorPopUp("Password Change Failed", "Please check your connection and try again.");
                }

            }
        });
    }

    /**
     * Uses NetWorkService.getInstance rather than the instance created in onCreate. Success adds
     * the "reset" marker and CLEAR_TOP|SINGLE_TOP, so an existing login activity in the task is
     * brought forward and the activities above it are cleared.
     */
    private void changePassword(ChangePasswordArgs changePassword) {
        loadingDialog.showDialog();
        NetWorkService.getInstance(this).changePassword(changePassword, new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                loadingDialog.hideDialog();
                if (response.isSuccessful()) {
                    Intent intent = new Intent(NewPwdEmailExpireActivity.this, NevadaNativeLoginActvity.class);
                    intent.putExtra("reset", "ResetSuccess");
                    intent.putExtra("MLIFE_REWARDS", existingEmail);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    Gson gson = new Gson();
                    try {
                        ApiFaultException2 apiFault = gson.fromJson(response.errorBody().string(), ApiFaultException2.class);
                        handleException(apiFault);

                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                        showErrorPopUp("Password Change Failed", e.getLocalizedMessage());

                    }

                }


            }

            @Override
            public void onFailure(Object errorBody) {
                loadingDialog.hideDialog();
                if (errorBody instanceof String) {
                    showErrorPopUp("Password Change Failed", "Please check your connection and try again.");
                }

            }
        });
    }

    /**
     * Always returns false.
     */
    protected boolean SavePasswordCanExecute() {
        return false;
    }

    /**
     * A NotAuthorized fault shows no dialog, and neither does any reason without a case, because
     * default returns. DuplicatePassword and PasswordHistory keep the preset "last 5 passwords"
     * text. If the fault or its reason is null, the comparison or the switch throws. The catch
     * then shows a generic "Password Change Failed" dialog with the exception message.
     */
    public void handleException(ApiFaultException2 apiFault) {
        try {
            if (apiFault.getFaultReason() != ApiFaultReason.NotAuthorized) {
                String messageText = "New password cannot be same as your last 5 passwords.";
                String headerText = "Password Cannot be Updated!";

                switch (apiFault.getFaultReason()) {
                    case InvalidCredentials:
                        messageText = "Invalid account number or password";
                        headerText = "Password Change Failed";
                        break;

                    case DuplicatePassword:
                    case PasswordHistory:
                        break;

                    case PasswordLength:
                        messageText = "The new password is too short.";
                        headerText = "Password Change Failed";
                        break;

                    case AccountLocked:
                        messageText = "For your protection, your account has been temporarily locked due to consecutive failed login attempts.";
                        headerText = "Password Change Failed";
                        break;

                    case AccountNoAW:
                        messageText = "Your account is not enabled for account wagering.";
                        headerText = "Password Change Failed";
                        break;

                    case AccountDisabled:
                        messageText = "Your account is disabled.";
                        headerText = "Password Change Failed";
                        break;

                    case EmailAddressInUse:
                        messageText = "This email address is already in use by an existing account.";
                        headerText = "Email address in use";
                        break;

                    case ServiceFault:
                        // The service's own message is shown as-is under a "Service Fault" header.
                        messageText = apiFault.getMessage();
                        headerText = "Service Fault";
                        break;

                    default:
                        return;
                }


                UiHelper.showDialog(NewPwdEmailExpireActivity.this, headerText, messageText);
            }

        } catch (Exception e) {
            UiHelper.showDialog(NewPwdEmailExpireActivity.this, "Password Change Failed", e.getLocalizedMessage());
        }

    }

    private void showErrorPopUp(String header, String message) {

        // Uses the six-argument showDialog overload, passing null for the three trailing
        // arguments.
        UiHelper.showDialog(this, header, message, null, null, null);
    }

    /**
     * Stores the id with the "ResetSuccess" reason, then logs in with the current password field.
     * That is the value from the intent, or the typed password after an email-page save.
     */
    public void saveUserName(String userName) {
        saveMLifeAccountnumber(userName, "ResetSuccess");
        doLogin(userName, password);


    }

    /**
     * Only a non-empty id is written to Prefs. An empty or null one is ignored.
     */
    public void saveMLifeAccountnumber(String acctnumber, String ResultReason) {
        if (!TextUtils.isEmpty(acctnumber)) {
            Prefs.saveUserIdORMlifeID(this, acctnumber);

        }

    }

    @Override
    public void sendEventToHome(NevadaEvent.EventType eventType) {
        NevadaEvent nevadaEvent = new NevadaEvent(eventType);
        BetdroidApplication.instance().getEventBus().sendEvent(nevadaEvent);
        finish();
    }


    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btn_save) {
            if (dataBinding.btnSave.isEnabled()) {
                save();
            }
        } else if (view.getId() == R.id.btn_change_password) {
            changeSavePassword();
        } else if (view.getId() == R.id.btn_cancel) {
            this.finish();
        }
    }
}
