package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

/**
 * The BCA section: its base URL and where it is switched on (bet slip, event details).
 */
public class BcaConfig {

    private volatile String baseUrl;
    private volatile boolean enabledForBetslip;
    private volatile boolean enabledForEventDetails;

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setEnabledForBetslip(boolean enabledForBetslip) {
        this.enabledForBetslip = enabledForBetslip;
    }

    public void setEnabledForEventDetails(boolean enabledForEventDetails) {
        this.enabledForEventDetails = enabledForEventDetails;
    }
}
