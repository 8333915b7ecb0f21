package com.dalmenia.betdroid_lib.nativeNetwork.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Where to send the player for a PayNearMe deposit, and the URL the page returns to when done.
 */
public class PayNearMeRedirectResponse {

    @SerializedName("RedirectUrl")
    @Expose
    private String redirectUrl;
    @SerializedName("NotificationUrl")
    @Expose
    private String notificationUrl;

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getNotificationUrl() {
        return notificationUrl;
    }
}
