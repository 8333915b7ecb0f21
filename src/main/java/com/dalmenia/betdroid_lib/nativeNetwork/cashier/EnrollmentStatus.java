package com.dalmenia.betdroid_lib.nativeNetwork.cashier;

/**
 * Play+ (Sightline) and VIP Preferred enrollment states as sent by the server. Callers match the
 * server text to these names ignoring case.
 */
public enum EnrollmentStatus {
    Unknown,
    NotEnrolled,
    Enrolled,
    Failed,
    Declined
}
