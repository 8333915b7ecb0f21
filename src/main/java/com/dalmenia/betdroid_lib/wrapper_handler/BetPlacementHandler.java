package com.dalmenia.betdroid_lib.wrapper_handler;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.gcm.FirebaseEventHelper;
import com.dalmenia.betdroid_lib.tracking.WrapperAppsFlyerTracker;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.common_lib.Logger;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import org.json.JSONObject;

/**
 * Handles "BetPlaced" from the page. A successful bet is reported to AppsFlyer and Firebase, and
 * the native balance is refreshed.
 */
public class BetPlacementHandler extends WebContainerInterface {

    private static final String TAG = BetPlacementHandler.class.getSimpleName();

    private final HomeActivity mHomeActivity;

    public BetPlacementHandler(HomeActivity homeActivity) {
        mHomeActivity = homeActivity;
    }

    @Override
    public boolean isValidCCB(String ccb) {
        return false;
    }

    @Override
    public void messageFromWeb(JSONObject json) {
        if (!CCBConstants.BET_PLACED_EVENT.equalsIgnoreCase(json.optString(CCBConstants.CCB_EVENT_NAME))) {
            return;
        }
        JSONObject parameters = json.optJSONObject(CCBConstants.CCB_PARAMETERS);
        // optBoolean also accepts the strings "true" and "false".
        if (parameters == null || !parameters.optBoolean(CCBConstants.IS_SUCCESSFUL, false)) {
            return;
        }
        WrapperAppsFlyerTracker.handleSuccessfulBetPlacement(mHomeActivity.getApplicationContext());
        try {
            // Needs a numeric account id, which POST_LOGIN or REGISTRATION has stored.
            FirebaseEventHelper.sendBetPlacementEvent();
        } catch (Exception e) {
            Logger.e(TAG, "bet event not sent: " + e.getMessage());
        }
        AppHelper.getInstance().updateUserBalance();
    }
}
