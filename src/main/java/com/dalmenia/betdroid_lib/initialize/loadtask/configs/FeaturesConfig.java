/*
 * Keeps a flat set of feature switches, numeric timeouts and intervals, identifiers and nested
 * config objects. Each value is stored by a setter and returned by a getter without validation or
 * conversion. Every field is volatile, so a write on one thread is visible to later reads on other
 * threads. No lock groups the fields, though, so a reader running during a reload can see a mix of
 * old and new values. Beyond plain storage, the live-alerts setter also writes a preference, the
 * second cns sub-label getter turns null into an empty string, and the newer upgrade-UI getter
 * chooses its source by install origin.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import android.text.TextUtils;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

public class FeaturesConfig {

    /**
     * Boolean switches start false until their setter runs, so a config that was never filled
     * reports every feature as off. Ints start at 0, and references start at null apart from
     * favorites and migrationDate.
     */
    private volatile boolean enableBeacons;
    private volatile boolean enableDepositCTA;
    private volatile boolean enableCoupons;
    private volatile boolean enableLexisNexisSDK;
    private volatile boolean enableDOBLogin;
    private volatile boolean enableFreeBets;
    private volatile boolean enableFTDRedirect;
    private volatile boolean enableLiveAlerts;
    private volatile boolean enableMaxStake;
    private volatile boolean enableMoreAppsLink;
    private volatile boolean enableMultiSingle;
    private volatile boolean enableMyBonuses;
    private volatile boolean enableProtector;
    private volatile boolean enableTeasers;
    private volatile boolean enableTimeInfo;
    private volatile boolean enableTouchID;
    private volatile boolean enableAutoLogin;
    private volatile boolean enableMigration;
    private volatile boolean enableTouchIdPopUp;
    private volatile boolean enableMyPromotions;
    private volatile boolean enableStoragePrePrompt;
    /**
     * Null until setPrePromptDialogConfig runs; getPrePromptDialogConfig hands back this reference
     * unchanged, so callers must handle the unset case.
     */
    private volatile PrePromptDialogConfig mPrePromptDialogConfig;

    private volatile int autoClearCredentialsTimeout;
    /**
     * Starts as an empty list rather than null. getFavorites returns this same list object, so a
     * caller that adds or removes entries changes the stored favourites directly. setFavorites
     * swaps in the caller's list, including null.
     */
    private volatile ArrayList<String> favorites = new ArrayList<String>();
    private volatile boolean enableFreeSpins;
    /**
     * Null until setCustomUserAgentConfig runs; the getter returns it as stored, so callers must
     * handle the unset case.
     */
    private volatile CustomUserAgentConfig customUserAgentConfig;

    private volatile boolean displayLoginDuration;
    private volatile boolean enableUserIDEmailLogin;
    private volatile boolean enableNewKeepMeLoggedIn;
    private volatile boolean onlyEmailLoginAllowed;
    private volatile int idleTimeout;
    private volatile int sessionTimeout;
    /**
     * The volatile covers which AtomicLong is held, and the AtomicLong covers its value, which
     * starts at 0. setMigrationDate(long) writes into the current holder, while
     * setMigrationDate(AtomicLong) replaces the holder itself.
     */
    private volatile AtomicLong migrationDate = new AtomicLong(0);
    private volatile int locationPollingUpdateInterval;
    private volatile int locationGpsPoolTime;
    private volatile int idleTimeoutWarnBefore;
    private volatile int countTeasers;
    private volatile int noThanksFLDays;
    /**
     * Kept as the caller's Date object, and the getter returns that same object, so changing it
     * with setTime alters the stored date too.
     */
    private volatile Date verifyMyAccountRegistrationDate;
    private volatile boolean enableSingleAccount;
    private volatile int ipchangeupdateInterval;
    private volatile boolean ignoreKillCommand;
    private volatile String brandId;
    private volatile boolean newEnableUpgradePSUI;
    private volatile String cnsSubLabel;
    private volatile String cnsSubLabel1;
    private volatile boolean enableUpgradePSUI;
    private volatile String idnowComapnyID;

    private volatile boolean enableSSLHandlerProceed;
    private volatile boolean enableCameraPrePrompt;
    private volatile boolean enableSSLcertificate;
    private volatile boolean enableBiometricAlert;
    private volatile String frontEndId;

    private volatile boolean enableFirebaseEvents;

    public boolean isEnableSSLcertificate() {
        return enableSSLcertificate;
    }

    public void setEnableSSLcertificate(boolean enableSSLcertificate) {
        this.enableSSLcertificate = enableSSLcertificate;
    }

    public boolean isEnableBeacons() {
        return enableBeacons;
    }

    public void setEnableBeacons(boolean enableBeacons) {
        this.enableBeacons = enableBeacons;
    }

    public String getFrontEndId() {
        return frontEndId;
    }

    public void setFrontEndId(String frontEndId) {
        this.frontEndId = frontEndId;
    }

    public boolean isEnableTouchIdPopUp() {
        return enableTouchIdPopUp;
    }

    public void setEnableTouchIdPopUp(boolean enableTouchIdPopUp) {
        this.enableTouchIdPopUp = enableTouchIdPopUp;
    }

    public int getCountTeasers() {
        return countTeasers;
    }

    public void setCountTeasers(int countTeasers) {
        this.countTeasers = countTeasers;
    }

    /**
     * Alias of setNoThanksFLDays, since both write noThanksFLDays: setNoThanksFastLoginDays(7)
     * followed by getNoThanksFLDays() returns 7.
     */
    public void setNoThanksFastLoginDays(int days) {
        noThanksFLDays = days;
    }
    /**
     * Reads the same field as getNoThanksFLDays, so the two getters always agree.
     */
    public int getNoThanksFastLoginDays() {
        return noThanksFLDays;
    }

    public boolean isEnableAutoLogin() {
        return enableAutoLogin;
    }

    public void setEnableAutoLogin(boolean enableAutoLogin) {
        this.enableAutoLogin = enableAutoLogin;
    }

    public boolean isEnableLexisNexisSDK() {
        return enableLexisNexisSDK;
    }

    public void setEnableLexisNexisSDK(boolean enableLexisNexisSDK) {
        this.enableLexisNexisSDK = enableLexisNexisSDK;
    }

    public boolean isEnableCoupons() {
        return enableCoupons;
    }

    public void setEnableCoupons(boolean enableCoupons) {
        this.enableCoupons = enableCoupons;
    }

    public boolean isEnableDepositCTA() {
        return enableDepositCTA;
    }

    public void setEnableDepositCTA(boolean enableDepositCTA) {
        this.enableDepositCTA = enableDepositCTA;
    }

    public boolean isEnableDOBLogin() {
        return enableDOBLogin;
    }

    public void setEnableDOBLogin(boolean enableDOBLogin) {
        this.enableDOBLogin = enableDOBLogin;
    }

    public boolean isEnableFreeBets() {
        return enableFreeBets;
    }

    public void setEnableFreeBets(boolean enableFreeBets) {
        this.enableFreeBets = enableFreeBets;
    }

    public boolean isEnableFTDRedirect() {
        return enableFTDRedirect;
    }

    public void setEnableFTDRedirect(boolean enableFTDRedirect) {
        this.enableFTDRedirect = enableFTDRedirect;
    }

    public boolean isEnableLiveAlerts() {
        return enableLiveAlerts;
    }

    public void setEnableLiveAlerts(boolean enableLiveAlerts) {
        this.enableLiveAlerts = enableLiveAlerts;
        // Unlike the other setters, this one also hands the value to Prefs.setLiveAlertEnabled on
        // every call, so the field and that preference are updated together. Passing an unchanged
        // value still repeats the preference write.
        Prefs.setLiveAlertEnabled(enableLiveAlerts);
    }

    public boolean isEnableMaxStake() {
        return enableMaxStake;
    }

    public void setEnableMaxStake(boolean enableMaxStake) {
        this.enableMaxStake = enableMaxStake;
    }

    public boolean isEnableMoreAppsLink() {
        return enableMoreAppsLink;
    }

    public void setEnableMoreAppsLink(boolean enableMoreAppsLink) {
        this.enableMoreAppsLink = enableMoreAppsLink;
    }

    public boolean isEnableMultiSingle() {
        return enableMultiSingle;
    }

    public void setEnableMultiSingle(boolean enableMultiSingle) {
        this.enableMultiSingle = enableMultiSingle;
    }

    public boolean isEnableMyBonuses() {
        return enableMyBonuses;
    }

    public void setEnableMyBonuses(boolean enableMyBonuses) {
        this.enableMyBonuses = enableMyBonuses;
    }

    public boolean isEnableMyPromotions() {
        return enableMyPromotions;
    }

    public void setEnableMyPromotions(boolean enableMyPromotions) {
        this.enableMyPromotions = enableMyPromotions;
    }

    public boolean isEnableProtector() {
        return enableProtector;
    }

    public void setEnableProtector(boolean enableProtector) {
        this.enableProtector = enableProtector;
    }

    public boolean isEnableTeasers() {
        return enableTeasers;
    }

    public void setEnableTeasers(boolean enableTeasers) {
        this.enableTeasers = enableTeasers;
    }

    public boolean isEnableTimeInfo() {
        return enableTimeInfo;
    }

    public void setEnableTimeInfo(boolean enableTimeInfo) {
        this.enableTimeInfo = enableTimeInfo;
    }

    public boolean isEnableTouchID() {
        return enableTouchID;
    }

    public void setEnableTouchID(boolean enableTouchID) {
        this.enableTouchID = enableTouchID;
    }

    public boolean isEnableUserIDEmailLogin() {
        return enableUserIDEmailLogin;
    }

    public void setEnableUserIDEmailLogin(boolean enableUserIDEmailLogin) {
        this.enableUserIDEmailLogin = enableUserIDEmailLogin;
    }

    public ArrayList<String> getFavorites() {
        return favorites;
    }

    public void setFavorites(ArrayList<String> favorites) {
        this.favorites = favorites;
    }

    public long getMigrationDate() {
        // Reads through whichever AtomicLong is currently held. After setMigrationDate(AtomicLong)
        // receives null, this getter and the long setter throw NullPointerException.
        return migrationDate.get();
    }

    public void setMigrationDate(long migrationDate) {
        // Updates the held AtomicLong in place instead of replacing it, so a caller that earlier
        // passed its own AtomicLong to the other overload sees this value through that object as
        // well.
        this.migrationDate.set(migrationDate);
    }

    public boolean isEnableFreeSpins() {
        return enableFreeSpins;
    }

    public void setEnableFreeSpins(boolean enableFreeSpins) {
        this.enableFreeSpins = enableFreeSpins;
    }

    public boolean isDisplayLoginDuration() {
        return displayLoginDuration;
    }

    public void setDisplayLoginDuration(boolean displayLoginDuration) {
        this.displayLoginDuration = displayLoginDuration;
    }

    public Date getVerifyMyAccountRegistrationDate() {
        return verifyMyAccountRegistrationDate;
    }

    public void setVerifyMyAccountRegistrationDate(Date verifyMyAccountRegistrationDate) {
        this.verifyMyAccountRegistrationDate = verifyMyAccountRegistrationDate;
    }

    public void setEnableNewKeepMeLoggedIn(boolean enableNewKeepMeLoggedIn) {
        this.enableNewKeepMeLoggedIn = enableNewKeepMeLoggedIn;
    }

    public boolean isEnableNewKeepMeLoggedIn() {
        return enableNewKeepMeLoggedIn;
    }

    public int getIdleTimeout() {
        return idleTimeout;
    }

    public void setIdleTimeout(int idleTimeout) {
        this.idleTimeout = idleTimeout;
    }

    public int getIdleTimeoutWarnBefore() {
        return idleTimeoutWarnBefore;
    }

    public void setIdleTimeoutWarnBefore(int idleTimeoutWarnBefore) {
        this.idleTimeoutWarnBefore = idleTimeoutWarnBefore;
    }

    public int getSessionTimeout() {
        return sessionTimeout;
    }

    public void setSessionTimeout(int sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    public int getAutoClearCredentialsTimeout() {
        return autoClearCredentialsTimeout;
    }

    public void setAutoClearCredentialsTimeout(int autoClearCredentialsTimeout) {
        this.autoClearCredentialsTimeout = autoClearCredentialsTimeout;
    }

    public boolean isEnableMigration() {
        return enableMigration;
    }

    public void setEnableMigration(boolean enableMigration) {
        this.enableMigration = enableMigration;
    }

    public String getCnsSubLabel1() {
        // TextUtils.isEmpty is true for both null and a zero-length string, so either case returns
        // an empty string and this getter never returns null. getCnsSubLabel, by contrast, returns
        // cnsSubLabel exactly as stored, null included.
        if (!TextUtils.isEmpty(cnsSubLabel1)) return cnsSubLabel1;
        return "";
    }

    public void setCnsSubLabel1(String cnsSubLabel1) {
        this.cnsSubLabel1 = cnsSubLabel1;
    }

    public int getLocationPollingUpdateInterval() {
        return locationPollingUpdateInterval;
    }

    public void setLocationPollingUpdateInterval(int locationPollingUpdateInterval) {
        this.locationPollingUpdateInterval = locationPollingUpdateInterval;
    }

    public int getLocationGpsPoolTime() {
        return locationGpsPoolTime;
    }

    public void setLocationGpsPoolTime(int locationGpsPoolTime) {
        this.locationGpsPoolTime = locationGpsPoolTime;
    }

    public CustomUserAgentConfig getCustomUserAgentConfig() {
        return customUserAgentConfig;
    }

    public void setCustomUserAgentConfig(CustomUserAgentConfig customUserAgentConfig) {
        this.customUserAgentConfig = customUserAgentConfig;
    }

    public boolean isOnlyEmailLoginAllowed() {
        return onlyEmailLoginAllowed;
    }

    public void setOnlyEmailLoginAllowed(boolean onlyEmailLoginAllowed) {
        this.onlyEmailLoginAllowed = onlyEmailLoginAllowed;
    }

    public boolean isEnableSingleAccount() {
        return enableSingleAccount;
    }

    public void setEnableSingleAccount(boolean enableSingleAccount) {
        this.enableSingleAccount = enableSingleAccount;
    }

    public boolean isEnableBiometricAlert() {
        return enableBiometricAlert;
    }

    public void setEnableBiometricAlert(boolean enableBiometricAlert) {
        this.enableBiometricAlert = enableBiometricAlert;
    }

    public boolean isIgnoreKillCommand() {
        return ignoreKillCommand;
    }

    public void setIgnoreKillCommand(boolean ignoreKillCommand) {
        this.ignoreKillCommand = ignoreKillCommand;
    }

    // Play Store builds read the flag from the Play Market config; any failure defaults to true.
    public boolean isNewEnableUpgradePSUI() {
        // The try covers the install-origin check as well as the config read, so a failure in
        // either step is handled by the catch below.
        try {
            InitializeManager.getInstance();
            if (InitializeManager.isAppFromPlayMarket(BetdroidApplication.instance())) {
                // On Play Market installs the stored newEnableUpgradePSUI field is ignored. For
                // example, with the field set to false, this still returns whatever the Play
                // Market config reports.
                return AppConfig.instance().getPlayMarketConfig().isNewEnableUpgradePSUI();
            }
            // Only installs not from the Play Market see the value last passed to
            // setNewEnableUpgradePSUI, which starts false.
            return newEnableUpgradePSUI;
        } catch (Exception e) {
            // The clause takes any Exception, so if getPlayMarketConfig returns null, the
            // NullPointerException from the chained call also ends here and gives true.
            return true;
        }
    }

    public void setNewEnableUpgradePSUI(boolean newEnableUpgradePSUI) {
        this.newEnableUpgradePSUI = newEnableUpgradePSUI;
    }

    public void setMigrationDate(AtomicLong migrationDate) {
        // Replaces the holder with the caller's AtomicLong object itself, so later changes the
        // caller makes through that object show up in getMigrationDate.
        this.migrationDate = migrationDate;
    }

    public int getNoThanksFLDays() {
        return noThanksFLDays;
    }

    public void setNoThanksFLDays(int noThanksFLDays) {
        this.noThanksFLDays = noThanksFLDays;
    }

    public void setIdnowCompanyID(String idnowComapnyID){
        this.idnowComapnyID = idnowComapnyID;
    }

    public String getIdnowCompanyID(){
        return idnowComapnyID;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getCnsSubLabel() {
        return cnsSubLabel;
    }

    public void setCnsSubLabel(String cnsSubLabel) {
        this.cnsSubLabel = cnsSubLabel;
    }

    public boolean isEnableUpgradePSUI() {
        // Returns its own field with no install-origin check. It is independent of
        // isNewEnableUpgradePSUI, which reads a separate field or the Play Market config.
        return enableUpgradePSUI;
    }

    public void setEnableUpgradePSUI(boolean enableUpgradePSUI) {
        this.enableUpgradePSUI = enableUpgradePSUI;
    }

    public boolean isEnableSSLHandlerProceed() {
        return enableSSLHandlerProceed;
    }

    public void setEnableSSLHandlerProceed(boolean enableSSLHandlerProceed) {
        this.enableSSLHandlerProceed = enableSSLHandlerProceed;
    }

    public boolean isEnableCameraPrePrompt() {
        return enableCameraPrePrompt;
    }

    public void setEnableCameraPrePrompt(boolean enableCameraPrePrompt) {
        this.enableCameraPrePrompt = enableCameraPrePrompt;
    }

    /**
     * Set independently of enableCameraPrePrompt and the pre-prompt dialog config; nothing in this
     * class checks one against the others.
     */
    public boolean isEnableStoragePrePrompt() {
        return enableStoragePrePrompt;
    }

    public int getIpchangeupdateInterval() {
        return ipchangeupdateInterval;
    }

    public void setIpchangeupdateInterval(int ipchangeupdateInterval) {
        this.ipchangeupdateInterval = ipchangeupdateInterval;
    }

    public void setEnableStoragePrePrompt(boolean enableStoragePrePrompt) {
        this.enableStoragePrePrompt = enableStoragePrePrompt;
    }

    public PrePromptDialogConfig getPrePromptDialogConfig() {
        return mPrePromptDialogConfig;
    }

    public void setPrePromptDialogConfig(PrePromptDialogConfig mPrePromptDialogConfig) {
        this.mPrePromptDialogConfig = mPrePromptDialogConfig;
    }

    public boolean isEnableFirebaseEvents() {
        return enableFirebaseEvents;
    }

    public void setEnableFirebaseEvents(boolean enableFirebaseEvents) {
        this.enableFirebaseEvents = enableFirebaseEvents;
    }
}
