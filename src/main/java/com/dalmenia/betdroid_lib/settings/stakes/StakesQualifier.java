package com.dalmenia.betdroid_lib.settings.stakes;

import com.dalmenia.betdroid_lib.util.StringHelper;

import java.util.Locale;

/**
 * Brings a stake into the range the bet slip accepts.
 */
public final class StakesQualifier {

    /**
     * Largest stake a bet slip accepts.
     */
    private static final double MAX_STAKE = 9999999.99;

    private StakesQualifier() {
    }

    /**
     * The stake raised to minStake or lowered to the maximum when outside, with two decimals. A
     * comma is read as the decimal separator and unreadable text counts as 0, e.g. "0,1" with a
     * minimum of 0.5 gives "0.50".
     */
    public static String getFiltratedValueOf(String stake, double minStake) {
        double value = StringHelper.safeConvertToDouble(stake);
        if (value < minStake) {
            value = minStake;
        }
        if (value > MAX_STAKE) {
            value = MAX_STAKE;
        }
        return String.format(Locale.US, "%.2f", value);
    }
}
