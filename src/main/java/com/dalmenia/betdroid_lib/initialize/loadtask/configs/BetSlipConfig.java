package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

/**
 * The bet slip section. A new instance starts with the values the parser uses for an empty value
 * (currency EUR, default stake 1.0, minimum stakes 1.0 per single and 0.5 per system), so a config
 * that was never filled still gives usable stakes.
 */
public class BetSlipConfig {

    private volatile double columnSize;
    private volatile String defaultCurrency = "EUR";
    private volatile double defaultStake = 1.0;
    private volatile double[] defaultStakes = new double[0];
    private volatile boolean enableLiveMainMerge;
    private volatile double minStakePerSingle = 1.0;
    private volatile double minStakePerSystem = 0.5;
    private volatile double singleStakeMultiplier;
    private volatile double systemStakeMultiplier;

    public void setColumnSize(double columnSize) {
        this.columnSize = columnSize;
    }

    public void setDefaultCurrency(String defaultCurrency) {
        this.defaultCurrency = defaultCurrency;
    }

    public void setDefaultStake(double defaultStake) {
        this.defaultStake = defaultStake;
    }

    public void setDefaultStakes(double[] defaultStakes) {
        this.defaultStakes = defaultStakes;
    }

    public void setEnableLiveMainMerge(boolean enableLiveMainMerge) {
        this.enableLiveMainMerge = enableLiveMainMerge;
    }

    public double getMinStakePerSingle() {
        return minStakePerSingle;
    }

    public void setMinStakePerSingle(double minStakePerSingle) {
        this.minStakePerSingle = minStakePerSingle;
    }

    public void setMinStakePerSystem(double minStakePerSystem) {
        this.minStakePerSystem = minStakePerSystem;
    }

    public void setSingleStakeMultiplier(double singleStakeMultiplier) {
        this.singleStakeMultiplier = singleStakeMultiplier;
    }

    public void setSystemStakeMultiplier(double systemStakeMultiplier) {
        this.systemStakeMultiplier = systemStakeMultiplier;
    }
}
