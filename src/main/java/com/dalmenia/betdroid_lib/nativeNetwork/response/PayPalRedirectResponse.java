package com.dalmenia.betdroid_lib.nativeNetwork.response;

import com.dalmenia.betdroid_lib.nativeNetwork.model.PXPRedirectDataResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The PayPal deposit redirect: the PXP redirect data plus the URL the PayPal page returns to.
 * It extends PXPRedirectDataResponse because both are answers of the same redirect call.
 */
public class PayPalRedirectResponse extends PXPRedirectDataResponse {

    @SerializedName("NotificationUrl")
    @Expose
    private String notificationUrl;

    public String getNotificationUrl() {
        return notificationUrl;
    }
}
