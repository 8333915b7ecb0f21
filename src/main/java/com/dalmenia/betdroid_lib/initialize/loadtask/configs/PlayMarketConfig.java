/*
 * Holds Play Market settings as a mutable holder: an enabled flag, a region list with its list
 * mode, installer package names, last supported and latest version codes, an update URL and
 * scheme, upgrade flags, a web URL, a brand name and the upgrade dialog style. Every field is
 * volatile, so each single write is seen by later reads on other threads. Fields set one after
 * another are still not updated as a group, so a reader can see some new values next to old ones.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import com.dalmenia.betdroid_lib.brandconfig.BrandConfig;

import java.util.ArrayList;

public class PlayMarketConfig {

    private volatile String brandName;
    private volatile boolean enabled;
    /**
     * Until setListMode or setCountryList runs, the defaults pair WHITE_LIST with the empty
     * countryList below.
     */
    private volatile BrandConfig.RegionsListMode listMode = BrandConfig.RegionsListMode.WHITE_LIST;
    /**
     * The default is an empty array rather than null, so its length can be read before
     * setCountryList runs; the setter stores the caller's array itself and accepts null.
     */
    private volatile String[] countryList = new String[0];
    /**
     * This is null until setInstallerPackageNames runs, and it is read back through getInstallers.
     */
    private volatile ArrayList<String> installerPackageNames;
    /**
     * This and latestVersionCode start at 0 until their setters run.
     */
    private volatile int lastSupportedVersionCode;
    private volatile boolean isPlayStoreUpgradeReq;
    private volatile boolean isGeoPoolReq;
    private volatile int latestVersionCode;
    private volatile String updateUrl;
    private volatile String updateScheme;
    private volatile boolean newEnableUpgradePSUI;
    private volatile String newWebUrl;
    private volatile UpgradeDialogStyleGuideConfig upgradeDialogStyleGuideConfig;

    /**
     * Returns null until setNewWebUrl runs.
     */
    public String getNewWebUrl() {
        return newWebUrl;
    }

    public void setNewWebUrl(String newWebUrl) {
        this.newWebUrl = newWebUrl;
    }

    public boolean isEnabled() {
        return enabled;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setListMode(BrandConfig.RegionsListMode mode) {
        listMode = mode;
    }
    public BrandConfig.RegionsListMode getListMode() {
        return listMode;
    }

    /**
     * volatile covers only the array reference, so later writes into the array's elements get no
     * visibility guarantee from it.
     */
    public void setCountryList(String[] list) {
        countryList = list;
    }
    public String[] getCountryList() {
        return countryList;
    }

    /**
     * The name differs from its setter, setInstallerPackageNames; it returns the stored list
     * itself.
     */
    public ArrayList<String> getInstallers() {
        return installerPackageNames;
    }
    public void setInstallerPackageNames(ArrayList<String> list) {
        installerPackageNames= list;
    }

    public int getLastSupportedVersionCode() {
        return lastSupportedVersionCode;
    }

    public void setLastSupportedVersionCode(int lastSupportedVersionCode) {
        this.lastSupportedVersionCode = lastSupportedVersionCode;
    }

    public boolean isPlayStoreUpgradeReq() {
        return isPlayStoreUpgradeReq;
    }

    public void setPlayStoreUpgradeReq(boolean playStoreUpgradeReq) {
        isPlayStoreUpgradeReq = playStoreUpgradeReq;
    }

    public boolean isGeoPoolReq() {
        return isGeoPoolReq;
    }

    public void setGeoPoolReq(boolean geoPoolReq) {
        isGeoPoolReq = geoPoolReq;
    }

    public int getLatestVersionCode() {
        return latestVersionCode;
    }

    public void setLatestVersionCode(int latestVersionCode) {
        this.latestVersionCode = latestVersionCode;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getUpdateScheme() {
        return updateScheme;
    }

    public void setUpdateScheme(String updateScheme) {
        this.updateScheme = updateScheme;
    }

    public boolean isNewEnableUpgradePSUI() {
        return newEnableUpgradePSUI;
    }

    public void setNewEnableUpgradePSUI(boolean newEnableUpgradePSUI) {
        this.newEnableUpgradePSUI = newEnableUpgradePSUI;
    }

    public UpgradeDialogStyleGuideConfig getUpgradeDialogStyleGuideConfig() {
        return upgradeDialogStyleGuideConfig;
    }

    public void setUpgradeDialogStyleGuideConfig(UpgradeDialogStyleGuideConfig upgradeDialogStyleGuideConfig) {
        this.upgradeDialogStyleGuideConfig = upgradeDialogStyleGuideConfig;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
}
