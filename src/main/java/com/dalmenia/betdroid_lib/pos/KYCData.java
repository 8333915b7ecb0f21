package com.dalmenia.betdroid_lib.pos;

/**
 * The account verification (KYC) state: its status code and the days left to verify.
 */
public class KYCData {

    private int verificationStatus;
    private int verificationDaysLeft;

    public int getVerificationStatus() {
        return verificationStatus;
    }

    public void setVerificationStatus(int verificationStatus) {
        this.verificationStatus = verificationStatus;
    }

    public int getVerificationDaysLeft() {
        return verificationDaysLeft;
    }

    public void setVerificationDaysLeft(int verificationDaysLeft) {
        this.verificationDaysLeft = verificationDaysLeft;
    }
}
