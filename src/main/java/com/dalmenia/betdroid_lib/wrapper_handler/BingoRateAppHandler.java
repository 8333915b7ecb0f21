package com.dalmenia.betdroid_lib.wrapper_handler;

import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.FeedbackConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.RateAppConfig;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.fragment.RateTheAppDialogFragment;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import org.json.JSONObject;

/**
 * Shows the rate-the-app dialog of the bingo (and casino) lobby when the page sends "OpenRateMyApp", provided
 * the remote config enables rate-app and the user has not rated yet.
 */
public class BingoRateAppHandler extends WebContainerInterface {

    private static final String OPEN_RATE_MY_APP_EVENT = "OpenRateMyApp";
    private static final String DIALOG_TAG = "rate_the_app";

    private final HomeActivity mHomeActivity;

    public BingoRateAppHandler(HomeActivity homeActivity) {
        mHomeActivity = homeActivity;
    }

    @Override
    public boolean isValidCCB(String ccb) {
        return false;
    }

    @Override
    public void messageFromWeb(JSONObject json) {
        if (!OPEN_RATE_MY_APP_EVENT.equalsIgnoreCase(json.optString(CCBConstants.CCB_EVENT_NAME))) {
            return;
        }
        FeedbackConfig feedbackConfig = AppConfig.instance().getFeedbackConfig();
        if (!(feedbackConfig instanceof RateAppConfig) || !feedbackConfig.isEnable()
                || Prefs.isRatingGiven(mHomeActivity) || mHomeActivity.isActivityDestroyed()) {
            return;
        }
        RateTheAppDialogFragment dialog = RateTheAppDialogFragment.getInstance();
        if (dialog.isAdded()) {
            return;
        }
        // The dialog clears the flag on any of its buttons.
        Prefs.setRateAppPending(mHomeActivity, true);
        dialog.show(mHomeActivity.getSupportFragmentManager(), DIALOG_TAG);
    }
}
