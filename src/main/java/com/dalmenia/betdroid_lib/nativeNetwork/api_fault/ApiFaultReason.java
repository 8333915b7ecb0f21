package com.dalmenia.betdroid_lib.nativeNetwork.api_fault;

import android.text.TextUtils;

import com.dalmenia.betdroid_lib.nativeNetwork.StringResourcesService;

/**
 * The "Reason" of an ApiFaultException2 sent by the Nevada server. ApiFaultException2 maps the
 * reason text to a constant by its exact name, so the names must match the server's spelling.
 * The constants are also parcelled by ordinal: add new ones at the end only.
 */
public enum ApiFaultReason {
    NotAuthorized,
    InvalidPlayerSession,
    InvalidPosition,
    ContestLegMaxPicksSubmitted,
    PayPalNewFundingSourceRedirection,
    PayPalAccountAlreadyMapped,
    NSF,
    RgDepositLimitExceeded,
    InvalidCredentials,
    DuplicatePassword,
    PasswordHistory,
    PasswordLength,
    PasswordExpired,
    EmailForceUpdate,
    EmailAddressInUse,
    LoginTokenRequired,
    AccountLocked,
    AccountNoAW,
    AccountDisabled,
    ServiceFault;

    /**
     * The text to show for a fault: the server string resource "Fault.Message.{Reason}" when one
     * was loaded, otherwise the fault's own message.
     */
    public static String getErrorMessage(ApiFaultException2 fault) {
        if (fault == null) {
            return "";
        }
        if (fault.getReason() != null) {
            String text = StringResourcesService.getInstance().getString("Fault.Message." + fault.getReason());
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }
        return fault.getMessage() != null ? fault.getMessage() : "";
    }
}
