package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import com.dalmenia.betdroid_lib.brandconfig.BrandConfig;

/**
 * The casino section: its URL, feature flags and the region list that decides where casino is
 * offered. A new instance has an empty country list in black-list mode, the parser's defaults, so
 * the region checks can read the list without a null check.
 */
public class CasinoConfig {

    private volatile boolean enable;
    private volatile boolean enableDirectLink;
    private volatile boolean enableRefresh;
    private volatile boolean enableSpinner;
    private volatile BrandConfig.RegionsListMode listMode = BrandConfig.RegionsListMode.BLACK_LIST;
    private volatile String[] countryList = new String[0];
    private volatile String baseUrl;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setEnableDirectLink(boolean enableDirectLink) {
        this.enableDirectLink = enableDirectLink;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setEnableSpinner(boolean enableSpinner) {
        this.enableSpinner = enableSpinner;
    }

    public BrandConfig.RegionsListMode getListMode() {
        return listMode;
    }

    public void setListMode(BrandConfig.RegionsListMode listMode) {
        this.listMode = listMode;
    }

    public String[] getCountryList() {
        return countryList;
    }

    public void setCountryList(String[] countryList) {
        this.countryList = countryList;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
