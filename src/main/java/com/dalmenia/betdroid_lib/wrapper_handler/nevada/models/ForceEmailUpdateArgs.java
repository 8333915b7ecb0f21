package com.dalmenia.betdroid_lib.wrapper_handler.nevada.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of api/player/EmailUpdateForExistingUser, sent when the login requires the player
 * to confirm or enter an email address. isNewEmail is true when the player typed the address
 * (none was on file) and false when the existing one is confirmed. The account number is "" when
 * unknown.
 */
public class ForceEmailUpdateArgs {

    @SerializedName("IsNewEmail")
    @Expose
    private final boolean isNewEmail;
    @SerializedName("Email")
    @Expose
    private final String email;
    @SerializedName("Password")
    @Expose
    private final String password;
    @SerializedName("AccountNumber")
    @Expose
    private final String accountNumber;

    public ForceEmailUpdateArgs(boolean isNewEmail, String email, String password, String accountNumber) {
        this.isNewEmail = isNewEmail;
        this.email = email;
        this.password = password;
        this.accountNumber = accountNumber;
    }
}
