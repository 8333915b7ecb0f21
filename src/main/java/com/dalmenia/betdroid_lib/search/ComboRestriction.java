package com.dalmenia.betdroid_lib.search;

/**
 * The two combo bet prevention values of a market.
 */
public class ComboRestriction {

    private final int mPrevention1;
    private final int mPrevention2;

    public ComboRestriction(int prevention1, int prevention2) {
        mPrevention1 = prevention1;
        mPrevention2 = prevention2;
    }
}
