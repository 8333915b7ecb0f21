/*
 * Describes the device and app install that the client sends in the app-initialisation request. It
 * is a plain Gson-mapped bean whose values travel under the PascalCase JSON keys given by each
 * @SerializedName. Callers fill it through the setters and hand it to the serializer; nothing here
 * checks or derives any value.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppInitReq {
    @SerializedName("InstallID")
    @Expose
    private String installID;
    @SerializedName("AppPlatform")
    @Expose
    private String appPlatform;
    @SerializedName("AppVer")
    @Expose
    private String appVer;
    @SerializedName("OsName")
    @Expose
    private String osName;
    @SerializedName("OsNameLong")
    @Expose
    private String osNameLong;
    /**
     * Boxed Integer rather than int, so an unset OS version stays null instead of 0, and a default
     * Gson instance then leaves the key out of the JSON rather than sending a zero.
     */
    @SerializedName("OsMajorVer")
    @Expose
    private Integer osMajorVer;
    @SerializedName("OsMinorVer")
    @Expose
    private Integer osMinorVer;
    @SerializedName("DeviceModel")
    @Expose
    private String deviceModel;


    public String getInstallID() {
        return installID;
    }

    public void setInstallID(String installID) {
        this.installID = installID;
    }

    public String getAppPlatform() {
        return appPlatform;
    }

    public void setAppPlatform(String appPlatform) {
        this.appPlatform = appPlatform;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getOsNameLong() {
        return osNameLong;
    }

    public void setOsNameLong(String osNameLong) {
        this.osNameLong = osNameLong;
    }

    public Integer getOsMajorVer() {
        return osMajorVer;
    }

    public void setOsMajorVer(Integer osMajorVer) {
        this.osMajorVer = osMajorVer;
    }

    public Integer getOsMinorVer() {
        return osMinorVer;
    }

    public void setOsMinorVer(Integer osMinorVer) {
        this.osMinorVer = osMinorVer;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }
}
