/*
 * Maps the service's answer to app initialisation: a service version, a server challenge, an
 * update URL, a support-status string and a new install ID. It is a plain bean with no logic; Gson
 * fills it from the JSON keys named by each @SerializedName, and callers read the values through
 * the getters.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppInitResponse {
    @SerializedName("SvcVer")
    @Expose
    private String svcVer;
    @SerializedName("ServerChallenge")
    @Expose
    private String serverChallenge;
    @SerializedName("AppUpdateUrl")
    @Expose
    private String appUpdateUrl;
    /**
     * Every field is a String, so an absent key leaves null; callers must null-check before
     * comparing the support status or opening the update URL.
     */
    @SerializedName("AppSupportStatus")
    @Expose
    private String appSupportStatus;
    @SerializedName("NewInstallID")
    @Expose
    private String newInstallID;

    public String getSvcVer() {
        return svcVer;
    }

    public void setSvcVer(String svcVer) {
        this.svcVer = svcVer;
    }

    public String getServerChallenge() {
        return serverChallenge;
    }

    public void setServerChallenge(String serverChallenge) {
        this.serverChallenge = serverChallenge;
    }

    public String getAppSupportStatus() {
        return appSupportStatus;
    }

    public void setAppSupportStatus(String appSupportStatus) {
        this.appSupportStatus = appSupportStatus;
    }

    public String getAppUpdateUrl() {
        return appUpdateUrl;
    }

    public void setAppUpdateUrl(String appUpdateUrl) {
        this.appUpdateUrl = appUpdateUrl;
    }

    public String getNewInstallID() {
        return newInstallID;
    }

    public void setNewInstallID(String newInstallID) {
        this.newInstallID = newInstallID;
    }
}
