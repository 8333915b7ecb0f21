/*
 * Holds a flat set of remote configuration values that Gson fills from a JSON object whose keys
 * are dotted names such as MobilePayPal.MinDeposit, each bound to a String field through
 * @SerializedName. Callers read either the raw text or a typed getter. The typed getters parse the
 * text on every call, with no caching, and return a fixed default when the text is null or empty,
 * so an absent key never reaches a parser. The three int fields idleTimeout, sessionTime and
 * warnBeforeIdleTime are separate from the string keys with similar names, and nothing here copies
 * one into the other. No call order is required beyond filling a field before reading it.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Respresentation the Object which holds the data of config setting
 */
public class ConfigSettings {


    @SerializedName("MobileService.App.IdleTimeout")
    @Expose
    private String mobileServiceAppIdleTimeout;
    @SerializedName("MobileService.App.SessionTime")
    @Expose
    private String mobileServiceAppSessionTime;

    @SerializedName("MobileService.App.LoginType")
    @Expose
    private String mobileServiceAppLoginType;

    @SerializedName("MobileService.App.InventoryServiceUrl")
    @Expose
    private String mobileServiceAppInventoryServiceUrl;

    @SerializedName("MobileService.App.InventoryServiceHubName")
    @Expose
    private String mobileServiceAppInventoryServiceHubName;

    @SerializedName("MobileService.App.IndigoUrl")
    @Expose
    private String mobileServiceAppIndigoUrl;

    @SerializedName("MobileService.App.IndigoFrontEndKey")
    @Expose
    private String mobileServiceAppIndigoFrontEndKey;

    @SerializedName("MobileService.App.KycOnlineCheck")
    @Expose
    private String mobileServiceAppKycOnlineCheck;

    /**
     * The PayPal limits are stored as text exactly as they arrive. The double getters convert
     * them, so a badly formed value is only detected when it is read, not when Gson fills the
     * object.
     */
    @SerializedName("MobilePayPal.MinDeposit")
    @Expose
    private String mobilePayPalMinDeposit;

    /**
     * Stores the text unchecked. An unparsable value makes getMobilePayPalMinDeposit throw later
     * rather than failing here.
     */
    public void setMobilePayPalMinDeposit(String mobilePayPalMinDeposit) {
        this.mobilePayPalMinDeposit = mobilePayPalMinDeposit;
    }


    public double getMobilePayPalMinDeposit() {
        // TextUtils.isEmpty is true for both null and a zero-length string, so a missing key and
        // an empty value both give 30. Otherwise Double.parseDouble reads the text, so "12.50"
        // gives 12.5. It trims surrounding whitespace but throws NumberFormatException for text
        // such as "abc" or "12,50", and that exception is not caught here.
        if(!TextUtils.isEmpty(mobilePayPalMinDeposit)) {
            return Double.parseDouble(mobilePayPalMinDeposit);
        } else {
            return 30;
        }
    }

    /**
     * Returns the unparsed text, possibly null, so a caller can tell a configured value apart from
     * the 30 fallback of getMobilePayPalMinDeposit.
     */
    public String getMobilePayPalMinDepositString() {
        return mobilePayPalMinDeposit;
    }



    @SerializedName("MobilePayPal.MaxWithdraw")
    @Expose
    private String mobilePayPalMaxWithdraw;

    /**
     *
     * @param mobilePayPalMaxWithdraw
     * The MobilePayPal.MaxWithdraw
     */
    public void setMobilePayPalMaxWithdraw(String mobilePayPalMaxWithdraw) {
        this.mobilePayPalMaxWithdraw = mobilePayPalMaxWithdraw;
    }


    /**
     *
     * @return
     * The MobilePayPal.MaxWithdraw
     */

    public double getMobilePayPalMaxWithdraw() {
        // Same parse-or-default path as the deposit minimum. Empty or missing
        // MobilePayPal.MaxWithdraw text gives 30, and "500" gives 500.0.
        if(!TextUtils.isEmpty(mobilePayPalMaxWithdraw)) {
            return Double.parseDouble(mobilePayPalMaxWithdraw);
        }else {
            return 30;
        }
    }

    /**
     * Raw text, possibly null. A null here means getMobilePayPalMaxWithdraw is returning its 30
     * fallback.
     */
    public String getMobilePayPalMaxWithdrawString() {
        return mobilePayPalMaxWithdraw;
    }

    @SerializedName("MobilePayPal.MinWithdraw")
    @Expose
    private String mobilePayPalMinWithdraw;

    /**
     * The PayPal withdrawal poll settings stay as text until getMobilePaypalWithdrawalPollinterval
     * and getMobilePaypalWithdrawalMaxPollCount turn them into ints.
     */
    @SerializedName("MobilePayPal.Withdrawal.PollInterval")
    @Expose
    private String mobilePaypalWithdrawalPollinterval;

    @SerializedName("MobilePayPal.Withdrawal.MaxPollCount")
    @Expose
    private String mobilePaypalWithdrawalMaxPollCount;

    /**
     * Exposed only as raw text, so callers interpret this flag themselves. This differs from the
     * boolean helpers further down, which parse with Boolean.parseBoolean.
     */
    @SerializedName("MobileService.App.EnableLive")
    @Expose
    private String mobileServiceAppEnableLive;

    @SerializedName("MobilePayPal.MaxDeposit")
    @Expose
    private String mobilePayPalMaxDeposit;

    @SerializedName("MobileService.App.Login.KeyPad")
    @Expose
    private String mobileServiceAppLoginKeyPad;

    @SerializedName("MobileService.App.SportsBetSlipMaxSelections")
    @Expose
    private String mobileServiceAppSportsBetSlipMaxSelections;

    @SerializedName("MobileService.App.IsBeaconEnabled")
    @Expose
    private String mobileServiceAppIsBeaconEnabled;

    @SerializedName("MobileService.App.AppsflyerCustomerIdVal")
    @Expose
    private String mobileServiceAppAppsflyerCustomerIdVal;

    @SerializedName("MobileService.App.DynamicFieldvalue")
    @Expose
    private String mobileServiceAppDynamicFieldvalue;

    @SerializedName("MobileService.App.EnableContests")
    @Expose
    private String mobileServiceAppEnableContests;

    @SerializedName("MobileService.App.ContentServiceUrl")
    @Expose
    private String mobileServiceAppContentServiceUrl;

    @SerializedName("MobileService.App.EnableMasterWalletTransfer")
    @Expose
    private String mobileServiceAppEnableMasterWalletTransfer;

    @SerializedName("MobileService.App.EnableCashier")
    @Expose
    private String mobileServiceAppEnableCashier;

    /**
     * The field name drops the mobileServiceApp prefix used on its neighbours. Gson matches on the
     * annotation value, not the field name, so renaming the field does not change which JSON key
     * fills it.
     */
    @SerializedName("MobileService.App.LocationValidationPrecedence")
    @Expose
    private String locationValidationPrecedence;

    public String getLocationValidationPrecedence() {
        return locationValidationPrecedence;
    }

    @SerializedName("MobileService.App.IsFirstDepositTrackEnable")
    @Expose
    private String mobileServiceAppIsFirstDepositTrackEnable;

    @SerializedName("MobileService.App.EnableRateMyApp")
    @Expose
    private String mobileServiceAppEnableRateMyApp;

    @SerializedName("MobileService.App.PasswordRuleType")
    @Expose
    private String mobileServiceAppPasswordruletype;

    @SerializedName("MobileService.App.EnablePasswordRules")
    @Expose
    private String mobileServiceAppEnablePasswordrules;

    @SerializedName("MobileService.App.Password.IsNumeric")
    @Expose
    private String mobileServiceAppPasswordIsnumeric;

    @SerializedName("MobileService.App.VIPPreferredTimeout")
    @Expose
    private String mobileServiceAppVIPPreferredTimeout;

    public String getMobileServiceAppEnableLive() {
        return mobileServiceAppEnableLive;
    }

    public void setMobileServiceAppEnableLive(String mobileServiceAppEnableLive) {
        this.mobileServiceAppEnableLive = mobileServiceAppEnableLive;
    }

    public String getMobileServiceAppIsFirstDepositTrackEnable() {
        return mobileServiceAppIsFirstDepositTrackEnable;
    }

    public void setMobileServiceAppIsFirstDepositTrackEnable(String mobileServiceAppIsFirstDepositTrackEnable) {
        this.mobileServiceAppIsFirstDepositTrackEnable = mobileServiceAppIsFirstDepositTrackEnable;
    }

    public String getMobileServiceAppIdleTimeout() {
        return mobileServiceAppIdleTimeout;
    }

    public void setMobileServiceAppIdleTimeout(String mobileServiceAppIdleTimeout) {
        this.mobileServiceAppIdleTimeout = mobileServiceAppIdleTimeout;
    }


    public String getMobileServiceAppSessionTime() {
        return mobileServiceAppSessionTime;
    }

    public void setMobileServiceAppSessionTime(String mobileServiceAppSessionTime) {
        this.mobileServiceAppSessionTime = mobileServiceAppSessionTime;
    }


    private int idleTimeout = 900;
    private int sessionTime = 1800;
    private int warnBeforeIdleTime = 30;




    /**
     * Stored as text and parsed into a boxed Double by getMobilePayNearMeMaxDeposit.
     */
    @SerializedName("MobilePayNearMe.MaxDeposit")
    @Expose
    private String mobilePayNearMeMaxDeposit;


    /**
     *
     * @return
     * The MobilePayNearMeMaxDeposit
     */

    public Double getMobilePayNearMeMaxDeposit() {
        // Returns a boxed Double rather than a primitive, but neither branch can yield null. Empty
        // or missing text gives 30.0, "250" gives 250.0, and non-numeric text throws
        // NumberFormatException from Double.parseDouble.
        if (!TextUtils.isEmpty(mobilePayNearMeMaxDeposit)) {
            return Double.parseDouble(mobilePayNearMeMaxDeposit);
        } else {
            return 30.0;
        }
    }

    /**
     * Raw text, possibly null or empty, for callers that need to know whether the maximum was
     * configured at all.
     */
    public  String getMobilePayNearMeMaxDepositString() {
        return mobilePayNearMeMaxDeposit;
    }


    public String getMobileServiceAppVIPPreferredTimeout() {
        return mobileServiceAppVIPPreferredTimeout;
    }

    public void setMobileServiceAppVIPPreferredTimeout(String mobileServiceAppVIPPreferredTimeout) {
        this.mobileServiceAppVIPPreferredTimeout = mobileServiceAppVIPPreferredTimeout;
    }

    /**
     *
     * @param mobilePayNearMeMaxDeposit
     * The MobilePayNearMe.MaxDeposit
     */
    public void setMobilePayNearMeMaxDeposit(String mobilePayNearMeMaxDeposit) {
        this.mobilePayNearMeMaxDeposit = mobilePayNearMeMaxDeposit;
    }


    @SerializedName("MobilePayNearMe.MinDeposit")
    @Expose
    private String mobilePayNearMeMinDeposit;

    /**
     * statusBarColor and webFooterColor use plain camelCase keys instead of the dotted form, so
     * the JSON must carry them under exactly these names for Gson to fill them.
     */
    @SerializedName("statusBarColor")
    @Expose
    private String statusBarColor;

    @SerializedName("webFooterColor")
    @Expose
    private String webFooterColor;

    /**
     *
     * @return
     * The MobilePayNearMeMinDeposit
     */
    public double getMobilePayNearMeMinDeposit() {
        // Falls back to 0 rather than the 30 used by the maximum getters, so an unconfigured
        // PayNearMe minimum reads as zero. "10" gives 10.0.
        if(!TextUtils.isEmpty(mobilePayNearMeMinDeposit)) {
            return Double.parseDouble(mobilePayNearMeMinDeposit);
        } else {
            return 0;
        }
    }

    /**
     *
     * @param mobilePayNearMeMinDeposit
     * The MobilePayNearMe.MinDeposit
     */
    public void setMobilePayNearMeMinDeposit(String mobilePayNearMeMinDeposit) {
        this.mobilePayNearMeMinDeposit = mobilePayNearMeMinDeposit;
    }

    /**
     *
     * @return
     * The MobilePayPal.MaxDeposit
     */
    public double getMobilePayPalMaxDeposit() {
        // Empty or missing MobilePayPal.MaxDeposit gives 30, which is the same value
        // getMobilePayPalMinDeposit returns when its key is absent. "1000" gives 1000.0.
        if(!TextUtils.isEmpty(mobilePayPalMaxDeposit)) {
            return Double.parseDouble(mobilePayPalMaxDeposit);
        } else {
            return 30;
        }
    }

    /**
     *
     * @param mobilePayPalMaxDeposit
     * The MobilePayPal.MaxDeposit
     */
    public void setMobilePayPalMaxDeposit(String mobilePayPalMaxDeposit) {
        this.mobilePayPalMaxDeposit = mobilePayPalMaxDeposit;
    }

    /**
     *
     * @return
     * The MobilePayPal.MinWithdraw
     */

    public double getMobilePayPalMinWithdraw() {
        // Like the PayNearMe minimum, this defaults to 0 when the text is empty or missing. "5.5"
        // gives 5.5, and non-numeric text throws NumberFormatException.
        if(!TextUtils.isEmpty(mobilePayPalMinWithdraw)) {
            return Double.parseDouble(mobilePayPalMinWithdraw);
        } else {
            return 0;
        }
    }

    /**
     *
     * @param mobilePayPalMinWithdraw
     * The MobilePayPal.MinWithdraw
     */
    public void setMobilePayPalMinWithdraw(String mobilePayPalMinWithdraw) {
        this.mobilePayPalMinWithdraw = mobilePayPalMinWithdraw;
    }


    /**
     * The PXP card URLs are passed through as raw text with no default. A missing key therefore
     * reaches callers as null, unlike the currency code and the polling values.
     */
    @SerializedName("MobilePXPCard.CancelUrl")
    @Expose
    private String mobilePXPCardCancelUrl;

    /**
     *
     * @return
     * The MobilePXPCardCancelUrl
     */
    public String getMobilePXPCardCancelUrl() {
        return mobilePXPCardCancelUrl;
    }

    /**
     *
     * @param mobilePXPCardCancelUrl
     * The MobilePXPCard.CancelUrl
     */
    public void setMobilePXPCardCancelUrl(String mobilePXPCardCancelUrl) {
        this.mobilePXPCardCancelUrl = mobilePXPCardCancelUrl;
    }

    @SerializedName("MobilePXPCard.CurrencyCode")
    @Expose
    private String mobilePXPCardCurrencyCode;

    /**
     *
     * @return
     * The MobilePXPCardCurrencyCode
     */
    public String getMobilePXPCardCurrencyCode() {
        // Falls back to "USD" for null or empty text. A non-empty value, even one made only of
        // spaces, is returned unchanged, because TextUtils.isEmpty checks length, not content.
        if(!TextUtils.isEmpty(mobilePXPCardCurrencyCode)) {
            return mobilePXPCardCurrencyCode;
        } else {
            return "USD";
        }
    }

    /**
     *
     * @param mobilePXPCardCurrencyCode
     * The MobilePXPCard.CurrencyCode
     */
    public void setMobilePXPCardCurrencyCode(String mobilePXPCardCurrencyCode) {
        this.mobilePXPCardCurrencyCode = mobilePXPCardCurrencyCode;
    }

    @SerializedName("MobilePXPCard.ErrorUrl")
    @Expose
    private String mobilePXPCardErrorUrl;

    /**
     *
     * @return
     * The MobilePXPCardErrorUrl
     */
    public String getMobilePXPCardErrorUrl() {
        return mobilePXPCardErrorUrl;
    }

    /**
     *
     * @param mobilePXPCardErrorUrl
     * The MobilePXPCard.ErrorUrl
     */
    public void setMobilePXPCardErrorUrl(String mobilePXPCardErrorUrl) {
        this.mobilePXPCardErrorUrl = mobilePXPCardErrorUrl;
    }

    /**
     * The PXP deposit limits are returned as text by their getters, so callers parse them. The
     * PayPal and PayNearMe limits, by contrast, are parsed here.
     */
    @SerializedName("MobilePXPCard.MaxDeposit")
    @Expose
    private String mobilePXPCardMaxDeposit;

    /**
     *
     * @return
     * The MobilePXPCardMaxDeposit
     */
    public String getMobilePXPCardMaxDeposit() {
        return mobilePXPCardMaxDeposit;
    }

    /**
     *
     * @param mobilePXPCardMaxDeposit
     * The MobilePXPCard.MaxDeposit
     */
    public void setMobilePXPCardMaxDeposit(String mobilePXPCardMaxDeposit) {
        this.mobilePXPCardMaxDeposit = mobilePXPCardMaxDeposit;
    }
    @SerializedName("MobilePXPCard.MaxPollCount")
    @Expose
    private String mobilePXPCardMaxPollCount;

    /**
     *
     * @return
     * The MobilePXPCardMaxPollCount
     */
    public String mobilePXPCardMaxPollCount() {
        // This accessor lacks the get prefix and returns the raw text.
        // getMobilePXPCardMaxPollCount, just below, parses the same field into an int.
        return mobilePXPCardMaxPollCount;
    }

    public int getMobilePXPCardMaxPollCount() {
        // Integer.parseInt does not trim and rejects decimals, so " 5" or "5.0" throws
        // NumberFormatException. Empty or missing text returns 5, and "10" gives 10.
        if(!TextUtils.isEmpty(mobilePXPCardMaxPollCount)) {
            return Integer.parseInt(mobilePXPCardMaxPollCount);
        }else {
            return 5;
        }
    }

    public int getMobilePXPCardPollInterval() {
        // Reads mobilePXPCardPollInterval, which is declared further down; Java allows a method to
        // use an instance field declared later. Empty or missing text gives 1000, "2500" gives
        // 2500, and a value beyond the int range throws NumberFormatException.
        if(!TextUtils.isEmpty(mobilePXPCardPollInterval)) {
            return Integer.parseInt(mobilePXPCardPollInterval);
        }else {
            return 1000;
        }
    }

    public int getMobilePaypalWithdrawalPollinterval() {
        // Same rule as the PXP interval: empty or missing text yields 1000, otherwise the text
        // must be a plain integer such as "3000" or the parse throws.
        if(!TextUtils.isEmpty(mobilePaypalWithdrawalPollinterval)) {
            return Integer.parseInt(mobilePaypalWithdrawalPollinterval);
        }else {
            return 1000;
        }

    }

    public int getMobilePaypalWithdrawalMaxPollCount() {

        // Empty or missing text yields 5. "8" yields 8, while "8 " with a trailing space throws,
        // because parseInt does not trim.
        if(!TextUtils.isEmpty(mobilePaypalWithdrawalMaxPollCount)) {
               return Integer.parseInt(mobilePaypalWithdrawalMaxPollCount);
        }else {
            return 5;
        }

       }



    /**
     *
     * @param mobilePXPCardMaxPollCount
     * The MobilePXPCard.MaxPollCount
     */
    public void setMobilePXPCardMaxPollCount(String mobilePXPCardMaxPollCount) {
        // Stores the text without checking it. A bad value surfaces as a NumberFormatException
        // only when getMobilePXPCardMaxPollCount is called.
        this.mobilePXPCardMaxPollCount = mobilePXPCardMaxPollCount;
    }

    @SerializedName("MobilePXPCard.MinDeposit")
    @Expose
    private String mobilePXPCardMinDeposit;

    /**
     *
     * @return
     * The MobilePXPCardMinDeposit
     */
    public String getMobilePXPCardMinDeposit() {
        return mobilePXPCardMinDeposit;
    }

    /**
     *
     * @param mobilePXPCardMinDeposit
     * The MobilePXPCard.MinDeposit
     */
    public void setMobilePXPCardMinDeposit(String mobilePXPCardMinDeposit) {
        this.mobilePXPCardMinDeposit = mobilePXPCardMinDeposit;
    }

    @SerializedName("MobilePXPCard.PendingUrl")
    @Expose
    private String mobilePXPCardPendingUrl;

    /**
     *
     * @return
     * The MobilePXPCardPendingUrl
     */
    public String getMobilePXPCardPendingUrl() {
        return mobilePXPCardPendingUrl;
    }

    /**
     *
     * @param mobilePXPCardPendingUrl
     * The MobilePXPCard.PendingUrl
     */
    public void setMobilePXPCardPendingUrl(String mobilePXPCardPendingUrl) {
        this.mobilePXPCardPendingUrl = mobilePXPCardPendingUrl;
    }

    @SerializedName("MobilePXPCard.PollInterval")
    @Expose
    private String mobilePXPCardPollInterval;

    /**
     *
     * @return
     * The MobilePXPCardPollInterval
     */
    public String mobilePXPCardPollInterval() {
        // Returns the raw interval text; getMobilePXPCardPollInterval is the parsing counterpart
        // with the 1000 default.
        return mobilePXPCardPollInterval;
    }

    /**
     *
     * @param mobilePXPCardPollInterval
     * The MobilePXPCard.PollInterval
     */
    public void setMobilePXPCardPollInterval(String mobilePXPCardPollInterval) {
        this.mobilePXPCardPollInterval = mobilePXPCardPollInterval;
    }

    @SerializedName("MobilePXPCard.RefusedUrl")
    @Expose
    private String mobilePXPCardRefusedUrl;

    /**
     *
     * @return
     * The MobilePXPCardRefusedUrl
     */
    public String getMobilePXPCardRefusedUrl() {
        return mobilePXPCardRefusedUrl;
    }

    /**
     *
     * @param mobilePXPCardRefusedUrl
     * The MobilePXPCard.RefusedUrl
     */
    public void setMobilePXPCardRefusedUrl(String mobilePXPCardRefusedUrl) {
        this.mobilePXPCardRefusedUrl = mobilePXPCardRefusedUrl;
    }

    @SerializedName("MobilePXPCard.ReturnUrl")
    @Expose
    private String mobilePXPCardReturnUrl;

    /**
     *
     * @return
     * The MobilePXPCardReturnUrl
     */
    public String getMobilePXPCardReturnUrl() {
        return mobilePXPCardReturnUrl;
    }

    /**
     *
     * @param mobilePXPCardReturnUrl
     * The MobilePXPCard.ReturnUrl
     */
    public void setMobilePXPCardReturnUrl(String mobilePXPCardReturnUrl) {
        this.mobilePXPCardReturnUrl = mobilePXPCardReturnUrl;
    }

    @SerializedName("MobilePXPCard.SuccessUrl")
    @Expose
    private String mobilePXPCardSuccessUrl;

    /**
     *
     * @return
     * The MobilePXPCardSuccessUrl
     */
    public String getMobilePXPCardSuccessUrl() {
        return mobilePXPCardSuccessUrl;
    }

    /**
     *
     * @param mobilePXPCardSuccessUrl
     * The MobilePXPCard.SuccessUrl
     */
    public void setMobilePXPCardSuccessUrl(String mobilePXPCardSuccessUrl) {
        this.mobilePXPCardSuccessUrl = mobilePXPCardSuccessUrl;
    }

    /**
     *
     * @return
     * The MobileServiceAppAppsflyerCustomerIdVal
     */
    public String getMobileServiceAppAppsflyerCustomerIdVal() {
        // Raw text, returned as Gson set it, with no default and no parsing.
        return mobileServiceAppAppsflyerCustomerIdVal;
    }

    /**
     *
     * @param mobileServiceAppAppsflyerCustomerIdVal
     * The MobileService.App.AppsflyerCustomerIdVal
     */
    public void setMobileServiceAppAppsflyerCustomerIdVal(String mobileServiceAppAppsflyerCustomerIdVal) {
        this.mobileServiceAppAppsflyerCustomerIdVal = mobileServiceAppAppsflyerCustomerIdVal;
    }

    /**
     *
     * @return
     * The MobileServiceAppContentServiceUrl
     */
    public String getMobileServiceAppContentServiceUrl() {
        return mobileServiceAppContentServiceUrl;
    }

    /**
     *
     * @param mobileServiceAppContentServiceUrl
     * The MobileService.App.ContentServiceUrl
     */
    public void setMobileServiceAppContentServiceUrl(String mobileServiceAppContentServiceUrl) {
        this.mobileServiceAppContentServiceUrl = mobileServiceAppContentServiceUrl;
    }

    /**
     *
     * @return
     * The MobileServiceAppDynamicFieldvalue
     */
    public String getMobileServiceAppDynamicFieldvalue() {
        return mobileServiceAppDynamicFieldvalue;
    }

    /**
     *
     * @param mobileServiceAppDynamicFieldvalue
     * The MobileService.App.DynamicFieldvalue
     */
    public void setMobileServiceAppDynamicFieldvalue(String mobileServiceAppDynamicFieldvalue) {
        this.mobileServiceAppDynamicFieldvalue = mobileServiceAppDynamicFieldvalue;
    }

    /**
     *
     * @return
     * The MobileServiceAppEnableCashier
     */
    public String getMobileServiceAppEnableCashier() {
        // Returned as text. This class offers no boolean helper for the cashier flag, so the
        // caller decides how to read it.
        return mobileServiceAppEnableCashier;
    }

    /**
     *
     * @param mobileServiceAppEnableCashier
     * The MobileService.App.EnableCashier
     */
    public void setMobileServiceAppEnableCashier(String mobileServiceAppEnableCashier) {
        this.mobileServiceAppEnableCashier = mobileServiceAppEnableCashier;
    }

    /**
     *
     * @return
     * The MobileServiceAppEnableContests
     */
    public String getMobileServiceAppEnableContests() {
        return mobileServiceAppEnableContests;
    }

    /**
     *
     * @param mobileServiceAppEnableContests
     * The MobileService.App.EnableContests
     */
    public void setMobileServiceAppEnableContests(String mobileServiceAppEnableContests) {
        this.mobileServiceAppEnableContests = mobileServiceAppEnableContests;
    }

    /**
     *
     * @return
     * The MobileServiceAppEnableMasterWalletTransfer
     */
    public String getMobileServiceAppEnableMasterWalletTransfer() {
        return mobileServiceAppEnableMasterWalletTransfer;
    }

    /**
     *
     * @param mobileServiceAppEnableMasterWalletTransfer
     * The MobileService.App.EnableMasterWalletTransfer
     */
    public void setMobileServiceAppEnableMasterWalletTransfer(String mobileServiceAppEnableMasterWalletTransfer) {
        this.mobileServiceAppEnableMasterWalletTransfer = mobileServiceAppEnableMasterWalletTransfer;
    }

    /**
     *
     * @return
     * The MobileServiceAppEnableRateMyApp
     */
    public String getMobileServiceAppEnableRateMyApp() {
        // Raw text. isEnableRateMyApp is the parsing counterpart that applies the default.
        return mobileServiceAppEnableRateMyApp;
    }

    public Boolean isEnableRateMyApp() {
        // Defaults to true when the text is empty or missing, so this flag reads as on unless a
        // value is sent. Boolean.parseBoolean accepts "true" in any letter case, and any other
        // text, such as "yes" or "1", gives false. The boxed result is never null.
        if(!TextUtils.isEmpty(mobileServiceAppEnableRateMyApp)) {
            return Boolean.parseBoolean(mobileServiceAppEnableRateMyApp);
        } else {
            return true;
        }
    }

    /**
     *
     * @param mobileServiceAppEnableRateMyApp
     * The MobileService.App.EnableRateMyApp
     */
    public void setMobileServiceAppEnableRateMyApp(String mobileServiceAppEnableRateMyApp) {
        this.mobileServiceAppEnableRateMyApp = mobileServiceAppEnableRateMyApp;
    }

    /**
     *
     * @return
     * The MobileServiceAppIndigoFrontEndKey
     */
    public String getMobileServiceAppIndigoFrontEndKey() {
        return mobileServiceAppIndigoFrontEndKey;
    }

    /**
     *
     * @param mobileServiceAppIndigoFrontEndKey
     * The MobileService.App.IndigoFrontEndKey
     */
    public void setMobileServiceAppIndigoFrontEndKey(String mobileServiceAppIndigoFrontEndKey) {
        this.mobileServiceAppIndigoFrontEndKey = mobileServiceAppIndigoFrontEndKey;
    }

    /**
     *
     * @return
     * The MobileServiceAppIndigoUrl
     */
    public String getMobileServiceAppIndigoUrl() {
        return mobileServiceAppIndigoUrl;
    }

    /**
     *
     * @param mobileServiceAppIndigoUrl
     * The MobileService.App.IndigoUrl
     */
    public void setMobileServiceAppIndigoUrl(String mobileServiceAppIndigoUrl) {
        this.mobileServiceAppIndigoUrl = mobileServiceAppIndigoUrl;
    }

    /**
     *
     * @return
     * The MobileServiceAppInventoryServiceHubName
     */
    public String getMobileServiceAppInventoryServiceHubName() {
        return mobileServiceAppInventoryServiceHubName;
    }

    /**
     *
     * @param mobileServiceAppInventoryServiceHubName
     * The MobileService.App.InventoryServiceHubName
     */
    public void setMobileServiceAppInventoryServiceHubName(String mobileServiceAppInventoryServiceHubName) {
        this.mobileServiceAppInventoryServiceHubName = mobileServiceAppInventoryServiceHubName;
    }

    /**
     *
     * @return
     * The MobileServiceAppInventoryServiceUrl
     */
    public String getMobileServiceAppInventoryServiceUrl() {
        return mobileServiceAppInventoryServiceUrl;
    }

    /**
     *
     * @param mobileServiceAppInventoryServiceUrl
     * The MobileService.App.InventoryServiceUrl
     */
    public void setMobileServiceAppInventoryServiceUrl(String mobileServiceAppInventoryServiceUrl) {
        this.mobileServiceAppInventoryServiceUrl = mobileServiceAppInventoryServiceUrl;
    }

    /**
     *
     * @return
     * The MobileServiceAppKycOnlineCheck
     */
    public String getMobileServiceAppKycOnlineCheck() {
        return mobileServiceAppKycOnlineCheck;
    }

    /**
     *
     * @param mobileServiceAppKycOnlineCheck
     * The MobileService.App.KycOnlineCheck
     */
    public void setMobileServiceAppKycOnlineCheck(String mobileServiceAppKycOnlineCheck) {
        this.mobileServiceAppKycOnlineCheck = mobileServiceAppKycOnlineCheck;
    }

    /**
     * Raw text; any meaning given to particular values is decided by callers, not here.
     */
    @SerializedName("MobileService.App.LocationFeatureType")
    @Expose
    private String mobileServiceAppLocationFeatureType;

    /**
     *
     * @return
     * The MobileServiceAppLocationFeatureType
     */
    public String getMobileServiceAppLocationFeatureType() {
        return mobileServiceAppLocationFeatureType;
    }

    /**
     *
     * @param mobileServiceAppLocationFeatureType
     * The MobileService.App.LocationFeatureType
     */
    public void setMobileServiceAppLocationFeatureType(String mobileServiceAppLocationFeatureType) {
        this.mobileServiceAppLocationFeatureType = mobileServiceAppLocationFeatureType;
    }

    public void setLocationValidationPrecedence(String locationValidationPrecedence) {
        this.locationValidationPrecedence = locationValidationPrecedence;
    }

    /**
     * Returns the int field, which is not derived from the MobileService.App.IdleTimeout string.
     * The two values can differ unless a caller copies one into the other.
     */
    public int getIdleTimeout() {
        return idleTimeout;
    }

    public void setIdleTimeout(int idleTimeout) {
        this.idleTimeout = idleTimeout;
    }

    /**
     * Same separation as idleTimeout: this int is independent of the MobileService.App.SessionTime
     * text returned by getMobileServiceAppSessionTime.
     */
    public int getSessionTime() {
        return sessionTime;
    }

    public void setSessionTime(int sessionTime) {
        this.sessionTime = sessionTime;
    }

    /**
     * Independent of the MobileService.App.WarnBeforeIdleTimeout text. It stays 30 until
     * setWarnBeforeIdleTime changes it.
     */
    public int getWarnBeforeIdleTime() {
        return warnBeforeIdleTime;
    }

    public void setWarnBeforeIdleTime(int warnBeforeIdleTime) {
        this.warnBeforeIdleTime = warnBeforeIdleTime;
    }

    public String getMobileServiceAppLoginKeyPad() {
        // Only null triggers the "Numeric" default. An empty string is returned as is, unlike the
        // TextUtils.isEmpty checks used by most other getters here.
        if(mobileServiceAppLoginKeyPad != null) {
            return mobileServiceAppLoginKeyPad;
        } else {
            return "Numeric";
        }
    }

    public void setMobileServiceAppLoginKeyPad(String mobileServiceAppLoginKeyPad) {
        this.mobileServiceAppLoginKeyPad = mobileServiceAppLoginKeyPad;
    }

    public String getMobileServiceAppLoginType() {
        return mobileServiceAppLoginType;
    }

    public void setMobileServiceAppLoginType(String mobileServiceAppLoginType) {
        this.mobileServiceAppLoginType = mobileServiceAppLoginType;
    }

    public String getMobileServiceAppSportsBetSlipMaxSelections() {
        return mobileServiceAppSportsBetSlipMaxSelections;
    }

    public void setMobileServiceAppSportsBetSlipMaxSelections(String mobileServiceAppSportsBetSlipMaxSelections) {
        this.mobileServiceAppSportsBetSlipMaxSelections = mobileServiceAppSportsBetSlipMaxSelections;
    }

    @SerializedName("MobileService.App.DisableLocation")
    @Expose
    private String mobileServiceAppDisableLocation;

    public String getMobileServiceAppDisableLocation() {
        return mobileServiceAppDisableLocation;
    }

    public void setMobileServiceAppDisableLocation(String mobileServiceAppDisableLocation) {
        this.mobileServiceAppDisableLocation = mobileServiceAppDisableLocation;
    }


    @SerializedName("MobileService.App.WarnBeforeIdleTimeout")
    @Expose
    private String mobileServiceAppWarnBeforeIdleTimeout;

    /**
     * Raw text for the warning timeout; nothing in this class parses it or copies it into
     * warnBeforeIdleTime.
     */
    public  String getMobileServiceAppWarnBeforeIdleTimeout() {
        return mobileServiceAppWarnBeforeIdleTimeout;
    }

    public void setMobileServiceAppWarnBeforeIdleTimeout(String mobileServiceAppWarnBeforeIdleTimeout) {
        this.mobileServiceAppWarnBeforeIdleTimeout = mobileServiceAppWarnBeforeIdleTimeout;
    }

    @SerializedName("MobileService.App.RegistrationWorkflow")
    @Expose
    private String mobileserviceAppRegistrationworkflow;

    /**
     * Raw text, with no default, so a missing key comes back as null.
     */
    public String getMobileserviceAppRegistrationworkflow() {
        return mobileserviceAppRegistrationworkflow;
    }

    public void setMobileserviceAppRegistrationworkflow(String mobileserviceAppRegistrationworkflow) {
        this.mobileserviceAppRegistrationworkflow = mobileserviceAppRegistrationworkflow;
    }



    @SerializedName("MobileService.App.IsNewSignUpRequired")
    @Expose
    private String mobileserviceAppIsNewSignupRequired;

    public boolean isMobileserviceAppIsNewSignupRequired() {
        // Checks only for null. An empty string still reaches Boolean.parseBoolean, which returns
        // false, the same as the fallback, so null and empty input both give false.
        if(mobileserviceAppIsNewSignupRequired!=null) {
            return Boolean.parseBoolean(mobileserviceAppIsNewSignupRequired);
        }
        return false;
    }

    public void setMobileserviceAppIsNewSignupRequired(String mobileserviceAppIsNewSignupRequired) {
        this.mobileserviceAppIsNewSignupRequired = mobileserviceAppIsNewSignupRequired;
    }

    /**
     * Raw counterpart of isMobileserviceAppIsNewSignupRequired, useful when a caller must tell an
     * absent key from an explicit "false".
     */
    public String getMobileserviceAppIsNewSignupRequired() {
        return mobileserviceAppIsNewSignupRequired;
    }

    public String getMobileServiceAppPasswordIsnumeric() {

        return mobileServiceAppPasswordIsnumeric;
    }

    public Boolean isMobileServiceAppPasswordIsnumeric() {
        // Defaults to true when the text is empty or missing. Only "true", in any letter case,
        // parses to true, so "false", "0" and "no" all give false.
        if(!TextUtils.isEmpty(mobileServiceAppPasswordIsnumeric)) {
            return Boolean.parseBoolean(mobileServiceAppPasswordIsnumeric);
        } else {
            return true;
        }


    }

    public void setMobileServiceAppPasswordIsnumeric(String mobileServiceAppPasswordIsnumeric) {
        this.mobileServiceAppPasswordIsnumeric = mobileServiceAppPasswordIsnumeric;
    }

    public String getMobileServiceAppEnablePasswordrules() {
        return mobileServiceAppEnablePasswordrules;
    }

    public void setMobileServiceAppEnablePasswordrules(String mobileServiceAppEnablePasswordrules) {
        this.mobileServiceAppEnablePasswordrules = mobileServiceAppEnablePasswordrules;
    }

    public Boolean isMobileServiceAppEnablePasswordrules() {
        // Defaults to false when the text is empty or missing, the opposite default from
        // isMobileServiceAppPasswordIsnumeric. "TRUE" gives true.
        if(!TextUtils.isEmpty(mobileServiceAppEnablePasswordrules)) {
            return Boolean.parseBoolean(mobileServiceAppEnablePasswordrules);
        } else {
            return false;
        }

    }

    public String getMobileServiceAppPasswordruletype() {
        // Returns "generic" for null or empty text, otherwise the stored value unchanged,
        // including any letter case or surrounding spaces.
        if(!TextUtils.isEmpty(mobileServiceAppPasswordruletype)) {
            return mobileServiceAppPasswordruletype;
        } else {
            return "generic";
        }
    }

    public void setMobileServiceAppPasswordruletype(String mobileServiceAppPasswordruletype) {
        this.mobileServiceAppPasswordruletype = mobileServiceAppPasswordruletype;
    }


    public boolean isMobileServiceAppIsBeaconEnabled() {
        // Empty or missing text returns false before parsing. Otherwise only "true", ignoring
        // case, yields true, so "1" gives false.
        if(TextUtils.isEmpty(mobileServiceAppIsBeaconEnabled)) {
            return false;
        }
        return Boolean.parseBoolean(mobileServiceAppIsBeaconEnabled);
    }

    public void setMobileServiceAppIsBeaconEnabled(String mobileServiceAppIsBeaconEnabled) {
        this.mobileServiceAppIsBeaconEnabled = mobileServiceAppIsBeaconEnabled;
    }

    /**
     * The field name orders its words differently from the key
     * MobileService.App.UnifiedIndigoFrontEndKey. Gson binds by the annotation value, so only that
     * value has to match the JSON.
     */
    @SerializedName("MobileService.App.UnifiedIndigoFrontEndKey")
    @Expose
    private String mobileServiceAppIndigoUnifiedFrontEndKey;

    public String getMobileServiceAppIndigoUnifiedFrontEndKey() {
        return mobileServiceAppIndigoUnifiedFrontEndKey;
    }

    public void setMobileServiceAppIndigoUnifiedFrontEndKey(String mobileServiceAppIndigoUnifiedFrontEndKey) {
        this.mobileServiceAppIndigoUnifiedFrontEndKey = mobileServiceAppIndigoUnifiedFrontEndKey;
    }

    /**
     * Returned as raw text with no format check. A caller that parses it as a color has to handle
     * null or malformed input itself.
     */
    public String getWebFooterColor() {
        return webFooterColor;
    }

    public void setWebFooterColor(String webFooterColor) {
        this.webFooterColor = webFooterColor;
    }

    /**
     * Same as the footer color: raw text, possibly null, with no default or validation here.
     */
    public String getStatusBarColor() {
        return statusBarColor;
    }

    public void setStatusBarColor(String statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

}
