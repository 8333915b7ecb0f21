/*
 * Brand settings for this app: it overrides two BrandConfig hooks to return an empty service
 * artifact name and to turn slider games off.
 */
package com.dalmenia.wrapper_bwinfr.brandconfig;

import com.dalmenia.betdroid_lib.brandconfig.BrandConfig;

public class BrandConfigWrapper extends BrandConfig {

    @Override
    public String getDynaconServiceArtifact() {
        return "";
    }

    @Override
    public boolean isSupportSliderGames() {
        return false;
    }
}
