package com.dalmenia.betdroid_lib.nativeNetwork.cashier;

/**
 * "EnrollFundStatus" values of the Play+ pre-enrollment funding response other than "OK". Each
 * names the reason the player cannot enroll.
 */
public enum SightlineEnrollFundAccountStatus {
    Unknown,
    Currency,
    UsResident,
    MissingEmailAddress,
    MissingVerifiedEmailAddress;

    /**
     * Matches the server text to a constant ignoring case. Text that matches none, or null, gives
     * Unknown.
     */
    public static SightlineEnrollFundAccountStatus getFromKey(String key) {
        if (key != null) {
            for (SightlineEnrollFundAccountStatus status : values()) {
                if (status.name().equalsIgnoreCase(key)) {
                    return status;
                }
            }
        }
        return Unknown;
    }
}
