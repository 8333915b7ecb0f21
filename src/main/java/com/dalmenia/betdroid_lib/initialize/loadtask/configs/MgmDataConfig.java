/*
 * Holds four string settings, a partner id, an account base URL, a lobby URL and a region code,
 * each in a volatile field behind a plain getter and setter.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

/**
 * No value is validated or defaulted, so each getter returns exactly what its setter last stored,
 * and null before any set.
 */
public class MgmDataConfig {
    private volatile String partnerId;
    private volatile String baseUrlAccount;
    private volatile String lobbyUrl;
    private volatile String regionCode;

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getBaseUrlAccount() {
        return baseUrlAccount;
    }

    public void setBaseUrlAccount(String baseUrlAccount) {
        this.baseUrlAccount = baseUrlAccount;
    }

    public String getLobbyUrl() {
        return lobbyUrl;
    }

    public void setLobbyUrl(String lobbyUrl) {
        this.lobbyUrl = lobbyUrl;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

}
