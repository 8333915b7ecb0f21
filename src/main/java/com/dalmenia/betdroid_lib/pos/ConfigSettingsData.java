package com.dalmenia.betdroid_lib.pos;

/**
 * Betting constraints from ConfigSettings.svc. Every value is 0 until the parser sets it.
 */
public class ConfigSettingsData {

    private double taxRate;
    private double minimumOdds;
    private double minimumStake;

    public void setTaxRate(double taxRate) {
        this.taxRate = taxRate;
    }

    public void setMinimumOdds(double minimumOdds) {
        this.minimumOdds = minimumOdds;
    }

    public double getMinimumStake() {
        return minimumStake;
    }

    public void setMinimumStake(double minimumStake) {
        this.minimumStake = minimumStake;
    }
}
