/*
 * Holds the upgrade dialog's look in twelve volatile fields: eleven text values and one flag. Each
 * getter and setter stores or returns its value unchanged, with no parsing or defaults. Colour
 * values stay text, so Color.parseColor, which throws IllegalArgumentException on text it cannot
 * read, reports a bad colour only where it is parsed and not when it is set. Because every field
 * is volatile on its own, a reader may see a mix of old and new values while an update is in
 * progress.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

/**
 * The "upgradePopupStyleGuide" value of the Play Market section: colours (as text for
 * Color.parseColor) and image URLs of the upgrade dialog, and whether it uses a background image.
 */
public class UpgradeDialogStyleGuideConfig {

    /**
     * Every text field is null until its setter runs; none has a default.
     */
    private volatile String upgradeContestDescTxtColor;
    private volatile String upgradeTitleColor;
    private volatile String upgradeUpdateLaterTxtColor;
    /**
     * The URL fields hold text only; nothing here loads, fetches or checks the image behind them.
     */
    private volatile String upgradeBrandLogoUrl;
    private volatile String upgradeCloseImgUrl;
    /**
     * False until set, and setting it does not touch the background image URL, which is stored
     * separately.
     */
    private volatile boolean upgradeBackgroundImgReq;
    private volatile String upgradeBackgroundImgUrl;
    /**
     * The background colour and the image flag are separate fields; both can be set together, and
     * nothing in this class chooses between them.
     */
    private volatile String upgradeBackgroundColor;
    private volatile String upgradeUpdateNowBgColor;
    private volatile String upgradeUpdatenowTxtColor;
    private volatile String upgradeHorizonLineBgColor;
    private volatile String upgradePlayStoreImgUrl;

    /**
     * Returns the stored text as given, so a null or malformed value reaches the caller unchanged.
     */
    public String getUpgradeContestDescTxtColor() {
        return upgradeContestDescTxtColor;
    }

    public void setUpgradeContestDescTxtColor(String upgradeContestDescTxtColor) {
        this.upgradeContestDescTxtColor = upgradeContestDescTxtColor;
    }

    public String getUpgradeTitleColor() {
        return upgradeTitleColor;
    }

    public void setUpgradeTitleColor(String upgradeTitleColor) {
        this.upgradeTitleColor = upgradeTitleColor;
    }

    public String getUpgradeUpdateLaterTxtColor() {
        return upgradeUpdateLaterTxtColor;
    }

    public void setUpgradeUpdateLaterTxtColor(String upgradeUpdateLaterTxtColor) {
        this.upgradeUpdateLaterTxtColor = upgradeUpdateLaterTxtColor;
    }

    public String getUpgradeBrandLogoUrl() {
        return upgradeBrandLogoUrl;
    }

    public void setUpgradeBrandLogoUrl(String upgradeBrandLogoUrl) {
        this.upgradeBrandLogoUrl = upgradeBrandLogoUrl;
    }

    public String getUpgradeCloseImgUrl() {
        return upgradeCloseImgUrl;
    }

    public void setUpgradeCloseImgUrl(String upgradeCloseImgUrl) {
        this.upgradeCloseImgUrl = upgradeCloseImgUrl;
    }

    public boolean isUpgradeBackgroundImgReq() {
        return upgradeBackgroundImgReq;
    }

    public void setUpgradeBackgroundImgReq(boolean upgradeBackgroundImgReq) {
        this.upgradeBackgroundImgReq = upgradeBackgroundImgReq;
    }

    public String getUpgradeBackgroundImgUrl() {
        return upgradeBackgroundImgUrl;
    }

    public void setUpgradeBackgroundImgUrl(String upgradeBackgroundImgUrl) {
        this.upgradeBackgroundImgUrl = upgradeBackgroundImgUrl;
    }

    public String getUpgradeBackgroundColor() {
        return upgradeBackgroundColor;
    }

    public void setUpgradeBackgroundColor(String upgradeBackgroundColor) {
        this.upgradeBackgroundColor = upgradeBackgroundColor;
    }

    public String getUpgradeUpdateNowBgColor() {
        return upgradeUpdateNowBgColor;
    }

    public void setUpgradeUpdateNowBgColor(String upgradeUpdateNowBgColor) {
        this.upgradeUpdateNowBgColor = upgradeUpdateNowBgColor;
    }

    public String getUpgradeUpdatenowTxtColor() {
        return upgradeUpdatenowTxtColor;
    }

    public void setUpgradeUpdatenowTxtColor(String upgradeUpdatenowTxtColor) {
        this.upgradeUpdatenowTxtColor = upgradeUpdatenowTxtColor;
    }

    public String getUpgradeHorizonLineBgColor() {
        return upgradeHorizonLineBgColor;
    }

    public void setUpgradeHorizonLineBgColor(String upgradeHorizonLineBgColor) {
        this.upgradeHorizonLineBgColor = upgradeHorizonLineBgColor;
    }

    /**
     * Like the other image URLs, this may still be null when read if no setter has run.
     */
    public String getUpgradePlayStoreImgUrl() {
        return upgradePlayStoreImgUrl;
    }

    public void setUpgradePlayStoreImgUrl(String upgradePlayStoreImgUrl) {
        this.upgradePlayStoreImgUrl = upgradePlayStoreImgUrl;
    }
}
