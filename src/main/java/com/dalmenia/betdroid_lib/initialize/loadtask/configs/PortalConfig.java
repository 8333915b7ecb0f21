/*
 * Holds the portal base URL and many relative page paths, lists of sensitive pages, tracking
 * values, host lists and KYC settings, each stored and returned as given through plain setters and
 * getters. getmWebUrl is the one getter with logic. It chooses among the Play Market config's web
 * URL, mNewWebUrl and mWebUrl by how the app was installed and whether the brand is stand-alone,
 * and returns an empty string if any of those lookups throws. Most fields are volatile;
 * geoBlockUrl, singleAppUrlHost and the KYC fields declared after it are not.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;

import java.util.List;

/**
 * No getter except getmWebUrl checks or combines values, so an unset field reads as null, false or
 * 0.
 */
public class PortalConfig {

    /**
     * False until setEnable(true) runs.
     */
    private volatile boolean enable;
    /**
     * Unlike every other field, this starts true, so isM2Migrated reports true until
     * setM2Migrated(false) is called.
     */
    private volatile boolean isM2Migrated = true;
    /**
     * The paths below are kept exactly as set, and this class never joins them with portalUrl, so
     * any full URL is built by the caller.
     */
    private volatile String portalUrl;
    private volatile String accountLimitsPath;
    private volatile String accountVerificationPath;
    private volatile String casinoGamePath;
    private volatile String casinoLobbyPath;
    private volatile String contactPath;
    private volatile String depositLimitsPath;
    private volatile String forgotPasswordPath;
    private volatile String forgotUsernamePath;
    private volatile String helpEarlyPayoutPath;
    private volatile String helpEarlyPayoutTacPath;
    private volatile String helpExtendedOfferPath;
    private volatile String helpFreeBetFaqPath;
    private volatile String helpFreeBetTacPath;
    private volatile String helpGermanTaxationPath;
    private volatile String helpGtacPath;
    private volatile String helpImprintPath;
    private volatile String helpProtectorPath;
    private volatile String helpResponsible18plusPath;
    private volatile String helpResponsible21plusPath;
    private volatile String helpResponsibleGamingPath;
    private volatile String helpSportsBettingGeneralRemarksPath;
    private volatile String helpSportsBettingSpecialRulesPath;
    private volatile String helpSliderRoulettePath;
    private volatile String helpSliderEuroRoulettePath;
    private volatile String helpSliderPerfectBlackJackProPath;
    private volatile String helpSliderBlackjackPath;
    private volatile String kycPath;
    private volatile String myBonusesPath;
    private volatile String myBonusHistoryPath;
    private volatile String myFreeSpinsPath;
    private volatile String postLoginPath;
    private volatile String promotionDetailPath;
    private volatile String promotionsPath;
    private volatile String registrationPath;
    private volatile String registrationBonusPath;
    private volatile String selfExclusionPath;
    private volatile String transactionHistoryPath;
    private volatile String workflowPath;
    private volatile String myInboxPath;
    /**
     * getmWebUrl returns this fallback only when the app is neither from Play Market nor a
     * stand-alone brand.
     */
    private volatile String mWebUrl;
    /**
     * getmWebUrl returns this for stand-alone brands, and getmNewWebUrl returns it directly.
     */
    private volatile String mNewWebUrl;
    /**
     * The lists are stored by reference; volatile makes a new reference visible, but not later
     * changes to a list's contents.
     */
    private volatile List<String> mSensitivePages;
    /**
     * setMiniGamesSensitivePages writes this field and getSliderGameSensitivePages reads it, so
     * the two names refer to one value.
     */
    private volatile List<String> mSliderGameSensitivePages;
    /**
     * Unlike the fields around it this is not volatile, so a write on one thread has no guaranteed
     * visibility on another without outside synchronization.
     */
    private String geoBlockUrl;
    /**
     * Held as a single string; nothing in this class splits it or substitutes into it.
     */
    private volatile String mTrackingPlaceholders;
    /**
     * Defaults to 0 until setTrackerDecideValue runs.
     */
    private volatile int trackerDecideValue;
    /**
     * Null until setGenericUrlHosts runs.
     */
    private volatile List<String> genericUrlHosts;

    /**
     * This field and the KYC fields below are plain rather than volatile, so they have the same
     * visibility limit as geoBlockUrl.
     */
    private String singleAppUrlHost;

    private String authadaKYCPath;
    private String authadaConfigPath;
    private String idnowKYCPath;
    private String idnowAutoKycPath;
    /**
     * Stored as given, with no check of its format.
     */
    private String authadaCertHash;

    /**
     * Read through getNotificationSensitivePages, and null until set.
     */
    private volatile List<String> mNotificationSensitivePages;

    /**
     * Leaves every field at its declared default.
     */
    public PortalConfig() {

    }

    /**
     * Returns the raw field whatever the install source, whereas getmWebUrl may return a different
     * value.
     */
    public String getmNewWebUrl() {
        return mNewWebUrl;
    }

    /**
     * Written on one line, this sets the same field that getmWebUrl returns for stand-alone
     * brands.
     */
    public void setmNewWebUrl(String newWebUrl) {this.mNewWebUrl = newWebUrl;}

    /**
     * Returns the stored list itself, so callers share it with this object.
     */
    public List<String> getGenericUrlHosts() {
        return genericUrlHosts;
    }

    /**
     * A later call replaces the whole list reference rather than merging hosts.
     */
    public void setGenericUrlHosts(List<String> hosts) {
        genericUrlHosts = hosts;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * No getter consults this flag, so getmWebUrl returns a value even when enable is false.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isM2Migrated() {
        return isM2Migrated;
    }

    public void setM2Migrated(boolean m2Migrated) {
        isM2Migrated = m2Migrated;
    }

    public String getPortalUrl() {
        return portalUrl;
    }

    /**
     * Stored unchanged, with no trailing slash or scheme added.
     */
    public void setPortalUrl(String portalUrl) {
        this.portalUrl = portalUrl;
    }

    public String getAccountLimitsPath() {
        return accountLimitsPath;
    }

    public void setAccountLimitsPath(String accountLimitsPath) {
        this.accountLimitsPath = accountLimitsPath;
    }

    public String getCasinoGamePath() {
        return casinoGamePath;
    }

    public void setCasinoGamePath(String casinoGamePath) {
        this.casinoGamePath = casinoGamePath;
    }

    public String getCasinoLobbyPath() {
        return casinoLobbyPath;
    }

    public void setCasinoLobbyPath(String casinoLobbyPath) {
        this.casinoLobbyPath = casinoLobbyPath;
    }

    public String getContactPath() {
        return contactPath;
    }

    public void setContactPath(String contactPath) {
        this.contactPath = contactPath;
    }

    public String getDepositLimitsPath() {
        return depositLimitsPath;
    }

    public void setDepositLimitsPath(String depositLimitsPath) {
        this.depositLimitsPath = depositLimitsPath;
    }

    public String getForgotPasswordPath() {
        return forgotPasswordPath;
    }

    public void setForgotPasswordPath(String forgotPasswordPath) {
        this.forgotPasswordPath = forgotPasswordPath;
    }

    public String getForgotUsernamePath() {
        return forgotUsernamePath;
    }

    public void setForgotUsernamePath(String forgotUsernamePath) {
        this.forgotUsernamePath = forgotUsernamePath;
    }

    public String getHelpEarlyPayoutPath() {
        return helpEarlyPayoutPath;
    }

    public void setHelpEarlyPayoutPath(String helpEarlyPayoutPath) {
        this.helpEarlyPayoutPath = helpEarlyPayoutPath;
    }

    public String getHelpEarlyPayoutTacPath() {
        return helpEarlyPayoutTacPath;
    }

    public void setHelpEarlyPayoutTacPath(String helpEarlyPayoutTacPath) {
        this.helpEarlyPayoutTacPath = helpEarlyPayoutTacPath;
    }

    public String getHelpExtendedOfferPath() {
        return helpExtendedOfferPath;
    }

    public void setHelpExtendedOfferPath(String helpExtendedOfferPath) {
        this.helpExtendedOfferPath = helpExtendedOfferPath;
    }

    public String getHelpFreeBetFaqPath() {
        return helpFreeBetFaqPath;
    }

    public void setHelpFreeBetFaqPath(String helpFreeBetFaqPath) {
        this.helpFreeBetFaqPath = helpFreeBetFaqPath;
    }

    public String getHelpFreeBetTacPath() {
        return helpFreeBetTacPath;
    }

    public void setHelpFreeBetTacPath(String helpFreeBetTacPath) {
        this.helpFreeBetTacPath = helpFreeBetTacPath;
    }

    public String getHelpGermanTaxationPath() {
        return helpGermanTaxationPath;
    }

    public void setHelpGermanTaxationPath(String helpGermanTaxationPath) {
        this.helpGermanTaxationPath = helpGermanTaxationPath;
    }

    public String getHelpGtacPath() {
        return helpGtacPath;
    }

    public void setHelpGtacPath(String helpGtacPath) {
        this.helpGtacPath = helpGtacPath;
    }

    public String getHelpImprintPath() {
        return helpImprintPath;
    }

    public void setHelpImprintPath(String helpImprintPath) {
        this.helpImprintPath = helpImprintPath;
    }

    public String getHelpProtectorPath() {
        return helpProtectorPath;
    }

    public void setHelpProtectorPath(String helpProtectorPath) {
        this.helpProtectorPath = helpProtectorPath;
    }

    public String getHelpResponsible18plusPath() {
        return helpResponsible18plusPath;
    }

    public void setHelpResponsible18plusPath(String helpResponsible18plusPath) {
        this.helpResponsible18plusPath = helpResponsible18plusPath;
    }

    public String getHelpResponsible21plusPath() {
        return helpResponsible21plusPath;
    }

    public void setHelpResponsible21plusPath(String helpResponsible21plusPath) {
        this.helpResponsible21plusPath = helpResponsible21plusPath;
    }

    public String getHelpResponsibleGamingPath() {
        return helpResponsibleGamingPath;
    }

    public void setHelpResponsibleGamingPath(String helpResponsibleGamingPath) {
        this.helpResponsibleGamingPath = helpResponsibleGamingPath;
    }

    public String getHelpSliderBlackjackPath() {
        return helpSliderBlackjackPath;
    }

    public void setHelpSliderBlackjackPath(String helpSliderBlackjackPath) {
        this.helpSliderBlackjackPath = helpSliderBlackjackPath;
    }

    public String getHelpSliderEuroRoulettePath() {
        return helpSliderEuroRoulettePath;
    }

    public void setHelpSliderEuroRoulettePath(String helpSliderEuroRoulettePath) {
        this.helpSliderEuroRoulettePath = helpSliderEuroRoulettePath;
    }

    public String getHelpSliderPerfectBlackJackProPath() {
        return helpSliderPerfectBlackJackProPath;
    }

    public void setHelpSliderPerfectBlackJackProPath(String helpSliderPerfectBlackJackProPath) {
        this.helpSliderPerfectBlackJackProPath = helpSliderPerfectBlackJackProPath;
    }

    public String getHelpSliderRoulettePath() {
        return helpSliderRoulettePath;
    }

    public void setHelpSliderRoulettePath(String helpSliderRoulettePath) {
        this.helpSliderRoulettePath = helpSliderRoulettePath;
    }

    public String getHelpSportsBettingGeneralRemarksPath() {
        return helpSportsBettingGeneralRemarksPath;
    }

    public void setHelpSportsBettingGeneralRemarksPath(String helpSportsBettingGeneralRemarksPath) {
        this.helpSportsBettingGeneralRemarksPath = helpSportsBettingGeneralRemarksPath;
    }

    public String getHelpSportsBettingSpecialRulesPath() {
        return helpSportsBettingSpecialRulesPath;
    }

    public void setHelpSportsBettingSpecialRulesPath(String helpSportsBettingSpecialRulesPath) {
        this.helpSportsBettingSpecialRulesPath = helpSportsBettingSpecialRulesPath;
    }

    /**
     * kycPath is separate from the other KYC path fields further down, so setting one does not
     * fill the others.
     */
    public String getKycPath() {
        return kycPath;
    }

    public void setKycPath(String kycPath) {
        this.kycPath = kycPath;
    }

    public String getMyBonusesPath() {
        return myBonusesPath;
    }

    public void setMyBonusesPath(String myBonusesPath) {
        this.myBonusesPath = myBonusesPath;
    }

    public String getMyBonusHistoryPath() {
        return myBonusHistoryPath;
    }

    public void setMyBonusHistoryPath(String myBonusHistoryPath) {
        this.myBonusHistoryPath = myBonusHistoryPath;
    }

    public String getMyFreeSpinsPath() {
        return myFreeSpinsPath;
    }

    public void setMyFreeSpinsPath(String myFreeSpinsPath) {
        this.myFreeSpinsPath = myFreeSpinsPath;
    }

    public String getPostLoginPath() {
        return postLoginPath;
    }

    public void setPostLoginPath(String postLoginPath) {
        this.postLoginPath = postLoginPath;
    }

    public String getPromotionDetailPath() {
        return promotionDetailPath;
    }

    public void setPromotionDetailPath(String promotionDetailPath) {
        this.promotionDetailPath = promotionDetailPath;
    }

    public String getPromotionsPath() {
        return promotionsPath;
    }

    public void setPromotionsPath(String promotionsPath) {
        this.promotionsPath = promotionsPath;
    }

    public String getRegistrationPath() {
        return registrationPath;
    }

    public void setRegistrationPath(String registrationPath) {
        this.registrationPath = registrationPath;
    }

    public String getRegistrationBonusPath() {
        return registrationBonusPath;
    }

    public void setRegistrationBonusPath(String registrationBonusPath) {
        this.registrationBonusPath = registrationBonusPath;
    }

    public String getSelfExclusionPath() {
        return selfExclusionPath;
    }

    public void setSelfExclusionPath(String selfExclusionPath) {
        this.selfExclusionPath = selfExclusionPath;
    }

    public String getTransactionHistoryPath() {
        return transactionHistoryPath;
    }

    public void setTransactionHistoryPath(String transactionHistoryPath) {
        this.transactionHistoryPath = transactionHistoryPath;
    }

    public String getWorkflowPath() {
        return workflowPath;
    }

    public void setWorkflowPath(String workflowPath) {
        this.workflowPath = workflowPath;
    }

    public String getAccountVerificationPath() {
        return accountVerificationPath;
    }

    public void setAccountVerificationPath(String accountVerificationPath) {
        this.accountVerificationPath = accountVerificationPath;
    }

    public String getMyInboxPath() {return myInboxPath;}

    public void setMyInboxPath(String path) {this.myInboxPath = path;}

    /**
     * Chooses the web URL by install source first and brand second. A Play Market install gets the
     * Play Market config value even when the brand is also stand-alone, unless a lookup throws.
     * For example, an app not from Play Market with a stand-alone brand gets mNewWebUrl, and one
     * that is neither gets mWebUrl.
     */
    public String getmWebUrl() {
        // Any exception thrown by the lookups below is swallowed, and control falls to the final
        // return of an empty string.
        try {
            // This check runs first, and it needs BetdroidApplication.instance(), which the next
            // branch reads again.
            if(InitializeManager.getInstance().isAppFromPlayMarket(BetdroidApplication.instance())) {
                // The value comes from a different config object, so setmWebUrl and setmNewWebUrl
                // have no effect on this branch, and a null there is returned as is.
                String webViewUserUrl = AppConfig.instance().getPlayMarketConfig().getNewWebUrl();
                return webViewUserUrl;
            } else if(BetdroidApplication.instance().getBrandConfig().isStandAloneApp()) {
                return this.mNewWebUrl;
            } else
                return this.mWebUrl;
        } catch (Exception e) {
        }
        // Reached only after an exception, so in that case callers get an empty string rather than
        // null; the branches above can still return null.
        return "";

    }

    /**
     * Sets only the last fallback, which getmWebUrl ignores whenever either earlier branch
     * applies.
     */
    public void setmWebUrl(String webUrl) {
        this.mWebUrl = webUrl;
    }

    public List<String> getNotificationSensitivePages() {
        return mNotificationSensitivePages;
    }

    public void setNotificationSensitivePages(List<String> pages) {
        mNotificationSensitivePages = pages;
    }

    /**
     * Stores the caller's list itself, and getmSensitivePages returns that same list.
     */
    public void setmSensitivePages(List<String> sensitivePages) {
        this.mSensitivePages = sensitivePages;
    }

    /**
     * Null until setmSensitivePages runs.
     */
    public List<String> getmSensitivePages() {
        return mSensitivePages;
    }

    /**
     * Null until setMiniGamesSensitivePages runs; no setter carries this getter's name.
     */
    public List<String> getSliderGameSensitivePages() {
        return mSliderGameSensitivePages;
    }

    /**
     * Despite its name, this writes the field read by getSliderGameSensitivePages.
     */
    public void setMiniGamesSensitivePages(List<String> sensitivePages) {
        this.mSliderGameSensitivePages = sensitivePages;
    }

    /**
     * A plain write to a non-volatile field, with the visibility limit noted on the field.
     */
    public void setGeoBlockUrl(String geoBlockUrl) {
        this.geoBlockUrl = geoBlockUrl;
    }

    public String getGeoBlockUrl() {
        return geoBlockUrl;
    }

    public String getmTrackingPlaceholders() {
        return mTrackingPlaceholders;
    }

    public void setmTrackingPlaceholders(String trackingPlaceholders) {
        this.mTrackingPlaceholders = trackingPlaceholders;
    }

    public int getTrackerDecideValue() {
        return trackerDecideValue;
    }

    /**
     * Any int is accepted, including negatives, because no range is enforced here.
     */
    public void setTrackerDecideValue(int trackerDecideValue) {
        this.trackerDecideValue = trackerDecideValue;
    }

    public String getSingleAppUrlHost() {
        return singleAppUrlHost;
    }

    /**
     * A plain non-volatile write, like geoBlockUrl.
     */
    public void setSingleAppUrlHost(String singleAppUrlHost) {
        this.singleAppUrlHost = singleAppUrlHost;
    }

    public String getAuthadaConfigPath() {
        return authadaConfigPath;
    }

    public void setAuthadaConfigPath(String authadaConfigPath) {
        this.authadaConfigPath = authadaConfigPath;
    }

    public String getAuthadaKYCPath() {
        return authadaKYCPath;
    }

    public void setAuthadaKYCPath(String authadaKYCPath) {
        this.authadaKYCPath = authadaKYCPath;
    }

    public String getIdnowKYCPath() {
        return idnowKYCPath;
    }

    public void setIdnowKYCPath(String idnowKYCPath) {
        this.idnowKYCPath = idnowKYCPath;
    }

    /**
     * The getter and setter spell KYC in capitals while the field is idnowAutoKycPath; all three
     * refer to the same value.
     */
    public String getIdnowAutoKYCPath() {
        return idnowAutoKycPath;
    }

    public void setIdnowAutoKYCPath(String idnowAutoKycPath) {
        this.idnowAutoKycPath = idnowAutoKycPath;
    }

    public String getAuthadaCertHash() {
        return authadaCertHash;
    }

    /**
     * Replaces the value with no format check; because the field is not volatile, readers on other
     * threads may not see it without outside synchronization.
     */
    public void setAuthadaCertHash(String authadaCertHash) {
        this.authadaCertHash = authadaCertHash;
    }
}
