package com.dalmenia.betdroid_lib.settings.stakes;

/**
 * The default stake and the predefined stakes offered on the bet slip, kept as the text the
 * settings store. The server exchanges the predefined stakes as one pipe-separated value.
 */
public class UserStakes {

    /**
     * One predefined stake per bet-slip button.
     */
    public static final int PREDEFINED_STAKES_COUNT = 5;

    private String defaultStake;
    private String[] predefinedStakes;

    public String getDefaultStakeAsString() {
        return defaultStake;
    }

    public void setDefaultStake(String defaultStake) {
        this.defaultStake = defaultStake;
    }

    /**
     * Null until stakes are set.
     */
    public String[] getPredefinedStakesAsStrings() {
        return predefinedStakes;
    }

    public void setPredefinedStakesAsStrings(String[] predefinedStakes) {
        this.predefinedStakes = predefinedStakes;
    }

    /**
     * The predefined stakes joined with "|", e.g. ["5", "10", "20"] gives "5|10|20"; "" when none
     * are set.
     */
    public String getPredefinedStakesPosValue() {
        if (predefinedStakes == null) {
            return "";
        }
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < predefinedStakes.length; i++) {
            if (i > 0) {
                value.append('|');
            }
            value.append(predefinedStakes[i]);
        }
        return value.toString();
    }
}
