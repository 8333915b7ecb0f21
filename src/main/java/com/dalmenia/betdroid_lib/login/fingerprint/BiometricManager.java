/*
 * Shows a framework BiometricPrompt and reports the outcome to a single listener. The title and
 * description come from string resources, and non-empty values in the site content's touch/face ID
 * popup parameters replace them. Success calls onAuthenticationSuccess. The cancel button, errors,
 * rejected attempts and cancellation of the signal all call onAuthenticationError(0), so the
 * listener cannot tell these apart. Call setListener before showBiometricPrompt: callbacks read
 * mListener when they fire and do nothing if it is null.
 */
package com.dalmenia.betdroid_lib.login.fingerprint;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.annotation.RequiresApi;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.pos.UpdatePopUpContent;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.common_lib.Logger;

import java.util.HashMap;

@RequiresApi(api = Build.VERSION_CODES.P)
public class BiometricManager {
    /**
     * Receiver of every outcome; while null, outcomes are silently dropped.
     */
    private FingerprintIdentifierDialogFragment.Listener mListener;

    @TargetApi(Build.VERSION_CODES.P)
    public void showBiometricPrompt(Context context) {
        // Defaults used unless the remote popup content supplies a non-empty override.
        String title = UiHelper.replaceAppName(context, LocaleHelper.getString(context, R.string.fingerprint_dialog_title_sports));
        String description = LocaleHelper.getString(context, R.string.fingerprint_description);
        // Any exception while reading remote content, such as a null parameter map, is logged and
        // the defaults already assigned are kept.
        try {
            if (BetdroidApplication.instance().getSiteCoreData() != null) {
                UpdatePopUpContent touchFaceIdPopUpContent = BetdroidApplication.instance().getSiteCoreData().getTouchFaceIdPopUpContent();
                if (touchFaceIdPopUpContent != null) {
                    HashMap<String, String> parameters = touchFaceIdPopUpContent.getParameters();
                    // An override needs the key present and a non-empty value. For example,
                    // "biometric_dialog_title" mapped to "" keeps the resource title. A key mapped
                    // to null throws here, and the catch keeps the defaults for both title and
                    // description.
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
        BiometricPrompt biometricPrompt = new BiometricPrompt.Builder(context)
                .setTitle(title)
                .setDescription(description)
                .setNegativeButton(LocaleHelper.getString(context, R.string.login_cancel_button_text), context.getMainExecutor(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (mListener != null) {
                                    mListener.onAuthenticationError(0);
                                }
                            }
                        })
                .build();

        // A new CancellationSignal is made for each prompt and not stored, so this class never
        // cancels it itself.
        biometricPrompt.authenticate(getCancellationSignal(), context.getMainExecutor(), getAuthenticationCallback());
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    private BiometricPrompt.AuthenticationCallback getAuthenticationCallback() {
        return new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode,
                                              CharSequence errString) {
                // The real errorCode and errString reach only the superclass; the listener always
                // gets 0.
                if (mListener != null)
                    mListener.onAuthenticationError(0);
                super.onAuthenticationError(errorCode, errString);
            }

            @Override
            public void onAuthenticationHelp(int helpCode,
                                             CharSequence helpString) {
                // Help messages are not forwarded to the listener.
                super.onAuthenticationHelp(helpCode, helpString);
            }

            @Override
            public void onAuthenticationFailed() {
                if (mListener != null)
                    mListener.onAuthenticationError(0);
                super.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationSucceeded(
                    BiometricPrompt.AuthenticationResult result) {
                if (mListener != null)
                    mListener.onAuthenticationSuccess();
                super.onAuthenticationSucceeded(result);
            }
        };
    }

    private CancellationSignal getCancellationSignal() {
        CancellationSignal cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(new
                CancellationSignal.OnCancelListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onCancel() {
                        // Reports cancellation through the same error path with code 0.
                        if (mListener != null)
                            mListener.onAuthenticationError(0);
                    }
                });
        return cancellationSignal;
    }

    public void setListener(FingerprintIdentifierDialogFragment.Listener l) {
        // Replaces any earlier listener; it applies to callbacks from prompts that are already
        // showing.
        mListener = l;
    }
}
