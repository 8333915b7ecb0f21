/*
 * Maps the locator service's response: app ID, app version, mobile service URL and server public
 * key. Only getMobileServiceUrl has logic; it chooses between the deserialized URL and one from
 * SingleInitConfig according to the current environment.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.response;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.environments.EnvironmentManager;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocatorApiResponse {
    @SerializedName("AppId")
    @Expose
    private String appId;
    @SerializedName("AppVersion")
    @Expose
    private String appVersion;
    @SerializedName("MobileServiceUrl")
    @Expose
    private String mobileServiceUrl;
    @SerializedName("ServerPublicKey")
    @Expose
    private String serverPublicKey;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getMobileServiceUrl() {
        // When the current environment is named "Prod" in any letter case, the URL from the
        // response is returned. In any other environment the response value is ignored, and the
        // URL comes from SingleInitConfig's final stadium state config, or null when none is set.
        // A value given to setMobileServiceUrl is therefore only returned in Prod.
        if (EnvironmentManager.getCurrentConfig(BetdroidApplication.instance()).getEnvironmentConfig().getName().equalsIgnoreCase("Prod")) {
            return mobileServiceUrl;
        } else {
            if (SingleInitConfig.instance().getFinalStadiumStateConfig() != null)
                return SingleInitConfig.instance().getFinalStadiumStateConfig().getUrl();
            else
                return null;
        }
    }

    public void setMobileServiceUrl(String mobileServiceUrl) {
        this.mobileServiceUrl = mobileServiceUrl;
    }

    public String getServerPublicKey() {
        return serverPublicKey;
    }

    public void setServerPublicKey(String serverPublicKey) {
        this.serverPublicKey = serverPublicKey;
    }
}
