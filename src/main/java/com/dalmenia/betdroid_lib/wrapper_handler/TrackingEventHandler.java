/*
 * Turns tracking messages from the web container into calls to the app's analytics trackers.
 * messageFromWeb reads eventName and the parameters object, then switches on the name.
 * Registration and login store the account ID in BetdroidApplication and feed AppsFlyer, Firebase
 * and TrackerHandler. Deposit reads its details from a URL, and logout updates the logged-in and
 * closing-balance tags. The three bet events pass the parameters on, two of them after mapping
 * with Gson. Between messages the handler holds only the activity and its application context.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.gcm.FirebaseEventHelper;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.betdroid_lib.tracking.TrackerHandler;
import com.dalmenia.betdroid_lib.tracking.WrapperAppsFlyerTracker;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.common_lib.Logger;
import com.google.gson.Gson;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingEventHandler extends WebContainerInterface {
    private static final String ACCOUNT_ID = "accountId";
    private static final String ACCOUNT_CURRENCY = "accountCurrency";
    private static final String TIME_STAMP = "timeStamp";
    /**
     * These event names are matched case-sensitively by the switch in messageFromWeb, while the
     * keys above are looked up inside the parameters object.
     */
    private static final String TRACKING_DEPOSIT = "DEPOSIT";
    private static final String TRACKING_LOGOUT = "LOGOUT";
    private static final String TRACKING_REGISTRATION = "REGISTRATION";
    private static final String TRACKING_LOGIN = "POST_LOGIN";
    private static final String TRACKING_BET_PLACEMENT = "BetPlacement";
    private static final String TRACKING_BET_CONFIRMATION = "BetConfirmation";
    private static final String TRACKING_BET_SLIP = "BetSlip";

    private static final String URL = "URL";
    private HomeActivity mHomeActivity;

    private Context mContext;

    public TrackingEventHandler(HomeActivity homeActivity) {
        mHomeActivity = homeActivity;
        // The application context is what the AppsFlyer wrapper calls below receive.
        mContext = mHomeActivity.getApplicationContext();
    }

    @Override
    public boolean isValidCCB(String ccbMsg) {
        // Returns false for every message, whatever it holds.
        return false;
    }

    @Override
    public void messageFromWeb(JSONObject json) {
        // These are the defaults when a key is absent or null. An empty name skips the switch, and
        // an empty parameters object makes each lookup below fall back to its own default.
        String eventName = "";
        JSONObject parameters = new JSONObject();
        try {
            if (json.has("eventName") && !json.isNull("eventName")) {
                eventName = json.getString("eventName");
            }
            if (json.has("parameters") && !json.isNull("parameters")) {
                parameters = json.getJSONObject("parameters");
            }
        } catch (JSONException e) {
            // A JSON type error is only printed, and handling goes on with whatever was read
            // before it.
            e.printStackTrace();
        } catch (Exception e) {
            // Any other exception is logged and ends handling.
            Logger.e(e);
            return;
        }
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(eventName)) {
            // Matching is exact, so a name such as "deposit" in lower case falls through to the
            // default case and is ignored.
            switch (eventName) {
                case TRACKING_REGISTRATION:
                    try {
                        // Absent fields keep these defaults, so a registration without accountId
                        // stores account ID "0" and sends 0 to every tracker.
                        long timeStamp = 0;
                        String accountCurrency = "";
                        int accountID = 0;

                        if (parameters.has(TIME_STAMP) && !parameters.isNull(TIME_STAMP)) {
                            timeStamp = parameters.getLong(TIME_STAMP);
                        }
                        if (parameters.has(ACCOUNT_CURRENCY) && !parameters.isNull(ACCOUNT_CURRENCY)) {
                            accountCurrency = parameters.getString(ACCOUNT_CURRENCY);
                        }
                        if (parameters.has(ACCOUNT_ID) && !parameters.isNull(ACCOUNT_ID)) {
                            accountID = parameters.getInt(ACCOUNT_ID);
                        }

                        // The account ID is stored before any tracker call. An exception in any
                        // call below is swallowed by the empty catch and skips every call after
                        // it.
                        BetdroidApplication.instance().setAccountID(String.valueOf(accountID));

                        WrapperAppsFlyerTracker.handleSuccessfullRegistration(mContext, accountCurrency, accountID);
                        FirebaseEventHelper.sendRegistrationEvent(accountCurrency, accountID);
                        TrackerHandler.getInstance().setLastRegistrationDateTag(timeStamp);
                        TrackerHandler.getInstance().sendRegistrationEvent(accountID);
                    } catch (Exception e) {
                    }

                    break;
                case TRACKING_LOGIN:
                    try {
                        long time = 0;
                        String accountCurrency = "";
                        int accountId = 0;

                        if (parameters.has(ACCOUNT_ID) && !parameters.isNull(ACCOUNT_ID)) {
                            accountId = parameters.getInt(ACCOUNT_ID);
                        }

                        if (parameters.has(ACCOUNT_CURRENCY) && !parameters.isNull(ACCOUNT_CURRENCY)) {
                            accountCurrency = parameters.getString(ACCOUNT_CURRENCY);
                        }

                        if (parameters.has(TIME_STAMP) && !parameters.isNull(TIME_STAMP)) {
                            time = parameters.getLong(TIME_STAMP);
                        }
                        // The order is: store the ID, then the AppsFlyer login, the Firebase
                        // login, the AppsFlyer main-activity currency call, and last the
                        // TrackerHandler tracking ID and tags. An exception silently stops the
                        // rest.
                        BetdroidApplication.instance().setAccountID(String.valueOf(accountId));

                        WrapperAppsFlyerTracker.handleUserLogin(mContext, accountId, accountCurrency);
                        FirebaseEventHelper.sendLoginEvent(accountId, accountCurrency);
                        WrapperAppsFlyerTracker.handleMainActivityOnCreate(accountCurrency);
                        TrackerHandler.getInstance().setTrackingId(Integer.toString(accountId));
                        TrackerHandler.getInstance().setHasLoggedInTag(true);
                        TrackerHandler.getInstance().setLastLoginDateTag(time);
                    } catch (Exception e) {
                    }
                    break;

                case TRACKING_DEPOSIT:
                    // Nothing happens without a URL parameter, because all deposit details come
                    // from that URL's query string and not from the parameters object.
                    if (parameters.has(URL) && !parameters.isNull(URL)) {
                        try {
                            String url = parameters.getString(URL);
                            WrapperAppsFlyerTracker.handleSuccessfullDeposit(mContext, Uri.parse(url));
                            FirebaseEventHelper.sendSuccessfullDepositEvent(Uri.parse(url));

                            // For example, "...?event=FIRST_DEPOSIT&amount=25&currency=EUR&type=x"
                            // gives amount 25.0, currency "EUR" and isFirstPurchase true, because
                            // the comparison ignores case.
                            Uri myUri = Uri.parse(url);
                            String event = myUri.getQueryParameter("event");
                            String type = myUri.getQueryParameter("type");
                            String currency = myUri.getQueryParameter("currency");
                            double amount = StringHelper.safeConvertToDouble(myUri.getQueryParameter("amount"));
                            boolean isFirstPurchase = "first_deposit".equalsIgnoreCase(event);
                            //Send deposit event
                            TrackerHandler.getInstance().sendSuccessfulDepositEvent(amount, currency, type, isFirstPurchase);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case TRACKING_LOGOUT:
                    // In the stadium state the logged-in tag keeps its value. The closing balance
                    // is recorded in either state whenever it is present.
                    if (!SingleInitConfig.instance().checkCurrentStateIsStadium(BetdroidApplication.instance()))
                        TrackerHandler.getInstance().setHasLoggedInTag(false); //Set this tag to false
                    try {
                        if (parameters.has("accountBalance") && !parameters.isNull("accountBalance")) {
                            double accounitbalance = parameters.getDouble("accountBalance");
                            TrackerHandler.getInstance().setLastSessionCloseBalanceTag(accounitbalance); //Last session close balance
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case TRACKING_BET_PLACEMENT:
                    // Bet placement hands over the raw parameters object, while the two cases
                    // after it first map the parameters onto model classes.
                    TrackerHandler.getInstance().trackSuccessBetPlacement(parameters);
                    break;
                case TRACKING_BET_CONFIRMATION:
                    // Gson fills model fields whose names match the JSON keys. Fields absent from
                    // parameters keep their Java defaults.
                    BetPlacementInfoModel betPlacementInfoModel =
                            gson.fromJson(parameters.toString(), BetPlacementInfoModel.class);
                    TrackerHandler.getInstance().sendBetConfirmationEvent(betPlacementInfoModel);
                    break;
                case TRACKING_BET_SLIP:
                    BetSlipResult betSlipResult = gson.fromJson(parameters.toString(), BetSlipResult.class);
                    TrackerHandler.getInstance().sendAddBetToBetSlipEvent(betSlipResult);
                    break;
                default:
                    break;

            }
        }
    }
}
