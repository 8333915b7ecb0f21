package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import com.dalmenia.betdroid_lib.brandconfig.BrandConfig;

/**
 * The virtual tennis section: an enabled flag and the region list that decides where it is offered. A new
 * instance is disabled, with an empty country list in black-list mode (the parser's defaults).
 */
public class VirtualTennisConfig {

    private volatile boolean enabled;
    private volatile BrandConfig.RegionsListMode listMode = BrandConfig.RegionsListMode.BLACK_LIST;
    private volatile String[] countryList = new String[0];

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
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
}
