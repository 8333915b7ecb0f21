/*
 * Shows a fingerprint login prompt and reports the outcome to a Listener. On API 28 and up it
 * hands off to one of two biometric prompt managers, chosen by brand config. Below that it shows
 * itself as a full-screen dialog that scans through Fingerprint's current identifier. Scanning
 * starts in onResume and stops in onPause, and the callback updates the icon and status text as
 * results arrive. The dialog then tells the listener of a success after a short delay, asks it to
 * open the login page after three mismatches in a row, and reports the last error id on any
 * dismissal without success.
 */
package com.dalmenia.betdroid_lib.login.fingerprint;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.crypt.KeySafe;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.dialog.AbstractDialogFragment;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.kibana.model.KibanaBioMetricEvent;
import com.dalmenia.kibana.model.KibanaEventTracker;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerprintIdentifierDialogFragment extends AbstractDialogFragment {
    public static String TAG = "FingerprintAuthenticationDialogFragment";

    /**
     * Sentinel id given to the listener when the dialog closes with no platform error recorded.
     * SamsungIdentifier also passes it as the id of its help and error calls.
     */
    public static final int ERROR_CANCELLED_BY_USER = -1;


    /**
     * Used twice: as the delay before the status text resets after a message, and as the delay
     * before the dialog closes itself after an authentication error.
     */
    static final long ERROR_TIMEOUT_MILLIS = 2000;
    /**
     * Keeps the success icon and text visible for a moment before the listener is told and the
     * dialog closes.
     */
    static final long SUCCESS_DELAY_MILLIS = 400;

    private ImageView mIcon;
    private TextView mErrorTextView;
    private Listener mListener;
    private FingerprintManagerCompat mFingerprintManager;

    /**
     * Starts as the sentinel so onDismiss always has an id to report, even when no error arrived.
     * Each authentication error other than cancel overwrites it.
     */
    private int mLastErrorId = ERROR_CANCELLED_BY_USER;
    private boolean isAuthenticationSucceed;
    /**
     * The constructor sets at most one of these two managers, and only on API 28 and up. Below
     * that both stay null and the fragment itself is the UI.
     */
    private BiometricManagerAndroidX biometricManager;
    private BiometricManager biometricManagerROW;
    private View mCancelButton;
    /**
     * Counts unrecognized scans in a row and is reset to zero on success. The third miss leaves
     * for the login page.
     */
    private int touchIdFailureCount;

    /**
     * Handed to the identifier in startListening. Every method touches mIcon or mErrorTextView, so
     * it relies on onCreateView having run first.
     */
    private FingerprintManagerCompat.AuthenticationCallback mAuthenticationCallback
            = new FingerprintManagerCompat.AuthenticationCallback() {

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            super.onAuthenticationError(errMsgId, errString);
            Logger.e(Logger.Type.TouchId, "fingerprint-onAuthenticationError");

            // The identifier reports a cancel when stopListening runs in onPause, so this case
            // neither changes the status text nor closes the dialog.
            if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                // cancellation is not shown to the user
                return;
            }

            showError(errString);
            mLastErrorId = errMsgId;
            // After 2000 ms it logs a failed biometric event and closes the dialog. onDismiss then
            // passes mLastErrorId to the listener.
            mIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Once the fragment has been removed, getFragmentManager returns null, so an
                    // already detached dialog is not dismissed again.
                    if (getFragmentManager() != null) {
                        //biometric screen cancelled automatically after 2 seconds if auth fails
                        sendBioMetricKibanaEvent("false");
                        FingerprintIdentifierDialogFragment.this.dismissAllowingStateLoss();
                    }
                }
            }, ERROR_TIMEOUT_MILLIS);
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            super.onAuthenticationHelp(helpMsgId, helpString);

            // Help messages reuse the error display, including the 2-second reset, but record no
            // id and do not close the dialog.
            showError(helpString);
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            touchIdFailureCount = 0;
            showSuccess();
            // Set before the delayed dismiss so onDismiss skips its error report for this close.
            isAuthenticationSucceed = true;
            mIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onAuthenticationSuccess();
                    }

                    FingerprintIdentifierDialogFragment.this.dismissAllowingStateLoss();
                }

            }, SUCCESS_DELAY_MILLIS);
        }

        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            Logger.e(Logger.Type.TouchId, "fingerprint-onAuthenticationFailed");
            // Example: the first and second misses make the count 1 and 2 and show "not
            // recognized". The third makes it 3, which is greater than 2, so the login-page route
            // is taken.
            touchIdFailureCount++;
            if (touchIdFailureCount>2) {
                // Builds
                // {"eventName":"OPEN_LOGIN_SCREEN","parameters":{"errorReason":"biometricLoginFailed"}}.
                // The listener receives this as a string.
                JSONObject openLoginScreenJson = new JSONObject();
                try {
                    // After repeated failures ask to open the login screen
                    openLoginScreenJson.put("eventName", "OPEN_LOGIN_SCREEN");
                    JSONObject parametersJsonObject = new JSONObject();
                    parametersJsonObject.put("errorReason", "biometricLoginFailed");
                    openLoginScreenJson.put("parameters", parametersJsonObject);

                    // Posted rather than called directly, so the listener runs on a later pass of
                    // the main queue, after this callback has returned.
                    mIcon.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null){
                                mListener.onOpenLoginPage(openLoginScreenJson.toString());
                            }
                        }

                    });

                    // isAuthenticationSucceed stays false, so the dismiss below still makes
                    // onDismiss report mLastErrorId to the listener as well.
                    AutoLoginHelper.getInstance().setOpenedLoginPage(true);
                    //After Failure hide this biometric login dialog
                    dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                showError(LocaleHelper.getString(mErrorTextView.getContext(), R.string.fingerprint_not_recognized));
            }
        }
    };

    /**
     * Restores the hint colour, hint text and default icon. Each showError posts this, and
     * showSuccess and every new showError cancel the pending one.
     */
    private Runnable mResetErrorTextRunnable = new Runnable() {
        @Override
        public void run() {
            mErrorTextView.setTextColor(mErrorTextView.getResources().getColor(R.color.fingerprint_hint_color));
            mErrorTextView.setText(LocaleHelper.getString(mErrorTextView.getContext(), R.string.fingerprint_hint));
            mIcon.setImageResource(R.drawable.ic_fp_40px);
        }
    };

    /**
     * Returns without showing anything in maintenance mode, when no fingerprints are enrolled, or
     * when fingerprint login is off in Prefs. Set the listener before calling, because the prompt
     * path passes mListener on. A manager's prompt is shown only while the activity is active. Any
     * exception is caught, so this method never throws.
     */
    @SuppressLint("NewApi")
    public void show(HomeActivity activity) {

        try {
            if (AppConfig.instance().getGeneralConfig().isEnableMaintenance()){
                return;
            }
            // Same brand test as the constructor, so each branch uses the manager the constructor
            // built. Either manager is null below API 28, which routes to this fragment instead.
            if((BetdroidApplication.instance().getBrandConfig().isStandAloneApp()) && (!BetdroidApplication.instance().getBrandConfig().isVelvetecWithStandAlone())){

                if(com.dalmenia.betdroid_lib.login.fingerprint.Fingerprint.instance().hasEnrolledFingerprints() && Prefs.isFingerprintLogin(activity)) {
                    if (biometricManagerROW != null) {
                        biometricManagerROW.setListener(mListener);
                        if (activity.isActive()){
                            biometricManagerROW.showBiometricPrompt(activity);
                        }
                    } else {
                        if(activity.getHomeFManager()!= null){
                            activity.getHomeFManager().showDialogFragment(this);
                        }
                    }
                }
            }else {
                if (com.dalmenia.betdroid_lib.login.fingerprint.Fingerprint.instance().hasEnrolledFingerprints() && Prefs.isFingerprintLogin(activity)) {
                    if (biometricManager != null) {
                        biometricManager.setListener(mListener);
                        if (activity.isActive()){
                            biometricManager.showBiometricPrompt(activity);
                        }
                    } else {
                        if(activity.getHomeFManager()!= null){
                            activity.getHomeFManager().showDialogFragment(this);
                        }
                    }
                }
            }
        }catch (Exception ex){}
    }


    /**
     * Picks the prompt manager from the API level and the brand config held by the
     * BetdroidApplication instance. That config must therefore be readable when the fragment is
     * constructed.
     */
    public FingerprintIdentifierDialogFragment() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if((BetdroidApplication.instance().getBrandConfig().isStandAloneApp()) && (!BetdroidApplication.instance().getBrandConfig().isVelvetecWithStandAlone())){
                biometricManagerROW = new BiometricManager();
            }else{
                biometricManager = new BiometricManagerAndroidX();
            }
        } else {
            biometricManager = null;
            biometricManagerROW = null;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the listener, counters and managers across configuration
        // changes.
        setRetainInstance(true);

        mFingerprintManager = FingerprintManagerCompat.from(getActivity());
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must come before content is set, and onCreateDialog runs before the
        // fragment's view is placed in the dialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Touching outside does not close the dialog. Closing goes through the cancel button,
        // which also logs an event.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Set in onStart because the window exists only after the dialog is created. The
            // transparent background lets the layout draw its own backdrop across the full screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fingerprint_dialog_container, container, false);
        final String title = UiHelper.replaceAppName(view.getContext(),
                    LocaleHelper.getString(view.getContext(), R.string.fingerprint_dialog_title_sports));

        ((TextView) view.findViewById(R.id.dialog_info_title)).setText(title);

        final String description = LocaleHelper.getString(view.getContext(), R.string.fingerprint_description);
        ((TextView) view.findViewById(R.id.fingerprint_description)).setText(description);

        mIcon = (ImageView) view.findViewById(R.id.fingerprint_icon);
        mErrorTextView = (TextView) view.findViewById(R.id.fingerprint_status);
        mCancelButton = view.findViewById(R.id.cancel_button);
        ((TextView)mCancelButton).setText(LocaleHelper.getString(view.getContext(), R.string.login_cancel_button_text));
        // onDismiss then reports mLastErrorId, which is still -1 unless an error arrived earlier.
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendBioMetricKibanaEvent("false");
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with stopListening in onPause, so a scan runs only while the dialog is in the
        // foreground.
        startListening();
        AutoLoginHelper.getInstance().onResumeFingerprintFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopListening();
    }

    /**
     * Every close path except a success reaches the listener as an error here.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!isAuthenticationSucceed) {
            if (mListener != null) {
                mListener.onAuthenticationError(mLastErrorId);
            }
        }
    }

    private void startListening() {
        // Scans only when fingerprints are enrolled and KeySafe is unlocked. Otherwise the dialog
        // stays up with no scan running.
        if (Fingerprint.instance().hasEnrolledFingerprints() && KeySafe.getInstance().isUnlocked()) {
            Fingerprint.instance().getCurrentIdentifier().startIdentify(mAuthenticationCallback);
            mIcon.setImageResource(R.drawable.ic_fp_40px);
        }
    }

    private void stopListening() {
        // Runs even when startListening started nothing. SamsungIdentifier logs and returns in
        // that case.
        Fingerprint.instance().getCurrentIdentifier().stopIdentify();
    }

    private void showSuccess() {
        // The pending reset is cancelled so the success text is not replaced by the hint 2 seconds
        // later.
        mErrorTextView.removeCallbacks(mResetErrorTextRunnable);
        mIcon.setImageResource(R.drawable.ic_fingerprint_success);
        mErrorTextView.setTextColor(
                mIcon.getResources().getColor(R.color.fingerprint_success_color));
        mErrorTextView.setText(LocaleHelper.getString(mErrorTextView.getContext(), R.string.fingerprint_success));
    }

    private void showError(CharSequence error) {
        mIcon.setImageResource(R.drawable.ic_fingerprint_error);
        mErrorTextView.setText(error);
        mErrorTextView.setTextColor(
                mErrorTextView.getResources().getColor(R.color.fingerprint_warning_color));
        // Remove then post, so each message restarts the timer. Example: messages at 0 ms and 1500
        // ms reset the text at 3500 ms, not 2000 ms.
        mErrorTextView.removeCallbacks(mResetErrorTextRunnable);
        mErrorTextView.postDelayed(mResetErrorTextRunnable, ERROR_TIMEOUT_MILLIS);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        void onAuthenticationError(int lastErrorId);
        void onAuthenticationSuccess();
        void onOpenLoginPage(String openLoginPageJson);
    }

    /**
     * Fills the shared KibanaBioMetricEvent instance with the given status, marks biometrics
     * enabled and supported, then sends it. The shown callers pass "false" on cancel and on the
     * error auto-close.
     */
    private void sendBioMetricKibanaEvent(String status){
        KibanaBioMetricEvent kibanaBioMetricEvent = KibanaBioMetricEvent.getInstance();
        kibanaBioMetricEvent.setAuthenticationStatus(status);
        kibanaBioMetricEvent.setEnable("true");
        kibanaBioMetricEvent.setIsBioMetricSupported("true");
        KibanaEventTracker.getInstance().sendBioMetricEvent();
    }
}
