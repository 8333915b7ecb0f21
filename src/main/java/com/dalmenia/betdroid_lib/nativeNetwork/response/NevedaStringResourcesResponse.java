/*
 * Holds a flat set of server-provided captions, page titles, URLs and login limits, filled by Gson
 * from one JSON object whose member names are the @SerializedName strings. Every member is a
 * String, read through a plain getter and written through a plain setter with no conversion, so
 * each value reaches callers exactly as parsed. Keys containing dots, such as
 * "AcctMenu.HistoryCaption", are matched by Gson as whole literal member names, not as paths into
 * nested objects. A key absent from the JSON leaves its field null, so callers need a null check
 * before use.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NevedaStringResourcesResponse {
    /**
     * The JSON member is named "AcctMenu.AcctSettingsCaption" with the dot inside the name; input
     * shaped as {"AcctMenu":{"AcctSettingsCaption":...}} would not fill this field, and it would
     * stay null.
     */
    @Expose
    @SerializedName("AcctMenu.AcctSettingsCaption")
    private String acctMenuAcctSettingsCaption;
    @Expose
    @SerializedName("AcctMenu.AcctTransactionsCaption")
    private String acctMenuAcctTransactionsCaption;
    @Expose
    @SerializedName("AcctMenu.HistoryCaption")
    private String acctMenuHistoryCaption;
    /**
     * The title and the URL below come from separate keys, so one may be set while the other is
     * null; the same holds for every Title and Url pair in this class.
     */
    @Expose
    @SerializedName("AcctSettingsPageTitle")
    private String acctSettingsPageTitle;
    @Expose
    @SerializedName("AcctSettingsUrl")
    private String acctSettingsUrl;
    @Expose
    @SerializedName("AcctTransactionsPageTitle")
    private String acctTransactionsPageTitle;
    @Expose
    @SerializedName("AcctTransactionsUrl")
    private String acctTransactionsUrl;
    /**
     * These five "BalancePanel." keys each map to one caption string and nothing in the class ties
     * them together, so a response carrying only some of them leaves the rest null.
     */
    @Expose
    @SerializedName("BalancePanel.BalanceCaption")
    private String balancePanelBalanceCaption;
    @Expose
    @SerializedName("BalancePanel.MasterWalletBalanceCaption")
    private String balancePanelMasterWalletBalanceCaption;
    @Expose
    @SerializedName("BalancePanel.SportsPendingCaption")
    private String balancePanelSportsPendingCaption;
    @Expose
    @SerializedName("BalancePanel.TotalBalanceCaption")
    private String balancePanelTotalBalanceCaption;
    @Expose
    @SerializedName("BalancePanel.TotalPendingCaption")
    private String balancePanelTotalPendingCaption;
    @Expose
    @SerializedName("CashierPageTitle")
    private String cashierPageTitle;
    @Expose
    @SerializedName("CashierUrl")
    private String cashierUrl;
    @Expose
    @SerializedName("ContactPageTitle")
    private String contactPageTitle;
    @Expose
    @SerializedName("ContactUrl")
    private String contactUrl;
    /**
     * Like every URL field, this is stored as plain text: nothing here checks that it is a
     * well-formed address, so a caller opening it should be ready for null, empty or malformed
     * values.
     */
    @Expose
    @SerializedName("DgeUrl")
    private String dgeUrl;
    @Expose
    @SerializedName("ForgotPasswordPageTitle")
    private String forgotPasswordPageTitle;
    @Expose
    @SerializedName("ForgotPasswordUrl")
    private String forgotPasswordUrl;
    @Expose
    @SerializedName("HelpPageTitle")
    private String helpPageTitle;
    @Expose
    @SerializedName("HelpUrl")
    private String helpUrl;
    @Expose
    @SerializedName("HouseRulesUrl")
    private String houseRulesUrl;
    @Expose
    @SerializedName("LandingUrl")
    private String landingUrl;
    /**
     * Held as a String even though it names a limit. Gson's String handling reads a JSON number as
     * its literal text, so 20 arrives as "20" and 20.0 as "20.0". A caller using Integer.parseInt
     * gets 20 from the first, but a NumberFormatException from "20.0", from an empty string and
     * from null when the key is missing.
     */
    @Expose
    @SerializedName("LoginPasswordMaxlimit")
    private String loginPasswordMaxlimit;
    /**
     * Nothing in the class compares the two limits: if the JSON sends "8" as the minimum and "6"
     * as the maximum, both are stored unchanged and any check falls to the caller.
     */
    @Expose
    @SerializedName("LoginPasswordMinlimit")
    private String loginPasswordMinlimit;
    @Expose
    @SerializedName("LoginPasswordPlaceholder")
    private String loginPasswordPlaceholder;
    /**
     * The same rule as the password limits applies: the user name bounds arrive as text and need
     * parsing, with null and non-integer text handled by the caller.
     */
    @Expose
    @SerializedName("LoginUserNameMaxlimit")
    private String loginUserNameMaxlimit;
    @Expose
    @SerializedName("LoginUserNameMinlimit")
    private String loginUserNameMinlimit;
    @Expose
    @SerializedName("LoginUserNamePlaceholder")
    private String loginUserNamePlaceholder;
    /**
     * This is a distinct key from "CashierPageTitle", so the two strings can differ and one can be
     * null while the other is set.
     */
    @Expose
    @SerializedName("MainMenu.Cashier")
    private String mainMenuCashier;
    /**
     * The field names drop the dot from keys such as "MastWalletXfer.PleeWalletName", which is the
     * pattern for every dotted key here; renaming a field does not change parsing, because only
     * the annotation string decides which JSON member is read.
     */
    @Expose
    @SerializedName("MastWalletXfer.MasterWalletName")
    private String mastWalletXferMasterWalletName;
    @Expose
    @SerializedName("MastWalletXfer.PleeWalletName")
    private String mastWalletXferPleeWalletName;
    /**
     * The two dots in this key still name one flat member; the field name drops both dots and
     * joins the parts.
     */
    @Expose
    @SerializedName("MobileService.App.ContentServiceUrl")
    private String mobileServiceAppContentServiceUrl;
    /**
     * Typed String, so whatever the server puts here is kept as text: a JSON number such as 3
     * becomes "3", and a JSON true becomes "true".
     */
    @Expose
    @SerializedName("MobileService.App.DynamicFieldvalue")
    private String mobileServiceAppDynamicFieldvalue;
    @Expose
    @SerializedName("RegisterPageTitle")
    private String registerPageTitle;
    @Expose
    @SerializedName("RegisterUrl")
    private String registerUrl;
    @Expose
    @SerializedName("RgPageTitle")
    private String rgPageTitle;
    @Expose
    @SerializedName("RgSplashText")
    private String rgSplashText;
    @Expose
    @SerializedName("RgUrl")
    private String rgUrl;
    /**
     * A separate key from "AcctMenu.AcctSettingsCaption" near the top, so the two captions are
     * parsed and stored independently and may hold different text.
     */
    @Expose
    @SerializedName("SettingsMenu.AcctSettingsCaption")
    private String settingsMenuAcctSettingsCaption;
    /**
     * The key is the literal string "SightlineEnrollUrl"; it is read like every other URL here and
     * has no companion title key.
     */
    @Expose
    @SerializedName("SightlineEnrollUrl")
    private String sightlineEnrollUrl;
    @Expose
    @SerializedName("TermsPageTitle")
    private String termsPageTitle;
    @Expose
    @SerializedName("TermsUrl")
    private String termsUrl;

    /**
     * Every getter returns the stored reference and every setter overwrites it with no check, so a
     * value set by a caller replaces the parsed one, and a null argument is accepted.
     */
    public String getAcctMenuAcctSettingsCaption() {
        return acctMenuAcctSettingsCaption;
    }

    public void setAcctMenuAcctSettingsCaption(String acctMenuAcctSettingsCaption) {
        this.acctMenuAcctSettingsCaption = acctMenuAcctSettingsCaption;
    }

    public String getAcctMenuAcctTransactionsCaption() {
        return acctMenuAcctTransactionsCaption;
    }

    public void setAcctMenuAcctTransactionsCaption(String acctMenuAcctTransactionsCaption) {
        this.acctMenuAcctTransactionsCaption = acctMenuAcctTransactionsCaption;
    }

    public String getAcctMenuHistoryCaption() {
        return acctMenuHistoryCaption;
    }

    public void setAcctMenuHistoryCaption(String acctMenuHistoryCaption) {
        this.acctMenuHistoryCaption = acctMenuHistoryCaption;
    }

    public String getAcctSettingsPageTitle() {
        return acctSettingsPageTitle;
    }

    public void setAcctSettingsPageTitle(String acctSettingsPageTitle) {
        this.acctSettingsPageTitle = acctSettingsPageTitle;
    }

    public String getAcctSettingsUrl() {
        return acctSettingsUrl;
    }

    public void setAcctSettingsUrl(String acctSettingsUrl) {
        this.acctSettingsUrl = acctSettingsUrl;
    }

    public String getAcctTransactionsPageTitle() {
        return acctTransactionsPageTitle;
    }

    public void setAcctTransactionsPageTitle(String acctTransactionsPageTitle) {
        this.acctTransactionsPageTitle = acctTransactionsPageTitle;
    }

    public String getAcctTransactionsUrl() {
        return acctTransactionsUrl;
    }

    public void setAcctTransactionsUrl(String acctTransactionsUrl) {
        this.acctTransactionsUrl = acctTransactionsUrl;
    }

    public String getBalancePanelBalanceCaption() {
        return balancePanelBalanceCaption;
    }

    public void setBalancePanelBalanceCaption(String balancePanelBalanceCaption) {
        this.balancePanelBalanceCaption = balancePanelBalanceCaption;
    }

    public String getBalancePanelMasterWalletBalanceCaption() {
        return balancePanelMasterWalletBalanceCaption;
    }

    public void setBalancePanelMasterWalletBalanceCaption(String balancePanelMasterWalletBalanceCaption) {
        this.balancePanelMasterWalletBalanceCaption = balancePanelMasterWalletBalanceCaption;
    }

    public String getBalancePanelSportsPendingCaption() {
        return balancePanelSportsPendingCaption;
    }

    public void setBalancePanelSportsPendingCaption(String balancePanelSportsPendingCaption) {
        this.balancePanelSportsPendingCaption = balancePanelSportsPendingCaption;
    }

    public String getBalancePanelTotalBalanceCaption() {
        return balancePanelTotalBalanceCaption;
    }

    public void setBalancePanelTotalBalanceCaption(String balancePanelTotalBalanceCaption) {
        this.balancePanelTotalBalanceCaption = balancePanelTotalBalanceCaption;
    }

    public String getBalancePanelTotalPendingCaption() {
        return balancePanelTotalPendingCaption;
    }

    public void setBalancePanelTotalPendingCaption(String balancePanelTotalPendingCaption) {
        this.balancePanelTotalPendingCaption = balancePanelTotalPendingCaption;
    }

    public String getCashierPageTitle() {
        return cashierPageTitle;
    }

    public void setCashierPageTitle(String cashierPageTitle) {
        this.cashierPageTitle = cashierPageTitle;
    }

    public String getCashierUrl() {
        return cashierUrl;
    }

    public void setCashierUrl(String cashierUrl) {
        this.cashierUrl = cashierUrl;
    }

    public String getContactPageTitle() {
        return contactPageTitle;
    }

    public void setContactPageTitle(String contactPageTitle) {
        this.contactPageTitle = contactPageTitle;
    }

    public String getContactUrl() {
        return contactUrl;
    }

    public void setContactUrl(String contactUrl) {
        this.contactUrl = contactUrl;
    }

    public String getDgeUrl() {
        return dgeUrl;
    }

    public void setDgeUrl(String dgeUrl) {
        this.dgeUrl = dgeUrl;
    }

    public String getForgotPasswordPageTitle() {
        return forgotPasswordPageTitle;
    }

    public void setForgotPasswordPageTitle(String forgotPasswordPageTitle) {
        this.forgotPasswordPageTitle = forgotPasswordPageTitle;
    }

    public String getForgotPasswordUrl() {
        return forgotPasswordUrl;
    }

    public void setForgotPasswordUrl(String forgotPasswordUrl) {
        this.forgotPasswordUrl = forgotPasswordUrl;
    }

    public String getHelpPageTitle() {
        return helpPageTitle;
    }

    public void setHelpPageTitle(String helpPageTitle) {
        this.helpPageTitle = helpPageTitle;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public String getHouseRulesUrl() {
        return houseRulesUrl;
    }

    public void setHouseRulesUrl(String houseRulesUrl) {
        this.houseRulesUrl = houseRulesUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    /**
     * Returns the unparsed limit text, or null when the key was missing.
     */
    public String getLoginPasswordMaxlimit() {
        return loginPasswordMaxlimit;
    }

    public void setLoginPasswordMaxlimit(String loginPasswordMaxlimit) {
        this.loginPasswordMaxlimit = loginPasswordMaxlimit;
    }

    public String getLoginPasswordMinlimit() {
        return loginPasswordMinlimit;
    }

    public void setLoginPasswordMinlimit(String loginPasswordMinlimit) {
        this.loginPasswordMinlimit = loginPasswordMinlimit;
    }

    public String getLoginPasswordPlaceholder() {
        return loginPasswordPlaceholder;
    }

    public void setLoginPasswordPlaceholder(String loginPasswordPlaceholder) {
        this.loginPasswordPlaceholder = loginPasswordPlaceholder;
    }

    public String getLoginUserNameMaxlimit() {
        return loginUserNameMaxlimit;
    }

    public void setLoginUserNameMaxlimit(String loginUserNameMaxlimit) {
        this.loginUserNameMaxlimit = loginUserNameMaxlimit;
    }

    public String getLoginUserNameMinlimit() {
        return loginUserNameMinlimit;
    }

    public void setLoginUserNameMinlimit(String loginUserNameMinlimit) {
        this.loginUserNameMinlimit = loginUserNameMinlimit;
    }

    public String getLoginUserNamePlaceholder() {
        return loginUserNamePlaceholder;
    }

    public void setLoginUserNamePlaceholder(String loginUserNamePlaceholder) {
        this.loginUserNamePlaceholder = loginUserNamePlaceholder;
    }

    public String getMainMenuCashier() {
        return mainMenuCashier;
    }

    public void setMainMenuCashier(String mainMenuCashier) {
        this.mainMenuCashier = mainMenuCashier;
    }

    public String getMastWalletXferMasterWalletName() {
        return mastWalletXferMasterWalletName;
    }

    public void setMastWalletXferMasterWalletName(String mastWalletXferMasterWalletName) {
        this.mastWalletXferMasterWalletName = mastWalletXferMasterWalletName;
    }

    public String getMastWalletXferPleeWalletName() {
        return mastWalletXferPleeWalletName;
    }

    public void setMastWalletXferPleeWalletName(String mastWalletXferPleeWalletName) {
        this.mastWalletXferPleeWalletName = mastWalletXferPleeWalletName;
    }

    public String getMobileServiceAppContentServiceUrl() {
        return mobileServiceAppContentServiceUrl;
    }

    public void setMobileServiceAppContentServiceUrl(String mobileServiceAppContentServiceUrl) {
        this.mobileServiceAppContentServiceUrl = mobileServiceAppContentServiceUrl;
    }

    public String getMobileServiceAppDynamicFieldvalue() {
        return mobileServiceAppDynamicFieldvalue;
    }

    public void setMobileServiceAppDynamicFieldvalue(String mobileServiceAppDynamicFieldvalue) {
        this.mobileServiceAppDynamicFieldvalue = mobileServiceAppDynamicFieldvalue;
    }

    public String getRegisterPageTitle() {
        return registerPageTitle;
    }

    public void setRegisterPageTitle(String registerPageTitle) {
        this.registerPageTitle = registerPageTitle;
    }

    public String getRegisterUrl() {
        return registerUrl;
    }

    public void setRegisterUrl(String registerUrl) {
        this.registerUrl = registerUrl;
    }

    public String getRgPageTitle() {
        return rgPageTitle;
    }

    public void setRgPageTitle(String rgPageTitle) {
        this.rgPageTitle = rgPageTitle;
    }

    public String getRgSplashText() {
        return rgSplashText;
    }

    public void setRgSplashText(String rgSplashText) {
        this.rgSplashText = rgSplashText;
    }

    public String getRgUrl() {
        return rgUrl;
    }

    public void setRgUrl(String rgUrl) {
        this.rgUrl = rgUrl;
    }

    public String getSettingsMenuAcctSettingsCaption() {
        return settingsMenuAcctSettingsCaption;
    }

    public void setSettingsMenuAcctSettingsCaption(String settingsMenuAcctSettingsCaption) {
        this.settingsMenuAcctSettingsCaption = settingsMenuAcctSettingsCaption;
    }

    public String getSightlineEnrollUrl() {
        return sightlineEnrollUrl;
    }

    public void setSightlineEnrollUrl(String sightlineEnrollUrl) {
        this.sightlineEnrollUrl = sightlineEnrollUrl;
    }

    public String getTermsPageTitle() {
        return termsPageTitle;
    }

    public void setTermsPageTitle(String termsPageTitle) {
        this.termsPageTitle = termsPageTitle;
    }

    /**
     * For Gson to fill a new key, it needs only a field carrying both annotations; the getter and
     * setter pairs exist for callers, not for parsing.
     */
    public String getTermsUrl() {
        return termsUrl;
    }

    /**
     * When Gson serializes this object with default settings, fields that are null are left out of
     * the output rather than written as null.
     */
    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }
}
