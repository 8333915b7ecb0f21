/*
 * Checks that web container messages carry the parameter keys each known event needs, and logs
 * malformed ones through FabricLogger. isValidCCB parses the JSON text, picks a required-key set
 * by event name and hands it to validateParams. validateParams gathers every missing key into one
 * message. messageFromWeb runs the same check on incoming objects, and only its logging has any
 * effect.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import android.content.Context;
import android.text.TextUtils;

import com.dalmenia.betdroid_lib.tracking.FabricLogger;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.common_lib.Logger;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateCCBHandler extends WebContainerInterface {
    private final HomeActivity mHomeActivity;
    private Context mContext;

    public ValidateCCBHandler(HomeActivity homeActivity) {
        this.mHomeActivity = homeActivity;
        mContext = mHomeActivity.getApplicationContext();
    }

    @Override
    public boolean isValidCCB(String ccbMsgTosend) {
        // Both stay null when the text is not valid JSON or lacks the key. A null event name
        // returns false, and null parameters make every required key count as missing.
        String eventName = null;
        JSONObject parameters = null;
        try {
            JSONObject jsonObject = new JSONObject(ccbMsgTosend);

            if (jsonObject.has("eventName") && !jsonObject.isNull("eventName")) {
                eventName = jsonObject.getString("eventName");
            }
            if (jsonObject.has("parameters") && !jsonObject.isNull("parameters")) {
                parameters = jsonObject.getJSONObject("parameters");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Logger.e(Logger.Type.Exception, "messageFromWeb: " + e);
        }
        if (!TextUtils.isEmpty(eventName)) {
            // Each known event name has a fixed set of required keys. Names are case-sensitive,
            // and any other name returns false without logging. REGISTRATION and RegistrationEvent
            // require the same four keys.
            switch (eventName) {
                case "BetPlaced":
                    Set<String> keys = new HashSet<>(Arrays.asList("isSuccessful"));
                    return validateParams(eventName, parameters, keys);
                case "BetSlip":
                    keys = new HashSet<>(Arrays.asList("eventId", "eventName",
                            "marketId", "marketName", "resultId", "resultName", "sportId"));
                    return validateParams(eventName, parameters, keys);
                case "IS_LOGGED_IN":
                    keys = new HashSet<>(Arrays.asList("isLoggedIn"));
                    return validateParams(eventName, parameters, keys);
                case "SensitivePage":
                    keys = new HashSet<>(Arrays.asList("action", "id", "isSensitiveForPushNotifications",
                            "isSensitiveForSliderGames", "type"));
                    return validateParams(eventName, parameters, keys);
                case "PRE_LOGIN":
                    keys = new HashSet<>(Arrays.asList("userName", "password"));
                    return validateParams(eventName, parameters, keys);
                case "RegistrationEvent":
                    keys = new HashSet<>(Arrays.asList("accountCurrency", "accountId", "language",
                            "timeStamp"));
                    return validateParams(eventName, parameters, keys);
                case "POST_LOGIN":
                    keys = new HashSet<>(Arrays.asList("accountBalance", "accountCurrency", "accountId",
                            "countryCode", "language", "nameIdentifier", "screenName", "sessionToken",
                            "ssoToken", "timeStamp", "userToken", "workflowType"));
                    return validateParams(eventName, parameters, keys);
                case "REGISTRATION":
                    keys = new HashSet<>(Arrays.asList("accountId", "accountCurrency", "language",
                            "timeStamp"));
                    return validateParams(eventName, parameters, keys);
                case "BetConfirmation":
                    keys = new HashSet<>(Arrays.asList("betType", "bets", "stake"));
                    return validateParams(eventName, parameters, keys);
                case "BetPlacement":
                    keys = new HashSet<>(Arrays.asList("betType", "bets", "currency", "isEachWaySelected",
                            "isLive", "stake", "totalPickCount"));
                    return validateParams(eventName, parameters, keys);
            }
        }
        return false;
    }

    /**
     * Checks every key before deciding, so one log entry lists all missing keys. Returns true only
     * when no key is missing.
     */
    private boolean validateParams(String eventName, JSONObject parameters, Set<String> keys) {
        String keyMissedMessage = null;
        for (String key : keys) {
            try {
                // A key counts as missing when it is absent or its value prints as blank text,
                // such as "" or "  ". A JSON null value prints as "null" and so counts as present.
                if (parameters == null || !parameters.has(key) || parameters.get(key) == null ||
                        String.valueOf(parameters.get(key)).trim().length() == 0) {
                    if (keyMissedMessage == null)
                        keyMissedMessage = "CCB Event : " + eventName + " has " + " malformed with missing keys : " + key;
                    else keyMissedMessage += ", " + key;

                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (keyMissedMessage == null) {
                    keyMissedMessage = "CCB Event : " + eventName + " has " + "malformed with missing keys : " + key;
                } else {
                    keyMissedMessage += ", " + key;
                }
                // This branch logs the message built so far at once, and the same message is
                // logged again below because keyMissedMessage is now set.
                FabricLogger.getInstance().logException(FabricLogger.LOGGER.CCB_CRASH, keyMissedMessage);
            }
        }

        if (keyMissedMessage != null) {
            // The parameter key names are attached before the log entry so the report shows which
            // keys the payload carried.
            FabricLogger.getInstance().setCcbJson(String.valueOf(parameters == null ? null : parameters.names()));
            FabricLogger.getInstance().logException(FabricLogger.LOGGER.CCB_CRASH, keyMissedMessage);
            return false;
        }
        return true;
    }

    @Override
    public void messageFromWeb(JSONObject json) {
        // The result is discarded, so this call only produces the log entries for malformed
        // events.
        String msgToSend = json.toString();
        isValidCCB(msgToSend);
    }
}
