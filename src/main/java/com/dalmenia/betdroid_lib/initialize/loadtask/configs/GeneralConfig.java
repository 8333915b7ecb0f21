/*
 * Holds app-wide settings: availability and maintenance switches, version and API-level
 * thresholds, update URLs, contact emails, host lists, theme colours and a nested settings-icon
 * config. Values go in through setters and come back through getters with no locking or
 * validation. apiSupported compares the device's API level with a stored threshold, and
 * isPlayStoreUpgradeReq picks its source by install origin. Lists, sets and maps are handed back
 * as the same objects the setters received.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import android.os.Build;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;

import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class GeneralConfig {


    private volatile String copyright;
    /**
     * Defaults to true, so a config never filled reads as the app being enabled, while
     * enableMaintenance defaults to false.
     */
    private volatile boolean enableApp = true;
    private volatile boolean enableMaintenance;
    private volatile Map<String, String> themeColors;
    /**
     * Both version codes start at 0 until set; this class only stores them and does no comparison
     * against the running app's version.
     */
    private volatile int lastSupportedVersionCode;
    private volatile int latestVersionCode;
    private volatile URL updateUrl;
    private volatile URL newUpdateUrl;
    /**
     * Starts at 0, so apiSupported returns true on every device until a threshold is set.
     */
    private volatile int lastSupportedApiLevel;
    private volatile String customerServiceEmail;
    private volatile String operationsTeamEmail;
    private volatile ArrayList<String> knownHosts;
    /**
     * The explicit false matches the Java default; the same holds for the next three flags.
     */
    private volatile boolean enableVanillaCheck = false;
    private volatile boolean enableScreenCapture = false;
    private volatile boolean isPlayStoreUpgradeReq = false;
    private volatile boolean enableDeepLinkDomains = false;
    private volatile boolean isGeoPoolReq;
    private volatile boolean enableGeoCheckForReview;
    private ArrayList<String> unifiedValidStates;
    private volatile boolean enableLocationPopUpBlocker;
    private volatile boolean enableShowLaterButton;
    private volatile Set<String> deepLinkUrlHosts;

    /**
     * Null until setSettingsIconConfig runs, and returned unchanged by its getter.
     */
    private volatile SettingsIconConfig mSettingsIconConfig;

    // Play Store builds read the flag from the Play Market config; any failure defaults to true.
    public boolean isPlayStoreUpgradeReq() {
        try {
            InitializeManager.getInstance();
            if (InitializeManager.isAppFromPlayMarket(BetdroidApplication.instance())) {
                // Reads from the Play Market config instead of the field, so
                // setPlayStoreUpgradeReq has no effect on Play Market installs.
                return AppConfig.instance()
                               .getPlayMarketConfig()
                               .isPlayStoreUpgradeReq();
            }
            // Installs not from the Play Market get the field, which starts false.
            return isPlayStoreUpgradeReq;
        } catch (Exception e) {
            // The clause takes any Exception, so if getPlayMarketConfig returns null, the
            // NullPointerException from the chained call also produces true.
            return true;
        }
    }

    public void setPlayStoreUpgradeReq(boolean playStoreUpgradeReq) {
        isPlayStoreUpgradeReq = playStoreUpgradeReq;
    }

    public boolean isEnableScreenCapture() {
        return enableScreenCapture;
    }

    public void setEnableScreenCapture(boolean enableScreenCapture) {
        this.enableScreenCapture = enableScreenCapture;
    }

    public boolean isEnableDeepLinkDomains() {
        return enableDeepLinkDomains;
    }

    public void setEnableDeepLinkDomains(boolean enableDeepLinkDomains) {
        this.enableDeepLinkDomains = enableDeepLinkDomains;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public boolean isEnableApp() {
        return enableApp;
    }

    public void setEnableApp(boolean enableApp) {
        this.enableApp = enableApp;
    }

    public boolean isEnableMaintenance() {
        return enableMaintenance;
    }

    public void setEnableMaintenance(boolean enableMaintenance) {
        this.enableMaintenance = enableMaintenance;
    }

    public Map<String, String> getThemeColors() {
        // Returned as the same map object the setter received, and null until set.
        return themeColors;
    }

    public void setThemeColors(Map<String, String> themeColors) {
        this.themeColors = themeColors;
    }

    public int getLastSupportedVersionCode() {
        return lastSupportedVersionCode;
    }

    public void setLastSupportedVersionCode(int lastSupportedVersionCode) {
        this.lastSupportedVersionCode = lastSupportedVersionCode;
    }

    public int getLatestVersionCode() {
        return latestVersionCode;
    }

    public void setLatestVersionCode(int latestVersionCode) {
        this.latestVersionCode = latestVersionCode;
    }

    public int getLastSupportedApiLevel() {
        return lastSupportedApiLevel;
    }

    public void setLastSupportedApiLevel(int lastSupportedApiLevel) {
        this.lastSupportedApiLevel = lastSupportedApiLevel;
    }

    public URL getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(URL updateUrl) {
        this.updateUrl = updateUrl;
    }

    public boolean apiSupported() {
        // Compares the device's SDK_INT with the stored threshold inclusively. With a threshold of
        // 23, a device on 23 or higher gets true and one on 21 gets false.
        return Build.VERSION.SDK_INT >= lastSupportedApiLevel;
    }

    public String getCustomerServiceEmail() {
        return customerServiceEmail;
    }

    public void setCustomerServiceEmail(String customerServiceEmail) {
        this.customerServiceEmail = customerServiceEmail;
    }

    public String getOperationsTeamEmail() {
        return operationsTeamEmail;
    }

    public void setOperationsTeamEmail(String operationsTeamEmail) {
        this.operationsTeamEmail = operationsTeamEmail;
    }

    public ArrayList<String> getKnownHosts() {
        // Null until setKnownHosts runs. The getter returns the caller's list object itself, so
        // edits through it change the stored hosts.
        return knownHosts;
    }

    public void setKnownHosts(ArrayList<String> knownHosts) {
        this.knownHosts = knownHosts;
    }

    public boolean isEnableVanillaCheck() {
        return enableVanillaCheck;
    }

    public void setEnableVanillaCheck(boolean enableVanillaCheck) {
        this.enableVanillaCheck = enableVanillaCheck;
    }

    public boolean isGeoPoolReq() {
        return isGeoPoolReq;
    }

    public void setGeoPoolReq(boolean geoPoolReq) {
        isGeoPoolReq = geoPoolReq;
    }

    public boolean isEnableGeoCheckForReview() {
        return enableGeoCheckForReview;
    }

    public void setEnableGeoCheckForReview(boolean enableGeoCheckForReview) {
        this.enableGeoCheckForReview = enableGeoCheckForReview;
    }

    public ArrayList<String> getUnifiedValidStates() {
        return unifiedValidStates;
    }

    public void setUnifiedValidStates(ArrayList<String> unifiedValidStates) {
        this.unifiedValidStates = unifiedValidStates;
    }

    public URL getNewUpdateUrl() {
        // Kept apart from updateUrl, and neither getter falls back to the other, so either one can
        // be null while the other is set.
        return newUpdateUrl;
    }

    public void setNewUpdateUrl(URL newUpdateUrl) {
        this.newUpdateUrl = newUpdateUrl;
    }

    public boolean isEnableLocationPopUpBlocker() {
        return enableLocationPopUpBlocker;
    }

    public void setEnableLocationPopUpBlocker(boolean enableLocationPopUpBlocker) {
        this.enableLocationPopUpBlocker = enableLocationPopUpBlocker;
    }

     public boolean isEnableShowLaterButton() {
        return enableShowLaterButton;
    }

    public void setEnableShowLaterButton(boolean enableShowLaterButton) {
        this.enableShowLaterButton = enableShowLaterButton;
    }

    public Set<String> getDeepLinkUrlHosts() {
        // Returned without checking enableDeepLinkDomains, since the flag and this host set are
        // separate values. The set is null until setDeepLinkUrlHosts runs.
        return deepLinkUrlHosts;
    }

    public void setDeepLinkUrlHosts(Set<String> deepLinkUrlHosts) {
        this.deepLinkUrlHosts = deepLinkUrlHosts;
    }

    public SettingsIconConfig getSettingsIconConfig() {
        return mSettingsIconConfig;
    }

    public void setSettingsIconConfig(SettingsIconConfig mSettingsIconConfig) {
        this.mSettingsIconConfig = mSettingsIconConfig;
    }
}
