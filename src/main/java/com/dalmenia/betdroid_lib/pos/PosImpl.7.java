package com.dalmenia.betdroid_lib.pos;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.exceptions.DataRefreshException;
import com.dalmenia.betdroid_lib.exceptions.HttpConnectionError;
import com.dalmenia.betdroid_lib.freebet.FreeBet;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SiteCoreConfig;
import com.dalmenia.betdroid_lib.login.PosSession;
import com.dalmenia.betdroid_lib.pos.bonuses.MyBonuses;
import com.dalmenia.betdroid_lib.runningball.RunningBallConnectionData;
import com.dalmenia.betdroid_lib.settings.UserSettings;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.util.BwinLanguage;
import com.dalmenia.betdroid_lib.util.EmailData;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.Tuple;
import com.turbomanage.httpclient.ParameterMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PosImpl implements Pos {

    private static final String TAG;

    protected URI apiURIBets;

    protected URI apiURIAccount;

    /**
     * Read once when this object is created; later changes to the app config's SiteCore settings
     * are not picked up.
     */
    private SiteCoreConfig siteCoreConfig = AppConfig.instance().getSiteCoreConfig();

    @Override
    public PostLoginData getPostLoginData(PosSession session) {
        HashMap<String, JSONObject> response = batchRequest(session, apiURIBets, getBatchRequestEndPoints());
        if (response == null) {
            Logger.e(TAG,"getPostLoginData: Error while get data from apiURIBets");
            Tracker.handleLoginBPOSException(new Exception("error while get data from apiURIBets"));
            // The whole batch failed, so every field gets its default: settings built from the
            // application, all flags false and empty lists.
            return new PostLoginData(new UserSettings(BetdroidApplication.instance()),
                    new ConfigSettingsData(), false, new ArrayList<FreeBet>(), false, false, new ArrayList<>());
        }
        // Each id here must match the id given in getBatchRequestEndPoints, since the batch
        // response is keyed by those ids. A missing entry leaves the default in place.
        JSONObject obj = batchEntry(response, "USER_SETTINGS", "Settings");
        UserSettings userSettings = null;
        if (obj != null) {
            userSettings = parseUserSettings(obj);
        }
        if (userSettings == null) {
            userSettings = new UserSettings(BetdroidApplication.instance());
        }

        ConfigSettingsData configSettings = null;
        // configSettings stays null when this entry is missing, unlike the failed-request path
        // above, which passes an empty ConfigSettingsData.
        obj = batchEntry(response, "CONFIG_SETTING", "BettingDomainConstraints");
        if (obj != null) {
            configSettings = parseConfigSettings(obj);
        }

        boolean early_payout_allow = false;
        obj = batchEntry(response, "EP_CONSTRAINT", "GetEarlyPayoutConstraintsResponse");
        if (obj != null && obj.has("EarlyPayoutIsAllowed")) {
            try {
                early_payout_allow = obj.getBoolean("EarlyPayoutIsAllowed");
            } catch (JSONException e) {
                Logger.e(TAG, String.format("Parse JSON error: %s", e.getMessage()) + e);
            }
        }

        boolean isBetProtectorEnabled = false;
        boolean isPlacedForFreebet = false;
        obj = batchEntry(response, "BETPROTECTOR", "UserInsuranceConfigurationResponse");
        if (obj != null) {
            try {
                if (obj.has("IsEnabled")) {
                    isBetProtectorEnabled = obj.getBoolean("IsEnabled");
                }
                if (obj.has("IsEnabledForFreebet")) {
                    isPlacedForFreebet = obj.getBoolean("IsEnabledForFreebet");
                }
            } catch (JSONException e) {
                Logger.e(TAG, String.format("Parse JSON error: %s", e.getMessage()) + e);
            }
        }

        obj = batchEntry(response, "FREEBET", "FreeBetsResponse");
        JSONArray freebets = null;
        ArrayList<FreeBet> freeBetList = new ArrayList<>();
        if (obj != null) {
            try {
                freebets = obj.getJSONArray("FreeBetsResponse");
            } catch (JSONException e) {
                Logger.e(TAG,  "Invalid JSON exception in parseFreeBets method" + e);
            }
            // The array is read only to skip parsing when it is absent or empty. parseFreeBets
            // receives the whole object, and the server time is fetched only when there is
            // something to parse.
            if (freebets != null && freebets.length() > 0) {
                parseFreeBets(obj, getServerTimeUtc(session), freeBetList);
            }
        }


        JSONArray taCsArray = null;
        ArrayList<TermsAndConditionData> taCList = new ArrayList<>();
        obj = batchEntry(response, "TAC", "TaCs");
        if (obj != null) {
            try {
                taCsArray = obj.getJSONArray("TaCs");
            } catch (JSONException e) {
                Logger.e(TAG, "Invalid JSON exception in parseFreeBets method" + e);
            }
            if (taCsArray != null && taCsArray.length() > 0) {
                parseTermsAndConditionsArray(taCsArray, taCList);
            }
        }

        return new PostLoginData(userSettings, configSettings, early_payout_allow, freeBetList, isBetProtectorEnabled, isPlacedForFreebet, taCList);
    }

    /**
     * Built on every call, so the free bet request always carries the current language prefix.
     */
    private Tuple.AB[] getBatchRequestEndPoints() {
        List<Tuple.AB> batchRequestCredentials=new ArrayList<>();
        batchRequestCredentials.add(Tuple.of("USER_SETTINGS", "Settings.svc/UserSettings"));
        batchRequestCredentials.add(Tuple.of("CONFIG_SETTING", "ConfigSettings.svc/Constraints"));
        batchRequestCredentials.add(Tuple.of("EP_CONSTRAINT", "EarlyPayout.svc/Constraint"));
        batchRequestCredentials.add(Tuple.of("FREEBET", "FreeBets.svc/?lang="+BwinLanguage.getLanguagePrefix()));
        batchRequestCredentials.add(Tuple.of("BETPROTECTOR", "BetInsurance.svc/Configuration"));
        batchRequestCredentials.add(Tuple.of("TAC", "Community.svc/TaC"));
        return batchRequestCredentials.toArray(new Tuple.AB[0]);
    }

    /**
     * Returns null when the account batch request fails.
     */
    @Override
    public PosData getPostLoginPosData(PosSession session) {
        Tuple.AB[] endPoints = getPeriodicalPosBatchRequestEndPoints();
        if (endPoints.length > 0 ) {
            HashMap<String, JSONObject> response = batchRequest(session, apiURIAccount, endPoints);
            if (response == null) {
                Logger.e(TAG,"getPostLoginPosData: Error while get data from apiURIAccount");
                return null;
            }
            return ParsePostLoginPosDataResponse(response);
        }
        return null;
    }

    @NonNull
    private PosData ParsePostLoginPosDataResponse(HashMap<String, JSONObject> response) {
        PosData data = new PosData();
        // Boxed so that a null count from the helpers is passed on as is
        Integer noCount = 0;
        JSONObject obj = batchEntry(response, "MY_BONUSES", "Bonuses");
        // A missing MY_BONUSES entry gives 0, but an entry without an offers array gives null from
        // the helper.
        data.setMyBonusesCount(obj != null ? getBonusOffersCount(obj.optJSONArray(MyBonuses.OFFERS)) : noCount);
        obj = batchEntry(response, "MY_FREESPINS", "FreeSpinCount");
        data.setMyFreeSpinsCount(obj != null ? getFreeSpinsCount(obj) : noCount);
        obj = batchEntry(response, "BALANCE", "Balance");
        // obj may be null here and is passed on as is.
        data.setBalance(parseBalanceData(obj));
        return data;
    }

    /**
     * Balance and quick-deposit info are fetched in one batch from the account API. Returns null
     * if that request fails.
     */
    @Override
    public PosData getQuickDepositData(PosSession session) {
       List<Tuple.AB> batchRequestCredentials = new ArrayList<>();
        batchRequestCredentials.add(Tuple.of("BALANCE", "Wallet.svc/Balance"));
        batchRequestCredentials.add(Tuple.of("QUICKDEPOSIT", "Wallet.svc/QuickDeposit"));
        HashMap<String, JSONObject> response = batchRequest(session, apiURIAccount, batchRequestCredentials.toArray(new Tuple.AB[0]));
        if (response == null) {
            Logger.e(TAG, "getQuickDepositData: Error while get data from apiURIAccount");
            return null;
        }
        return parseQuickDeposit(response);
    }

    @NonNull
    private PosData parseQuickDeposit(HashMap<String, JSONObject> response) {
        PosData data = new PosData();
        JSONObject obj = batchEntry(response, "QUICKDEPOSIT", "QuickDepositInfo");
        // If the flag is missing or not a boolean, quick deposit keeps the PosData default.
        if (obj != null && obj.has("isQuickDepositAllowed")) {
            try {
                data.setQuickDepositEnabled(obj.getBoolean("isQuickDepositAllowed"));
            } catch (JSONException ignored) {
            }
        }
        obj = batchEntry(response, "BALANCE", "Balance");
        data.setBalance(parseBalanceData(obj));
        return data;
    }

    @Nullable
    private Integer getBonusOffersCount(@Nullable JSONArray offers) {
        if (offers == null) return null;
        Integer count = 0;
        try {
            for (int i = 0; i < offers.length(); i++) {
                JSONObject offerJSONObject = (JSONObject) offers.get(i);
                MyBonuses.Offer offer = new MyBonuses.Offer();
                if (offerJSONObject.has("isTncAccepted")) {
                    offer.setTncAccepted(offerJSONObject.getBoolean("isTncAccepted"));
                } else {
                    continue;
                }
                if (offerJSONObject.has("offerStatus")) {
                    offer.setStatus(offerJSONObject.getString("offerStatus"));
                } else {
                    continue;
                }
                if (!offer.isTncAccepted()) {
                    switch (offer.getStatus()) {
                        case ACTIVE:
                        case ISSUED:
                            count++;
                    }
                }
            }
        } catch (JSONException e) {
            Logger.e(Logger.Type.Request, e.toString());
        }
        return count;
    }

    /**
     * A null object gives null. A missing or non-integer "count" gives 0.
     */
    @Nullable
    private Integer getFreeSpinsCount(@Nullable JSONObject object) {
        if (object == null) return null;
        Integer count = 0;
        try {
            count = object.getInt("count");
        } catch (JSONException e) {
            Logger.e(Logger.Type.Request, e.toString());
        }
        return count;
    }

    /**
     * BALANCE is always requested. Bonuses and free spins are added only when their feature flags
     * are on, and the ids must match those read in ParsePostLoginPosDataResponse.
     */
    private Tuple.AB[] getPeriodicalPosBatchRequestEndPoints() {
        List<Tuple.AB> batchRequestCredentials = new ArrayList<>();

        if (AppConfig.instance().getFeaturesConfig().isEnableMyBonuses())
            batchRequestCredentials.add(Tuple.of("MY_BONUSES", MyBonuses.SVC_OFFERS));

        if (AppConfig.instance().getFeaturesConfig().isEnableFreeSpins())
            batchRequestCredentials.add(Tuple.of("MY_FREESPINS", "Wallet.svc/FreeSpins/Count"));

        batchRequestCredentials.add(Tuple.of("BALANCE", "Wallet.svc/Balance"));
        return batchRequestCredentials.toArray(new Tuple.AB[0]);
    }

    /**
     * Each SiteCore path is requested only when configured (non-empty), with its own "depth"
     * parameter. If building the URI fails, the path is still added, but without the mandatory
     * parameters.
     */
    private List<Tuple.AB> getSiteCoreBatchRequestEndPoints() {
        List<Tuple.AB> batchRequestCredentials = new ArrayList<>();

        BetdroidApplication app = BetdroidApplication.instance();

        String uri = siteCoreConfig.getUpdateAppMessage();

        if (!StringHelper.isEmptyString(uri)) {
            try {
                uri = getURIWithParams(uri, getSiteCoreMandatoryParams()).toString();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            batchRequestCredentials.add(Tuple.of("STRING_RESOURCES", uri));
        }

        uri = siteCoreConfig.getStartupTutorial();
        if (!StringHelper.isEmptyString(uri)) {
            ParameterMap params = getSiteCoreMandatoryParams();
            params.put("depth", "7");
            try {
                uri = getURIWithParams(uri, params).toString();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            batchRequestCredentials.add(Tuple.of("TUTORIAL", uri));
        }

        uri = siteCoreConfig.getSpecialTournament();
        if (!StringHelper.isEmptyString(uri)) {
            ParameterMap params = getSiteCoreMandatoryParams();
            params.put("depth", "3");
            try {
                uri = getURIWithParams(uri, params).toString();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

            batchRequestCredentials.add(Tuple.of("TOURNAMENT", uri));
        }

        // Requested only when the brand enables the no-points config.
        uri = siteCoreConfig.getNoPointInTennis();
        if (app.getBrandConfig().isNoPointsConfigEnabled() && !StringHelper.isEmptyString(uri)) {
            try {
                uri = getURIWithParams(uri, getSiteCoreMandatoryParams()).toString();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            batchRequestCredentials.add(Tuple.of("NO_POINTS_CONFIG", uri));
        }
        // The UK licence content is requested only for the country id "gb", compared ignoring
        // case. A null country id skips it.
        String countryCode =  app.getCountryID();
        uri = siteCoreConfig.getUKLicense();
        if (!StringHelper.isEmptyString(uri) && countryCode != null && countryCode.equalsIgnoreCase("gb")) {
            ParameterMap params = getSiteCoreMandatoryParams();
            params.put("depth", "2");
            try {
                uri = getURIWithParams(uri, params).toString();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            batchRequestCredentials.add(Tuple.of("COUNTRY_REGULATIONS", uri));
        }

        uri = siteCoreConfig.getBottomNavigationItems();
        if (!StringHelper.isEmptyString(uri)) {
            ParameterMap params = getSiteCoreMandatoryParams();
            params.put("depth", "3");
            try {
                uri = getURIWithParams(uri, params).toString();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            batchRequestCredentials.add(Tuple.of("BOTTOM_NAVIGATION_ITEMS", uri));
        }

        uri = siteCoreConfig.getDepositCTATutorial();
        // Requested only when the deposit CTA feature is on.
        if (AppConfig.instance().getFeaturesConfig().isEnableDepositCTA() && !StringHelper.isEmptyString(uri)) {
            ParameterMap params = getSiteCoreMandatoryParams();
            params.put("depth", "3");
            try {
                uri = getURIWithParams(uri, params).toString();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            batchRequestCredentials.add(Tuple.of("DEPOSIT_CTA_DETAILS", uri));
        }

        uri = siteCoreConfig.getHomePageQuickLinks();
        if (!StringHelper.isEmptyString(uri)) {
            ParameterMap params = getSiteCoreMandatoryParams();
            params.put("depth", "3");
            try {
                uri = getURIWithParams(uri, params).toString();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            batchRequestCredentials.add(Tuple.of("HOME_PAGE_QUICK_LINKS", uri));
        }

        uri = siteCoreConfig.getTouchIdPopUp();
        if (!StringHelper.isEmptyString(uri)) {
            ParameterMap params = getSiteCoreMandatoryParams();
            params.put("depth", "3");
            try {
                uri = getURIWithParams(uri, params).toString();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            batchRequestCredentials.add(Tuple.of("TOUCH_ID_QUICK_LINKS", uri));
        }

        // Brands that do not require VelveTec use the ROW popup content path.
        boolean isROW = !BetdroidApplication.instance().getBrandConfig().isVelveTecRequired();
        if (isROW) {
            uri = siteCoreConfig.getUpdatePopUpContentROW();
        } else {
            uri = siteCoreConfig.getUpdatePopUpContent();
        }
        if (!StringHelper.isEmptyString(uri)) {
            ParameterMap params = getSiteCoreMandatoryParams();
            params.put("depth", "3");
            try {
                uri = getURIWithParams(uri, params).toString();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            batchRequestCredentials.add(Tuple.of("POPUP_CONTENT_PATH", uri));
        }

        uri = (siteCoreConfig.getTouchFaceIdUpdatePopUpContent());
        if (!StringHelper.isEmptyString(uri)) {
            ParameterMap params = getSiteCoreMandatoryParams();
            params.put("depth", "3");
            try {
                uri = getURIWithParams(uri, params).toString();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            batchRequestCredentials.add(Tuple.of("TOUCHID_FACEID_POPUP_CONTENT_PATH", uri));
        }

        uri = siteCoreConfig.getPrePromptDialogContentPath();
        if (!StringHelper.isEmptyString(uri)) {
            ParameterMap params = getSiteCoreMandatoryParams();
            params.put("depth", "3");
            try {
                uri = getURIWithParams(uri, params).toString();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            batchRequestCredentials.add(Tuple.of("PRE_PROMPT_DIALOG_CONTENT_PATH", uri));
        }

        uri = siteCoreConfig.getPlayStorePopUpContent();
        if (!StringHelper.isEmptyString(uri)) {
            ParameterMap params = getSiteCoreMandatoryParams();
            params.put("depth", "3");
            try {
                uri = getURIWithParams(uri, params).toString();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            batchRequestCredentials.add(Tuple.of("PLAY_STORE_POPUP_CONTENT", uri));
        }
        return batchRequestCredentials;
    }

    @Override
    public boolean sendEmail(PosSession session, EmailData emailData) {
        if (emailData == null) {
            throw new IllegalArgumentException("Email data must be no empty");
        }
        try {
            sendPostRequest(session, "/Mailing.svc/Send", "application/json", emailData.getJson(), apiURIAccount);
        } catch (Exception e) {
            Logger.e(TAG, "Response error while sending email " + e);
            return false;
        }
        return true;
    }

    /**
     * Returns a status string rather than throwing: "success", "no_connection", the server error
     * code, "file_not_found", or "failed" for any other failure. The whole file is read into
     * memory and sent Base64-encoded in the JSON body, so its size is capped by what fits in an
     * int-sized array.
     */
    @Override
    public String uploadFile(PosSession session, @NonNull File fileToUpload, String documentType, String source, String comments) {
        byte[] fileData;
        InputStream fis;
        JSONObject jsonUploadObj;

        jsonUploadObj = new JSONObject();
        try {
            fileData = new byte[(int) fileToUpload.length()];
            fis = new FileInputStream(fileToUpload);
            fis.read(fileData);
            fis.close();
            // Every character other than ASCII letters, digits, dot and hyphen becomes an
            // underscore, e.g. "my photo (1).jpg" is sent as "my_photo__1_.jpg".
            jsonUploadObj.put("name", fileToUpload.
                    getName().replaceAll("[^a-zA-Z0-9.-]", "_"));
            jsonUploadObj.put("documentTypeId", documentType);
            jsonUploadObj.put("source", source);
            jsonUploadObj.put("comments", comments);
            jsonUploadObj.put("data", Base64.encodeToString(fileData, Base64.DEFAULT));
            sendPostRequest(session, "/Upload.svc/Document", "application/json", jsonUploadObj.toString(),
                    apiURIAccount);
            return "success";
        } catch (HttpConnectionError e) {
            e.printStackTrace();
            return "no_connection";
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ResponseError e) {
            e.printStackTrace();
            return String.valueOf(e.errorCode);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "file_not_found";
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NotLoggedInException e) {
            e.printStackTrace();
        } catch (DataRefreshException e) {
            e.printStackTrace();
        }
        return "failed";
    }


    @Override
    public int getDocumentMaxSize(PosSession session) {
        try {
            String jsonStr = sendGetRequest(session, "/Upload.svc/DocumentUploadMetadata", "", apiURIAccount);
            JSONObject jsonObject = new JSONObject(jsonStr);
            return jsonObject.getInt("maxSizePerDocument");
        } catch (ResponseError e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public RunningBallConnectionData getRunningBallData(PosSession session, Long eventId) {
        try {
            ParameterMap requestParams = new ParameterMap();
            requestParams.put("eventid", eventId.toString());

            String jsonStringData = sendGetRequest(session, "RunningBall.svc/GetConnectionInformation", null, apiURIBets, requestParams);

            JSONObject getRunningBallEventResult = new JSONObject(jsonStringData);

            String error = getRunningBallEventResult.getString("Error");
            String ip = getRunningBallEventResult.getString("IpAddress");
            String token = getRunningBallEventResult.getString("Token");

            return new RunningBallConnectionData(error, ip, token);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Logs a ResponseError and rethrows it unchanged to the caller.
     */
    public String getProtectionInfo(PosSession session, JSONObject stakesArray) throws ResponseError {
        try {
            return sendPostRequest(session, "BetInsurance.svc/Fees", "application/json",
                    stakesArray.toString(), apiURIBets);
        } catch (ResponseError e) {
            Logger.e(TAG,"In getProtectionInfo() method : ResponseError"+  e);
            throw e;
        }
    }

    /**
     * Joins the ids with commas and appends them directly to urlString, so urlString must end with
     * its own separator. For example, ("Foo/", ["1","2"]) gives
     * "/Statistics.svc/Foo/1,2?view=full". An empty array adds no ids.
     */
    private String getStatisticUrl(String urlString, String[] eventIds) {
        StringBuilder idString = new StringBuilder();
        for (int i = 0; i < eventIds.length; i++) {
            idString.append(eventIds[i]);
            if (i < eventIds.length - 1) idString.append(",");
        }
        urlString = "/Statistics.svc/" + urlString + idString.toString() + "?view=full";
        return urlString;
    }
}
