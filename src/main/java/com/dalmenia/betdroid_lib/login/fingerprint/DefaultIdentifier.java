/*
 * Adapts FingerprintManagerCompat to the Identifier interface. startIdentify records the caller's
 * callback and starts authentication with this object as the system callback. Each result is then
 * passed on to the recorded callback. stopIdentify cancels the current run and sets a flag so the
 * error caused by that cancel is not forwarded. Hardware detection is read once at construction,
 * while enrolment is queried on each call.
 */
package com.dalmenia.betdroid_lib.login.fingerprint;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.dalmenia.common_lib.Logger;

class DefaultIdentifier extends FingerprintManagerCompat.AuthenticationCallback implements Fingerprint.Identifier {
    private final Context mContext;
    private final FingerprintManagerCompat mFingerprintManager;
    private CancellationSignal mCancellationSignal;
    private FingerprintManagerCompat.AuthenticationCallback mCurrentCallback;
    private boolean mSelfCancelled;
    /**
     * Snapshot of hardware detection taken at construction; it is not refreshed.
     */
    private final boolean isEnabled;


    DefaultIdentifier(Context context) {
        mContext = context;
        mFingerprintManager = FingerprintManagerCompat.from(mContext);
        isEnabled = FingerprintManagerCompat.from(mContext).isHardwareDetected();
    }

    @Override
    public boolean isEnabled() {
        return isEnabled;
    }

    @Override
    public boolean hasEnrolledFingerprint() {
        try {
            return FingerprintManagerCompat.from(mContext).hasEnrolledFingerprints();
        } catch (Exception e) {
            // Any failure in the enrolment query is reported as no enrolled fingerprint.
            Logger.e(e);
            return false;
        }
    }

    @Override
    public void startIdentify(FingerprintManagerCompat.AuthenticationCallback callback) {
        try {
            // The forwarding methods call mCurrentCallback without a null check, so a run must be
            // started here before any result arrives.
            mCurrentCallback = callback;
            mCancellationSignal = new CancellationSignal();
            mSelfCancelled = false;
            // No crypto object, flags 0 and a null handler. An exception is only printed, so the
            // caller gets no callback at all.
            mFingerprintManager.authenticate(null, 0, mCancellationSignal,
                    this, null);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void stopIdentify() {
        // A repeated call does nothing, because the signal is cleared after the first cancel.
        if (mCancellationSignal != null) {
            mSelfCancelled = true;
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    @Override
    public void showSettings() {
        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        // Needed because the context may be the application rather than an activity, as when built
        // by Fingerprint.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        super.onAuthenticationError(errorCode, errString);
        // Errors caused by our own stopIdentify are swallowed; all others are forwarded.
        if (!mSelfCancelled) {
            mCurrentCallback.onAuthenticationError(errorCode, errString);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId,
                                     CharSequence helpString) {
        super.onAuthenticationHelp(helpMsgId, helpString);
        mCurrentCallback.onAuthenticationHelp(helpMsgId, helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        mCurrentCallback.onAuthenticationSucceeded(result);
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        mCurrentCallback.onAuthenticationFailed();
    }
}
