/*
 * Carries named text entries as plain strings, with a getter and setter for each. Every field
 * starts as null and changes only through its setter. Each field is volatile, so a write from one
 * thread is seen by reads on others. Fields are set one at a time, though, so a reader can see
 * some values updated and others not.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

public class SiteCoreConfig {

    private volatile String playStorePopUpContent;
    private volatile String updatePopUpContent;
    private volatile String touchFaceIdPopUpContent;
    private volatile String environment;
    private volatile String bottomNavigationItems;
    private volatile String casinoCategories;
    private volatile String depositCTATutorial;
    private volatile String moreApps;
    private volatile String noPointInTennis;
    private volatile String specialTournament;
    private volatile String startupTutorial;
    private volatile String TaC;
    private volatile String UKLicense;
    private volatile String updateAppMessage;
    private volatile String homePageQuickLinks;
    private volatile String touchIdPopUp;
    private volatile String UpdatePopUpContentROW;
    private volatile String prePromptDialogContentPath;

    public SiteCoreConfig()
    {
    }

    public String getPlayStorePopUpContent()
    {
        return playStorePopUpContent;
    }

    public void setPlayStorePopUpContent(String playStorePopUpContent)
    {
        this.playStorePopUpContent = playStorePopUpContent;
    }

    public String getUpdatePopUpContent()
    {
        return updatePopUpContent;
    }

    public void setUpdatePopUpContent(String updatePopUpContent)
    {
        this.updatePopUpContent = updatePopUpContent;
    }

    /**
     * Pairs with setTouchFaceIdPopUpContent despite the different name. Both use
     * touchFaceIdPopUpContent.
     */
    public String getTouchFaceIdUpdatePopUpContent()
    {
        return touchFaceIdPopUpContent;
    }

    public void setTouchFaceIdPopUpContent(String touchFaceIdPopUpContent)
    {
        this.touchFaceIdPopUpContent = touchFaceIdPopUpContent;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getBottomNavigationItems() {
        return bottomNavigationItems;
    }

    public void setBottomNavigationItems(String bottomNavigationItems) {
        this.bottomNavigationItems = bottomNavigationItems;
    }

    public String getCasinoCategories() {
        return casinoCategories;
    }

    public void setCasinoCategories(String casinoCategories) {
        this.casinoCategories = casinoCategories;
    }

    public String getDepositCTATutorial() {
        return depositCTATutorial;
    }

    public void setDepositCTATutorial(String depositCTATutorial) {
        this.depositCTATutorial = depositCTATutorial;
    }

    public String getMoreApps() {
        return moreApps;
    }

    public void setMoreApps(String moreApps) {
        this.moreApps = moreApps;
    }

    public String getNoPointInTennis() {
        return noPointInTennis;
    }

    public void setNoPointInTennis(String noPointInTennis) {
        this.noPointInTennis = noPointInTennis;
    }

    public String getSpecialTournament() {
        return specialTournament;
    }

    public void setSpecialTournament(String specialTournament) {
        this.specialTournament = specialTournament;
    }

    public String getStartupTutorial() {
        return startupTutorial;
    }

    public void setStartupTutorial(String startupTutorial) {
        this.startupTutorial = startupTutorial;
    }

    public String getTaC() {
        return TaC;
    }

    public void setTaC(String TaC) {
        this.TaC = TaC;
    }

    public String getUKLicense() {
        return UKLicense;
    }

    public void setUKLicense(String UKLicense) {
        this.UKLicense = UKLicense;
    }

    public String getUpdateAppMessage() {
        return updateAppMessage;
    }

    public void setUpdateAppMessage(String updateAppMessage) {
        this.updateAppMessage = updateAppMessage;
    }

    public String getHomePageQuickLinks() {
        return homePageQuickLinks;
    }

    public void setHomePageQuickLinks(String homePageQuickLinks) {
        this.homePageQuickLinks = homePageQuickLinks;
    }

    /**
     * touchIdPopUp is a separate field from touchFaceIdPopUpContent, so setting one does not
     * change the other.
     */
    public String getTouchIdPopUp() {
        return touchIdPopUp;
    }

    public void setTouchIdPopUp(String touchIdPopUp) {
        this.touchIdPopUp = touchIdPopUp;
    }

    public String getUpdatePopUpContentROW() {
        return UpdatePopUpContentROW;
    }

    public void setUpdatePopUpContentROW(String updatePopUpContentROW) {
        // The parameter name differs in case from the field, so this bare assignment still targets
        // the field without needing this.
        UpdatePopUpContentROW = updatePopUpContentROW;
    }

    public String getPrePromptDialogContentPath() {
        return prePromptDialogContentPath;
    }

    public void setPrePromptDialogContentPath(String prePromptDialogContentPath) {
        this.prePromptDialogContentPath = prePromptDialogContentPath;
    }
}
