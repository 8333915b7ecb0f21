package com.dalmenia.betdroid_lib.util;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * The three odds formats: EU (decimal, e.g. 2.50), UK (fractional, e.g. 3/2) and US (moneyline,
 * e.g. +150 or -200).
 */
public final class OddsFormatter {

    /** The settings key of the chosen odds format (watched by SettingsManager). */
    private static final String KEY_ODDS_FORMAT = "settings_oddisplay";

    private static final String DEFAULT_FORMAT = "EU";

    private OddsFormatter() {
    }

    /**
     * "EU", "UK" or "US" as chosen in the settings; EU when nothing is chosen.
     */
    public static String getCurrentOddsFormatName() {
        return Prefs.getDefaultSharedPreferences(BetdroidApplication.instance())
                .getString(KEY_ODDS_FORMAT, DEFAULT_FORMAT);
    }

    /**
     * The fractional odds of decimal odds: the profit per stake as a reduced fraction, with the
     * profit rounded to two decimals (2.5 gives "3/2", 1.25 gives "1/4", 3.0 gives "2/1").
     */
    public static String getFormattedOddsUK(Double decimalOdds) {
        BigDecimal profit = BigDecimal.valueOf(decimalOdds).subtract(BigDecimal.ONE).setScale(2, RoundingMode.HALF_UP);
        BigInteger numerator = profit.unscaledValue();
        BigInteger denominator = BigInteger.TEN.pow(profit.scale());
        BigInteger gcd = numerator.gcd(denominator);
        if (gcd.signum() != 0) {
            numerator = numerator.divide(gcd);
            denominator = denominator.divide(gcd);
        }
        return numerator + "/" + denominator;
    }

    /**
     * The moneyline odds of decimal odds: from 2.0 up the profit on 100 with a "+" (2.5 gives
     * "+150"), below 2.0 the stake needed to win 100 with a "-" (1.5 gives "-200"), rounded to a
     * whole number.
     */
    public static String getUSOdds(Double decimalOdds) {
        double odds = decimalOdds;
        if (odds >= 2.0) {
            return "+" + Math.round((odds - 1.0) * 100.0);
        }
        if (odds <= 1.0) {
            return "0";
        }
        return "-" + Math.round(100.0 / (odds - 1.0));
    }
}
