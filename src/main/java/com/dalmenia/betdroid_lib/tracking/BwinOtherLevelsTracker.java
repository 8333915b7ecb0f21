/*
 * Sends app, account and betting events as JSON to one HTTP end point. Each public method builds a
 * small data object with put, and tags go through sendTag as a name/value pair. send then wraps
 * the data with the event name and device, account, state, language, version and time fields, and
 * posts it asynchronously with OkHttp. The end point is held in the static internalOlEndPoint and
 * the account id in trackingId. Both are read at send time, so a change affects only later events.
 * The tracker is a lazily created singleton.
 */
package com.dalmenia.betdroid_lib.tracking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.common_lib.Logger;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The internal "other levels" CRM tracker. Every event and tag is posted as one JSON object to
 * {@link #internalOlEndPoint}, together with the front-end key, the push token, the tracking id
 * (account id), the state code and the language. Nothing is sent while the end point is empty.
 */
public class BwinOtherLevelsTracker implements AppTracker {

    private static final String TAG = "BwinOtherLevelsTracker";
    /**
     * Media type of every posted body.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * The end point events are posted to. Set from the remote config (SWTrackers.internalOlUrl) or,
     * in a stadium state, from the stadium config.
     */
    public static volatile String internalOlEndPoint;

    private static BwinOtherLevelsTracker instance;

    private final OkHttpClient httpClient = new OkHttpClient();
    private final Gson gson = new Gson();
    /**
     * Volatile because it is set by setTrackingId and read by send and unRegister, possibly on
     * different threads.
     */
    private volatile String trackingId;

    private BwinOtherLevelsTracker() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized BwinOtherLevelsTracker getInstance() {
        if (instance == null) {
            instance = new BwinOtherLevelsTracker();
        }
        return instance;
    }

    @Override
    public void registerIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String campaignId = intent.getStringExtra("campaignId");
        // Only intents that carry a data URI or a non-empty campaignId extra are reported. A null
        // intent, or one with neither, sends nothing.
        if (intent.getData() == null && TextUtils.isEmpty(campaignId)) {
            return;
        }
        JSONObject data = new JSONObject();
        put(data, "action", intent.getAction());
        // The URI goes out as text, or as JSON null when absent.
        put(data, "uri", intent.getData() != null ? intent.getData().toString() : null);
        put(data, "campaignId", campaignId);
        send("open_intent", data);
    }

    @Override
    public void registerActivityOnResume(Activity activity) {
        JSONObject data = new JSONObject();
        // Only the simple class name is sent, so activities with the same simple name in different
        // packages report alike.
        put(data, "screen", activity.getClass().getSimpleName());
        send("activity_resume", data);
    }

    @Override
    public void registerActivityOnPause(Activity activity) {
        JSONObject data = new JSONObject();
        put(data, "screen", activity.getClass().getSimpleName());
        send("activity_pause", data);
    }

    @Override
    public String getTrackingId() {
        return trackingId;
    }

    @Override
    public void sendBrowseEvent(String url) {
        JSONObject data = new JSONObject();
        put(data, "url", url);
        send("browse", data);
    }

    @Override
    public void sendAddBetToBetSlipEvent(Object bet) {
        JSONObject data = new JSONObject();
        // toJson makes the bet a nested JSON value instead of a quoted string.
        put(data, "bet", toJson(bet));
        send("add_to_betslip", data);
    }

    @Override
    public void sendSuccessfulDepositEvent(double amount, String currency, String transactionID, boolean isFirstDeposit) {
        JSONObject data = new JSONObject();
        // org.json rejects a NaN or infinite double. put then only logs, and the body goes out
        // without "amount".
        put(data, "amount", amount);
        put(data, "currency", currency);
        put(data, "transactionId", transactionID);
        put(data, "firstDeposit", isFirstDeposit);
        send("deposit", data);
    }

    @Override
    public void sendRegistrationEvent(int method) {
        JSONObject data = new JSONObject();
        put(data, "method", method);
        send("registration", data);
    }

    @Override
    public void sendBetConfirmationEvent(Object bet) {
        JSONObject data = new JSONObject();
        put(data, "bet", toJson(bet));
        send("bet_confirmation", data);
    }

    @Override
    public void setTrackingId(String trackingId) {
        // Only stores the id; nothing is sent here, but every later event carries it.
        this.trackingId = trackingId;
    }

    @Override
    public void registerDeviceWithToken(String gcmDeviceToken) {
        JSONObject data = new JSONObject();
        put(data, "token", gcmDeviceToken);
        send("register_device", data);
    }

    @Override
    public void unRegisterDeviceWithToken(String gcmDeviceToken) {
        JSONObject data = new JSONObject();
        put(data, "token", gcmDeviceToken);
        send("unregister_device", data);
    }

    @Override
    public void setHasLoggedInTag(boolean hasLoggedIn) {
        sendTag("has_logged_in", hasLoggedIn);
    }

    @Override
    public void trackSuccessBetPlacement(Object betPlacement) {
        JSONObject data = new JSONObject();
        put(data, "bet", toJson(betPlacement));
        send("bet_placement", data);
    }

    @Override
    public void updateState(String state) {
        JSONObject data = new JSONObject();
        put(data, "state", state);
        send("update_state", data);
    }

    /**
     * Tells the end point to stop sending pushes for this device, account and state. Used before
     * the app switches to another state or end point.
     */
    @Override
    public void unRegister() {
        BetdroidApplication app = BetdroidApplication.instance();
        // The model captures the tracking id, end point, push token, front-end key and state code
        // as they are at this call.
        UnregisterIndigoModel model = new UnregisterIndigoModel();
        model.setNameIdentifier(trackingId);
        model.setPlaMetricsEndPoint(internalOlEndPoint);
        model.setGetGcmDeviceToken(app.getGcmDeviceToken());
        model.setFrontEnd(getFrontEndKey());
        model.setStateCode(Prefs.getLastStateCode(app));
        try {
            // The model goes through Gson text and back into a JSONObject, so its serialised
            // fields become the data object. send still reads the end point afresh and posts
            // nothing if it is empty by then.
            send("unregister", new JSONObject(gson.toJson(model)));
        } catch (JSONException e) {
            // A parse failure is only logged and no unregister is sent.
            Logger.e(TAG, "unRegister: " + e.getMessage());
        }
    }

    @Override
    public void setLastBetOnFootballTag(long time) {
        sendTag("last_bet_on_football", time);
    }

    @Override
    public void setLastBetOnTennisTag(long time) {
        sendTag("last_bet_on_tennis", time);
    }

    @Override
    public void setLastBetOnBasketballTag(long time) {
        sendTag("last_bet_on_basketball", time);
    }

    @Override
    public void setLastBetOnVolleyballTag(long time) {
        sendTag("last_bet_on_volleyball", time);
    }

    @Override
    public void setLastBetOnOtherTag(long time) {
        sendTag("last_bet_on_other", time);
    }

    @Override
    public void setLastSessionCloseBalanceTag(double sessionCloseBalance) {
        sendTag("last_session_close_balance", sessionCloseBalance);
    }

    @Override
    public void setLastEventIDBackedTag(long eventId) {
        sendTag("last_event_id_backed", eventId);
    }

    @Override
    public void setLastLoginDateTag(long time) {
        sendTag("last_login_date", time);
    }

    @Override
    public void setLastBetInPlayTag(boolean betInPlay) {
        sendTag("last_bet_in_play", betInPlay);
    }

    @Override
    public void trackLastBetLeague(Long defaultLeagueId, Long defaultSportId) {
        JSONObject data = new JSONObject();
        put(data, "leagueId", defaultLeagueId);
        put(data, "sportId", defaultSportId);
        send("last_bet_league", data);
    }

    @Override
    public void setLastBetOnPremierLeagueTag(String premierLeagueBetId) {
        sendTag("last_bet_on_premier_league", premierLeagueBetId);
    }

    @Override
    public void setLastBetOnLeagueTag(Long league) {
        sendTag("last_bet_on_league", league);
    }

    @Override
    public void sendMiniGameEvent(String eventName, Bundle eventAttributes) {
        JSONObject attributes = new JSONObject();
        if (eventAttributes != null) {
            // Every Bundle value is sent as text through String.valueOf. For example, an int 3
            // arrives as "3" and a null value as "null".
            for (String key : eventAttributes.keySet()) {
                put(attributes, key, String.valueOf(eventAttributes.get(key)));
            }
        }
        JSONObject data = new JSONObject();
        put(data, "name", eventName);
        put(data, "attributes", attributes);
        send("mini_game", data);
    }

    @Override
    public void setLastBetOnBlackJackTag(long gameId) {
        sendTag("last_bet_on_blackjack", gameId);
    }

    @Override
    public void setLastBetOnRouletteTag(long gameId) {
        sendTag("last_bet_on_roulette", gameId);
    }

    @Override
    public void setLastBetOnSlotTag(long gameId) {
        sendTag("last_bet_on_slot", gameId);
    }

    @Override
    public void sendOpenEvent() {
        // The data object is empty; the fields that send adds are the whole payload.
        send("app_open", new JSONObject());
    }

    @Override
    public void sendNotificationClickEvent(String messageId) {
        JSONObject data = new JSONObject();
        put(data, "messageId", messageId);
        send("notification_click", data);
    }

    @Override
    public void setLastRegistrationDateTag(long time) {
        sendTag("last_registration_date", time);
    }

    @Override
    public void registerCountryCode() {
        JSONObject data = new JSONObject();
        // The country is read at call time and sent as JSON null when the application has none.
        put(data, "countryCode", BetdroidApplication.instance().getCountryID());
        send("country", data);
    }

    @Override
    public void updateLanguage() {
        // send already adds the current language to every body, so empty data is enough.
        send("language", new JSONObject());
    }

    /**
     * For example, setLastLoginDateTag(1000) posts event "tag" with data
     * {"name":"last_login_date","value":1000}.
     */
    private void sendTag(String name, Object value) {
        JSONObject data = new JSONObject();
        put(data, "name", name);
        put(data, "value", value);
        send("tag", data);
    }

    /**
     * Posts {"event": event, "data": data, ...device and account fields} to the end point. The
     * call runs on OkHttp's own thread; a failure is only logged.
     */
    private void send(String event, JSONObject data) {
        // Read once into a local, so the emptiness check and the request URL see the same value
        // even if another thread changes the static field.
        String endPoint = internalOlEndPoint;
        if (TextUtils.isEmpty(endPoint)) {
            return;
        }
        BetdroidApplication app = BetdroidApplication.instance();
        JSONObject body = new JSONObject();
        put(body, "event", event);
        put(body, "data", data);
        put(body, "frontEnd", getFrontEndKey());
        put(body, "deviceToken", app.getGcmDeviceToken());
        put(body, "trackingId", trackingId);
        put(body, "stateCode", Prefs.getLastStateCode(app));
        put(body, "language", LocaleHelper.getCurrentLanguage());
        put(body, "platform", "Android");
        put(body, "appVersion", SystemHelper.getVersionInfo());
        // Client clock in milliseconds since the epoch.
        put(body, "timestamp", System.currentTimeMillis());

        Request request = new Request.Builder()
                .url(endPoint)
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        // enqueue returns at once, and the callbacks run on OkHttp's threads, not the caller's. A
        // failed event is not retried.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e(TAG, event + " not sent: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    Logger.e(TAG, event + " rejected: HTTP " + response.code());
                }
                // The body is never read, so closing the response here releases its connection.
                response.close();
            }
        });
    }

    /**
     * The key from the remote config, or the app's built-in key when the config has none.
     */
    private String getFrontEndKey() {
        // A missing tracker config gives a null key, and both null and empty fall back to the
        // built-in string resource.
        String key = AppConfig.instance().getTrackerConfig() != null
                ? AppConfig.instance().getTrackerConfig().getIndigoFrontEndKey() : null;
        if (TextUtils.isEmpty(key)) {
            key = BetdroidApplication.instance().getString(R.string.bwin_other_levels_frontend_key);
        }
        return key;
    }

    /**
     * Turns a model into JSON through Gson; an org.json object is used as it is.
     */
    private Object toJson(Object model) {
        // A null passes through, and put turns it into JSON null. A JSONObject is used as it is
        // rather than being serialised by Gson.
        if (model == null || model instanceof JSONObject) {
            return model;
        }
        try {
            // nextValue turns Gson's text into a JSONObject, a JSONArray or a plain value. For
            // example, a String model "abc" becomes "\"abc\"" and is read back as abc.
            return new JSONTokener(gson.toJson(model)).nextValue();
        } catch (JSONException e) {
            // Text that org.json cannot read falls back to the model's own toString.
            return String.valueOf(model);
        }
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            // A plain null would make org.json drop the key, so JSONObject.NULL keeps the key
            // present with a null value.
            object.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            // A rejected value is only logged, and the object simply lacks that key.
            Logger.e(TAG, "put " + key + ": " + e.getMessage());
        }
    }
}
