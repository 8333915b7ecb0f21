package com.dalmenia.betdroid_lib.brandconfig;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Brands;
import com.dalmenia.betdroid_lib.R;

/**
 * Provide a set of flags and seting for specific brandCodes
 */
public class BrandConfig {

    public enum RegionsListMode {WHITE_LIST, BLACK_LIST}

    /**
     * Public, static and not final: the array and its entries are shared by every caller, and any
     * write to it is seen app-wide.
     */
    public static String[] DYNCON_OPTIONS = new String[] {"sg","oc"};

    //-------------------------------
    //  PRODUCTION SETTINGS
    //-------------------------------

    /**
     *  Icon code for the selected home icon; defaults to the home icon.
     * @return iconCode as String which associated with specific unicodes
     */
    public String getHomeIconSelected() {
        // Delegates to getHomeIcon, so a subclass that overrides only getHomeIcon changes both
        // states; override this too for a distinct selected icon.
        return getHomeIcon();
    }

    /**
     *  Alternative icon code for the home icon; defaults to the home icon.
     * @return iconCode as String which associated with specific unicodes
     */
    public String getAlternativeHomeIcon() {
        // Same delegation as getHomeIconSelected: without an override the alternative icon equals
        // the home icon.
        return getHomeIcon();
    }

    /**
     *  Icon code for the selected live icon; defaults to the live icon.
     * @return iconCode as String which associated with specific unicodes
     */
    public String getLiveIconSelected() {
        // Delegates to getLiveIcon; override both for separate selected and unselected live icons.
        return getLiveIcon();
    }

    /**
     * method which returns update interval for BetSlip, read from the resources.
     * @return A BetSlip update interval
     */

    public int getBetSlipUpdateInterval() {
        // Read from the resources on every call, so the BetdroidApplication instance must already
        // exist; the unit is whatever the resource value uses.
        return BetdroidApplication.instance().getResources().getInteger(R.integer.betslip_update_interval);
    }

    /**
     * Tells if the update is required at all.
     *
     * @return true if update is required
     */
    public boolean isUpdateRequired() {
        return true;
    }

    /**
     * Tells if User must be logged in to use the app.
     *
     * @return true if login is required.
     */
    public boolean isLoginRequired() {
        return false;
    }

    /**
     * Tells whether App can be used without logging in.
     *
     * */
    public boolean isStandAloneApp() {
        return true;
    }

    /**
     * Tells whether clearing credentials is available
     */
    public boolean isClearCredentialsAutoLoginEnabled() {
        return false;
    }

    /**
     * Tells whether credentials are saved.
     */
    public boolean saveCredentials() {
        return true;
    }

    /**
     * Tells whether a popup dialog is shown after logout.
     *
     * @return boolean value, 'true' means dialog has to be shown, 'false' - no dialog has to be shown
     */
    public boolean isPopupDialogAfterLogoutRequired() {
        return false;
    }

    /**
     * @return boolean value about external other level supporting ('true' if this level is supported and 'false' if not)
     */
    public boolean isExternalOtherLevelEnabled() {
        return false;
    }

    /**
     * @return boolean value about account changes messages ('true' if they have to pop-up and 'false' if not)
     */
    public boolean isShowAccountChanges() {
        return false;
    }

    /**
     * @return boolean value about showing the reminder dialog
     */
    public boolean isShowReminderDialog() {
        return false;
    }

    /**
     * Use native login api or authorization by login page.
     *
     * @return true if native api for login is used.
     */
    public boolean hasNativeLogin() {
        return false;
    }

    /**
     * @return boolean value about supporting slider games
     */
    public boolean isSupportSliderGames() {
        return false;
    }

    /**
     * @return boolean value about showing extended offers ('true' - showing, 'false' - not showing)
     */
    public boolean isExtendedMarketsAvailable() {
        return false;
    }

    /**
     * @return boolean value about showing maxStake with decimal part ('true' - showing, 'false' - not showing)
     */
    public boolean showMaxStakeWithDecimalValue() {
        return true;
    }

    /**
     * Returns product String value for player metrics settings
     * @return consts that corresponds values of player metrics settings
     */
    public String getPlayerMetricsProductName() {
        // Upper case here, lower case in getProduct; they are separate literals, so a subclass
        // changing one does not change the other.
        return "SPORTS";
    }

    /**
     * Returns String value of product
     * @return product name
     */
    public String getProduct() {
        return "sports";
    }

    /**
     * Returns value of label that user for search
     * @return search label
     */
    public String getSearchLabel() {
        return "com";
    }

    /**
     * @return boolean value about need to add session key param to portal url
     */
    public boolean needAddSessionKeyToPortalLinks() {
        return true;
    }

    /**
     * @return icon code of the slide menu icon
     */
    public String getSlideMenuIcon() {
        return "\ue980";
    }


    /**
     * Tells whether stake values are formatted with zeros.
     * @return boolean to specify the stake formatting
     */
    public boolean isStakeFormattingWithZeros() {
        return false;
    }

    /**
     * Tells whether columns info is shown
     * @return boolean indicating if columns info should be shown
     */
    public boolean showColumnsInfo() {
        return false;
    }

    /**
     * Tells whether the poker param has to be added to the casino URL
     * @return boolean if poker (if has to be added or not)
     */
    public boolean isAddParamPokerToCasinoURL(){
        return true;
    }

    /**
     * @return If True KYC verification is enabled.
     */
    public boolean isKYCVerificationEnabled(){
        return false;
    }

    public boolean isVelvetecWithStandAlone() {
        return false;
    }

    /**
     * @return If True VelveTec is required.
     */
    public boolean isVelveTecRequired(){
        return false;
    }

    public boolean isAppsFlyerBonusEnabled() {
        return true;
    }

    public String getActionBarMyBetsIcon() {
        return "\ue983";
    }

    public String getLabelNameForBatchCall() {
        // Null unless a subclass overrides, so callers must accept null.
        return null;
    }

    public String getMandatoryLabelLanguage() {
        // Null by default, like getLabelNameForBatchCall.
        return null;
    }

    /**
     * Tells which fields are required for wrapper
     * * means all required
     * @return array of strings with required fields
     */
    public String[] isRequiredForWrapper() {
        // A fresh array on each call, so a caller changing it affects no other caller. The lone
        // "*" entry stands for all fields.
        return new String[] {"*"};
    }

    /**
     * Provide an artifact of the service; must be overridden, the default throws
     * @return initialisation call artifact
     */
    public String getDynaconServiceArtifact() {
        // Throws an unchecked exception, so a brand subclass without this override fails at the
        // first call; the message shows the expected format.
        throw new RuntimeException("Need to provide DynaconServiceArtifact for new labels (Ex: SW:1 [OR] CW:1)");
    }

    /**
     * Provide an artifact of the service; must be overridden, the default throws
     * @return initialisation call artifact
     */
    public String getIntitDynaconServiceArtifact() {
        // Separate from getDynaconServiceArtifact: overriding one does not cover the other, and
        // this default throws the same way.
        throw new RuntimeException("Need to provide DynaconServiceArtifact for new labels (Ex: SW:1 [OR] CW:1)");
    }

    //-------------------------------
    //  Icons
    //-------------------------------


    public String getCasinoIcon() {
        // Icon codes here are single characters from the Unicode private-use range; they render as
        // icons only with a font that maps them.
        return "\ue95c";
    }

    public String getLiveIcon() {
        return "\ue97a";
    }

    public String getHomeIcon() {
        return "\ue915";
    }

    public String getExtendedOfferIcon() {
        return "\ue958";
    }

    public String getBigNotificationIcon() {
        return "\ue959";
    }

    public String getBrandName() {
        // Derived from the enum constant: BETMGM gives "betmgm". toLowerCase uses the default
        // locale, but this name has no 'I', so the result is the same in every locale.
        return Brands.BETMGM.name().toLowerCase();
    }

    public boolean hasAccountLimitsPage() {
        return false;
    }

    public boolean hasFinancialLimitsPage() {
        return true;
    }

    public boolean hasForgottenUsernameOnLoginScreen() {
        return true;
    }

    public boolean isShowStakeWithProtector() {
        return true;
    }

    public boolean isNoPointsConfigEnabled() {
        return false;
    }
}
