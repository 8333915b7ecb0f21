/*
 * Connects a web container with native Android screens and services. messageFromWeb takes JSON
 * events from the page and dispatches on their eventName. Each event either opens a native
 * activity, stores a value through Prefs, calls a network or location service, or answers the page
 * with getWebContainerCallback().messageToWeb. Messages are dropped unless
 * SingleInitConfig.checkCurrentStateIsStadium returns true for the held activity. Shared state
 * lives in singletons such as SingleInitConfig, StringResourcesService and NevadaLocationService,
 * and in the activity and location dialog captured by the constructor. Outgoing events mirror the
 * incoming shape: an eventName plus, in most cases, a parameters object.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.ccb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.appsflyer.AppsFlyerLib;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkCallBacks;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkService;
import com.dalmenia.betdroid_lib.nativeNetwork.ResponseHanlderService;
import com.dalmenia.betdroid_lib.nativeNetwork.StringResourcesService;
import com.dalmenia.betdroid_lib.nativeNetwork.location.NevadaLocationService;
import com.dalmenia.betdroid_lib.nativeNetwork.location.PositionOnFileRequiredResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.location.beacon.BeaconServiceDroid;
import com.dalmenia.betdroid_lib.nativeNetwork.model.ConfigSettings;
import com.dalmenia.betdroid_lib.nativeNetwork.response.PlayerLoginBaseResponse;
import com.dalmenia.betdroid_lib.tracking.TrackerHandler;
import com.dalmenia.betdroid_lib.tracking.WrapperAppsFlyerTracker;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivityWrapper;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.betdroid_lib.util.Utility;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.models.DefaultBetAmount;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.ContestActivity;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.LoadingDialog;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.LocationSettingsActivity;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.NevadaNativeLoginActvity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Every outgoing event in this class goes through the inherited getWebContainerCallback, so that
 * callback must be set before any reply is sent.
 */
public class NevadaCcbHandler extends WebContainerInterface {
    public static final boolean IsPlayerRegisterdFromCRM = false;
    public static final boolean ConsentUpgradeRequred = false;
    public static final boolean KYCVerified = false;
    public static final boolean PlayerKycWelcomeViewed = false;
    /**
     * Serves as the Context for intents, dialogs, Prefs and the geocoder, and as the host whose
     * webContainer is reloaded on logout.
     */
    private HomeActivityWrapper homeActivity;

    /**
     * The "Acquiring Location" dialog is shared by the before-sell-bet flow. Logout builds its own
     * local dialog, so it never shows or hides this one.
     */
    private LoadingDialog loadingDialog;

    public NevadaCcbHandler(HomeActivityWrapper activity) {
        this.homeActivity = activity;
        loadingDialog = new LoadingDialog(activity, "Acquiring Location");
        new LocationTimeoutRecever(activity);
    }

    /**
     * Returns false for every message; this class does its dispatching in messageFromWeb.
     */
    @Override
    public boolean isValidCCB(String message) {
        return false;
    }

    /**
     * Compares eventName case-insensitively against each known name in turn, and unknown names
     * have no effect. Every branch runs on the calling thread except the before-sell-bet location
     * request, which is posted to the main looper.
     */
    @Override
    public void messageFromWeb(JSONObject json) {
        try {
            // The state check comes before eventName is read, so outside that state even page-load
            // messages get no reply.
            if (!SingleInitConfig.instance().checkCurrentStateIsStadium(homeActivity)) {
                return;
            }
            // A message without "eventName" throws JSONException here; the catch at the end logs
            // and drops it.
            if (json.getString("eventName").equalsIgnoreCase("ON_PAGE_LOAD")) {
                handlePageLoadCCB();
            } else if (json.getString("eventName").equalsIgnoreCase("OpenMenu")) {
                openLocationSettings();
            } else if (json.getString("eventName").equalsIgnoreCase("OpenLogin")) {
                openLogin(json);
            } else if (json.getString("eventName").equalsIgnoreCase("OpenContests")) {
                openContests();
            } else if (json.getString("eventName").equalsIgnoreCase("PAYPLUSDEPOSIT")) {
                openDepositOptions();
            } else if (json.getString("eventName").equalsIgnoreCase("PAYPLUSWITHDRAWL")) {
                openWithDrawalOptions();
            } else if (json.getString("eventName").equalsIgnoreCase("LOGOUT")) {
                // Logout needs a logged-in player and passes no callback; the boolean chooses the
                // reply event name and whether the login screen reopens afterwards.
                if (SingleInitConfig.instance().isLoggedIn()) {
                    handlelogoutCCB(null, false);
                }
            } else if (json.getString("eventName").equalsIgnoreCase("PASSWORDLOGOUT")) {
                if (SingleInitConfig.instance().isLoggedIn()) {
                    handlelogoutCCB(null, true);
                }
            } else if (json.getString("eventName").equalsIgnoreCase("OpenRateMyApp")) {
                HomeActivityWrapper.showNevadaRateApp(homeActivity);
            } else if (json.getString("eventName").equalsIgnoreCase("BEFORESELLBET")) {
                handlelBeforeSellBetCCB();
            } else if (json.getString("eventName").equalsIgnoreCase("SUCCESSREGISTRATION")) {
                // The region sent to AppsFlyer is the last stored state code, converted with
                // String.valueOf, so a null code is sent as the text "null".
                Map<String, Object> value = new HashMap<>();
                value.put("af_region", String.valueOf(Prefs.getLastStateCode(homeActivity)));
                AppsFlyerLib.getInstance().logEvent(homeActivity, "af_complete_registration", value);
            } else if (json.getString("eventName").equalsIgnoreCase("accountNumber")) {
                saveMLifeId(json);
            } else if (json.getString("eventName").equalsIgnoreCase("DefaultBetAmount")) {
                hanldeDefaultBetAmount(json);
            } else if (json.getString("eventName").equalsIgnoreCase("REGISTRATION_SUCCESS")) {
                // The Email value is stored as the user id. The inner catch keeps a malformed
                // parameters value from reaching the outer catch.
                if (json.has("parameters")) {
                    try {
                        JSONObject params = json.getJSONObject("parameters");
                        if (params.has("Email") && !params.isNull("Email")) {
                            String mlifeId = params.getString("Email");
                            Prefs.saveUserIdORMlifeID(homeActivity, mlifeId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (json.getString("eventName").equalsIgnoreCase("GOOGLEMAP_ADDRESS")) {
                handleGoogleMapAddress(json);
            } else if (json.getString("eventName").equalsIgnoreCase("MLIFEDOCUPLOAD")) {
                // This event only triggers the storage permission check or request; nothing is
                // sent back to the page.
                Utility.checkAndRequestStoragePermissions(homeActivity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Geocodes the Address parameter and opens the result in the Google Maps app. Either phase can
     * fail: the lookup can throw, or no activity may handle the intent. In both cases the method
     * ends silently and the page gets no reply. A missing or null parameters or Address value also
     * does nothing.
     */
    private void handleGoogleMapAddress(JSONObject json) {
        if (json.has("parameters") && !json.isNull("parameters")) {
            Pair<Double, Double> latlng = null;
            try {
                JSONObject params = json.getJSONObject("parameters");
                if (!params.has("Address") || params.isNull("Address")) {
                    return;
                }
                String address = params.getString("Address");
                latlng = getLocationFromAddress(homeActivity, address);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            try {
                // A geo URI with a q query places a labelled marker at the given point. For
                // latitude 36.1 and longitude -115.1 this builds "geo:0,0?q=36.1,-115.1(label)".
                Uri gmmIntentUri = Uri.parse(String.format("geo:0,0?q=%s,%s(label)", latlng.first, latlng.second));
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                homeActivity.startActivity(mapIntent);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Stores the DefaultBetAmount object as its raw JSON text. The Gson parse into
     * DefaultBetAmount runs before the save, so a value Gson rejects throws into the catch and
     * nothing is stored.
     */
    private void hanldeDefaultBetAmount(JSONObject json) {
        if (json.has("parameters")) {
            try {
                JSONObject params = json.getJSONObject("parameters");
                if (params.has("DefaultBetAmount") && !params.isNull("DefaultBetAmount")) {
                    JSONObject param = params.getJSONObject("DefaultBetAmount");
                    String defaultBetAmountStr = param.toString();
                    DefaultBetAmount defaultBetAmount = new Gson().fromJson(defaultBetAmountStr, DefaultBetAmount.class);
                    Prefs.saveUserDeafultBetAmount(homeActivity, defaultBetAmountStr);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always starts the native login activity. Optional reset and MLIFE_REWARDS parameters become
     * intent extras, and MLIFE_REWARDS is also persisted as saveMLifeId does. A malformed
     * parameters object only loses the extras; the activity still starts.
     */
    private void openLogin(JSONObject obj) {

        Intent i = new Intent(homeActivity, NevadaNativeLoginActvity.class);
        if (obj.has("parameters")) {
            try {
                JSONObject params = obj.getJSONObject("parameters");
                if (params.has("reset") && !params.isNull("reset")) {
                    String resetStr = params.getString("reset");
                    i.putExtra("reset", resetStr);
                }
                if (params.has("MLIFE_REWARDS") && !params.isNull("MLIFE_REWARDS")) {
                    String mlifeId = params.getString("MLIFE_REWARDS");
                    i.putExtra("MLIFE_REWARDS", mlifeId);
                    Prefs.saveUserIdORMlifeID(homeActivity, mlifeId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        homeActivity.startActivity(i);
    }

    /**
     * Stores MLIFE_REWARDS from parameters; a missing or null parameters or value leaves the
     * stored id unchanged.
     */
    private void saveMLifeId(JSONObject obj) {
        if (obj.has("parameters") && !obj.isNull("parameters")) {
            try {
                JSONObject params = obj.getJSONObject("parameters");
                if (params.has("MLIFE_REWARDS") && !params.isNull("MLIFE_REWARDS")) {
                    String mlifeId = params.getString("MLIFE_REWARDS");
                    Prefs.saveUserIdORMlifeID(homeActivity, mlifeId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the location dialog, then posts the position-on-file request to the main looper after
     * 100 ms rather than running it on the calling thread. The callback first replies to the page
     * through sendSellBetEvent and then hides the dialog.
     */
    private void handlelBeforeSellBetCCB() {
        showLoading();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NevadaLocationService locationService = NevadaLocationService.getInstance(homeActivity);
                locationService.onBeforeWebSellBet(new NevadaLocationService.PositionOnFileRequiredCallback() {
                    @Override
                    public void positionOnFileRequiredCallback(PositionOnFileRequiredResponse response) {
                        sendSellBetEvent(response);
                        loadingDialog.hideDialog();
                    }
                });
            }
        }, 100);


    }

    private void showLoading() {
        loadingDialog.showDialog();
    }

    /**
     * Builds BEFORESELLBETCALLBACK, which always carries VALIDLOCATION. Non-empty beacon data
     * takes precedence and is sent alone under VelveTecEncryptedResponse. Otherwise, for a valid
     * position only, Position and LocationAddress are added when present. For example, an invalid
     * position without beacon data sends {"VALIDLOCATION":false}.
     */
    public void sendSellBetEvent(PositionOnFileRequiredResponse response) {
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("eventName", "BEFORESELLBETCALLBACK");

            JSONObject parObj = new JSONObject();
            parObj.put("VALIDLOCATION", response.isValidPositionOnFile());

            if (!TextUtils.isEmpty(response.getBeaconPackageData())) {
                parObj.put("VelveTecEncryptedResponse", response.getBeaconPackageData());
            } else if (response.isValidPositionOnFile()) {
                if (response.getPositionInfo() != null) {
                    // Position is the Gson serialisation of the position info, re-parsed so that
                    // it nests as a JSON object rather than as a quoted string.
                    JSONObject objPositionInfo = new JSONObject(new Gson().toJson(response.getPositionInfo()));
                    parObj.put("Position", objPositionInfo);
                }
                if (response.getAddressInfo() != null) {
                    JSONObject locationAddress = new JSONObject();
                    locationAddress.put("Address", response.getAddressInfo().getAddress());
                    // CheckType is sent as the enum ordinal, so reordering that enum's constants
                    // changes the numbers the page receives.
                    locationAddress.put("CheckType", response.getAddressInfo().getCheckType().ordinal());
                    parObj.put("LocationAddress", locationAddress);
                }
            }
            eventJson.put("parameters", parObj);
            getWebContainerCallback().messageToWeb(eventJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Calls NetWorkService.doLogOut behind a loading dialog that is hidden on both outcomes. On an
     * HTTP-successful response it runs postLogOut. When the PostLogoutMessage string exists, that
     * cleanup waits until the user taps the dialog. An unsuccessful response or a failure is only
     * passed on to callBacks, which may be null, and local login state is left untouched.
     */
    public void handlelogoutCCB(final NetWorkCallBacks callBacks, final boolean isPasswordLogout) {
        // This local dialog shadows the field, so logout never touches the location dialog.
        LoadingDialog loadingDialog = new LoadingDialog(homeActivity);
        loadingDialog.showDialog();
        NetWorkService.getInstance(homeActivity).doLogOut(new NetWorkCallBacks() {
            @Override
            public void onSuccess(final Response response) {
                loadingDialog.hideDialog();
                if (response.isSuccessful()) {
                    StringResourcesService instance = StringResourcesService.getInstance();
                    if (instance.containsKey("PostLogoutMessage")) {
                        String message = instance.getString("PostLogoutMessage");
                        UiHelper.showDialog(homeActivity, "Logged Out", message, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                postLogOut(callBacks, response, isPasswordLogout);
                            }
                        });
                    } else {
                        postLogOut(callBacks, response, isPasswordLogout);
                    }
                } else {
                    if (callBacks != null) {
                        callBacks.onSuccess(response);
                    }
                }
            }


            @Override
            public void onFailure(Object response) {
                loadingDialog.hideDialog();
                if (callBacks != null) {
                    callBacks.onFailure(response);
                }
            }
        });
    }

    /**
     * Local cleanup runs in a fixed order. It clears the tracker login tag and the stored login
     * response, tells the page, reloads the landing URL and runs the activity's post-logout
     * location handling. Then it notifies callBacks, logs out of the beacon service when config
     * enables it, and for a password logout reopens native login. The page gets the logout event
     * before the landing URL loads.
     */
    private void postLogOut(NetWorkCallBacks callBacks, Response response, boolean isPasswordLogout) {
        JsonObject jsonObject = new JsonObject();
        if (isPasswordLogout) {
            jsonObject.addProperty("eventName", "PASSWORDLOGOUTCALLBACK");
        } else
            jsonObject.addProperty("eventName", "LOGOUTCALLBACK");
        TrackerHandler.getInstance().setHasLoggedInTag(false);
        SingleInitConfig.instance().setPlayerLoginResponse(null);
        getWebContainerCallback().messageToWeb(jsonObject.toString());
        homeActivity.webContainer.loadURL(SingleInitConfig.LANDING_URL);
        homeActivity.locationHandleAfterPlayerLout();
        if (callBacks != null) {
            callBacks.onSuccess(response);
        }
        if (SingleInitConfig.instance().getConfigSettings().isMobileServiceAppIsBeaconEnabled()) {
            BeaconServiceDroid.getInstance().playerLogout();
        }
        if (isPasswordLogout) {
            Intent i = new Intent(homeActivity, NevadaNativeLoginActvity.class);
            i.putExtra("reset", "ResetSuccess");
            // CLEAR_TOP with SINGLE_TOP reuses an existing login activity and removes activities
            // above it, instead of stacking another login screen.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            homeActivity.startActivity(i);
        }
    }

    private void openContests() {
        Intent intent = new Intent(homeActivity, ContestActivity.class);
        homeActivity.startActivity(intent);
    }

    /**
     * Withdrawal and deposit options are fetched through ResponseHanlderService; this class sends
     * nothing back to the page for them.
     */
    private void openWithDrawalOptions() {
        ResponseHanlderService.getInstance(homeActivity).getWithdrawalOptions();
    }

    private void openDepositOptions() {
        ResponseHanlderService.getInstance(homeActivity).getDepositOptions();
    }

    private void openLocationSettings() {
        Intent intent = new Intent(homeActivity, LocationSettingsActivity.class);
        homeActivity.startActivity(intent);
    }

    /**
     * Replies USERDETAILS when logged in and GETSERVICEADDRESSESCALLBACK otherwise, with the same
     * config block; player fields are added only when logged in. The reply is sent only if the
     * auth response and its config settings exist. sendUnifiedStatesEvent runs either way, unless
     * an exception ends the method first.
     */
    private void handlePageLoadCCB() {
        JSONObject eventJson = new JSONObject();
        try {
            if (SingleInitConfig.instance().isLoggedIn()) {
                eventJson.put("eventName", "USERDETAILS");
            } else {
                eventJson.put("eventName", "GETSERVICEADDRESSESCALLBACK");
            }

            JSONObject parObj = new JSONObject();

            if (SingleInitConfig.instance().getAppAuthResponse() != null &&
                    SingleInitConfig.instance().getAppAuthResponse().getConfigSettings() != null) {
                ConfigSettings settings = SingleInitConfig.instance().getAppAuthResponse().getConfigSettings();
                // LAUNCH_URL comes from the locator API response, not from the config settings
                // used for the other URLs.
                parObj.put("LAUNCH_URL", SingleInitConfig.getInstance().getLocatorApiResponse().getMobileServiceUrl());
                parObj.put("SIGNALR_LIVE", settings.getMobileServiceAppInventoryServiceUrl());
                parObj.put("CONTENTSERVICE_URL", settings.getMobileServiceAppContentServiceUrl());
                parObj.put("LoginType", settings.getMobileServiceAppLoginType());
                parObj.put("KeypadType", settings.getMobileServiceAppLoginKeyPad());
                parObj.put("EnablePasswordRules", settings.isMobileServiceAppEnablePasswordrules());
                long maxPasswordLength = 0;
                long minPasswordLength = 0;

                // Password limits come from string resources, and the new-signup flag picks which
                // pair. For example, "6" and "20" give PasswordMinLength 6 and PasswordMaxLength
                // 20. A non-numeric value throws NumberFormatException, which this catch does not
                // handle, so it reaches messageFromWeb and both events are skipped.
                if (SingleInitConfig.getInstance().getConfigSettings().isMobileserviceAppIsNewSignupRequired()) {
                    maxPasswordLength = Long.parseLong(StringResourcesService.getInstance().getString("NewPasswordMaxlimit"));
                    minPasswordLength = Long.parseLong(StringResourcesService.getInstance().getString("NewPasswordMinlimit"));
                } else {
                    maxPasswordLength = Long.parseLong(StringResourcesService.getInstance().getString("LoginPasswordMaxlimit"));
                    minPasswordLength = Long.parseLong(StringResourcesService.getInstance().getString("LoginPasswordMinlimit"));
                }
                parObj.put("PasswordMinLength", minPasswordLength);
                parObj.put("PasswordMaxLength", maxPasswordLength);
                // appsflyerdata is added only when conversion data exists, and that data must be
                // JSON object text. Otherwise the JSONException ends the method here and the
                // unified states event is not sent.
                if (!TextUtils.isEmpty(WrapperAppsFlyerTracker.appsFlyerConversoionData)) {
                    parObj.put("appsflyerdata", new JSONObject(WrapperAppsFlyerTracker.appsFlyerConversoionData));
                }
                parObj.put("ENABLECONTEST", true);

                // This branch expects a logged-in state to have a stored login response with a
                // player, because it reads the player fields without null checks.
                if (SingleInitConfig.instance().isLoggedIn()) {
                    PlayerLoginBaseResponse loginResponse = SingleInitConfig.instance().getPlayerLoginResponse();
                    parObj.put("ACCOUNTNUMBER", loginResponse.getPlayer().getAcctNum());
                    parObj.put("PLAYERFNAME", loginResponse.getPlayer().getFirstName());
                    parObj.put("PLAYERLNAME", loginResponse.getPlayer().getLastName());
                    parObj.put("EMAILVERIFIED", loginResponse.getEmailStatus());
                    parObj.put("DefaultBetAmount", Prefs.getUserDeafultBetAmountStr(homeActivity));
                    parObj.put("PlayerKycWelcomeViewed", loginResponse.isPlayerKycWelcomeViewed());
                    parObj.put("KYCVerified", loginResponse.getKycStatus());
                    parObj.put("ConsentUpgradeRequred", loginResponse.isConsentUpgradeRequred());
                    parObj.put("IsExistingMlifeUser", loginResponse.isPlayerRegisterdFromCRM());
                }


                eventJson.put("parameters", parObj);
                getWebContainerCallback().messageToWeb(eventJson.toString());
            }
            sendUnifiedStatesEvent();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends UNIFIEDAPP with one entry per key of regionsMapData. stateCode is the key, and
     * stateName is looked up with Utility.getKeyFromValue on mapRegionCode using the upper-cased
     * key. For keys "nv" and "nj" the list holds two objects, in the map's key order. Nothing is
     * sent when the config or regionsMapData is null.
     */
    private void sendUnifiedStatesEvent() {
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("eventName", "UNIFIEDAPP");
            JSONObject parObj = new JSONObject();
            JSONArray refArray = new JSONArray();
            if (SingleInitConfig.getInstance().getUnifiedDataConfig() != null &&
                    SingleInitConfig.getInstance().getUnifiedDataConfig().regionsMapData != null) {
                List<String> keyList = new ArrayList<>();
                keyList.addAll(SingleInitConfig.getInstance().getUnifiedDataConfig().regionsMapData.keySet());
                for (String key : keyList) {
                    JSONObject state = new JSONObject();
                    state.put("stateCode", key);
                    // Without mapRegionCode, entries are still sent, but they carry only
                    // stateCode.
                    if (SingleInitConfig.getInstance().getUnifiedDataConfig() != null &&
                            SingleInitConfig.getInstance().getUnifiedDataConfig().mapRegionCode != null) {
                        state.put("stateName",
                                Utility.getKeyFromValue(SingleInitConfig.getInstance().getUnifiedDataConfig().mapRegionCode,
                                        key.toUpperCase()));
                    }
                    refArray.put(state);

                }

                parObj.put("list", refArray);
                eventJson.put("parameters", parObj);
                getWebContainerCallback().messageToWeb(eventJson.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Sends USERDETAILS with the logged-in player's details. Unlike the page-load reply, password
     * limits here come from the auth response's PwdRule, and player fields are read
     * unconditionally. A missing login response or player therefore throws, and the event is
     * dropped silently.
     */
    public void sendAfterLoginEvent() {
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("eventName", "USERDETAILS");

            JSONObject parObj = new JSONObject();
            if (SingleInitConfig.instance().getAppAuthResponse() != null &&
                    SingleInitConfig.instance().getAppAuthResponse().getConfigSettings() != null) {

                ConfigSettings settings = SingleInitConfig.instance().getAppAuthResponse().getConfigSettings();
                parObj.put("LAUNCH_URL", SingleInitConfig.getInstance().getLocatorApiResponse().getMobileServiceUrl());
                parObj.put("SIGNALR_LIVE", settings.getMobileServiceAppInventoryServiceUrl());
                parObj.put("CONTENTSERVICE_URL", settings.getMobileServiceAppContentServiceUrl());
                parObj.put("LoginType", settings.getMobileServiceAppLoginType());
                parObj.put("KeypadType", settings.getMobileServiceAppLoginKeyPad());
                parObj.put("PasswordMinLength", SingleInitConfig.instance().getAppAuthResponse().getPwdRule().getMinLength());
                parObj.put("PasswordMaxLength", SingleInitConfig.instance().getAppAuthResponse().getPwdRule().getMaxLength());
                // org.json's put with a null value removes the key, so appsflyerdata is absent
                // from this message rather than null.
                parObj.put("appsflyerdata", null);
                parObj.put("ENABLECONTEST", true);
                parObj.put("ACCOUNTNUMBER", SingleInitConfig.instance().getPlayerLoginResponse().getPlayer().getAcctNum());
                parObj.put("PLAYERFNAME", SingleInitConfig.instance().getPlayerLoginResponse().getPlayer().getFirstName());
                parObj.put("PLAYERLNAME", SingleInitConfig.instance().getPlayerLoginResponse().getPlayer().getLastName());
                parObj.put("EMAILVERIFIED", SingleInitConfig.instance().getPlayerLoginResponse().getEmailStatus());

                eventJson.put("parameters", parObj);
                getWebContainerCallback().messageToWeb(eventJson.toString());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends {"eventName":"FindMLife"} with no parameters object.
     */
    public void sendForgotPinEvent() {
        JsonObject eventJson = new JsonObject();
        eventJson.addProperty("eventName", "FindMLife");
        getWebContainerCallback().messageToWeb(eventJson.toString());
    }

    /**
     * Sends {"eventName":"REGISTER"} with no parameters object.
     */
    public void sendRegisterEvent() {
        JsonObject eventJson = new JsonObject();
        eventJson.addProperty("eventName", "REGISTER");
        getWebContainerCallback().messageToWeb(eventJson.toString());
    }

    /**
     * Asks the platform Geocoder for up to five matches and turns the first one into a latitude
     * and longitude pair. Returns null when the geocoder returns null or throws IOException. An
     * empty result list throws from get(0) instead, and handleGoogleMapAddress's catch absorbs
     * that.
     */
    public Pair<Double, Double> getLocationFromAddress(Context context, String strAddress) {

        Geocoder coder = new Geocoder(context);
        Pair<Double, Double> p1 = null;

        try {
            List<Address> address = coder.getFromLocationName(strAddress, 5);
            if (address == null) {
                return null;
            }
            Address location = address.get(0);
            p1 = new Pair<Double, Double>(location.getLatitude(), location.getLongitude());

        } catch (IOException ex) {

            ex.printStackTrace();
        }

        return p1;
    }

    /**
     * On any broadcast it receives, posts to the main looper a dialog using the location-timeout
     * title and description strings. The activity is held through a WeakReference, so the receiver
     * does not keep it alive.
     */
    public static class LocationTimeoutRecever extends BroadcastReceiver {

        WeakReference<HomeActivityWrapper> activity;

        public LocationTimeoutRecever(HomeActivityWrapper activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    StringResourcesService instance = StringResourcesService.getInstance();
                    UiHelper.showDialog(activity.get(),
                            instance.getString("GeoLocation.LocationTimeOut"),
                            instance.getString("GeoLocation.LocationTimeoutDescription"));
                }
            });

        }
    }

}
