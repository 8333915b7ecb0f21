package com.dalmenia.betdroid_lib.pos;

/**
 * The bet-slip SMS notification terms of the account: the fee per SMS, the SMS counter and
 * whether that counter is enabled.
 */
public class SMSNotificationData {

    /**
     * The outcome of a notification setup. A failed setup reports its type by the constant's
     * name.
     */
    public enum SetupResult {
        NoError,
        UknownError
    }

    private double fee;
    private int smsCounter;
    private int status;

    /**
     * Maps the type of a failed setup to its result, ignoring case. Unknown types give
     * UknownError.
     */
    public static SetupResult getSetupResult(String type) {
        for (SetupResult result : SetupResult.values()) {
            if (result.name().equalsIgnoreCase(type)) {
                return result;
            }
        }
        return SetupResult.UknownError;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public void setSMSCounter(int smsCounter) {
        this.smsCounter = smsCounter;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
