package com.dalmenia.betdroid_lib.wrapper_handler;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.pos.Balance;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The page's side of the slider games:
 * - "UserBalance" {accountBalance, currencyCode}, the page's answer to "get_balance", becomes the
 *   native balance shown in the slider header;
 * - "GET_APPLICATION_SETTINGS" is answered with "SET_APPLICATION_SETTINGS" {sliderGamesEnabled};
 * - "UPDATE_APPLICATION_SETTINGS" {sliderGamesEnabled} stores the user's choice and shows or hides
 *   the slider.
 */
public class SliderGameHandler extends WebContainerInterface {

    private final HomeActivity mHomeActivity;

    public SliderGameHandler(HomeActivity homeActivity) {
        mHomeActivity = homeActivity;
    }

    @Override
    public boolean isValidCCB(String ccb) {
        return false;
    }

    @Override
    public void messageFromWeb(JSONObject json) {
        String eventName = json.optString(CCBConstants.CCB_EVENT_NAME);
        JSONObject parameters = json.optJSONObject(CCBConstants.CCB_PARAMETERS);

        if (CCBConstants.USER_BALANCE_EVENT.equalsIgnoreCase(eventName)) {
            if (parameters != null && parameters.has(CCBConstants.ACCOUNT_BALANCE)) {
                double amount = parameters.optDouble(CCBConstants.ACCOUNT_BALANCE, 0);
                String currency = parameters.optString(CCBConstants.CURRENCY_CODE);
                // Stores the balance and broadcasts MY_BALANCE_UPDATED, which refreshes the header.
                AppHelper.updateBalance(new Balance(amount, currency));
            }
        } else if (CCBConstants.GET_APPLICATION_SETTINGS_EVENT.equalsIgnoreCase(eventName)) {
            if (getWebContainerCallback() != null) {
                Map<String, Object> settings = new HashMap<>();
                settings.put(CCBConstants.SLIDER_GAMES_ENABLED, Prefs.isSliderGameEnabled(mHomeActivity));
                getWebContainerCallback().messageToWeb(
                        CCBConstants.getFormattedCCBJson(CCBConstants.SET_APPLICATION_SETTINGS_EVENT, settings));
            }
        } else if (CCBConstants.UPDATE_APPLICATION_SETTINGS_EVENT.equalsIgnoreCase(eventName)) {
            if (parameters != null && parameters.has(CCBConstants.SLIDER_GAMES_ENABLED)) {
                boolean enabled = parameters.optBoolean(CCBConstants.SLIDER_GAMES_ENABLED, true);
                Prefs.setSliderGameEnabled(mHomeActivity, enabled);
                mHomeActivity.handleSliderVisibility(enabled
                        && !SensitivePageHandler.getInstance().isSliderGameSensitive());
            }
        }
    }
}
