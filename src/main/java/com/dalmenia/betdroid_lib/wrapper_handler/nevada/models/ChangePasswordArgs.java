package com.dalmenia.betdroid_lib.wrapper_handler.nevada.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of api/player/ChangePassword: the current password and the new one, under the same
 * names the JsonObject form of the call uses.
 */
public class ChangePasswordArgs {

    @SerializedName("OldPassword")
    @Expose
    private final String oldPassword;
    @SerializedName("NewPassword")
    @Expose
    private final String newPassword;

    public ChangePasswordArgs(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
