package com.dalmenia.betdroid_lib.slidergame;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.slidergamelib.SliderGameAvailability;

/**
 * Slider games are available when the device, the brand and the remote configuration allow them
 * and at least one game is allowed in the user's country.
 */
public class SliderGameAvailabilityImpl implements SliderGameAvailability {

    @Override
    public boolean isAvailable() {
        final BetdroidApplication application = BetdroidApplication.instance();
        return application.hasPossibilityToPlaySliderGame()
                && AppConfig.instance().getSliderGameConfig().getSupportedGameTypes(application.getCountryID()).length > 0;
    }
}
