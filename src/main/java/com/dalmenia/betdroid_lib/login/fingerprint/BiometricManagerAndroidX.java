/*
 * Shows an AndroidX BiometricPrompt attached to the given activity. The title and subtitle come
 * from string resources, or from non-empty values in the site content's popup parameters. Success
 * resets a failure counter and calls onAuthenticationSuccess, and errors call
 * onAuthenticationError(0). Rejected attempts are counted for the lifetime of the instance. The
 * first two report an error. From the third on, the listener gets an analytics JSON string through
 * onOpenLoginPage, the auto-login helper is flagged and the prompt is cancelled. The context must
 * be a FragmentActivity or the cast throws ClassCastException.
 */
package com.dalmenia.betdroid_lib.login.fingerprint;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.biometric.BiometricPrompt;
import androidx.biometric.BiometricPrompt.AuthenticationCallback;
import androidx.biometric.BiometricPrompt.AuthenticationResult;
import androidx.biometric.BiometricPrompt.PromptInfo;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.pos.UpdatePopUpContent;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.UiHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

@RequiresApi(api = Build.VERSION_CODES.P)
public class BiometricManagerAndroidX {

    private FingerprintIdentifierDialogFragment.Listener mListener;
    private BiometricPrompt biometricPrompt;
    private Executor executor;
    /**
     * Count of rejected biometrics. It is reset only on success, not when a new prompt is shown,
     * so it carries over between calls to showBiometricPrompt.
     */
    private int touchIdFailureCount;
    private PromptInfo promptInfo;

    @TargetApi(Build.VERSION_CODES.P)
    public void showBiometricPrompt(Context context) {
        // Callbacks run on the main thread through this executor.
        executor = ContextCompat.getMainExecutor(context);
        // The prompt and its callback are created before the texts are resolved; the prompt only
        // appears at authenticate.
        biometricPrompt = new BiometricPrompt((FragmentActivity) context, executor, getAuthenticationCallback());

        String title = UiHelper.replaceAppName(context, LocaleHelper.getString(context, R.string.fingerprint_dialog_title_sports));
        String description = LocaleHelper.getString(context, R.string.fingerprint_description);
        // Same override rules as the framework variant: a key needs a non-empty value, and any
        // exception keeps the resource defaults.
        try {
            if (BetdroidApplication.instance().getSiteCoreData() != null) {
                UpdatePopUpContent touchFaceIdPopUpContent = BetdroidApplication.instance().getSiteCoreData().getTouchFaceIdPopUpContent();
                if (touchFaceIdPopUpContent != null) {
                    HashMap<String, String> parameters = touchFaceIdPopUpContent.getParameters();
                    if (parameters.containsKey("biometric_dialog_title") && !parameters.get("biometric_dialog_title").isEmpty()) {
                        title = UiHelper.replaceApplicationName(context, parameters.get("biometric_dialog_title"));
                    }
                    if (parameters.containsKey("biometric_dialog_description") && !parameters.get("biometric_dialog_description").isEmpty()) {
                        description = parameters.get("biometric_dialog_description");
                    }
                }
            }
        } catch (Exception ex) {
            Logger.e(Logger.Type.other, "fastlogin dlg " + ex.getMessage());
        }

        // The description goes into the subtitle slot. AndroidX requires negative button text when
        // device credentials are not allowed, or build throws.
        promptInfo = new PromptInfo.Builder().setTitle(title)
                .setSubtitle(description)
                .setNegativeButtonText(LocaleHelper.getString(context, R.string.login_cancel_button_text))
                .build();

        // The PromptInfo is kept in a field but rebuilt on each call.
        biometricPrompt.authenticate(promptInfo);

    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    private AuthenticationCallback getAuthenticationCallback() {
        return new AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode,
                                              CharSequence errString) {
                Logger.e(Logger.Type.TouchId, "BiometricPrompt-onAuthenticationError");
                if (mListener != null)
                    mListener.onAuthenticationError(0);
                super.onAuthenticationError(errorCode, errString);
            }

            @Override
            public void onAuthenticationFailed() {
                Logger.e(Logger.Type.TouchId, "BiometricPrompt-onAuthenticationFailed");

                // Worked example: the first and second rejections give counts 1 and 2 and report
                // error 0. The third gives 3 > 2 and opens the login page. A fourth also takes
                // that path, because the count keeps rising until a success.
                touchIdFailureCount++;
                if(touchIdFailureCount > 2){

                    String analyticsString;
                    try {
                        // Produces
                        // {"eventName":"OPEN_LOGIN_SCREEN","parameters":{"errorReason":"biometricLoginFailed"}}
                        // as the analytics payload.
                        JSONObject openLoginPage = new JSONObject();
                        openLoginPage.put("eventName", "OPEN_LOGIN_SCREEN");
                        Map<String, String> params = new HashMap<>();
                        params.put("errorReason", "biometricLoginFailed");
                        JSONObject jsonparams = new JSONObject(params);
                        openLoginPage.put("parameters", jsonparams);
                        analyticsString = openLoginPage.toString();
                        if (mListener != null)
                            mListener.onOpenLoginPage(analyticsString);
                        // The helper flag and the cancel happen even when no listener is set.
                        AutoLoginHelper.getInstance().setOpenedLoginPage(true);
                        biometricPrompt.cancelAuthentication();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    if (mListener != null)
                        mListener.onAuthenticationError(0);
                }

                super.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationSucceeded(
                    AuthenticationResult result) {
                // A success clears the rejection streak, so a later failure starts again at one.
                touchIdFailureCount = 0;
                if (mListener != null)
                    mListener.onAuthenticationSuccess();
                super.onAuthenticationSucceeded(result);
            }
        };
    }

    public void setListener(FingerprintIdentifierDialogFragment.Listener l) {
        // Replaces any earlier listener; callbacks of a prompt already showing use the new one.
        mListener = l;
    }
}
