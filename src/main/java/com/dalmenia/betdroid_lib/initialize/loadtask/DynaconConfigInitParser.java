/*
 * Turns the text of a batched configuration response into a DynaconConfigInitInfo.
 * parseDynaconConfigInfo indexes the response's "Entries" by id and takes the configuration entry.
 * It reads the "UnifiedAppConfiguration" feature from that entry and attaches geolocation data
 * when an entry for it exists. The private feature parsers share one pattern: walk a feature's
 * "keys" array, take the first element of each key's "values", and switch on the key's "name" to
 * fill one config object. The typed helpers fall back to a default whenever a field is absent or
 * holds an empty string. Some parsers let exceptions propagate and abort the caller; others catch
 * them and return whatever they filled before the failure.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask;

import android.content.Intent;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.brandconfig.BrandConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.BcaConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.BetSlipConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.CashierConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.CasinoConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.CrossSaleConfigData;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.CustomChromeTabsConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.FeedbackConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.ForceHeaderConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.GeneralConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.LiveCasinoConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.PortalConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.RateAppConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SensitivePageConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SensitiveSliderGameConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.ServicesConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SiteCoreConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.TrackerConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.UnifiedDataConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.VanillablockeddataConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.VersionSpecificFeatureConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.VirtualTennisConfig;
import com.dalmenia.betdroid_lib.pos.PosImpl;
import com.dalmenia.betdroid_lib.slidergame.SliderGameConfigData;
import com.dalmenia.betdroid_lib.tracking.TrackerType;
import com.dalmenia.betdroid_lib.util.BwinLanguage;
import com.dalmenia.betdroid_lib.util.Empty;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.TimeHelper;
import com.dalmenia.kibana.model.KibanaEventTracker;
import com.dalmenia.slidergamelib.SliderGameManager;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields, so parses never share state through the parser. Each method works only on
 * its arguments and on application-wide singletons such as BetdroidApplication, PosImpl,
 * KibanaEventTracker and LocalBroadcastManager.
 */
class DynaconConfigInitParser {
    /**
     * Throws on malformed JSON, on a missing "Entries" array or "id", and when the configuration
     * entry or its "features" array is missing. Fields of the result that no feature or entry
     * supplies are left as the DynaconConfigInitInfo constructor set them.
     */
    @NonNull
    DynaconConfigInitInfo parseDynaconConfigInfo(@NonNull final String str) throws Exception {
        // Logs the whole raw response before any parsing, so the text is recorded even when
        // parsing later throws.
        Logger.i(Logger.Type.DynaconInit, "parseDynaconConfigInfo" + str.toString());
        DynaconConfigInitInfo dynaconConfigInitInfo = new DynaconConfigInitInfo();
        // Maps each entry's "id" to its JSON object so that PosImpl.batchEntry can look entries up
        // by id instead of by position in the array.
        HashMap<String, JSONObject> map = new HashMap<String, JSONObject>();
        JSONObject jsonObj = new JSONObject(str);
        JSONArray entriesArray = jsonObj.getJSONArray("Entries");
        for (int i = 0; i < entriesArray.length(); ++i) {
            JSONObject itemObj = entriesArray.getJSONObject(i);
            // A missing "id" makes getString throw and aborts the whole parse. When two entries
            // share an id, HashMap.put keeps the later one.
            map.put(itemObj.getString("id"), itemObj);
            itemObj.has("Error");
        }

        // The lookup result may be null; both a null result and an object without "features" end
        // in a JSONException, so the caller never gets a result without this section.
        JSONObject configurationObj = PosImpl.batchEntry(map, "DYNACON_CONFIG", "Configuration");
        if (configurationObj == null || !configurationObj.has("features")) {
            throw new JSONException("response must contain features object");
        }

        JSONArray featuresArray = configurationObj.getJSONArray("features");
        for (int i = 0; i < featuresArray.length(); i++) {
            JSONObject featureObj = featuresArray.getJSONObject(i);
            String featureName = featureObj.getString("name");
            // Only "UnifiedAppConfiguration" is acted on; features with any other name fall
            // through the switch untouched. If that feature appears twice, the later one replaces
            // the earlier result.
            switch (featureName) {
                case "UnifiedAppConfiguration":
                    Logger.i(Logger.Type.DynaconInit, "featureObj--" + featureObj.toString());
                    dynaconConfigInitInfo.unifiedDataConfig = parseUnifiedDataConfig(featureObj);
                    break;
            }
        }
        // Geolocation is optional: when no entry is found, geoLocationData is not assigned and the
        // method still returns normally.
        JSONObject object = PosImpl.batchEntry(map, "GEOLOCATION_DATA", "GeoLocation");
        if (object != null) {
            dynaconConfigInitInfo.geoLocationData = PosImpl.parseGeoLocationData(object.toString());
            // Any exception from the logging call is printed and swallowed, so the already stored
            // geolocation data and the return below are not affected.
            try {
                KibanaEventTracker.getInstance().logSSLErrorInfo(dynaconConfigInitInfo.geoLocationData.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dynaconConfigInitInfo;
    }

    /**
     * Builds the unified config from the feature's keys. Keys with unknown names are skipped, and
     * a key repeated in the array overwrites the value set by its earlier occurrence. A
     * JSONException from any key aborts the whole method and the caller's parse.
     */
    private UnifiedDataConfig parseUnifiedDataConfig(@NonNull JSONObject featureObj) throws JSONException {
        UnifiedDataConfig unifiedDataConfig = new UnifiedDataConfig();
        JSONArray keysArray = featureObj.getJSONArray("keys");
        for (int i = 0; i < keysArray.length(); i++) {
            JSONObject keyObj = keysArray.getJSONObject(i);
            JSONArray valuesArray = keyObj.getJSONArray("values");
            // Only the first value of each key is read; an empty "values" array makes
            // getJSONObject(0) throw a JSONException.
            JSONObject valueObj = valuesArray.getJSONObject(0);
            switch (keyObj.getString("name")) {
                // The three state-switcher keys all write the same setter, and the product checks
                // pick which one counts. In a sports build only "sportsStateSwitcherUrl" is
                // stored, even if all three keys are present.
                case "sportsStateSwitcherUrl":
                    if (BetdroidApplication.instance().isSportsProduct()) {
                        String strValue = parseStringValue(valueObj, "value", "");
                        unifiedDataConfig.setStateSwitcherUrl(strValue);
                    }
                    break;
                case "casinoStateSwitcherUrl":
                    if (BetdroidApplication.instance().isCasinoProduct()) {
                        String strValue = parseStringValue(valueObj, "value", "");
                        unifiedDataConfig.setStateSwitcherUrl(strValue);
                    }
                    break;
                case "bingoStateSwitcherUrl":
                    if (BetdroidApplication.instance().isBingoProduct()) {
                        String strValue = parseStringValue(valueObj, "value", "");
                        unifiedDataConfig.setStateSwitcherUrl(strValue);
                    }
                    break;
                // The constants arrive as a JSON object serialized into a string. A missing or
                // empty value yields "", which parseConstants turns into an empty map.
                case "constants":
                    String constantsJsonStr = parseStringValue(valueObj, "value", "");
                    Map<String, String> mapCons = parseConstants(constantsJsonStr);
                    unifiedDataConfig.setConstans(mapCons);
                    break;
                case "enableNevada":
                    boolean enable = parseBooleanValue(valueObj, "value", false);
                    unifiedDataConfig.setEnableNevada(enable);
                    break;
                // The value is turned into a JSONObject only to be logged, but this also means
                // text that is not a JSON object throws here and aborts the parse. The stored
                // value is the raw string read again, with "{}" when the field is empty or
                // missing.
                case "bingoConfig":
                    if (BetdroidApplication.instance().isBingoProduct()) {
                        String configStr = parseStringValue(valueObj, "value", "{}");
                        JSONObject content = new JSONObject(configStr);
                        Logger.i(Logger.Type.DynaconInit, content.toString());
                        String mgmConfigStr = parseStringValue(valueObj, "value", "{}");
                        unifiedDataConfig.setMgmConfigData(mgmConfigStr);
                    }
                    break;
                case "casinoConfig":
                    if (BetdroidApplication.instance().isCasinoProduct()) {
                        JSONObject content = new JSONObject(parseStringValue(valueObj, "value", "{}"));
                        Logger.i(Logger.Type.DynaconInit, content.toString());
                        String mgmConfigStr = parseStringValue(valueObj, "value", "{}");
                        unifiedDataConfig.setMgmConfigData(mgmConfigStr);
                    }
                    break;
                case "sportsConfig":
                    if (BetdroidApplication.instance().isSportsProduct()) {
                        String configStr = parseStringValue(valueObj, "value", "{}");
                        JSONObject content = new JSONObject(configStr);
                        Logger.i(Logger.Type.DynaconInit, content.toString());
                        String mgmConfigStr = parseStringValue(valueObj, "value", "{}");
                        unifiedDataConfig.setMgmConfigData(mgmConfigStr);
                    }
                    break;
                // Stored as raw text without any JSON check, so a malformed map only fails later
                // where it is read.
                case "regionCodeMap":
                    String jsonStr = parseStringValue(valueObj, "value", "{}");
                    unifiedDataConfig.setRegionCodeMap(jsonStr);
                    break;
                case "versionSpecificDefaultState":
                    String defaultStateJsonStr = parseStringValue(valueObj, "value", "{}");
                    unifiedDataConfig.setVersionSpecificDefaultState(defaultStateJsonStr);
                    break;
                // Unlike the three product configs, this one is read for every product. It is
                // still checked by the JSONObject constructor before being stored as raw text.
                case "stadiumSportsConfig":
                    String stateConfigStr = parseStringValue(valueObj, "value", "{}");
                    JSONObject content = new JSONObject(stateConfigStr);
                    Logger.i(Logger.Type.DynaconInit, content.toString());
                    String stateConfigJsonStr = parseStringValue(valueObj, "value", "{}");
                    unifiedDataConfig.setStadiumStateConfigMap(stateConfigJsonStr);
                    break;
                case "BrandType":
                    String brandTypeJsonStr = parseStringValue(valueObj, "value", "");
                    unifiedDataConfig.setBrandType(brandTypeJsonStr);
                    break;
                default:
                    break;
            }
        }
        return unifiedDataConfig;
    }

    /**
     * Returns every top-level key of the given JSON object text with its value read through
     * getString. For example, {"a":"x","b":"y"} gives a map of a to x and b to y. Invalid text
     * such as "" is printed and yields an empty map; a failure partway keeps the pairs already
     * added.
     */
    private Map<String, String> parseConstants(@NonNull String constantsJsonStr) {
        Map<String, String> constantsMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(constantsJsonStr);
            Iterator<?> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = String.valueOf(keys.next());
                String value = jsonObject.getString(key);
                constantsMap.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return constantsMap;
    }


    /**
     * Picks the string list for the current language from an object keyed by language prefix,
     * falling back to "en". For example, with prefix "de" and value {"en":"[\"x\"]"}, the "en"
     * list ["x"] is returned. It returns an empty list when the field is missing, empty or "[]",
     * or when neither language key exists.
     */
    @NonNull
    private ArrayList<String> parseFavoritesArray(@NonNull JSONObject valueObj, @NonNull String fieldName) throws JSONException {
        ArrayList<String> retValue = new ArrayList<>();
        final String fieldValue = parseStringValue(valueObj, fieldName, null);
        // The "[]" check is needed because the value must be a JSON object; a bare empty array
        // would make the JSONObject constructor throw.
        if (!StringHelper.isEmptyString(fieldValue) && !fieldValue.equalsIgnoreCase("[]")) {
            JSONObject arraysPerLanguageObj = new JSONObject(fieldValue);
            String currentLanguage = BwinLanguage.getLanguagePrefix();
            if (arraysPerLanguageObj.has(currentLanguage)) {
                retValue = parseJsonArrayToStringArrayList(arraysPerLanguageObj, currentLanguage);
            } else if (arraysPerLanguageObj.has("en")) {
                retValue = parseJsonArrayToStringArrayList(arraysPerLanguageObj, "en");
            }
        }
        return retValue;
    }

    /**
     * Reads three service endpoints. The URL keys are validated and throw MalformedURLException or
     * URISyntaxException on bad input, aborting the whole method instead of skipping the key.
     */
    @NonNull
    private ServicesConfig parseServicesConfig(@NonNull JSONObject featureObj) throws JSONException, MalformedURLException, URISyntaxException {
        ServicesConfig servicesConfig = new ServicesConfig();
        JSONArray keysArray = featureObj.getJSONArray("keys");
        for (int i = 0; i < keysArray.length(); i++) {
            JSONObject keyObj = keysArray.getJSONObject(i);
            JSONArray valuesArray = keyObj.getJSONArray("values");
            JSONObject valueObj = valuesArray.getJSONObject(0);
            switch (keyObj.getString("name")) {
                case "betSearchUrl": {
                    String betSearchUrl = parseBetSearchUrl(valueObj);
                    servicesConfig.setBetSearchUrl(betSearchUrl);
                }
                break;
                case "bettingApiUrl": {
                    // The "" default fails URL validation, so an empty or missing value throws
                    // instead of storing an empty URL.
                    String bettingApiUrl = parseURLValue(valueObj, "value", "").toString();
                    servicesConfig.setBettingApiUrl(bettingApiUrl);
                }
                break;
                case "posApiUrl": {
                    // Reads the value as a list of strings; these entries are not URL-checked,
                    // unlike the single URLs above.
                    ArrayList<String> posApiUrls = parseJsonArrayToStringArrayList(valueObj, "value");
                    servicesConfig.setPosApiUrl(posApiUrls);
                }
                break;
                default:
            }
        }
        return servicesConfig;
    }

    // Fills the {lang} and {version} placeholders of the bet search url
    @NonNull
    private String parseBetSearchUrl(@NonNull JSONObject valueObj) throws JSONException, MalformedURLException, URISyntaxException {
        String url = parseStringValue(valueObj, "value", "");
        // replaceAll takes a regex, so the braces are escaped. Every occurrence is replaced. The
        // URL is validated only after the placeholders are replaced.
        url = url.replaceAll("\\{lang\\}", "XX").replaceAll("\\{version\\}", "android");
        if (!URLUtil.isValidUrl(url)) {
            throw new MalformedURLException("invalid url = " + url);
        }
        // The URI constructor applies stricter syntax than URLUtil.isValidUrl, which only checks
        // the scheme prefix. A string such as one with a space passes the first check but throws
        // URISyntaxException here.
        return new URI(url).toString();
    }

    /**
     * Reads the field as text through parseStringValue and reparses it as a JSONArray, so a string
     * holding an array is accepted. A missing field or empty value gives an empty list, and text
     * that is not an array throws JSONException. Each element is read with getString.
     */
    @NonNull
    private ArrayList<String> parseJsonArrayToStringArrayList(@NonNull JSONObject dataObj, @NonNull String fieldName) throws JSONException {
        ArrayList<String> retValue = new ArrayList<>();
        if (dataObj.has(fieldName)) {
            String jsonArrStr = parseStringValue(dataObj, fieldName, "[]");
            JSONArray jsonArray = new JSONArray(jsonArrStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                retValue.add(jsonArray.getString(i));
            }
        }
        return retValue;
    }

    /**
     * Fills the two version-specific configs and always assigns both to dynaconConfigInfo, even
     * when neither key is present. In that case they stay as freshly constructed objects.
     */
    private void parseVersionSpecificFeature(@NonNull DynaconConfigInfo dynaconConfigInfo, @NonNull JSONObject featureObj) throws JSONException, MalformedURLException, URISyntaxException {
        VersionSpecificFeatureConfig noGeoblockConfig = new VersionSpecificFeatureConfig();
        VersionSpecificFeatureConfig noMobileSiteButtonConfig = new VersionSpecificFeatureConfig();
        JSONArray keysArray = featureObj.getJSONArray("keys");
        for (int i = 0; i < keysArray.length(); i++) {
            JSONObject keyObj = keysArray.getJSONObject(i);
            JSONArray valuesArray = keyObj.getJSONArray("values");
            JSONObject valueObj = valuesArray.getJSONObject(0);
            switch (keyObj.getString("name")) {
                case "noGeoblock": {
                    String fieldValue = parseStringValue(valueObj, "value", "");
                    // The value must be a JSON object in string form; an empty or missing value
                    // gives "", which the JSONObject constructor rejects with a JSONException.
                    JSONObject json = new JSONObject(fieldValue);
                    // Each config records the version list and app type read from that object; a
                    // missing "appVersions" gives an empty list and a missing "apptype" gives "".
                    ArrayList<String> appVerCodes = parseJsonArrayToStringArrayList(json, "appVersions");
                    noGeoblockConfig.setAppVersions(appVerCodes);

                    String apptype = parseStringValue(json, "apptype", "");
                    noGeoblockConfig.setApptype(apptype);
                }
                break;
                case "noGoToMobileSiteButton": {
                    String fieldValue = parseStringValue(valueObj, "value", "");
                    JSONObject json = new JSONObject(fieldValue);
                    ArrayList<String> appVerCodes = parseJsonArrayToStringArrayList(json, "appVersions");
                    noMobileSiteButtonConfig.setAppVersions(appVerCodes);

                    String apptype = parseStringValue(json, "apptype", "");
                    noMobileSiteButtonConfig.setApptype(apptype);
                }
                break;
                default:
            }
        }
        dynaconConfigInfo.noGeoblockConfig = noGeoblockConfig;
        dynaconConfigInfo.noMobileSiteButtonConfig = noMobileSiteButtonConfig;
    }

    /**
     * Maps each portal key to one PortalConfig setter. Failures in the URL or JSON keys propagate,
     * while the path keys store their text as given. Unknown key names are ignored, and a repeated
     * key keeps the last value.
     */
    @NonNull
    private PortalConfig parsePortalConfig(@NonNull JSONObject featureObj) throws JSONException, MalformedURLException, URISyntaxException {
        PortalConfig portalConfig = new PortalConfig();
        JSONArray keysArray = featureObj.getJSONArray("keys");
        for (int i = 0; i < keysArray.length(); i++) {
            JSONObject keyObj = keysArray.getJSONObject(i);
            JSONArray valuesArray = keyObj.getJSONArray("values");
            JSONObject valueObj = valuesArray.getJSONObject(0);
            switch (keyObj.getString("name")) {
                case "enabled": {
                    boolean enabled = parseBooleanValue(valueObj, "value", false);
                    portalConfig.setEnable(enabled);
                }
                break;
                case "trackerDecideValue": {
                    // A missing or empty value stores 0.
                    int enabled = parseIntValue(valueObj, "value", 0);
                    portalConfig.setTrackerDecideValue(enabled);
                }
                break;
                case "isM2Migrated": {
                    // Defaults to true, unlike the other flags here, which default to false.
                    boolean isM2Migrated = parseBooleanValue(valueObj, "value", true);
                    portalConfig.setM2Migrated(isM2Migrated);
                }
                break;
                case "portalUrl": {
                    // The null default means a missing or empty value cannot pass URL validation
                    // and throws MalformedURLException.
                    String portalUrlStr = parseURLValue(valueObj, "value", null).toString();
                    portalConfig.setPortalUrl(portalUrlStr);
                }
                break;
                // Expects a JSON object holding two arrays, "notifications" and "miniGames";
                // either array may be absent and then yields an empty list.
                case "sensitivePages": {
                    String jsonStr = parseStringValue(valueObj, "value", "");
                    JSONObject json = new JSONObject(jsonStr);
                    ArrayList<String> notiSensitivePages = parseJsonArrayToStringArrayList(json, "notifications");
                    portalConfig.setNotificationSensitivePages(notiSensitivePages);
                    ArrayList<String> miniGamesSensitivePages = parseJsonArrayToStringArrayList(json, "miniGames");
                    portalConfig.setMiniGamesSensitivePages(miniGamesSensitivePages);
                }
                break;
                // This and the following path keys are stored as raw text with "" for a missing
                // value; they are not checked as URLs or paths.
                case "accountLimitsPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setAccountLimitsPath(value);
                }
                break;
                case "kycPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setKycPath(value);
                }
                break;
                case "casinoGamePath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setCasinoGamePath(value);
                }
                break;
                case "casinoLobbyPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setCasinoLobbyPath(value);
                }
                break;
                case "contactPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setContactPath(value);
                }
                break;
                case "depositLimitsPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setDepositLimitsPath(value);
                }
                break;
                case "forgotPasswordPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setForgotPasswordPath(value);
                }
                break;
                case "forgotUsernamePath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setForgotUsernamePath(value);
                }
                break;
                case "helpEarlyPayoutPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setHelpEarlyPayoutPath(value);
                }
                break;
                case "helpEarlyPayoutTacPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setHelpEarlyPayoutTacPath(value);
                }
                break;
                case "helpExtendedOfferPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setHelpExtendedOfferPath(value);
                }
                break;
                case "helpFreeBetFaqPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setHelpFreeBetFaqPath(value);
                }
                break;
                case "helpFreeBetTacPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setHelpFreeBetTacPath(value);
                }
                break;
                case "helpGtacPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setHelpGtacPath(value);
                }
                break;
                case "helpImprintPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setHelpImprintPath(value);
                }
                break;
                case "helpProtectorPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setHelpProtectorPath(value);
                }
                break;
                case "helpResponsible18plusPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setHelpResponsible18plusPath(value);
                }
                break;
                case "helpResponsible21plusPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setHelpResponsible21plusPath(value);
                }
                break;
                case "helpResponsibleGamingPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setHelpResponsibleGamingPath(value);
                }
                break;
                case "helpSliderBlackjackPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setHelpSliderBlackjackPath(value);
                }
                break;
                case "helpSliderEuroRoulettePath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setHelpSliderEuroRoulettePath(value);
                }
                break;
                case "helpSliderPerfectBlackJackProPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setHelpSliderPerfectBlackJackProPath(value);
                }
                break;
                case "helpSliderRoulettePath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setHelpSliderRoulettePath(value);
                }
                break;
                case "helpSportsBettingGeneralRemarksPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setHelpSportsBettingGeneralRemarksPath(value);
                }
                break;
                case "helpSportsBettingSpecialRulesPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setHelpSportsBettingSpecialRulesPath(value);
                }
                break;
                case "myBonusesPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setMyBonusesPath(value);
                }
                break;
                case "myBonusHistoryPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setMyBonusHistoryPath(value);
                }
                break;
                case "myFreeSpinsPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setMyFreeSpinsPath(value);
                }
                break;
                case "postLoginPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setPostLoginPath(value);
                }
                break;
                case "promotionDetailPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setPromotionDetailPath(value);
                }
                break;
                case "promotionsPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setPromotionsPath(value);
                }
                break;
                case "registrationPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setRegistrationPath(value);
                }
                break;
                case "registrationBonusPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setRegistrationBonusPath(value);
                }
                break;
                case "selfExclusionPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setSelfExclusionPath(value);
                }
                break;
                case "transactionHistoryPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setTransactionHistoryPath(value);
                }
                break;
                case "accountVerificationPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setAccountVerificationPath(value);
                }
                break;
                case "workflowPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setWorkflowPath(value);
                }
                break;
                case "myInboxPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setMyInboxPath(value);
                }
                break;
                // The key "helpTaxationPath" is stored through setHelpGermanTaxationPath; the key
                // name and setter name differ.
                case "helpTaxationPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setHelpGermanTaxationPath(value);
                }
                break;
                case "webUrl": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setmWebUrl(value);
                }
                break;
                // Like the path keys, the geo-block redirect is stored as unvalidated text.
                case"redirectOnGeoBlock":{
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setGeoBlockUrl(value);
                }
                break;
                case "trackingPlaceholders": {
                    final String value = parseStringValue(valueObj, "value", "");
                    portalConfig.setmTrackingPlaceholders(value);
                }
                break;
                default:
            }
        }
        return portalConfig;
    }

    /**
     * Fills FeedbackConfig with no catch, so a malformed value in any key propagates and aborts
     * the method.
     */
    @NonNull
    private FeedbackConfig parseFeedbackConfig(@NonNull JSONObject featureObj) throws JSONException {
        FeedbackConfig feedbackConfig = new FeedbackConfig();
        JSONArray keysArray = featureObj.getJSONArray("keys");
        for (int i = 0; i < keysArray.length(); i++) {
            JSONObject keyObj = keysArray.getJSONObject(i);
            JSONArray valuesArray = keyObj.getJSONArray("values");
            JSONObject valueObj = valuesArray.getJSONObject(0);
            switch (keyObj.getString("name")) {
                case "enable": {
                    boolean enabled = parseBooleanValue(valueObj, "value", false);
                    feedbackConfig.setEnable(enabled);
                }
                break;
                case "enableRateAppMenuItem": {
                    boolean enabled = parseBooleanValue(valueObj, "value", false);
                    feedbackConfig.setEnableRateAppMenuItem(enabled);
                }
                break;
                case "maxCancelCount": {
                    // -1 is stored when the value is missing or empty, so readers can tell "not
                    // configured" apart from a real count.
                    int maxCancelCount = parseIntValue(valueObj, "value", -1);
                    feedbackConfig.setMaxCancelCount(maxCancelCount);
                }
                break;
                case "feedbackEmail": {
                    final String feedbackEmail = parseStringValue(valueObj, "value", "");
                    feedbackConfig.setFeedbackEmail(feedbackEmail);
                }
                break;
                case "feedbackCCEmails": {
                    // The CC addresses come from a string-encoded JSON array; a missing or empty
                    // value gives an empty list.
                    final ArrayList<String> feedbackEmails = parseJsonArrayToStringArrayList(valueObj, "value");
                    feedbackConfig.setFeedbackCCEmails(feedbackEmails);
                }
                break;
                case "feedbackEmailPositive": {
                    final String feedbackEmail = parseStringValue(valueObj, "value", "");
                    feedbackConfig.setFeedbackEmailPositive(feedbackEmail);
                }
                break;
                case "feedbackCCEmailsPositive": {
                    final ArrayList<String> feedbackEmails = parseJsonArrayToStringArrayList(valueObj, "value");
                    feedbackConfig.setFeedbackCCEmailsPositive(feedbackEmails);
                }
                break;
                case "cfg": {
                    final String cfg = parseStringValue(valueObj, "value", "");
                    feedbackConfig.setCfg(cfg);
                }
                break;
                default:
            }
        }
        return feedbackConfig;
    }

    /**
     * Reads the rate-app keys. The nested "configuration" object is the only value here that never
     * throws, because its failures are mapped to -1 counts.
     */
    @NonNull
    private RateAppConfig parseRateAppConfig(@NonNull JSONObject featureObj) throws JSONException {
        RateAppConfig rateAppConfig = new RateAppConfig();
        JSONArray keysArray = featureObj.getJSONArray("keys");
        for (int i = 0; i < keysArray.length(); i++) {
            JSONObject keyObj = keysArray.getJSONObject(i);
            JSONArray valuesArray = keyObj.getJSONArray("values");
            JSONObject valueObj = valuesArray.getJSONObject(0);
            switch (keyObj.getString("name")) {
                case "enable": {
                    boolean enabled = parseBooleanValue(valueObj, "value", false);
                    rateAppConfig.setEnable(enabled);
                }
                break;
                case "feedbackEmail": {
                    final String feedbackEmail = parseStringValue(valueObj, "value", "");
                    rateAppConfig.setFeedbackEmail(feedbackEmail);
                }
                break;
                case "feedbackEmailPositive": {
                    final String feedbackEmail = parseStringValue(valueObj, "value", "");
                    rateAppConfig.setFeedbackEmailPositive(feedbackEmail);
                }
                break;
                case "feedbackCCEmailsPositive": {
                    final ArrayList<String> feedbackEmails = parseJsonArrayToStringArrayList(valueObj, "value");
                    rateAppConfig.setFeedbackCCEmailsPositive(feedbackEmails);
                }
                break;
                // Both counts must parse or both become -1. For example, with {"maxCancelCount":3}
                // the first setter stores 3, then getInt fails on the missing "maxAppLaunchCount"
                // and the catch overwrites both with -1.
                case "configuration": {
                    try {
                        final String configuration = parseStringValue(valueObj, "value", "");
                        JSONObject json = new JSONObject(configuration);
                        rateAppConfig.setMaxCancelCount(json.getInt("maxCancelCount"));
                        rateAppConfig.setMaxAppLaunchCount(json.getInt("maxAppLaunchCount"));
                    } catch (Exception e) {
                        rateAppConfig.setMaxCancelCount(-1);
                        rateAppConfig.setMaxAppLaunchCount(-1);
                    }
                }
                break;
                default:
            }
        }
        return rateAppConfig;
    }

    /**
     * Fills GeneralConfig; URL and JSON failures propagate, so one bad "updateUrl" aborts the
     * whole general section.
     */
    @NonNull
    private GeneralConfig parseGeneralConfig(@NonNull JSONObject featureObj) throws JSONException, MalformedURLException, URISyntaxException {
        GeneralConfig generalConfig = new GeneralConfig();
        JSONArray keysArray = featureObj.getJSONArray("keys");
        for (int i = 0; i < keysArray.length(); i++) {
            JSONObject keyObj = keysArray.getJSONObject(i);
            JSONArray valuesArray = keyObj.getJSONArray("values");
            JSONObject valueObj = valuesArray.getJSONObject(0);
            switch (keyObj.getString("name")) {
                case "enableApp": {
                    boolean enabled = parseBooleanValue(valueObj, "value", false);
                    generalConfig.setEnableApp(enabled);
                }
                break;
                case "enableMaintenance": {
                    boolean enabled = parseBooleanValue(valueObj, "value", false);
                    generalConfig.setEnableMaintenance(enabled);
                }
                break;
                case "enableVanillaCheck": {
                    boolean enabled = parseBooleanValue(valueObj, "value", false);
                    generalConfig.setEnableVanillaCheck(enabled);
                }
                break;
                case "minOSVersion": {
                    // The "minOSVersion" value is stored as the last supported API level; 0 when
                    // missing or empty.
                    int minOSVersion = parseIntValue(valueObj, "value", 0);
                    generalConfig.setLastSupportedApiLevel(minOSVersion);
                }
                break;
                case "latestVersion": {
                    int latestVersion = parseIntValue(valueObj, "value", 0);
                    generalConfig.setLatestVersionCode(latestVersion);
                }
                break;
                case "lastSupportedVersion": {
                    int lastSupportedVersion = parseIntValue(valueObj, "value", 0);
                    generalConfig.setLastSupportedVersionCode(lastSupportedVersion);
                }
                break;
                case "updateUrl": {
                    // The "" default fails validation, so this key throws when empty; a valid URI
                    // is converted to a URL before storing.
                    URI updateUrl = parseURLValue(valueObj, "value", "");
                    generalConfig.setUpdateUrl(updateUrl.toURL());
                }
                break;
                case "enableGeoCheckForReview":{
                    boolean enabled = parseBooleanValue(valueObj, "value", false);
                    generalConfig.setEnableGeoCheckForReview(enabled);
                }
                break;
                case "operationsTeamEmail": {
                    String value = parseStringValue(valueObj, "value", "");
                    generalConfig.setOperationsTeamEmail(value);
                }
                break;
                case "customerServiceEmail": {
                    String value = parseStringValue(valueObj, "value", "");
                    generalConfig.setCustomerServiceEmail(value);
                }
                break;
                case "copyright": {
                    String copyright = parseStringValue(valueObj, "value", "");
                    generalConfig.setCopyright(copyright);
                }
                break;
                case "knownHosts": {
                    // The known hosts arrive as a string-encoded JSON array and are stored as
                    // plain strings without host checks.
                    ArrayList<String> hosts = parseJsonArrayToStringArrayList(valueObj, "value");
                    generalConfig.setKnownHosts(hosts);
                }
                break;
                default:
            }
        }
        return generalConfig;
    }

    /**
     * Fills CashierConfig. The two URL keys are validated and throw on bad input; the path keys
     * store raw text.
     */
    @NonNull
    private CashierConfig parseCashierConfig(@NonNull JSONObject featureObj) throws JSONException, MalformedURLException, URISyntaxException {
        CashierConfig cashierConfig = new CashierConfig();
        JSONArray keysArray = featureObj.getJSONArray("keys");
        for (int i = 0; i < keysArray.length(); i++) {
            JSONObject keyObj = keysArray.getJSONObject(i);
            JSONArray valuesArray = keyObj.getJSONArray("values");
            JSONObject valueObj = valuesArray.getJSONObject(0);
            switch (keyObj.getString("name")) {
                case "cashierUrl": {
                    // The null default makes a missing or empty cashier URL throw
                    // MalformedURLException.
                    final String cashierUrl = parseURLValue(valueObj, "value", null).toString();
                    cashierConfig.setCashierUrl(cashierUrl);
                }
                break;
                case "enableQuickDeposit": {
                    boolean enabled = parseBooleanValue(valueObj, "value", false);
                    cashierConfig.setEnableQuickDeposit(enabled);
                }
                break;
                case "quickDepositUrl": {
                    final String quickDepositUrl = parseURLValue(valueObj, "value", null).toString();
                    cashierConfig.setQuickDepositUrl(quickDepositUrl);
                }
                break;
                case "cashierPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    cashierConfig.setCashierPath(value);
                }
                break;
                case "depositPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    cashierConfig.setDepositPath(value);
                }
                break;
                case "paymentHistoryPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    cashierConfig.setPaymentHistoryPath(value);
                }
                break;
                case "quickDepositPath": {
                    final String value = parseStringValue(valueObj, "value", "");
                    cashierConfig.setQuickDepositPath(value);
                }
                break;
                default:
            }
        }
        return cashierConfig;
    }

    /**
     * Returns defaultValue unless isFieldNotEmpty sees a present, non-empty field; only then is
     * getBoolean called, and it throws on values it cannot read as a boolean. For example,
     * {"value":""} with default false returns false without calling getBoolean.
     */
    private boolean parseBooleanValue(@NonNull JSONObject dataObj, @NonNull String fieldName, boolean defaultValue) throws JSONException {
        boolean retValue = defaultValue;
        if (isFieldNotEmpty(dataObj, fieldName)) {
            retValue = dataObj.getBoolean(fieldName);
        }
        return retValue;
    }

    /**
     * Same rule as parseBooleanValue. For example, a field holding "" returns defaultValue, while
     * a field holding "abc" makes getInt throw.
     */
    private int parseIntValue(@NonNull JSONObject dataObj, @NonNull String fieldName, int defaultValue) throws JSONException {
        int retValue = defaultValue;
        if (isFieldNotEmpty(dataObj, fieldName)) {
            retValue = dataObj.getInt(fieldName);
        }
        return retValue;
    }

    /**
     * Same rule as parseBooleanValue; callers pass float literals such as 1.0f, which widen to
     * double.
     */
    private double parseDoubleValue(@NonNull JSONObject dataObj, @NonNull String fieldName, double defaultValue) throws JSONException {
        double retValue = defaultValue;
        if (isFieldNotEmpty(dataObj, fieldName)) {
            retValue = dataObj.getDouble(fieldName);
        }
        return retValue;
    }

    /**
     * An empty string counts as missing, so {"value":""} with default "{}" returns "{}", not "".
     * The default may be null, which several callers rely on to force a later failure.
     */
    private String parseStringValue(@NonNull JSONObject dataObj, @NonNull String fieldName, @Nullable String defaultValue) throws JSONException {
        String retValue = defaultValue;
        if (isFieldNotEmpty(dataObj, fieldName)) {
            retValue = dataObj.getString(fieldName);
        }
        return retValue;
    }

    // The default value is validated as well, so an empty or missing field throws
    @NonNull
    private URI parseURLValue(@NonNull JSONObject dataObj, @NonNull String fieldName, @Nullable String defaultValue) throws JSONException, MalformedURLException, URISyntaxException {
        String urlStr = parseStringValue(dataObj, fieldName, defaultValue);
        // URLUtil.isValidUrl accepts a null or empty string as invalid, so this throws
        // MalformedURLException with the offending value in the message.
        if (!URLUtil.isValidUrl(urlStr)) {
            throw new MalformedURLException("invalid url = " + urlStr);
        }
        return new URI(urlStr);
    }

    /**
     * Returns null when the field is missing, empty or not parseable by the formatter from
     * TimeHelper; parse errors are swallowed, never thrown.
     */
    @Nullable
    private Date parseDateValue(@NonNull JSONObject dataObj) throws JSONException {
        Date timestamp = null;
        String dateStr = parseStringValue(dataObj, "value", "");
        if (!StringHelper.isEmptyString(dateStr)) {
            // The trailing quote is removed before the "Z" replacement, so a quoted value ending
            // in Z" still has its Z turned into "+0000".
            dateStr = dateStr.replaceFirst("\"$", "");
            dateStr = dateStr.replaceFirst("^\"", "");
            dateStr = dateStr.replaceFirst("Z$", "+0000");
            DateFormat dateFormatter = TimeHelper.getGmtDateFormatter();
            try {
                timestamp = dateFormatter.parse(dateStr);
            } catch (ParseException e) {
                //ignore
            }
        }
        return timestamp;
    }

    /**
     * Checks presence first, because getString throws for a field that does not exist. A present
     * field whose text is empty is still treated as missing.
     */
    private boolean isFieldNotEmpty(@NonNull JSONObject dataObj, @NonNull String fieldName) throws JSONException {
        return dataObj.has(fieldName) && !StringHelper.isEmptyString(dataObj.getString(fieldName));
    }

    /**
     * Builds one CrossSaleConfigData per key, with the key name giving the product type and the
     * value holding a JSON object with "enabled", "country_list_mode", "country_list" and
     * "app_url". The catch sits outside the loop, so a failure on the third key keeps the first
     * two configs and skips all later ones.
     */
    private List<CrossSaleConfigData> parseCrossSaleDataConfig(@NonNull JSONObject featureObj) {
        List<CrossSaleConfigData> configDataList = new ArrayList<>();
        try {
            JSONArray keysArray = featureObj.getJSONArray("keys");

            for (int i = 0; i < keysArray.length(); i++) {
                final CrossSaleConfigData config = new CrossSaleConfigData();
                JSONObject keyObj = keysArray.getJSONObject(i);
                final CrossSaleConfigData.Type productType = CrossSaleConfigData.Type.getType(keyObj.getString("name"));
                config.setType(productType);
                JSONArray valuesArray = keyObj.getJSONArray("values");
                JSONObject valueObj = valuesArray.getJSONObject(0);
                // The value is required to be JSON object text; any failure here, including from a
                // missing value, is absorbed by the outer catch.
                JSONObject data = new JSONObject(parseStringValue(valueObj, "value", null));
                config.setEnabled(parseBooleanValue(data, "enabled", false));
                config.setListMode(parseRegionsListMode(data, "country_list_mode"));
                config.setCountryList(parseRegionsList(data, "country_list"));
                config.setDownloadUrl(parseStringValue(data, "app_url", ""));

                configDataList.add(config);
            }
        } catch (Exception e) {}
        return configDataList;
    }
    /**
     * Only JSONException is caught; the declared URL exceptions are not thrown by any shown step.
     * After a JSON failure the partly filled config is returned.
     */
    private TrackerConfig parseTrackerConfig(@NonNull JSONObject featureObj) throws MalformedURLException, URISyntaxException {
        TrackerConfig trackerConfig = new TrackerConfig();
        try {
            JSONArray keysArray = featureObj.getJSONArray("keys");

            for (int i = 0; i < keysArray.length(); i++) {
                JSONObject keyObj = keysArray.getJSONObject(i);
                JSONArray valuesArray = keyObj.getJSONArray("values");
                JSONObject valueObj = valuesArray.getJSONObject(0);
                switch (keyObj.getString("name")) {
                    case "tracker": {
                        String tracker = parseStringValue(valueObj, "value", "");
                        JSONObject jsonObject = new JSONObject(tracker);
                        // Missing flags default to true for the external tracker and false for the
                        // internal one; the string value must be a JSON object or the
                        // JSONException ends the loop.
                        trackerConfig.setTrackers(TrackerType.OTHER_LEVELS, parseBooleanValue(jsonObject, "externalOtherLevelsEnabled", true));
                        trackerConfig.setTrackers(TrackerType.BWIN_OTHER_LEVELS, parseBooleanValue(jsonObject, "internalOtherLevelsEnabled", false));
                    }
                    break;
                    case "enableDeviceIdTrackingToGTM": {
                        boolean enable = parseBooleanValue(valueObj, "value", false);
                        // The broadcast is sent whenever the application reports the device id has
                        // not yet been sent to the web, regardless of the enable value just read.
                        trackerConfig.setEnableDeviceIdTrackingToGtm(enable);
                        if (!BetdroidApplication.instance().isDeviceIdSentToWeb()) {
                            LocalBroadcastManager.getInstance(BetdroidApplication.instance()).sendBroadcast(new Intent("deviceIdEventAction"));
                        }
                    }
                    break;
                    case "internalOlUrl": {
                        String baseUrl = parseStringValue(valueObj, "value", "");
                        trackerConfig.setBwinOtherLevelsBaseUrl(baseUrl);

                    }
                    break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
        }
        return trackerConfig;
    }

    /**
     * The catch handles only JSONException. A bad "bcaUrl" throws MalformedURLException or
     * URISyntaxException, which are not JSONExceptions and escape to the caller.
     */
    private BcaConfig parseBcaConfig(@NonNull JSONObject featureObj) throws MalformedURLException, URISyntaxException {
        BcaConfig bcaConfig = new BcaConfig();
        try {

            JSONArray keysArray = featureObj.getJSONArray("keys");

            for (int i = 0; i < keysArray.length(); i++) {
                JSONObject keyObj = keysArray.getJSONObject(i);
                JSONArray valuesArray = keyObj.getJSONArray("values");
                JSONObject valueObj = valuesArray.getJSONObject(0);
                switch (keyObj.getString("name")) {
                    case "bcaUrl": {
                        // The "" default makes an empty or missing URL throw instead of storing an
                        // empty base URL.
                        URI url = parseURLValue(valueObj, "value", "");
                        bcaConfig.setBaseUrl(url.toString());
                    }
                    break;
                    case "enableBetslip": {
                        boolean enable = parseBooleanValue(valueObj, "value", false);
                        bcaConfig.setEnabledForBetslip(enable);
                    }
                    break;
                    case "enableEventDetails": {
                        boolean enable = parseBooleanValue(valueObj, "value", false);
                        bcaConfig.setEnabledForEventDetails(enable);
                    }
                    break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
        }
        return bcaConfig;
    }

    /**
     * Reads the enable flag, list mode and country list; any exception is swallowed and the config
     * keeps whatever was set before the failing key.
     */
    private LiveCasinoConfig parseLiveCasinoConfig(@NonNull JSONObject featureObj) {
        LiveCasinoConfig liveCasinoConfig = new LiveCasinoConfig();
        try {
            JSONArray keysArray = featureObj.getJSONArray("keys");
            for (int i = 0; i < keysArray.length(); i++) {
                JSONObject keyObj = keysArray.getJSONObject(i);
                JSONArray valuesArray = keyObj.getJSONArray("values");
                JSONObject valueObj = valuesArray.getJSONObject(0);
                switch (keyObj.getString("name")) {
                    case "enable":
                        boolean enable = parseBooleanValue(valueObj, "value", false);
                        liveCasinoConfig.setEnabled(enable);
                        break;
                    case "listMode":
                        // Modes other than "white" fall back to BLACK_LIST, as
                        // parseRegionsListMode shows.
                        liveCasinoConfig.setListMode(parseRegionsListMode(valueObj, "value"));
                        break;
                    case "countries":
                        // Country codes are lowercased by parseRegionsList, so later lookups must
                        // use lowercase codes.
                        liveCasinoConfig.setCountryList(parseRegionsList(valueObj, "value"));
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
        }
        return liveCasinoConfig;
    }

    /**
     * Same shape as parseLiveCasinoConfig: any exception ends the loop and returns the partly
     * filled config.
     */
    private VirtualTennisConfig parseVirtualTennisConfig(@NonNull JSONObject featureObj) {
        VirtualTennisConfig virtualTennisConfig = new VirtualTennisConfig();
        try {
            JSONArray keysArray = featureObj.getJSONArray("keys");
            for (int i = 0; i < keysArray.length(); i++) {
                JSONObject keyObj = keysArray.getJSONObject(i);
                JSONArray valuesArray = keyObj.getJSONArray("values");
                JSONObject valueObj = valuesArray.getJSONObject(0);
                switch (keyObj.getString("name")) {
                    case "enable":
                        boolean enable = parseBooleanValue(valueObj, "value", false);
                        virtualTennisConfig.setEnabled(enable);
                        break;
                    case "listMode":
                        virtualTennisConfig.setListMode(parseRegionsListMode(valueObj, "value"));
                        break;
                    case "countries":
                        virtualTennisConfig.setCountryList(parseRegionsList(valueObj, "value"));
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
        }
        return virtualTennisConfig;
    }

    /**
     * Only "absoluteUrls" is read; every other key is ignored and any failure returns the config
     * as filled so far.
     */
    private CustomChromeTabsConfig parseCustomChromeTabsConfig(@NonNull JSONObject featureObj) {
        CustomChromeTabsConfig config = new CustomChromeTabsConfig();
        try {
            JSONArray keysArray = featureObj.getJSONArray("keys");
            for (int i = 0; i < keysArray.length(); i++) {
                JSONObject keyObj = keysArray.getJSONObject(i);
                JSONArray valuesArray = keyObj.getJSONArray("values");
                JSONObject valueObj = valuesArray.getJSONObject(0);
                switch (keyObj.getString("name")) {
                    case "absoluteUrls":
                        ArrayList<String> urls = parseJsonArrayToStringArrayList(valueObj, "value");
                        config.setAbsoluteUrls(urls);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
        }
        return config;
    }

    /**
     * Only the "vanillaAppBlockedUrls" key sets anything. Its first value must exist, since
     * getJSONObject(0) runs for every key before the name is checked.
     */
    private VanillablockeddataConfig parsevanillBlockedUrlsConfig(@NonNull JSONObject featureObj) {
        VanillablockeddataConfig config = new VanillablockeddataConfig();

        try {
            JSONArray keysArray = featureObj.getJSONArray("keys");
            for (int i = 0; i < keysArray.length(); i++) {
                JSONObject keyObj = keysArray.getJSONObject(i);
                JSONArray valuesArray = keyObj.getJSONArray("values");
                JSONObject valueObj = valuesArray.getJSONObject(0);

                String configName = keyObj.getString("name");

                if (configName.equals("vanillaAppBlockedUrls")) {
                    ArrayList<String> urls = parseJsonArrayToStringArrayList(valueObj, "value");
                    config.setVanillaAppBlockedUrls(urls);
                }
            }
        } catch (Exception e) {
        }
        return config;
    }

    /**
     * Reads full URLs and regex patterns as plain strings; the patterns are not compiled here, so
     * an invalid pattern only fails where it is used.
     */
    private SensitivePageConfig parseSensitivePages(@NonNull JSONObject featureObj) {
        SensitivePageConfig config = new SensitivePageConfig();
        try {
            JSONArray keysArray = featureObj.getJSONArray("keys");
            for (int i = 0; i < keysArray.length(); i++) {
                JSONObject keyObj = keysArray.getJSONObject(i);
                JSONArray valuesArray = keyObj.getJSONArray("values");
                JSONObject valueObj = valuesArray.getJSONObject(0);
                switch (keyObj.getString("name")) {
                    case "fullUrls":
                        ArrayList<String> fullUrls = parseJsonArrayToStringArrayList(valueObj, "value");
                        config.setFullUrls(fullUrls);
                        break;
                    case "regex":
                        ArrayList<String> regex = parseJsonArrayToStringArrayList(valueObj, "value");
                        config.setRegexList(regex);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
        }
        return config;
    }

    /**
     * Same structure as parseSensitivePages, filling a separate SensitiveSliderGameConfig.
     */
    private SensitiveSliderGameConfig parseSensitiveSliderGamePages(@NonNull JSONObject featureObj) {
        SensitiveSliderGameConfig config = new SensitiveSliderGameConfig();
        try {
            JSONArray keysArray = featureObj.getJSONArray("keys");
            for (int i = 0; i < keysArray.length(); i++) {
                JSONObject keyObj = keysArray.getJSONObject(i);
                JSONArray valuesArray = keyObj.getJSONArray("values");
                JSONObject valueObj = valuesArray.getJSONObject(0);
                switch (keyObj.getString("name")) {
                    case "fullUrls":
                        ArrayList<String> fullUrls = parseJsonArrayToStringArrayList(valueObj, "value");
                        config.setFullUrls(fullUrls);
                        break;
                    case "regex":
                        ArrayList<String> regex = parseJsonArrayToStringArrayList(valueObj, "value");
                        config.setRegexList(regex);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
        }
        return config;
    }

    /**
     * The host lists are arrays of objects with "url", "showHeader" and "showBack"; the default
     * rules are single objects with the two flags and a null url. The switch has no default, so
     * unknown names are ignored. The catch is outside the loop, so one bad key stops the reading
     * of every later key.
     */
    private ForceHeaderConfig parseForceHeaderConfig(@NonNull JSONObject featureObj) {
        ForceHeaderConfig forceHeaderConfig = new ForceHeaderConfig();
        try {
            JSONArray keysArray = featureObj.getJSONArray("keys");
            for (int i = 0; i < keysArray.length(); i++) {
                JSONObject keyObj = keysArray.getJSONObject(i);
                JSONArray valuesArray = keyObj.getJSONArray("values");
                JSONObject valueObj = valuesArray.getJSONObject(0);
                String feature = keyObj.getString("name");
                switch (feature) {
                    case "knownHost":
                        String knownHosts = parseStringValue(valueObj, "value", "[]");
                        forceHeaderConfig.setKnownUrls(parseHostInfoList(knownHosts));
                        break;
                    case "unknownHost":
                        String unKnownHosts = parseStringValue(valueObj, "value", "[]");
                        forceHeaderConfig.setUnknownUrls(parseHostInfoList(unKnownHosts));
                        break;
                    case "defaultRule4Known":
                        // The "[]" fallback is not a JSON object, so an empty or missing default
                        // rule makes the constructor throw; the outer catch then ends the loop.
                        String defaultRule4KnownValue = parseStringValue(valueObj, "value", "[]");
                        JSONObject defaultKnownJSONObject = new JSONObject(defaultRule4KnownValue);
                        // Both flags must be present; getBoolean throws when either is missing.
                        HostInfo defaultKnownHostInfo = new HostInfo(null, defaultKnownJSONObject.getBoolean("showHeader"), defaultKnownJSONObject.getBoolean("showBack"));
                        forceHeaderConfig.setDefaultRule4Known(defaultKnownHostInfo);
                        break;
                    case "defaultRule4UnKnown":
                        String defaultRule4UnKnownValue = parseStringValue(valueObj, "value", "[]");
                        JSONObject defaultUnknownJSONObject = new JSONObject(defaultRule4UnKnownValue);
                        HostInfo defaultUnknownHostInfo = new HostInfo(null, defaultUnknownJSONObject.getBoolean("showHeader"), defaultUnknownJSONObject.getBoolean("showBack"));
                        forceHeaderConfig.setDefaultRule4Unknown(defaultUnknownHostInfo);
                        break;
                }
            }
        } catch (Exception e) {
        }
        return forceHeaderConfig;
    }

    /**
     * Parses an array of host objects into HostInfo entries. A JSONException is printed and the
     * entries built so far are returned. The cast throws ClassCastException, not JSONException,
     * for an element that is not an object; that escapes to the caller's catch.
     */
    private List<HostInfo> parseHostInfoList(String appUrls) {
        List<HostInfo> hostInfoList = new ArrayList<>();
        try {
            JSONArray values = new JSONArray(appUrls);
            for (int i = 0; i < values.length(); i++) {
                JSONObject value = (JSONObject) values.get(i);
                HostInfo hostInfo = new HostInfo(value.getString("url"), value.getBoolean("showHeader"), value.getBoolean("showBack"));
                hostInfoList.add(hostInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hostInfoList;
    }

    /**
     * Uses two passes over the keys so that every document path can be prefixed with the endpoint
     * no matter where "endpoint" sits in the array. When "endpoint" appears more than once, the
     * last one is used.
     */
    private SiteCoreConfig parseSiteCoreConfig(@NonNull JSONObject featureObj) throws JSONException {
        SiteCoreConfig config = new SiteCoreConfig();
        String endpoint = null;
        // Endpoint should be retrieved first as it is used for all documents
        JSONArray keysArray = featureObj.getJSONArray("keys");
        for (int i = 0; i < keysArray.length(); i++) {
            JSONObject keyObj = keysArray.getJSONObject(i);
            JSONArray valuesArray = keyObj.getJSONArray("values");
            JSONObject valueObj = valuesArray.getJSONObject(0);

            String feature = keyObj.getString("name");
            switch (feature) {
                case "endpoint":
                    endpoint = parseStringValue(valueObj, "value", "");
                    break;
                default:
                    break;
            }
        }

        // If we don't have a site core URL let's throw an exception.
        if (endpoint == null || endpoint.isEmpty()) {
            // Thrown when no "endpoint" key exists or its value is empty, because both leave
            // endpoint null or "".
            throw new JSONException("Error: SiteCore 'endpoint' value is not defined.");
        }

        // The second pass skips "endpoint" through the default branch and resolves each known
        // document key against it.
        for (int i = 0; i < keysArray.length(); i++) {
            JSONObject keyObj = keysArray.getJSONObject(i);
            JSONArray valuesArray = keyObj.getJSONArray("values");
            JSONObject valueObj = valuesArray.getJSONObject(0);

            String feature = keyObj.getString("name");
            switch (feature) {
                case "environment":
                    config.setEnvironment(parseStringValue(valueObj, "value", ""));
                    break;
                case "startupTutorial":
                    config.setStartupTutorial(parseSiteCorePath(endpoint, valueObj));
                    break;
                case "depositCTATutorial":
                    config.setDepositCTATutorial(parseSiteCorePath(endpoint, valueObj));
                    break;
                case "moreApps":
                    config.setMoreApps(parseSiteCorePath(endpoint, valueObj));
                    break;
                case "TaC":
                    config.setTaC(parseSiteCorePath(endpoint, valueObj));
                    break;
                case "UpdatePopUpContent":
                    config.setUpdatePopUpContent(parseSiteCorePath(endpoint, valueObj));
                    break;
                case "UKLicense":
                    config.setUKLicense(parseSiteCorePath(endpoint, valueObj));
                    break;
                case "touchIdPopUp":
                    config.setTouchIdPopUp(parseSiteCorePath(endpoint, valueObj));
                    break;
                case "touchFaceIdPopUpContent":
                    config.setTouchFaceIdPopUpContent(parseSiteCorePath(endpoint, valueObj));
                    break;
                case "bottomNavigationItems":
                    config.setBottomNavigationItems(parseSiteCorePath(endpoint, valueObj));
                    break;
                case "specialTournament":
                    config.setSpecialTournament(parseSiteCorePath(endpoint, valueObj));
                    break;
                case "noPointInTennis":
                    config.setNoPointInTennis(parseSiteCorePath(endpoint, valueObj));
                    break;
                case "updateAppMessage":
                    config.setUpdateAppMessage(parseSiteCorePath(endpoint, valueObj));
                    break;
                case "homePageQuickLinks":
                    config.setHomePageQuickLinks(parseSiteCorePath(endpoint, valueObj));
                    break;
                case "casinoCategories":
                    config.setCasinoCategories(parseSiteCorePath(endpoint, valueObj));
                    break;
                default:
                    break;
            }
        }
        return config;
    }

    private String parseSiteCorePath(String baseEndpoint, JSONObject valueObj) throws JSONException {
        final String path = parseStringValue(valueObj, "value", "");
        return (path != null && !path.isEmpty()) ? baseEndpoint + path : "";
    }

    /**
     * Reads the casino flags, region rules and base URL. Any exception is swallowed and the config
     * keeps the values set before the failing key.
     */
    @NonNull
    private CasinoConfig parseCasinoConfig(@NonNull JSONObject featureObj) {
        CasinoConfig casinoConfig = new CasinoConfig();
        try {
            JSONArray keysArray = featureObj.getJSONArray("keys");
            for (int i = 0; i < keysArray.length(); i++) {
                JSONObject keyObj = keysArray.getJSONObject(i);
                JSONArray valuesArray = keyObj.getJSONArray("values");
                JSONObject valueObj = valuesArray.getJSONObject(0);
                switch (keyObj.getString("name")) {
                    case "enable": {
                        boolean enable = parseBooleanValue(valueObj, "value", false);
                        casinoConfig.setEnable(enable);
                    }
                    break;
                    case "enableDirectLink": {
                        boolean enable = parseBooleanValue(valueObj, "value", false);
                        casinoConfig.setEnableDirectLink(enable);
                    }
                    break;
                    case "enableRefresh": {
                        boolean enable = parseBooleanValue(valueObj, "value", false);
                        casinoConfig.setEnableRefresh(enable);
                    }
                    break;
                    case "enableSpinner": {
                        boolean enable = parseBooleanValue(valueObj, "value", false);
                        casinoConfig.setEnableSpinner(enable);
                    }
                    break;
                    case "listMode": {
                        casinoConfig.setListMode(parseRegionsListMode(valueObj, "value"));
                    }
                    break;
                    case "countries": {
                        casinoConfig.setCountryList(parseRegionsList(valueObj, "value"));
                    }
                    break;
                    case "casinoUrl": {
                        // Stored as raw text; unlike the slider-game baseUrl it is not passed
                        // through URL validation.
                        String baseUrl = parseStringValue(valueObj, "value", "");
                        casinoConfig.setBaseUrl(baseUrl);
                    }
                    break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
        }
        return casinoConfig;
    }

    /**
     * Fills BetSlipConfig with no catch, so a malformed number or stakes array propagates and
     * aborts the method.
     */
    @NonNull
    private BetSlipConfig parseBetSlipConfig(@NonNull JSONObject featureObj) throws JSONException {
        BetSlipConfig betSlipConfig = new BetSlipConfig();
        JSONArray keysArray = featureObj.getJSONArray("keys");
        for (int i = 0; i < keysArray.length(); i++) {
            JSONObject keyObj = keysArray.getJSONObject(i);
            JSONArray valuesArray = keyObj.getJSONArray("values");
            JSONObject valueObj = valuesArray.getJSONObject(0);
            switch (keyObj.getString("name")) {
                case "defaultStake": {
                    // Missing values fall back to float literals widened to double. 1.0f and 0.5f
                    // convert exactly, so the stored defaults are 1.0 and 0.5.
                    double defaultStake = parseDoubleValue(valueObj, "value", 1.0f);
                    betSlipConfig.setDefaultStake(defaultStake);
                }
                break;
                case "defaultStakes": {
                    double[] defaultStakes = parseStakesArray(valueObj, "value");
                    betSlipConfig.setDefaultStakes(defaultStakes);
                }
                break;
                case "columnSize": {
                    double columnSize = parseDoubleValue(valueObj, "value", 0f);
                    betSlipConfig.setColumnSize(columnSize);
                }
                break;
                case "singleStakeMultiplier": {
                    double singleStakeMultiplier = parseDoubleValue(valueObj, "value", 0f);
                    betSlipConfig.setSingleStakeMultiplier(singleStakeMultiplier);
                }
                break;
                case "systemStakeMultiplier": {
                    double systemStakeMultiplier = parseDoubleValue(valueObj, "value", 0f);
                    betSlipConfig.setSystemStakeMultiplier(systemStakeMultiplier);
                }
                break;
                case "minStakePerSingle": {
                    double minStake = parseDoubleValue(valueObj, "value", 1.0f);
                    betSlipConfig.setMinStakePerSingle(minStake);
                }
                break;
                case "minStakePerSystem": {
                    double minStake = parseDoubleValue(valueObj, "value", 0.5f);
                    betSlipConfig.setMinStakePerSystem(minStake);
                }
                break;
                case "defaultCurrency": {
                    // A missing or empty currency is stored as "EUR".
                    String defaultCurrency = parseStringValue(valueObj, "value", "EUR");
                    betSlipConfig.setDefaultCurrency(defaultCurrency);
                }
                break;
                case "enableLiveMainMerge": {
                    boolean enable = parseBooleanValue(valueObj, "value", false);
                    betSlipConfig.setEnableLiveMainMerge(enable);
                }
                break;
                default:
            }
        }
        return betSlipConfig;
    }

    /**
     * Converts a string-encoded JSON array of numbers into a double array. For example, "[1,5,10]"
     * gives {1.0, 5.0, 10.0}. A missing field or empty value gives a zero-length array, and a
     * non-numeric element makes getDouble throw.
     */
    private double[] parseStakesArray(@NonNull JSONObject dataObj, @NonNull String fieldName) throws JSONException {
        double[] defaultStakes = {};
        if (dataObj.has(fieldName)) {
            String jsonArrStr = parseStringValue(dataObj, fieldName, "[]");
            // A value of "{}" is treated as no stakes, because passing it to the JSONArray
            // constructor would throw.
            if (!jsonArrStr.equalsIgnoreCase("{}")) {
                JSONArray stakesArray = new JSONArray(jsonArrStr);
                defaultStakes = new double[stakesArray.length()];
                for (int i = 0; i < stakesArray.length(); i++) {
                    defaultStakes[i] = stakesArray.getDouble(i);
                }
            }
        }
        return defaultStakes;
    }

    /**
     * Reads the general slider-game keys and, for every key, also checks whether its name equals
     * one of the game types reported by SliderGameManager. Any exception, including an invalid
     * "baseUrl", ends the loop and returns the settings read so far.
     */
    @NonNull
    private SliderGameConfigData parseSliderGames(@NonNull JSONObject featureObj) {
        final int[] gameTypes = SliderGameManager.getGameTypes();
        final SliderGameConfigData sliderGamesData = new SliderGameConfigData();
        try {
            JSONArray keysArray = featureObj.getJSONArray("keys");
            for (int i = 0; i < keysArray.length(); i++) {
                JSONObject keyObj = keysArray.getJSONObject(i);
                JSONArray valuesArray = keyObj.getJSONArray("values");
                JSONObject valueObj = valuesArray.getJSONObject(0);
                String name = keyObj.getString("name");
                switch (name) {
                    case "enable": {
                        boolean enable = parseBooleanValue(valueObj, "value", false);
                        sliderGamesData.setEnable(enable);
                    }
                    break;
                    case "baseUrl": {
                        // The null default makes a missing or empty base URL throw; the catch then
                        // stops the loop and skips all later keys.
                        String baseUrl = parseURLValue(valueObj, "value", null).toString();
                        sliderGamesData.setBaseUrl(baseUrl);
                    }
                    break;
                    case "default": {
                        int defaultGameType = parseIntValue(valueObj, "value", 0);
                        sliderGamesData.setDefaultGameType(defaultGameType);
                    }
                    break;
                    case "minAge": {
                        // A missing minimum age defaults to 18.
                        int minimumAge = parseIntValue(valueObj, "value", 18);
                        sliderGamesData.setMinimumAge(minimumAge);
                    }
                    break;
                    case "enablePromotion": {
                        boolean enable = parseBooleanValue(valueObj, "value", false);
                        sliderGamesData.setShowPrompter(enable);
                    }
                    break;
                    default:
                }
                // Game types are ints turned into digit strings, so named keys such as "enable"
                // never match. For example, a key named "2" whose value is ["AT"] is stored under
                // "2" when 2 is one of the game types.
                for (int sliderGameType : gameTypes) {
                    parseSliderGameType(sliderGamesData, name, keyObj, String.valueOf(sliderGameType));
                }
            }
        } catch (Exception e) {
        }
        return sliderGamesData;
    }

    /**
     * Compares the key name with the game type ignoring case, and only then reads the regions.
     * Unlike the other parsers, it checks that "values" is not empty before taking the first
     * element.
     */
    private void parseSliderGameType(@NonNull SliderGameConfigData sliderGamesData, @NonNull String parseSliderGameName, @NonNull JSONObject keyObj, @NonNull String strCurrentSliderGameType) throws JSONException {
        if (parseSliderGameName.equalsIgnoreCase(strCurrentSliderGameType)) {
            JSONArray valuesArray = keyObj.getJSONArray("values");
            if (valuesArray.length() > 0) {
                JSONObject valueObj = valuesArray.getJSONObject(0);
                String[] whiteListedRegions = parseRegionsList(valueObj, "value");
                sliderGamesData.add(parseSliderGameName, whiteListedRegions);
            }
        }
    }

    /**
     * Returns the regions from a string-encoded JSON array, lowercased. For example, ["AT","DE"]
     * gives {"at","de"}. A missing field returns the Empty.STRING_ARRAY constant, and text that is
     * not an array throws JSONException.
     */
    @NonNull
    private String[] parseRegionsList(@NonNull JSONObject dataObj, @NonNull String fieldName) throws JSONException {
        String[] whiteListedRegions = Empty.STRING_ARRAY;
        if (dataObj.has(fieldName)) {
            String jsonArrStr = parseStringValue(dataObj, fieldName, "[]");
            JSONArray regionsArray = new JSONArray(jsonArrStr);
            whiteListedRegions = new String[regionsArray.length()];
            for (int i = 0; i < regionsArray.length(); i++) {
                // Locale.ENGLISH keeps the lowercasing independent of the device locale; under a
                // Turkish default locale, for example, "I" would lower to a dotless i.
                whiteListedRegions[i] = regionsArray.getString(i).toLowerCase(Locale.ENGLISH);
            }
        }
        return whiteListedRegions;
    }

    /**
     * Matches "black" and "white" ignoring case. A missing or empty field reads as "black", and
     * any other text, such as "grey", also yields BLACK_LIST.
     */
    @NonNull
    private BrandConfig.RegionsListMode parseRegionsListMode(@NonNull JSONObject dataObj, @NonNull String fieldName) throws JSONException {
        BrandConfig.RegionsListMode listMode = BrandConfig.RegionsListMode.BLACK_LIST;
        String listModeStr = parseStringValue(dataObj, fieldName, "black");
        if (listModeStr.equalsIgnoreCase("black"))
            listMode = BrandConfig.RegionsListMode.BLACK_LIST;
        else if (listModeStr.equalsIgnoreCase("white"))
            listMode = BrandConfig.RegionsListMode.WHITE_LIST;
        return listMode;
    }
}
