/*
 * Lazily created singleton that chooses a fingerprint identifier and decides whether fingerprint
 * login can be offered. It builds a DefaultIdentifier and a SamsungIdentifier from the
 * application. getCurrentIdentifier prefers the default one when its hardware is detected, then
 * the Samsung one, and otherwise returns null. isEnabled needs API 23 or higher, the TouchID
 * feature flag, a current identifier, and enrolment reported by either identifier or by the
 * AndroidX biometric check.
 */
package com.dalmenia.betdroid_lib.login.fingerprint;

import android.os.Build;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.common_lib.Logger;

public class Fingerprint {
    private static Fingerprint instance;

    public static Fingerprint instance() {
        if (instance == null) {
            // The first call requires BetdroidApplication.instance() to be available.
            instance = new Fingerprint(BetdroidApplication.instance());
        }
        return instance;
    }

    private DefaultIdentifier mDefaultIdentifier;
    private SamsungIdentifier mSamsungIdentifier;

    private Fingerprint(BetdroidApplication app) {
        mDefaultIdentifier = new DefaultIdentifier(app);
        mSamsungIdentifier = new SamsungIdentifier(app);
    }

    public boolean isEnabled() {
        // The && chain short-circuits: below API 23 nothing else is queried, and with the feature
        // flag off no identifier is consulted.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && AppConfig.instance().getFeaturesConfig().isEnableTouchID() && getCurrentIdentifier() != null && hasEnrolledFingerprints();
    }

    public boolean hasEnrolledFingerprints() {
        // Any one source is enough. For example, no enrolment from either identifier but
        // BIOMETRIC_SUCCESS from canAuthenticate still gives true.
        return mDefaultIdentifier.hasEnrolledFingerprint()
                || mSamsungIdentifier.hasEnrolledFingerprint() || canAuthenticate();
    }

    public void showSettings() {
        // Throws NullPointerException when no identifier is enabled, so check isEnabled or
        // getCurrentIdentifier first.
        getCurrentIdentifier().showSettings();
    }

    Identifier getCurrentIdentifier() {
        return mDefaultIdentifier.isEnabled()
                ? mDefaultIdentifier : (mSamsungIdentifier.isEnabled() ? mSamsungIdentifier : null);
    }


    public boolean canAuthenticate() {
        androidx.biometric.BiometricManager biometricManager = androidx.biometric.BiometricManager.from(BetdroidApplication.instance());
        // BIOMETRIC_WEAK also accepts strong biometrics. Only BIOMETRIC_SUCCESS returns true;
        // every other result returns false, and the logged cases differ only in their log line.
        switch (biometricManager.canAuthenticate(androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK)) {
            case androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS:
                Logger.e("MY_APP_TAG", "App can authenticate using biometrics.");
                return true;
            case androidx.biometric.BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                Logger.e("MY_APP_TAG", "No biometric features available on this device.");
                return false;
            case androidx.biometric.BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                Logger.e("MY_APP_TAG", "Biometric features are currently unavailable.");
                return false;
            case androidx.biometric.BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                Logger.e("MY_APP_TAG", "BIOMETRIC_ERROR_NONE_ENROLLED");
                return false;
            default:
                return false;
        }
    }

    /**
     * Common contract for the identifiers; startIdentify and stopIdentify bracket one
     * authentication run.
     */
    interface Identifier {
        boolean isEnabled();

        boolean hasEnrolledFingerprint();

        void startIdentify(FingerprintManagerCompat.AuthenticationCallback callback);

        void stopIdentify();

        void showSettings();
    }
}
