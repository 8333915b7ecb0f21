/*
 * Adapts the Samsung Pass SDK to Fingerprint.Identifier and turns its identify results into
 * FingerprintManagerCompat.AuthenticationCallback calls. The constructor creates a
 * SpassFingerprint only when the SDK feature check passes; otherwise identify calls do nothing.
 * The onReadyIdentify flag limits the identifier to one request at a time. The SDK listener's
 * onFinished decides whether to retry, and onCompleted carries that out 100 ms later on the main
 * thread. The cancelledByStop flag keeps a stop from causing a retry or an error report.
 */
package com.dalmenia.betdroid_lib.login.fingerprint;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.util.Logger;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.samsung.android.sdk.pass.SpassInvalidStateException;

class SamsungIdentifier implements Fingerprint.Identifier {

    private final Context mContext;
    /**
     * Bound to the main looper, so retries run on the main thread whatever thread the SDK calls
     * back on.
     */
    private final Handler mHandler;

    private final Spass mSpass;
    private SpassFingerprint mSpassFingerprint;
    private FingerprintManagerCompat.AuthenticationCallback mCallback;

    /**
     * Stays false if initialize or the feature check throws. This leaves mSpassFingerprint null
     * and turns every other method into a no-op.
     */
    private boolean isFeatureEnabled_fingerprint;

    /**
     * True from a started request until onCompleted or stopIdentify. It blocks a second request
     * while one is running.
     */
    private boolean onReadyIdentify;
    private boolean needRetryIdentify;
    private boolean cancelledByStop;
    /**
     * Set only by a zero status and cleared at the end of onCompleted, so it covers a single
     * request.
     */
    private boolean success;

    SamsungIdentifier(Context context) {
        mContext = context;
        mSpass = new Spass();
        mHandler = new Handler(Looper.getMainLooper());
        try {
            mSpass.initialize(mContext);
            // 0: fingerprint device feature
            isFeatureEnabled_fingerprint = mSpass.isFeatureEnabled(0);
        } catch (Exception exception) {
        }

        if (isFeatureEnabled_fingerprint) {
            mSpassFingerprint = new SpassFingerprint(mContext);
        }
    }

    @Override
    public boolean isEnabled() {
        return isFeatureEnabled_fingerprint;
    }

    @Override
    public boolean hasEnrolledFingerprint() {
        try {
            // The null check comes first because the field is null when the feature is off. Any
            // SDK exception counts as no enrolled finger.
            return mSpassFingerprint != null && isEnabled() && mSpassFingerprint.hasRegisteredFinger();
        } catch (Exception ex) {
            Logger.e(ex);
            return false;
        }
    }

    @Override
    public void startIdentify(FingerprintManagerCompat.AuthenticationCallback callback) {
        // The stored callback is used by every later retry. A new call replaces it, even when the
        // inner start is refused.
        mCallback = callback;
        startIdentify();
    }

    private void startIdentify() {
        // The public overload has already replaced mCallback, so a request still running now
        // reports to the new callback.
        if(onReadyIdentify) {
            Logger.e(Logger.Type.Autologin,
                    "SamsungIddentifier.startIdentify() " +
                    "\"The previous request is remained. Please finished or cancel first\"");
            return;
        }
        try {
            // Set before the SDK call and cleared in each catch, so a start that fails leaves the
            // identifier free to start again.
            onReadyIdentify = true;
            cancelledByStop = false;
            if(mSpassFingerprint != null) {
                mSpassFingerprint.startIdentify(mIdentifyListener);
            }
        } catch (SpassInvalidStateException ise) {
            onReadyIdentify = false;
            // Only a SpassInvalidStateException of type 1 is logged; other types are dropped
            // silently.
            if(ise.getType() == 1) {
                Logger.e(ise);
            }
        } catch (IllegalStateException e) {
            onReadyIdentify = false;
        }
    }

    @Override
    public void stopIdentify() {
        if(!onReadyIdentify) {
            Logger.e(Logger.Type.Autologin,
                    "SamsungIddentifier.stopIdentify() " +
                    "\"Please request Identify first\"");
            return;
        }
        // Set before cancelling, so the onFinished and onCompleted that follow neither retry nor
        // report an error.
        cancelledByStop = true;
        try {
            if(mSpassFingerprint != null) {
                mSpassFingerprint.cancelIdentify();
            }
        } catch (IllegalStateException e) {
            Logger.e(e);
        }
        // Cleared here directly rather than waiting for onCompleted, so a new start is allowed
        // right away.
        onReadyIdentify = false;
        needRetryIdentify = false;
    }

    private SpassFingerprint.IdentifyListener mIdentifyListener
            = new SpassFingerprint.IdentifyListener() {

        @Override
        public void onReady() {
            // no-op
        }

        @Override
        public void onStarted() {
            // no-op
        }

        /**
         * Identify on finished
         * @param status SpassFingerprint status
         */
        @Override
        public void onFinished(int status) {
            // Retry is the default unless stopIdentify cancelled the request. Only success and
            // status 51 clear it, and statuses 8 and 4 retry without a message.
            needRetryIdentify = !cancelledByStop;
            if (status == 0) {
                // Passes a null result; the dialog's callback does not read it.
                mCallback.onAuthenticationSucceeded(null);
                needRetryIdentify = false;
                success = true;
            } else if(status == 51) {
                needRetryIdentify = false;
            } else if(status == 8
                    ||status == 4) {
                // retry without a message
            } else if (status == 12) {
                // The SDK's poor-quality guidance becomes help text, and a retry stays scheduled.
                mCallback.onAuthenticationHelp(FingerprintIdentifierDialogFragment.ERROR_CANCELLED_BY_USER, mSpassFingerprint.getGuideForPoorQuality());
            } else {
                // Any other status shows "not recognized" as help text, and a retry stays
                // scheduled.
                mCallback.onAuthenticationHelp(FingerprintIdentifierDialogFragment.ERROR_CANCELLED_BY_USER, mContext.getString(R.string.fingerprint_not_recognized));
            }
        }

        /**
         * Identify on completed: retries after a short delay if needed,
         * otherwise reports an error unless identification succeeded.
         */
        @Override
        public void onCompleted() {
            onReadyIdentify = false;
            // Example: after status 8 with no stop, the flag is cleared and a new scan starts 100
            // ms later with the same callback. After status 51 there is no retry, success or stop,
            // so the error branch runs; the dialog shows the message and closes after 2 seconds.
            if (needRetryIdentify) {
                needRetryIdentify = false;

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startIdentify();
                    }
                }, 100);
            } else if(!success && !cancelledByStop) {
                // Reached when neither a retry nor a success is pending, for example after status
                // 51. A scan cancelled by stopIdentify reports nothing; the next start scans again.
                mCallback.onAuthenticationError(FingerprintIdentifierDialogFragment.ERROR_CANCELLED_BY_USER,
                        mContext.getString(R.string.fingerprint_not_recognized));
            }
            // Reset so the next request starts without a success carried over.
            success = false;
        }
    };


    @Override
    public void showSettings() {
        Intent intent = new Intent("android.settings.SETTINGS");
        // NEW_TASK is needed because mContext may not be an Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
