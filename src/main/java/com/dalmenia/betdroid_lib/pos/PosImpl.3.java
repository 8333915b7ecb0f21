package com.dalmenia.betdroid_lib.pos;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.favourites.UserFavourites;
import com.dalmenia.betdroid_lib.live_alerts.LiveAlertSubscriptionParams;
import com.dalmenia.betdroid_lib.login.PosSession;
import com.dalmenia.betdroid_lib.pos.sitecore.SitecoreFields;
import com.dalmenia.betdroid_lib.pos.sitecore.SitecoreUtil;
import com.dalmenia.betdroid_lib.regulations.CountryRegulationData;
import com.dalmenia.betdroid_lib.search.Teaser;
import com.dalmenia.betdroid_lib.settings.BettingSettings;
import com.dalmenia.betdroid_lib.settings.UserSettings;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.Tuple;
import com.turbomanage.httpclient.ParameterMap;
import java.net.URI;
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

    private Teaser parseTeaser(JSONObject jo) throws JSONException {
        // Every field below is applied only when the key is present and not JSON null, so a
        // missing field keeps the Teaser default instead of throwing.
        Teaser teaser = new Teaser();

        if (jo.has("additionalInfo") && !jo.isNull("additionalInfo"))
            teaser.setInfoMessage(jo.getString("additionalInfo"));

        if (jo.has("displayCountryLeague") && !jo.isNull("displayCountryLeague"))
            teaser.setShowLeagueName(jo.getBoolean("displayCountryLeague"));

        if (jo.has("teaserEvent") && !jo.isNull("teaserEvent")) {
            // The field's text is parsed again as a JSON array. Only the first element becomes the
            // event id, and an empty array leaves the id unset.
            JSONArray ja = new JSONArray(jo.getString("teaserEvent"));
            if (ja.length() > 0)
                teaser.setEventId(ja.getLong(0));
        }

        if (jo.has("teaserImage") && !jo.isNull("teaserImage"))
            teaser.setImageUrl(SitecoreUtil.getStringImgURL(jo.getString("teaserImage")));

        if (jo.has("teaserSubtitle") && !jo.isNull("teaserSubtitle"))
            teaser.setSubTitle(jo.getString("teaserSubtitle"));

        if (jo.has("displayOdds") && !jo.isNull("displayOdds"))
            teaser.setShowOdds(jo.getBoolean("displayOdds"));

        // true gives PROMOTIONAL and false gives EDITORIAL. If the key is absent, the type keeps
        // its default.
        if (jo.has("isPromotionalTeaser") && !jo.isNull("isPromotionalTeaser"))
            teaser.setType(jo.getBoolean("isPromotionalTeaser") ? Teaser.Type.PROMOTIONAL :
                    Teaser.Type.EDITORIAL);

        if (jo.has("teaserTitle") && !jo.isNull("teaserTitle"))
            teaser.setTitle(jo.getString("teaserTitle"));

        if (jo.has("authenticatedUsersOnly") && !jo.isNull("authenticatedUsersOnly"))
            teaser.setForAuthenticatedUsersOnly(jo.getBoolean("authenticatedUsersOnly"));

        if (jo.has("teaserNativeLink") && !jo.isNull("teaserNativeLink")) {
            JSONObject linkObject = jo.getJSONObject("teaserNativeLink");
            if (linkObject.has("href") && !linkObject.isNull("href"))
                teaser.setDeepLink(linkObject.getString("href"));
            if (linkObject.has("link") && !linkObject.isNull("link"))
                teaser.setDeepLinkText(linkObject.getString("link"));
        }

        return teaser;
    }

    private List<CountryRegulationData> parseCountryRegulationsData(JSONObject data) {
        try {

            // A missing Item throws JSONException and the method returns null. The list holds at
            // most one regulation, and an entry with empty text gives an empty list instead.
            JSONObject regulationObjects = data.getJSONObject("Item");
            if (regulationObjects != null) {
                List<CountryRegulationData> regulationList = new ArrayList<>();


                CountryRegulationData item = parseCountryRegulation(regulationObjects);
                if (item != null && !StringHelper.isEmptyString(item.getText())) {
                    regulationList.add(item);
                }

                return regulationList;
            }
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Key is required, and without it the result is null. Text, image and title link are set only
     * when their fields are found.
     */
    private CountryRegulationData parseCountryRegulation(JSONObject jo) {
        CountryRegulationData regulationData = new CountryRegulationData();
        try {
            regulationData.setArticleKey(jo.getString("Key"));

            SitecoreFields scFields = new SitecoreFields(jo);

            if (scFields.findField("text")) {
                regulationData.setText(scFields.getFoundContent());
            }
            if (scFields.findField("image")) {
                regulationData.setImageURL(SitecoreUtil.getStringImgURL(scFields.getFoundContent()));
            }
            if (scFields.findField("titlelink")) {
                regulationData.setTitleLink(SitecoreUtil.getTitleUrl(scFields.getFoundContent()));
            }

            return regulationData;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Returns null if any exception is raised while parsing. Otherwise it returns the folders in
     * input order, each with at least one non-empty page. A folder whose pages are all empty is
     * left out.
     */
    public List<TutorialDataWrapper> parseTutorialFolder(JSONObject data) {

        List<TutorialDataWrapper> tutorialDataListWrappers = new ArrayList<>();
        try {

            JSONObject item = data.getJSONObject("Item");
            List<JSONObject> tutorialDataObjectsList = new ArrayList<>();

            JSONArray itemsJSONArray = item.getJSONArray("Items");
            for (int i = 0; i < itemsJSONArray.length(); i++) {
                JSONObject jo = itemsJSONArray.getJSONObject(i);
                tutorialDataObjectsList.add(jo);
            }

            for (JSONObject tutorialDataObject : tutorialDataObjectsList) {
                final TutorialDataWrapper tutorialDataWrapper = parseTutorialData(tutorialDataObject);
                if (tutorialDataWrapper != null && tutorialDataWrapper.getTutorialDataList() != null && tutorialDataWrapper.getTutorialDataList().size() > 0) {

                    //filter out any empty pages
                    List<TutorialData> tutorialDataFilteredList = new ArrayList<>();
                    for (TutorialData tutorialData : tutorialDataWrapper.getTutorialDataList()) {
                        if (!tutorialData.isTutorialPageEmpty()) {
                            tutorialDataFilteredList.add(tutorialData);
                        }
                    }

                    if (!tutorialDataFilteredList.isEmpty()) {
                        // The folder is rebuilt under the same key with only the non-empty pages.
                        tutorialDataListWrappers.add(new TutorialDataWrapper(tutorialDataWrapper.getKey(), tutorialDataFilteredList));
                    }
                }
            }

            return tutorialDataListWrappers;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null if Key, Items or any item is malformed, which drops the whole folder. A page
     * stops being empty as soon as any of the five fields is found.
     */
    private TutorialDataWrapper parseTutorialData(JSONObject jsonObject) {
        List<TutorialData> tutorialDataList = new ArrayList<>();
        String key = "";
        try {

            key = jsonObject.getString("Key");
            JSONArray dataObjectsArray = jsonObject.getJSONArray("Items");
            for (int i = 0; i < dataObjectsArray.length(); i++) {
                JSONObject jo = dataObjectsArray.getJSONObject(i);
                TutorialData tutorialData = new TutorialData();

                SitecoreFields scFields = new SitecoreFields(jo);

                if (scFields.findField("text")) {
                    tutorialData.setMainText(scFields.getFoundContent());
                    tutorialData.setTutorialPageEmpty(false);
                }
                if (scFields.findField("image")) {
                    tutorialData.setImageUrl(SitecoreUtil.getStringImgURL(scFields.getFoundContent()));
                    tutorialData.setTutorialPageEmpty(false);
                }
                if (scFields.findField("title")) {
                    tutorialData.setTitle(scFields.getFoundContent());
                    tutorialData.setTutorialPageEmpty(false);
                }
                if (scFields.findField("relatedfeature")) {
                    tutorialData.setRelatedFeature(scFields.getFoundContent());
                    tutorialData.setTutorialPageEmpty(false);
                }
                if (scFields.findField("isminigame")) {
                    tutorialData.setSliderGame(scFields.getFoundContent());
                    tutorialData.setTutorialPageEmpty(false);
                }

                // pages tied to a feature are only shown when that feature is enabled
                boolean featureEnabledCondition = false;
                // A slider-game page is kept only while the application reports it available. A
                // page with a related feature is kept only if that feature is switched on. Pages
                // with neither are always kept.
                if (tutorialData.isSliderGame()) {
                    featureEnabledCondition = BetdroidApplication.instance().isTutorialSliderGamePageAvailable();
                    if (featureEnabledCondition) {
                        tutorialDataList.add(tutorialData);
                    }
                } else if (!StringHelper.isEmptyString(tutorialData.getRelatedFeature())) {

                    // "LiveAlerts" is the only feature name recognised here, so a page naming any
                    // other feature leaves the flag false and is dropped.
                    if (tutorialData.getRelatedFeature().equals("LiveAlerts")) {
                        featureEnabledCondition = AppConfig.instance().getFeaturesConfig().isEnableLiveAlerts();
                    }

                    if (featureEnabledCondition) {
                        tutorialDataList.add(tutorialData);
                    }
                } else {
                    tutorialDataList.add(tutorialData);
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return new TutorialDataWrapper(key, tutorialDataList);
    }

    @Override
    public boolean setUserSettings(PosSession session, BettingSettings settings) {
        // The keys written here must match those read back in parseUserSettings. Both notification
        // flags and the skip flag go out as "1" or "0", which is what the parser compares against.
        String postData = "<Settings>" +
                createSettingEntryXML(
                        "betslipDefaultStake",
                        settings.getUserStakes().getDefaultStakeAsString()) +

                createSettingEntryXML(
                        "betslipAdditionalStakes",
                        settings.getUserStakes().getPredefinedStakesPosValue()) +

                createSettingEntryXML(
                        "betslipNotification.betslipNotificationSMS",
                        settings.getNotificationOptions().isSMSEnabled() ? "1" : "0") +

                createSettingEntryXML(
                        "betslipNotification.betslipNotificationEmail",
                        settings.getNotificationOptions().isEmailEnabled() ? "1" : "0") +

                createSettingEntryXML(
                        "acceptEPValueChanges",
                        String.valueOf(settings.isAcceptAnyPayouts())) +

                createSettingEntryXML(
                        "mobileBetSlipNextButtonSkipDisplay",
                        settings.skipBetPlacementOptions() ? "1":"0") +

                "</Settings>";

        return postUserSettings(session, postData);
    }

    private String createSettingEntryXML(String key, String value) {
        // For example, key "a" and value "1" give <UserSetting key="a" value="1"/>. Both strings
        // are inserted as they are.
        return "<UserSetting key=\"" + key + "\" value=\"" + value + "\"/>";
    }

    private JSONObject fetchUserSettings(PosSession session) throws NotLoggedInException {
        String userSettings;
        try {
            // A null body or a ResponseError both give null. NotLoggedInException is not caught
            // here and reaches the caller.
            userSettings = sendGetRequest(session, "/Settings.svc/UserSettings/", null, apiURIBets);
            if (userSettings == null)
                return null;
        } catch (ResponseError e) {
            return null;
        }

        Logger.e(TAG, String.format("The user settings string: \n %s", userSettings));

        try {
            return new JSONObject(userSettings);
        } catch (JSONException e) {
           Logger.e(TAG, "Invalid JSON response" + e);
        }

        return null;
    }

    @Override
    public UserSettings getUserSettings(PosSession session) throws NotLoggedInException {
        JSONObject json = fetchUserSettings(session);
        if(json!=null){
            return parseUserSettings(json);
        }
        return null;
    }

    /**
     * Returns null if the favourites fail to parse, if any entry lacks key or value, or if
     * acceptEPValueChanges is not integer text, since the NumberFormatException falls into the
     * generic handler. Unknown keys are ignored, and a repeated key overwrites the earlier one.
     */
    protected UserSettings parseUserSettings(@NonNull JSONObject jsonObj){
        UserSettings userSettings = new UserSettings();

        try {
            userSettings.setUserFavouritesList(UserFavourites.parseFavouritesList(jsonObj));
            JSONArray settingsArr = jsonObj.getJSONArray("UserSettings");
            for(int i=0; i<settingsArr.length(); i++){
                JSONObject jo= settingsArr.getJSONObject(i);
                String key = jo.getString("key");
                String value = jo.getString("value");

                if(key.equals("mobileBetSlipNextButtonSkipDisplay")){
                    userSettings.setSkipBetPlacementConfirmation(value.equals("1"));
                }

                if(key.equals("betslipNotification.betslipNotificationSMS"))
                    userSettings.getNotificationOptions().setSMSEnabled(value.equals("1"));

                if(key.equals("betslipNotification.betslipNotificationEmail"))
                    userSettings.getNotificationOptions().setEmailEnabled(value.equals("1"));

                if (key.equals("acceptEPValueChanges")){
                    // The value must be integer text, for example "1" becomes 1. Anything else
                    // discards the whole parse.
                    userSettings.setAcceptAnyPayouts(Integer.valueOf(value));
                }

                if(key.equals("betslipAdditionalStakes")){
                    // Stakes are pipe separated, so "5|10|20" becomes ["5", "10", "20"]. The bar
                    // is escaped because split takes a regex in which | means alternation.
                    userSettings.getUserStakes().setPredefinedStakesAsStrings(value.split("\\|"));
                }

                if(key.equals("betslipDefaultStake")){
                    userSettings.getUserStakes().setDefaultStake(value);
                }
            }
            return userSettings;
        } catch (Exception e) {
            Logger.e(Logger.Type.Exception, "parseUserSettings() Exception");
        }
        return null;
    }

    @Override
    public ConfigSettingsData getConfigSettings(PosSession session) {
        try {
            ParameterMap params = new ParameterMap();
            String configSettings = sendGetRequest(session, "/ConfigSettings.svc/Constraints/", null, apiURIBets, params);
            if (configSettings != null)
                return parseConfigSettings(new JSONObject(configSettings));
        } catch (JSONException | ResponseError e) {
        }

        return null;
    }

    /**
     * Only the first element of each setting's Value array is used, so
     * {"name":"minimumStake","Value":[0.5]} sets a minimum stake of 0.5. Unknown names are
     * skipped, and any malformed entry makes the whole result null.
     */
    protected ConfigSettingsData parseConfigSettings(JSONObject jsonObject) {
        try {
            ConfigSettingsData configSettingsData = new ConfigSettingsData();

            JSONArray jsonArray = jsonObject.getJSONArray("Setting");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject childJSONObject = jsonArray.getJSONObject(i);
                if(childJSONObject.getString("name").equals("winningsTaxRate")){
                    configSettingsData.setTaxRate(childJSONObject.getJSONArray("Value").getDouble(0));
                } else if(childJSONObject.getString("name").equals("winningsMinimumOdds")){
                    configSettingsData.setMinimumOdds(childJSONObject.getJSONArray("Value").getDouble(0));
                } else if ((childJSONObject.getString("name").equals("minimumStake"))) {
                    configSettingsData.setMinimumStake(childJSONObject.getJSONArray("Value").getDouble(0));
                }
            }

            return configSettingsData;
        } catch (JSONException e) {
            Logger.e(TAG, String.format("Parse JSON error: %s", e.getMessage()) + e);
            return null;
        }
    }

    /**
     * @param apiURI is the base API uri of the method
     * @return a HashMap containing JSONObjects from batch answers
     */
    private HashMap<String, JSONObject> jsonBatchRequest(PosSession session, URI apiURI, List<Tuple.AB> entries) {
        if (entries == null)
            return null;

        // Entries are keyed by the id the response returns, so the map holds only ids the server
        // echoed. An entry carrying an Error is still stored and only logged, so callers must
        // check it for "Error" themselves.
        HashMap<String, JSONObject> dataMap;
        String requestMethod = "Batch.svc/";
        String batch;
        try {
            batch = sendPostRequest(session, requestMethod, "application/json", buildJsonRequestBody(entries), apiURI);
            dataMap = new HashMap<>(entries.size());
            // Loop through the response entries.
            JSONArray dataArray = new JSONObject(batch).getJSONArray("Entries");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject entryObj = dataArray.getJSONObject(i);
                // Store each entry object under its id in the map.
                dataMap.put(entryObj.getString("id"), entryObj);
                if (entryObj.has("Error")) {
                    Logger.e(TAG, "apiUri=" + apiURI + " id=" + entryObj.getString("id") + " Error=" + entryObj.getJSONObject("Error"));
                }
            }

            return dataMap;
        } catch (ResponseError e) {
        } catch (JSONException e) {
            Logger.e(TAG, String.format("Parse JSON error: %s", e.getMessage()) + e);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage() + e);
        }
        return null;
    }

    /**
     * @param apiURI     the base API uri of the method
     * @param parameters the id + the relative uri of each entry
     * @return a HashMap containing JSONObjects from batch answers
     */
    protected HashMap<String, JSONObject> batchRequest(PosSession session, URI apiURI, Tuple.AB<String, String>... parameters) {
        // Each tuple becomes one GET entry, so ("a", "/x") gives <Entry id="a" method="GET"
        // relativeUri="/x"/>. The response ids then key the returned map.
        StringBuilder sb = new StringBuilder();
        sb.append("<Batch>");
        for (Tuple.AB<String, String> param : parameters) {
            sb.append("<Entry id=\"");
            sb.append(param.a);
            sb.append("\" method=\"GET\" relativeUri=\"");
            sb.append(param.b);
            sb.append("\"/>");
        }
        sb.append("</Batch>");

        String requestMethod = "Batch.svc/";
        String batch;
        try {
            batch = sendPostRequest(session, requestMethod, "application/xml", sb.toString(), apiURI);
            HashMap<String, JSONObject> dataMap = new HashMap<String, JSONObject>(parameters.length);

            // Loop through the response entries.
            JSONArray dataArray = new JSONObject(batch).getJSONArray("Entries");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject entryObj = dataArray.getJSONObject(i);
                // Store each entry object under its id in the map.
                dataMap.put(entryObj.getString("id"), entryObj);
                if (entryObj.has("Error")) {
                    Logger.e(TAG, "apiUri=" + apiURI + " id=" + entryObj.getString("id") + " Error=" + entryObj.getJSONObject("Error"));
                }
            }

            return dataMap;
        } catch (ResponseError e) {
        } catch (JSONException e) {
            Logger.e(TAG, String.format("Parse JSON error: %s", e.getMessage()) + e);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage() + e);
        }

        return null;
    }

    @Override
    public KYCData getKYCData(PosSession session) {
        String kycDataResponse = null;
        try {
            kycDataResponse = sendGetRequest(session, "/KYC.svc/KycStatus", null, apiURIAccount);
        } catch (Exception e) {
            Logger.e(TAG, String.format("KYC Data error: %s", e.getMessage()) + e);
        }
        // The parse also runs after a failed request, and in that case the null response yields
        // null.
        return parseKycDataResponse(kycDataResponse);
    }

    private KYCData parseKycDataResponse(String kycDataResponse) {
        if (kycDataResponse == null) {
            return null;
        }
        try {

            JSONObject jsonObject = new JSONObject(kycDataResponse);
            KYCData kycData = new KYCData();

            // Both fields are required, and if either is missing the result is null.
            kycData.setVerificationStatus(jsonObject.getInt("verificationStatus"));
            kycData.setVerificationDaysLeft(jsonObject.getInt("verificationDaysLeft"));

            return kycData;

        } catch (JSONException e) {
        }

        return null;
    }

    @Override
    public boolean acceptTermsAndConditions(PosSession session, String tac, long version) {
        try {
            // The tac goes into the path and the version into the body as a JSON number, so tac
            // "x" with version 3 posts { "version":3 } to Community.svc/Tac/x/Accept. The result
            // is true whenever the post returns without throwing, and the response body is not
            // read.
            sendPostRequest(
                    session,
                    String.format("Community.svc/Tac/%s/Accept", tac),
                    "application/json",
                    String.format("{ \"version\":%s }", version),
                    apiURIBets);

            return true;
        } catch (ResponseError e) {
            Logger.e(Logger.Type.Request, "acceptTermsAndConditions ResponseError" + e.errorCode + " " + e.errorMessage);
        } catch (Exception e) {
            Logger.e(e);
        }

        return false;
    }

    /**
     * Results are appended to the list passed in, and that same list is returned. A malformed
     * element stops the loop, but the entries added before it stay.
     */
    private List<TermsAndConditionData> parseTermsAndConditionsArray(JSONArray tacsArray, List<TermsAndConditionData> listToAddResults) {
        try {
            for (int i = 0; i < tacsArray.length(); ++i) {
                JSONObject tAndCArray = tacsArray.getJSONObject(i);
                TermsAndConditionData parsedTerm = new TermsAndConditionData();

                parsedTerm.setAccepted(tAndCArray.getBoolean("Accepted"));

                parsedTerm.setLatestVersion(tAndCArray.getInt("LatestVersion"));

                parsedTerm.setMandatory(tAndCArray.getBoolean("Mandatory"));

                parsedTerm.setType(tAndCArray.getString("self"));

                listToAddResults.add(parsedTerm);
            }
        } catch (JSONException e) {
        }

        return listToAddResults;
    }

    @Override
    public boolean liveAlertSubscription(PosSession session, List<LiveAlertSubscriptionParams> subscriptionParamsList) {

        // Only brands whose product name is SPORTS, in any case, send a request. All others return
        // false without any network call.
        if (BetdroidApplication.instance().getBrandConfig().getPlayerMetricsProductName()
                        .equalsIgnoreCase("SPORTS")) {
            String endPoint = "Notification.svc/Subscription/Livescore";

            String jsonSubscriptionRequestAsString = getJsonSubscriptionRequestAsString(subscriptionParamsList);
            // A null body, from a JSON failure, or an empty one returns false without posting.
            if (StringHelper.isEmptyString(jsonSubscriptionRequestAsString)) {
                return false;
            }

            try {
                sendPostRequest(session, endPoint, "application/json", jsonSubscriptionRequestAsString, apiURIAccount);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    private String getJsonSubscriptionRequestAsString(List<LiveAlertSubscriptionParams> subscriptionParamsList) {

        JSONObject subscriptionRequestJson = new JSONObject();

        JSONArray subscriptionArray = new JSONArray();
        try {
            for (LiveAlertSubscriptionParams subscriptionParams : subscriptionParamsList) {
                JSONObject subscriptionJson = new JSONObject();

                List<Integer> scoreIdsList = subscriptionParams.getCNSScoreIds();
                JSONArray scoresJSONArray = new JSONArray();
                for (Integer scoreId : scoreIdsList) {
                    scoresJSONArray.put(scoreId);
                }

                // Ids that are null, zero or negative are all sent as 0, so a sportId of null and
                // one of -5 both go out as 0.
                subscriptionJson.put("sportId", isIdAvailable(subscriptionParams.getSportId()) ? subscriptionParams.getSportId() : 0);
                // Sent as the ordinal, which parseLiveAlertListSubscriptionsResponse maps back
                // through values(), so the enum order must stay the same on both sides.
                subscriptionJson.put("action", subscriptionParams.getAction().ordinal());
                subscriptionJson.put("scores", scoresJSONArray);

                /** event */
                JSONObject eventJson = new JSONObject();
                // A null Boolean counts as not live and is sent as 0. Only 1 means live, which
                // matches the check applied when reading subscriptions back.
                eventJson.put("IdType", subscriptionParams.isEventLive() != null && subscriptionParams.isEventLive() ? 1 : 0);
                eventJson.put("Id", isIdAvailable(subscriptionParams.getEventId()) ? subscriptionParams.getEventId() : 0);
                eventJson.put("GroupId", isIdAvailable(subscriptionParams.getEventGroupId()) ? subscriptionParams.getEventGroupId() : 0);
                subscriptionJson.put("event", eventJson);

                /** league */
                JSONObject leagueJson = new JSONObject();
                leagueJson.put("IdType", subscriptionParams.isLeagueLive() != null && subscriptionParams.isLeagueLive() ? 1 : 0);
                leagueJson.put("Id", isIdAvailable(subscriptionParams.getLeagueId()) ? subscriptionParams.getLeagueId() : 0);
                leagueJson.put("GroupId", isIdAvailable(subscriptionParams.getLeagueGroupId()) ? subscriptionParams.getLeagueGroupId() : 0);
                subscriptionJson.put("league", leagueJson);

                subscriptionArray.put(subscriptionJson);
            }

            subscriptionRequestJson.put("subscriptions", subscriptionArray);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return subscriptionRequestJson.toString();
    }

    /**
     * Zero and negative ids count as absent, just like null.
     */
    private boolean isIdAvailable(Long id) {
        return id != null && id > 0;
    }

    @Override
    public List<LiveAlertSubscriptionParams> getLiveAlertListSubscriptions(PosSession session) {

        // Brands other than SPORTS get null, the same result as a failed request.
        if (BetdroidApplication.instance().getBrandConfig().getPlayerMetricsProductName()
                .equalsIgnoreCase("SPORTS")) {
            String endPoint = "Notification.svc/Subscription/Livescore";

            String response;
            try {
                response = sendGetRequest(session, endPoint, null, apiURIAccount);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            return parseLiveAlertListSubscriptionsResponse(response);
        }
        return null;
    }

    /**
     * A null response, or a body without a "subscription" array, gives null. Fields absent from an
     * entry keep the LiveAlertSubscriptionParams defaults.
     */
    private List<LiveAlertSubscriptionParams> parseLiveAlertListSubscriptionsResponse(String response) {
        if (response == null) {
            return null;
        }

        List<LiveAlertSubscriptionParams> subscriptionParamsList = new ArrayList<>();

        try {
            JSONObject subscriptionRequestJson = new JSONObject(response);

            JSONArray subscriptionArray = subscriptionRequestJson.getJSONArray("subscription");
            for (int i = 0; i < subscriptionArray.length(); i++) {
                LiveAlertSubscriptionParams subscriptionParams = new LiveAlertSubscriptionParams();

                JSONObject subscriptionJson = subscriptionArray.getJSONObject(i);
                if (isValidField(subscriptionJson, "action")) {
                    // The action travels as the enum ordinal, the same value
                    // getJsonSubscriptionRequestAsString writes, so reordering SubscriptionAction
                    // changes the meaning of stored subscriptions in both directions. An index
                    // outside the enum range throws ArrayIndexOutOfBoundsException, which the
                    // JSONException handler below does not catch.
                    subscriptionParams.setAction(LiveAlertSubscriptionParams.SubscriptionAction.values()[subscriptionJson.getInt("action")]);
                }

                if (isValidField(subscriptionJson, "sportId")) {
                    subscriptionParams.setSportId(subscriptionJson.getLong("sportId"));
                }

                /** event */
                if (isValidField(subscriptionJson, "event")) {
                    JSONObject eventJson = subscriptionJson.getJSONObject("event");

                    if (isValidField(eventJson, "Id")) {
                        subscriptionParams.setEventId(eventJson.getLong("Id"));
                    }

                    if (isValidField(eventJson, "GroupId")) {
                        subscriptionParams.setEventGroupId(eventJson.getLong("GroupId"));
                    }

                    if (isValidField(eventJson, "IdType")) {
                        // Only IdType 1 is read as live, so any other number becomes false rather
                        // than staying unset.
                        subscriptionParams.setEventLive(eventJson.getInt("IdType") == 1);
                    }
                }

                /** league */
                if (isValidField(subscriptionJson, "league")) {
                    JSONObject leagueJson = subscriptionJson.getJSONObject("league");

                    if (isValidField(leagueJson, "Id")) {
                        subscriptionParams.setLeagueId(leagueJson.getLong("Id"));
                    }

                    if (isValidField(leagueJson, "GroupId")) {
                        subscriptionParams.setLeagueGroupId(leagueJson.getLong("GroupId"));
                    }

                    if (isValidField(leagueJson, "IdType")) {
                        subscriptionParams.setLeagueLive(leagueJson.getInt("IdType") == 1);
                    }
                }

                /** scores */
                if (isValidField(subscriptionJson, "scores")) {
                    JSONArray scoresArray = subscriptionJson.getJSONArray("scores");
                    List<Integer> scoreIds = new ArrayList<>();
                    for (int j = 0; j < scoresArray.length(); j++) {
                        scoreIds.add(scoresArray.getInt(j));
                    }
                    subscriptionParams.setCNSScoreIds(scoreIds);
                }

                subscriptionParamsList.add(subscriptionParams);
            }

            return subscriptionParamsList;

        } catch (JSONException e) {
            Logger.e(TAG, String.format("Parse JSON error: %s", e.getMessage()) + e);
            return null;
        }
    }

}
