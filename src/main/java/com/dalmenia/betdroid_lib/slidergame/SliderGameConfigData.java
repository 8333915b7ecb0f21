package com.dalmenia.betdroid_lib.slidergame;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Remote configuration of the slider games: the switches, the games endpoint, the default game and
 * for every game type the regions (lowercase country codes) where it may be played.
 */
public class SliderGameConfigData {

    private boolean mEnable;
    private String mBaseUrl;
    private int mDefaultGameType;
    private int mMinimumAge;
    private boolean mShowPrompter;
    /** The lowest app version (dotted digits) that may show the slider games; no parser sets it. */
    private String mMinimumBundleVersion = "0";
    /** Game type to its white-listed regions, in the order the configuration lists them. */
    private final Map<Integer, String[]> mGameRegions = new LinkedHashMap<>();

    public boolean isEnable() {
        return mEnable;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public int getDefaultGameType() {
        return mDefaultGameType;
    }

    public void setDefaultGameType(int defaultGameType) {
        mDefaultGameType = defaultGameType;
    }

    public void setMinimumAge(int minimumAge) {
        mMinimumAge = minimumAge;
    }

    public String getMinimumBundleVersion() {
        return mMinimumBundleVersion;
    }

    public boolean isShowPrompter() {
        return mShowPrompter;
    }

    public void setShowPrompter(boolean showPrompter) {
        mShowPrompter = showPrompter;
    }

    /**
     * @param gameType the game type id in decimal text, as the configuration key names it
     * @param whiteListedRegions lowercase country codes where the game is allowed
     * @throws NumberFormatException when gameType is not a number
     */
    public void add(String gameType, String[] whiteListedRegions) {
        mGameRegions.put(Integer.parseInt(gameType.trim()), whiteListedRegions);
    }

    /**
     * @return the game types whose region list holds the given country, compared without case;
     * empty for a null country
     */
    public int[] getSupportedGameTypes(String countryId) {
        if (countryId == null) {
            return new int[0];
        }
        final String region = countryId.toLowerCase(Locale.ENGLISH);
        final int[] result = new int[mGameRegions.size()];
        int count = 0;
        for (Map.Entry<Integer, String[]> entry : mGameRegions.entrySet()) {
            if (Arrays.asList(entry.getValue()).contains(region)) {
                result[count++] = entry.getKey();
            }
        }
        return Arrays.copyOf(result, count);
    }
}
