/*
 * Builds the web addresses the app opens by joining a base url from AppConfig with a relative path
 * from the same config and filling placeholder tokens in that path. A lazily created singleton
 * owns three inner helper objects, reached through cashier(), casino() and portal(). Their path
 * getters pass the configured path with a token set to fixPath and put the matching base url in
 * front. fixPath fills the language, the SSO token (only when Authorize reports a login) and, for
 * portal and casino paths, a fixed app id. Tokens that belong to one call are then replaced with
 * regex replaceAll, and the built url is logged with secret tokens replaced by ***.
 */
package com.dalmenia.betdroid_lib.brandconfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.util.BwinLanguage;
import com.dalmenia.betdroid_lib.util.Logger;

import java.util.List;

/**
 * Central access point for all web urls within the app.
 */
public class AppUrls {

    /**
     * Each token is a regular expression with escaped braces, because every substitution below
     * goes through String.replaceAll; the text it matches is, for example, {LANG}. The constants
     * are compile-time strings, so fixPath can also switch on them. In replaceAll the replacement
     * text treats '$' and '\' specially, so values put in for these tokens are read with that
     * syntax.
     */
    private static final String TOKEN_EXTAPPID = "\\{EXTAPPID\\}";
    private static final String TOKEN_LANG = "\\{LANG\\}";
    private static final String TOKEN_SSO = "\\{SSO\\}";
    private static final String TOKEN_CATEGORYID = "\\{CATEGORYID\\}";
    private static final String TOKEN_SHOWCATEGORIES = "\\{SHOWCATEGORIES\\}";
    private static final String TOKEN_WORKFLOWTYPE = "\\{WORKFLOWTYPE\\}";
    private static final String TOKEN_SESSIONTOKEN = "\\{SESSIONTOKEN\\}";
    private static final String TOKEN_USERTOKEN = "\\{USERTOKEN\\}";
    private static final String TOKEN_WMID = "\\{WMID\\}";
    private static final String TOKEN_FOLDERID ="\\{FOLDERID\\}";
    private static final String TOKEN_GAMEID="\\{GAMEID\\}";
    private static final String TOKEN_USERID = "\\{USERID\\}";
    private static final String TOKEN_BRANDID = "\\{BRANDID\\}";
    private static final String TOKEN_PRODUCTID = "\\{PRODUCTID\\}";
    private static final String TOKEN_CHANNELID = "\\{CHANNELID\\}";
    private static final String TOKEN_STAKE = "\\{STAKE\\}";

    /**
     * Token sets that fixPath walks through. Only the portal set holds the app id token, so a
     * {EXTAPPID} in a cashier path is left as it stands. Casino paths use the portal set as well.
     */
    private static final String[] PORTAL_TOKENS = { TOKEN_EXTAPPID, TOKEN_LANG,TOKEN_SSO };
    private static final String[] CASHIER_TOKENS = { TOKEN_LANG,TOKEN_SSO };

    /**
     * Created on first use inside getInstance and then kept. mLock guards both the null check and
     * the creation.
     */
    private static AppUrls mInstance = null;
    private static final Object mLock = new Object();

    /**
     * The helpers are inner classes, so each one holds this AppUrls and calls its private url
     * builders. All three are made together with the singleton.
     */
    private final CashierUrls mCashierUrls = new CashierUrls();
    private final CasinoUrls  mCasinoUrls  = new CasinoUrls();
    private final PortalUrls  mPortalUrls  = new PortalUrls();


    /**
     * Creating the object lazily under mLock means that callers racing on the first call all get
     * the same object. Every later call still takes the lock.
     */
    @NonNull
    static AppUrls getInstance() {
        //noinspection ConstantConditions
        synchronized (mLock) {
            if (mInstance == null)
                mInstance = new AppUrls();
            //noinspection ConstantConditions
            return mInstance;
        }
    }

    /**
     * Entry points for callers, e.g. AppUrls.portal().getKyc(). Each returns the same helper
     * object on every call.
     */
    @NonNull
    public static CashierUrls cashier() {
        return getInstance().mCashierUrls;
    }

    @NonNull
    public static CasinoUrls casino() {
        return getInstance().mCasinoUrls;
    }

    @NonNull
    public static PortalUrls portal() {
        return getInstance().mPortalUrls;
    }

    private AppUrls() { }

    /**
     * Joins the cashier base url with the cashier path, filling only the language and SSO tokens.
     * A null or empty path yields the base url alone.
     */
    @NonNull
    private String getCashierUrl(@Nullable String relativePath) {
        return getCashierBaseUrl() + fixPath(relativePath, CASHIER_TOKENS);
    }

    /**
     * Read from AppConfig on each call. A null or empty value is logged as an error and turned
     * into an empty string, which leaves callers with a bare relative path, e.g.
     * "/deposit?lang=en" instead of a full address.
     */
    @NonNull
    public String getCashierBaseUrl() {
        final String baseUrl = AppConfig.instance().getCashierConfig().getCashierUrl();
        if (baseUrl == null || baseUrl.isEmpty()) {
            Logger.e(Logger.Type.Web, "Error: cashier base url is empty.");
            return "";
        }
        return baseUrl;
    }


    /**
     * Base used only by getQuickDeposit. It follows the same empty-string rule as the other base
     * getters and is not joined with the cashier base url.
     */
    @NonNull
    public String getQuickDepositBaseUrl() {
        String baseUrl = AppConfig.instance().getCashierConfig().getQuickDepositUrl();
        if (baseUrl == null || baseUrl.isEmpty()) {
            Logger.e(Logger.Type.Web,
                    "Error: quickDeposit base url is empty.");
            return "";
        }
        return baseUrl;
    }

    /**
     * Casino urls take the casino base url but the portal token set, so their paths receive the
     * app id too.
     */
    @NonNull
    private String getCasinoUrl(@Nullable String relativePath) {
        return getCasinoBaseUrl() +
                fixPath(relativePath, PORTAL_TOKENS);
    }

    /**
     * Same empty-string rule as getCashierBaseUrl, read from the casino config.
     */
    @NonNull
    public String getCasinoBaseUrl() {
        final String baseUrl = AppConfig.instance().getCasinoConfig().getBaseUrl();
        if (baseUrl == null || baseUrl.isEmpty()) {
            Logger.e(Logger.Type.Web, "Error: casino base url is empty.");
            return "";
        }
        return baseUrl;
    }

    @NonNull
    private String getPortalUrl(@Nullable String relativePath) {
        return getPortalBaseUrl() +
                fixPath(relativePath, PORTAL_TOKENS);
    }

    /**
     * Same empty-string rule, read from the portal config; every PortalUrls path getter builds on
     * it.
     */
    public @NonNull
    String getPortalBaseUrl() {
        final String baseUrl = AppConfig.instance().getPortalConfig().getPortalUrl();
        if (baseUrl == null || baseUrl.isEmpty()) {
            Logger.e(Logger.Type.Web, "Error: portal base url is empty.");
            return "";
        }
        return baseUrl;
    }

    /**
     * Fills the listed tokens into rawPath in list order and returns the result. Tokens the switch
     * does not name are skipped, so call-specific ones such as {GAMEID} or {STAKE} survive for
     * later replacement. Null or empty input gives an empty string, so joining it to a base url
     * yields the base alone.
     */
    @NonNull
    private String fixPath(@Nullable String rawPath, @NonNull String[] tokens)  {

        if (rawPath == null || rawPath.isEmpty())
            return "";

        String fixedPath = rawPath;
        // Each case replaces every occurrence, so a token used twice in one path is filled twice.
        for (String token : tokens) {
            switch (token) {
                case TOKEN_LANG:
                    fixedPath = fixedPath.replaceAll(token, BwinLanguage.getLanguagePrefix());
                    break;
                // Logged-out example: "/help?sso={SSO}" becomes "/help?sso=", and the parameter
                // stays with an empty value.
                case TOKEN_SSO:
                    // Gets a value only if user logged in, otherwise the token is removed.
                    if (needAddSessionKeyToPortalLinks()) {
                        // Read from Session at call time. getPostLogin and
                        // getAccountVerification(String) put their own token in before fixPath
                        // runs, so this branch finds nothing to replace for them.
                        String ssoToken = Session.instance().getSsoTokenString();
                        fixedPath = fixedPath.replaceAll(token, ssoToken);
                    } else {
                        fixedPath = fixedPath.replaceAll(token, "");
                    }
                    break;
                // The app id is a constant string, not a config value.
                case TOKEN_EXTAPPID:
                    fixedPath = fixedPath.replaceAll(token, "3004");
                    break;
            }
        }
        return fixedPath;
    }


    /**
     * This login check decides whether fixPath inserts the SSO token. It is applied to cashier
     * paths as well as portal and casino ones.
     */
    private boolean needAddSessionKeyToPortalLinks() {

        final boolean isLoggedIn = Authorize.instance().isLoggedIn();

        return  isLoggedIn;
    }

    /**
     * Hides a secret value inside a text that is going to be logged.
     */
    @Nullable
    private static String maskSecret(@Nullable String text, @Nullable String secret) {
        // An empty secret returns the text untouched, because replacing the empty string would put
        // *** between every character. The match here is literal, unlike the regex token
        // replacement.
        if (text == null || secret == null || secret.isEmpty())
            return text;
        return text.replace(secret, "***");
    }

    /**
     * Portal pages. Each path getter reads its path from the portal config, builds the url with
     * getPortalUrl and logs it with the current SSO token masked. When the configured path is null
     * or empty, the result is the portal base url alone.
     */
    public class PortalUrls {

        @NonNull
        public String baseUrl() {
            return getPortalBaseUrl();
        }

        @NonNull
        public String getContact() {
            final String fullUrl = getPortalUrl(AppConfig.instance().getPortalConfig().getContactPath());
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of contact=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        @NonNull
        public String getDepositLimits() {
            final String fullUrl = getPortalUrl(AppConfig.instance().getPortalConfig().getDepositLimitsPath());
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of depositLimits=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        @NonNull
        public String getAccountLimits() {
            final String fullUrl = getPortalUrl(AppConfig.instance().getPortalConfig().getAccountLimitsPath());
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of accountLimits=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        @NonNull
        public String getForgotPassword() {
            final String fullUrl = getPortalUrl(AppConfig.instance().getPortalConfig().getForgotPasswordPath());
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of forgotPassword=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        @NonNull
        public String getForgotUsername() {
            final String fullUrl = getPortalUrl(AppConfig.instance().getPortalConfig().getForgotUsernamePath());
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of forgotUsername=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        @NonNull
        public String getHelpEarlyPayout() {
            final String fullUrl = getPortalUrl(AppConfig.instance().getPortalConfig().getHelpEarlyPayoutPath());
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of helpEarlyPayout=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        @NonNull
        public String getHelpEarlyPayoutTac() {
            final String fullUrl = getPortalUrl(AppConfig.instance().getPortalConfig().getHelpEarlyPayoutTacPath());
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of helpEarlyPayoutTac=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        @NonNull
        public String getHelpExtendedOffer() {
            final String fullUrl = getPortalUrl(AppConfig.instance().getPortalConfig().getHelpExtendedOfferPath());
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of helpExtendedOffer=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        @NonNull
        public String getHelpFreeBetFaq() {
            final String fullUrl = getPortalUrl(AppConfig.instance().getPortalConfig().getHelpFreeBetFaqPath());
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of helpFreeBetFaq=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        @NonNull
        public String getHelpFreeBetTac() {
            final String fullUrl = getPortalUrl(AppConfig.instance().getPortalConfig().getHelpFreeBetTacPath());
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of helpFreeBetTac=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        @NonNull
        public String getHelpGermanTaxation() {
            final String fullUrl = getPortalUrl(AppConfig.instance().getPortalConfig().getHelpGermanTaxationPath());
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of helpGermanTaxation=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        @NonNull
        public String getHelpGtac() {
            final String fullUrl = getPortalUrl(AppConfig.instance().getPortalConfig().getHelpGtacPath());
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of helpGtac=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        @NonNull
        public String getHelpImprint() {
            final String fullUrl = getPortalUrl(AppConfig.instance().getPortalConfig().getHelpImprintPath());
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of helpImprint=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        @NonNull
        public String getHelpProtector() {
            final String fullUrl = getPortalUrl(AppConfig.instance().getPortalConfig().getHelpProtectorPath());
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of helpProtector=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        @NonNull
        public String getHelpResponsible18plus() {
            final String fullUrl = getPortalUrl(AppConfig.instance().getPortalConfig().getHelpResponsible18plusPath());
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of helpResponsible18plus=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        @NonNull
        public String getHelpResponsible21plus() {
            final String fullUrl = getPortalUrl(AppConfig.instance().getPortalConfig().getHelpResponsible21plusPath());
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of helpResponsible21plus=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        @NonNull
        public String getHelpResponsibleGaming() {
            final String fullUrl = getPortalUrl(AppConfig.instance().getPortalConfig().getHelpResponsibleGamingPath());
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of helpResponsibleGaming=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        @NonNull
        public String getHelpSliderBlackjack() {
            final String fullUrl = getPortalUrl(AppConfig.instance().getPortalConfig().getHelpSliderBlackjackPath());
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of helpSliderBlackjack=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        @NonNull
        public String getHelpSliderEuroRoulette() {
            final String fullUrl = getPortalUrl(AppConfig.instance().getPortalConfig().getHelpSliderEuroRoulettePath());
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of helpSliderEuroRoulette=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        @NonNull
        public String getHelpSliderPerfectBlackJackPro() {
            final String fullUrl = getPortalUrl(AppConfig.instance().getPortalConfig().getHelpSliderPerfectBlackJackProPath());
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of helpSliderPerfectBlackJackPro=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        @NonNull
        public String getHelpSliderRoulette() {
            final String fullUrl = getPortalUrl(AppConfig.instance().getPortalConfig().getHelpSliderRoulettePath());
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of helpSliderRoulette=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        @NonNull
        public String getHelpSportsBettingGeneralRemarks() {
            final String fullUrl = getPortalUrl(AppConfig.instance().getPortalConfig().getHelpSportsBettingGeneralRemarksPath());
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of helpSportsBettingGeneralRemarks=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        @NonNull
        public String getHelpSportsBettingSpecialRules() {
            final String fullUrl = getPortalUrl(AppConfig.instance().getPortalConfig().getHelpSportsBettingSpecialRulesPath());
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of helpSportsBettingSpecialRules=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        @NonNull
        public String getKyc() {
            final String fullUrl = getPortalUrl(AppConfig.instance().getPortalConfig().getKycPath());
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of kyc=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        @NonNull
        public String getMyBonuses() {
            final String fullUrl = getPortalUrl(AppConfig.instance().getPortalConfig().getMyBonusesPath());
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of myBonuses=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        @NonNull
        public String getMyBonusHistory() {
            final String fullUrl = getPortalUrl(AppConfig.instance().getPortalConfig().getMyBonusHistoryPath());
            Logger.i(Logger.Type.Web, "AppUrls" + " fullUrl of myBonusHistory=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        /**
         * The SSO token is put in whether or not the user is logged in. The replacement runs
         * before getPortalUrl, so fixPath's login rule never sees the token.
         */
        @NonNull
        public String getPostLogin() {
            // A missing path is passed on as null, so getPortalUrl returns the base url alone.
            String postLoginUri = AppConfig.instance().getPortalConfig().getPostLoginPath();
            String sessionToken = Session.instance().getSsoTokenString();
            String uri = postLoginUri == null ? null : postLoginUri.replaceAll(TOKEN_SSO, sessionToken);
            final String fullUrl = getPortalUrl(uri);
            Logger.i(Logger.Type.Web, "AppUrls" + " fullUrl of postLogin=" + maskSecret(fullUrl, sessionToken));
            return fullUrl;
        }

        /**
         * The folder id is filled after the base url is joined, so the replacement runs over the
         * whole url. With no configured path the result is the base url unchanged.
         */
        @NonNull
        public String getPromotionDetail(String folderID) {
            final String fullUrl = getPortalUrl(AppConfig.instance().getPortalConfig().getPromotionDetailPath())
                    .replaceAll(TOKEN_FOLDERID, folderID);
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of promotionDetail=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        @NonNull
        public String getPromotions() {
            final String fullUrl = getPortalUrl(AppConfig.instance().getPortalConfig().getPromotionsPath());
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of promotions=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        @NonNull
        public String getRegistration() {
            final String fullUrl = getPortalUrl(AppConfig.instance().getPortalConfig().getRegistrationPath());
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of registration=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        /**
         * Same order as getPromotionDetail: {WMID} is replaced over the full url after the
         * language, SSO and app id are filled.
         */
        @NonNull
        public String getRegistrationBonus(String wmid) {
            final String fullUrl = getPortalUrl(AppConfig.instance().getPortalConfig().getRegistrationBonusPath())
                    .replaceAll(TOKEN_WMID, wmid);
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of registrationBonus=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        @NonNull
        public String getSelfExclusion() {
            final String fullUrl = getPortalUrl(AppConfig.instance().getPortalConfig().getSelfExclusionPath());
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of selfExclusion=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        @NonNull
        public String getTransactionHistory() {
            final String fullUrl = getPortalUrl(AppConfig.instance().getPortalConfig().getTransactionHistoryPath());
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of transactionHistory=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        /**
         * workflowType is written in decimal, e.g. 2 becomes "2". The log masks the given session
         * and user tokens, in that order, instead of the Session SSO token.
         */
        @NonNull
        public String getWorkflow(int workflowType, String sessionToken, String userToken) {
            final String fullUrl = getPortalUrl(AppConfig.instance().getPortalConfig().getWorkflowPath())
                    .replaceAll(TOKEN_WORKFLOWTYPE, String.valueOf(workflowType))
                    .replaceAll(TOKEN_SESSIONTOKEN, sessionToken)
                    .replaceAll(TOKEN_USERTOKEN, userToken);
            Logger.i(Logger.Type.Web, "AppUrls" + " fullUrl of workflow="
                    + maskSecret(maskSecret(fullUrl, sessionToken), userToken));
            return fullUrl;
        }

        @NonNull
        public String getAccountVerification() {
            final String fullUrl = getPortalUrl(AppConfig.instance().getPortalConfig().getAccountVerificationPath());
            Logger.i(Logger.Type.Web, "AppUrls" + " fullUrl of accountVerification=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        /**
         * Same as {@link #getAccountVerification()} but with the given sso token and the result source marker.
         */
        @NonNull
        public String getAccountVerification(String sso) {
            // The given sso replaces {SSO} before fixPath runs, so it is used even when no user is
            // logged in.
            String kycPath = AppConfig.instance().getPortalConfig().getAccountVerificationPath();
            String uri = kycPath == null ? null : kycPath.replaceAll(TOKEN_SSO, sso);
            // The marker is joined with '&', so it relies on the path already holding a query.
            // With no configured path the result is the base url followed by "&source=result".
            final String fullUrl = getPortalUrl(uri) + "&source=result";
            Logger.i(Logger.Type.Web, "AppUrls" + " fullUrl of accountVerification =" + maskSecret(fullUrl, sso));
            return fullUrl;
        }

        /**
         * Reads the mobile web entry from the portal config. A null or empty value is logged and
         * gives "". Appending to "" yields the same string as returning baseUrl itself.
         */
        @NonNull
        public String getmWrapperBaseUrl() {
            String result = "";

            final String baseUrl = AppConfig.instance().getPortalConfig().getmWebUrl();
            if (baseUrl == null || baseUrl.isEmpty()) {
                Logger.e(Logger.Type.Web, "Error: portal base url is empty.");
            }
            else
            {
                result = result + baseUrl;
            }

            return result;
        }

        /**
         * Same pattern for the geo block address. No tokens are filled and nothing is joined to
         * it.
         */
        @NonNull
        public String getGeoBlockUrl() {
            String result = "";

            final String baseUrl = AppConfig.instance().getPortalConfig().getGeoBlockUrl();
            if (baseUrl == null || baseUrl.isEmpty()) {
                Logger.e(Logger.Type.Web, "Error: portal GeoBlock url is empty.");
            }
            else
            {
                result = result + baseUrl;
            }

            return result;
        }

        /**
         * List taken as given from the portal config and logged through its toString. Nothing is
         * checked or filled, and the return value is not marked non-null.
         */
        public List<String> getNotificationSensitivePages() {
            final List<String> result = AppConfig.instance().getPortalConfig().getNotificationSensitivePages();
            Logger.i(Logger.Type.Web,"AppUrls" + " Urls of Notification sensitivePages=" + result);
            return result;
        }

        /**
         * Same as getNotificationSensitivePages, for the slider game list.
         */
        public List<String> getSliderGameSensitivePages() {
            final List<String> result = AppConfig.instance().getPortalConfig().getSliderGameSensitivePages();
            Logger.i(Logger.Type.Web,"AppUrls" + " Urls of SliderGame sensitivePages=" + result);
            return result;
        }
    }


    /**
     * Casino pages: the paths come from the portal config but are joined with the casino base url.
     */
    public class CasinoUrls {
        @NonNull
        public String baseUrl() {
            return getCasinoBaseUrl();
        }

        /**
         * {GAMEID} is replaced after the base url is joined, so the replacement runs over the full
         * url.
         */
        @NonNull
        public String getCasinoGame(String gameID) {
            final String fullUrl = getCasinoUrl(AppConfig.instance().getPortalConfig().getCasinoGamePath())
                    .replaceAll(TOKEN_GAMEID, gameID);
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of casinoGame=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        /**
         * The category id is filled first. {SHOWCATEGORIES} then gets the negation of
         * hideLobbyCategories, e.g. true gives "false".
         */
        @NonNull
        public String getCasinoLobby(String gameCategoryID, boolean hideLobbyCategories) {
            final String fullUrl = getCasinoUrl(AppConfig.instance().getPortalConfig().getCasinoLobbyPath())
                    .replaceAll(TOKEN_CATEGORYID, gameCategoryID)
                    .replaceAll(TOKEN_SHOWCATEGORIES, String.valueOf(!hideLobbyCategories));
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of casinoLobby=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        @NonNull
        public String getMyFreeSpins() {
            final String fullUrl = getCasinoUrl(AppConfig.instance().getPortalConfig().getMyFreeSpinsPath());
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of myFreeSpins=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }
    }

    /**
     * Cashier pages: paths from the cashier config, with language and SSO filled, joined to the
     * cashier base url.
     */
    public class CashierUrls {
        @NonNull
        public String getCashier() {
            final String fullUrl = getCashierUrl(AppConfig.instance().getCashierConfig().getCashierPath());
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of cashier=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        @NonNull
        public String getDeposit() {
            final String fullUrl = getCashierUrl(AppConfig.instance().getCashierConfig().getDepositPath());
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of deposit=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        @NonNull
        public String getPaymentHistory() {
            final String fullUrl = getCashierUrl(AppConfig.instance().getCashierConfig().getPaymentHistoryPath());
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of paymentHistory=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }

        /**
         * Cashier tokens are filled first. Then user id, brand id, fixed product and channel
         * values and the stake are each replaced inside the path alone, before any base url is put
         * in front.
         */
        @NonNull
        public String getQuickDeposit(String userId, String brandId, double stake) {
            final String relativePath = AppConfig.instance().getCashierConfig().getQuickDepositPath();
            final String pathWithToken = fixPath(relativePath, CASHIER_TOKENS);

            final String pathWithUserId = pathWithToken.replaceAll(TOKEN_USERID, userId);
            final String pathWithBrandId = pathWithUserId.replaceAll(TOKEN_BRANDID, brandId);
            // Product and channel are fixed strings, not parameters.
            final String pathWithProductId = pathWithBrandId.replaceAll(TOKEN_PRODUCTID, "SPORTSBOOK");
            // After this step the stake is rounded to the nearest whole cent and converted with an
            // int cast. Stakes above Integer.MAX_VALUE / 100
            // (about 21474836.47) give Integer.MAX_VALUE, and NaN gives 0.
            final String pathWithChannelID = pathWithProductId.replaceAll(TOKEN_CHANNELID, "AN");
            // Stake is passed in cents.
            final String pathWithStake = pathWithChannelID.replaceAll(TOKEN_STAKE, String.valueOf((int) Math.rint(stake * 100)));

            // Math.rint sends an exact half to the even cent: 0.125 gives 12.5 and then 12, not
            // 13, while 10.0 gives 1000. The quick deposit base is added last, so none of the
            // replacements above touch it.
            final String fullUrl = getQuickDepositBaseUrl() + pathWithStake;
            Logger.i(Logger.Type.Web,"AppUrls" + " fullUrl of quickDeposit=" + maskSecret(fullUrl, Session.instance().getSsoTokenString()));
            return fullUrl;
        }
    }
}
