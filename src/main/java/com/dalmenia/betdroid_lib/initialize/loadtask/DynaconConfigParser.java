/*
 * Turns the JSON text of a batched configuration response into a DynaconConfigInfo.
 * parseDynaconConfigInfo indexes the top-level "Entries" by id, takes the configuration entry's
 * "features" array and hands each feature, chosen by its "name", to a section parser. Each section
 * parser walks that feature's "keys" array, reads the first element of each key's "values" array,
 * and converts its "value" field through shared helpers that fall back to a default when the field
 * is absent or empty. Several parsers also push results into application-wide state
 * (BetdroidApplication, AppConfig, Prefs, a local broadcast) while parsing, so those effects
 * follow the order in which features and keys arrive. Parsers that let JSONException propagate
 * make a malformed section abort the whole parse, while those that catch internally return
 * whatever they filled before the failure.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask;

import android.content.Intent;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.brandconfig.BrandConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.AppLoggerConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.BcaConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.BetSlipConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.CashierConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.CasinoConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.CrossSaleConfigData;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.CustomChromeTabsConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.CustomUserAgentConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.FeaturesConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.FeedbackConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.FirebaseConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.ForceHeaderConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.GeneralConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.KensisConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.KibanaConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.KibanaEnableEventsConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.LiveCasinoConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.OfferConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.PlayMarketConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.PortalConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.PrePromptDialogConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.RateAppConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SensitivePageConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SensitiveSliderGameConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.ServicesConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SettingsIconConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SiblingsConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SiteCoreConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.TrackerConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.UpdateSpecificFeatureConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.UpgradeDialogStyleGuideConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.VanillablockeddataConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.VersionSpecificFeatureConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.VirtualTennisConfig;
import com.dalmenia.betdroid_lib.pos.PosImpl;
import com.dalmenia.betdroid_lib.slidergame.SliderGameConfigData;
import com.dalmenia.betdroid_lib.tracking.TrackerType;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.util.AESUtillity;
import com.dalmenia.betdroid_lib.util.BwinLanguage;
import com.dalmenia.betdroid_lib.util.Empty;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.TimeHelper;
import com.dalmenia.slidergamelib.SliderGameManager;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parser of dynacon config
 */
class DynaconConfigParser {

    /**
     * Parses the whole response and returns a filled DynaconConfigInfo. It throws JSONException
     * when the text is not a JSON object, has no "Entries" array, or lacks the configuration entry
     * with "features". Exceptions from section parsers that do not catch internally also propagate
     * out of this method. Side effects already made by earlier sections are not undone when a
     * later section throws: lobby domain updates, screen capture settings, AppConfig package lists
     * and the stored IP address all stay in place.
     */
    DynaconConfigInfo parseDynaconConfigInfo(String json) throws Exception {
        DynaconConfigInfo dci = new DynaconConfigInfo();
        HashMap<String, JSONObject> map = new HashMap<>();

        JSONObject jsonRoot = new JSONObject(json);
        JSONArray entriesArray = jsonRoot.getJSONArray("Entries");
        for (int i = 0; i < entriesArray.length(); i++) {           // collect json-entries to temporary map
            JSONObject jsonEntry = entriesArray.getJSONObject(i);
            // Entries are keyed by their "id". If two entries share an id, the later one replaces
            // the earlier in the map, so batchEntry only ever sees the last of them.
            map.put(jsonEntry.getString("id"), jsonEntry);
            if(jsonEntry.has("Error")){}
        }
        // DYNACON_CONFIG
        JSONObject mobileConfig = PosImpl.batchEntry(map, "DYNACON_CONFIG", "Configuration");
        // batchEntry looks up the "DYNACON_CONFIG" entry. If that entry is absent, or has no
        // "features" key, the parse stops here with a JSONException before any section parser has
        // run, so none of their side effects happen.
        if (mobileConfig == null || !mobileConfig.has("features")) {
            throw new JSONException("response must contain features object");
        }
        // find elements related to dynacon config: trackers, cashier, services, teasers, sitecore(portal) endpoint, ...
        JSONArray entries = mobileConfig.getJSONArray("features");
        // Features are handled in array order, and each case overwrites its DynaconConfigInfo
        // field. When several prefixed variants of one section are present, for example both
        // "SWCashier" and "BWCashier", the one that comes last in the array wins. Feature names
        // that are not listed in the switch are skipped without error.
        for (int i = 0; i < entries.length(); i++) {
            JSONObject jsonEntry = entries.getJSONObject(i);
            // getString throws JSONException when a feature has no "name". That exception is not
            // caught here, so it aborts the entire parse.
            switch (jsonEntry.getString("name")) {
                case "SWTrackers":
                case "BWTrackers":
                case "CWTrackers":
                    dci.trackerConfig = parseTrackerConfig(jsonEntry);
                    break;
                case "SWCashier":
                case "BWCashier":
                case "CWCashier":
                    dci.cashierConfig = parseCashierConfig(jsonEntry);
                    break;
                case "SWSiteCore":
                case "BWSiteCore":
                case "CWSiteCore":
                    dci.siteCoreConfig = parseSiteCoreConfig(jsonEntry);
                    break;
                case "SWGeneral":
                case "BWGeneral":
                case "CWGeneral":
                    dci.generalConfig = parseGeneralConfig(jsonEntry);
                    break;
                // Both feedback branches write the same feedbackConfig field but use different
                // parsers. The SW variant uses parseFeedbackConfig, which reads maxCancelCount,
                // enableRateAppMenuItem and cfg as separate keys. The BW and CW variants use
                // parseRateAppConfig, which reads its counters from a nested "configuration"
                // object instead.
                case "SWFeedback":
                    dci.feedbackConfig = parseFeedbackConfig(jsonEntry);
                    break;
                case "CWFeedback":
                case "BWFeedback":
                    dci.feedbackConfig = parseRateAppConfig(jsonEntry);
                    break;
                case "SWPortal":
                case "BWPortal":
                case "CWPortal":
                    dci.portalConfig = parsePortalConfig(jsonEntry);
                    break;
                case "SWServices":
                case "BWServices":
                case "CWServices":
                    dci.servicesConfig = parseServicesConfig(jsonEntry);
                    break;
                case "SWFeatures":
                case "BWFeatures":
                case "CWFeatures":
                    dci.featuresConfig = parseFeaturesConfig(jsonEntry);
                    break;
                case "SWSliderGames":
                case "BWSliderGames":
                case "CWSliderGames":
                    dci.sliderGameConfig = parseSliderGames(jsonEntry);
                    break;
                case "SWSensitivePages":
                case "BWSensitivePages":
                case "CWSensitivePages":
                    dci.sensitivePageConfig = parseSensitivePages(jsonEntry);
                    break;
                case "SWSensitiveForSliderGames":
                case "BWSensitiveForSliderGames":
                case "CWSensitiveForSliderGames":
                    dci.sensitiveSlideGameConfig = parseSensitiveSliderGamePages(jsonEntry);
                    break;
                case "SWForceHeader":
                case "BWForceHeader":
                case "CWForceHeader":
                    dci.forceHeaderConfig = parseForceHeaderConfig(jsonEntry);
                    break;
                case "SWPlayMarket":
                case "BWPlayMarket":
                case "CWPlayMarket":
                    dci.playMarketConfig = parsePlayMarketConfig(jsonEntry);
                    break;
                case "SWCustomChromeTabs":
                case "BWCustomChromeTabs":
                case "CWCustomChromeTabs":
                    dci.customChromeTabsConfig = parseCustomChromeTabsConfig(jsonEntry);
                    break;
                case "SWVanillaAppUrls":
                case "CWVanillaAppUrls":
                case "BWVanillaAppUrls":
                    dci.vanillablockeddataConfig = parsevanillBlockedUrlsConfig(jsonEntry);
                    break;

                case "CWSiblings":
                case "SWSiblings":
                case "BWSiblings":
                    dci.siblingsConfig = parseSiblingsConfig(jsonEntry);
                    break;

                case "SWVersionSpecificFeature":
                case "BWVersionSpecificFeature":
                case "CWVersionSpecificFeature":
                    // Unlike the other cases, this parser returns nothing. It writes three
                    // DynaconConfigInfo fields itself, replacing them even when the feature
                    // carries none of the expected keys.
                    parseVersionSpecificFeature(dci, jsonEntry);
                    break;

                case "SWDataMigration":
                case "CWDataMigration":
                    Logger.e(Logger.Type.configListener,"####Called here parsing");
                    // Only the SW and CW prefixes reach this branch. The parsed package lists are
                    // stored on the AppConfig singleton rather than on dci, and the error-level
                    // log line is written every time this feature is met.
                    parseSWDataMigration(dci, jsonEntry);
                    break;
            }
        }

        // GEOLOCATION_DATA
        JSONObject geoLocationConfig = PosImpl.batchEntry(map, "GEOLOCATION_DATA", "GeoLocation");
        // The geolocation entry is optional. When batchEntry returns null, geoLocationData is left
        // as DynaconConfigInfo created it and the stored IP address is not touched.
        if (geoLocationConfig != null) {
            // The object is turned back into text because PosImpl.parseGeoLocationData accepts a
            // JSON string rather than a JSONObject.
            dci.geoLocationData = PosImpl.parseGeoLocationData(geoLocationConfig.toString());
            // The resolved IP is written to Prefs right away, so it persists even if the caller
            // discards the returned DynaconConfigInfo.
            Prefs.setIpAddress(BetdroidApplication.instance(), dci.geoLocationData.getResolvedIP());
        }

        return dci;
    }

    /**
     * Reads the two package-list keys and hands each list straight to AppConfig. The method never
     * throws: any JSONException is printed and the remaining keys are skipped.
     */
    private void parseSWDataMigration(DynaconConfigInfo dci, JSONObject jsonEntry) {
        ArrayList<String> packageList = new ArrayList<>();
        ArrayList<String> packagesToBeMigratedList = new ArrayList<>();

        try {
            // A feature without "keys" makes getJSONArray throw. The catch below handles that, and
            // in that case neither AppConfig list is set.
            JSONArray configArray = jsonEntry.getJSONArray("keys");
            for(int i=0 ; i<configArray.length() ; i++){
                JSONObject object = configArray.getJSONObject(i);
                // optString returns an empty string when "name" is missing, so a key without a
                // name matches neither branch instead of failing.
                if(object.optString("name").equalsIgnoreCase("appPackagesTobeMigrated")){
                    JSONArray jsonArray = object.getJSONArray("values");
                    // The value is a JSON-array-like text that is flattened by string replacement
                    // rather than parsed. For example, ["a.b","c.d"] loses its quotes and brackets
                    // to give a.b,c.d, and the split then yields the two entries "a.b" and "c.d".
                    // Items are not trimmed, so a space after a comma stays at the start of the
                    // next item. An empty value splits into a single empty string.
                    String value = jsonArray.getJSONObject(0).optString("value").replace("\"","").replace("[","").replace("]","");
                    // The list is created once per call, so if the same key appears twice, the
                    // second occurrence is appended to the first and the combined list is passed
                    // to AppConfig again.
                    packagesToBeMigratedList.addAll(Arrays.asList(value.split(",")));
                    AppConfig.instance().setAppPackagesTobeMigratedList(packagesToBeMigratedList);
                }else if(object.optString("name").equalsIgnoreCase("appPackagesList")){
                    JSONArray jsonArray = object.getJSONArray("values");
                    String value = jsonArray.getJSONObject(0).optString("value").replace("\"","").replace("[","").replace("]","");

                    packageList.addAll(Arrays.asList(value.split(",")));
                    AppConfig.instance().setAppPackagesList(packageList);
                }
            }


        } catch (JSONException e) {
            // Lists that were already passed to AppConfig before the failure stay there; only the
            // keys that follow the bad one are lost.
            e.printStackTrace();
        }

    }

    /**
     * Builds an OfferConfig of home-page counts. Each count falls back to its default when the
     * value is missing or empty: 4 highlight events, 5 live events per sport, 4 live sports, 10
     * upcoming events per sport and 4 upcoming sports. A value that cannot be read as an int
     * throws JSONException to the caller.
     */
    private OfferConfig parseOfferConfig(JSONObject jsonEntry) throws JSONException, MalformedURLException, URISyntaxException {
        OfferConfig config = new OfferConfig();
        JSONArray innerEntries = jsonEntry.getJSONArray("keys");
        for (int j = 0; j < innerEntries.length(); j++) {
            JSONObject jsonProperty = innerEntries.getJSONObject(j);
            // As in every section parser, only index 0 of "values" is read. Any further values are
            // ignored, and an empty "values" array throws JSONException.
            JSONObject value = jsonProperty.getJSONArray("values").getJSONObject(0);
            String featureName = jsonProperty.getString("name");
            switch (featureName) {
                case "homePageHighlightsEventCount":
                    config.setHomePageHighlightsEventCount(parseIntValue(value, "value", 4));
                    break;
                case "homePageLiveHighlightsEventsPerSport":
                    config.setHomePageLiveHighlightsEventsPerSport(parseIntValue(value, "value", 5));
                    break;
                case "homePageLiveHighlightsSportCount":
                    config.setHomePageLiveHighlightsSportCount(parseIntValue(value, "value", 4));
                    break;
                case "homePageUpcomingEventsPerSport":
                    config.setHomePageUpcomingEventsPerSport(parseIntValue(value, "value", 10));
                    break;
                case "homePageUpcomingSportCount":
                    config.setHomePageUpcomingSportCount(parseIntValue(value, "value", 4));
                    break;
            }
        }
        return config;
    }

    /**
     * Builds the PlayMarketConfig from its keys. Everything runs inside one catch-all block, so
     * the first bad key ends the loop. Keys that were already read keep their values, and later
     * keys keep the PlayMarketConfig defaults.
     */
    private PlayMarketConfig parsePlayMarketConfig(JSONObject jsonEntry) {
        PlayMarketConfig config = new PlayMarketConfig();
        try {
            JSONArray innerEntries = jsonEntry.getJSONArray("keys");
            for (int j = 0; j < innerEntries.length(); j++) {
                JSONObject jsonProperty = innerEntries.getJSONObject(j);
                JSONObject value = jsonProperty.getJSONArray("values").getJSONObject(0);
                String featureName = jsonProperty.getString("name");
                switch (featureName) {
                    case "enable":
                        config.setEnabled(parseBooleanValue(value, "value", false));
                        break;
                    case "listMode":
                        // listMode and countries together describe a region filter.
                        // parseRegionsListMode turns the mode text into BLACK_LIST or WHITE_LIST,
                        // and parseRegionsList lower-cases the country codes.
                        config.setListMode(parseRegionsListMode(value, "value"));
                        break;
                    case "countries":
                        config.setCountryList(parseRegionsList(value, "value"));
                        break;
                    case "installerPackageName":
                        config.setInstallerPackageNames(parseJsonArrayToStringArrayList(value, "value"));
                        break;
                    case "lastSupportedVersion":
                        // Version codes default to 0 when the value is missing or empty. Numeric
                        // text such as "42" is accepted by org.json's getInt.
                        config.setLastSupportedVersionCode(parseIntValue(value, "value", 0));
                        break;
                    case "latestVersion":
                        config.setLatestVersionCode(parseIntValue(value, "value", 0));
                        break;
                    case "updateUrl":
                        config.setUpdateUrl(parseStringValue(value, "value", ""));
                        break;
                    case "updateScheme":
                        config.setUpdateScheme(parseStringValue(value, "value", ""));
                        break;
                    case "newWebUrl":
                        config.setNewWebUrl(parseStringValue(value, "value", ""));
                        // The lobby domain is switched to newWebUrl only for an app that is not
                        // stand-alone and was installed from the store. parsePortalConfig also
                        // calls updatLobbyDomain, for its webUrl and newWebUrl keys, so the domain
                        // that ends up in effect is the one from whichever call runs last in
                        // feature and key order.
                        if (!BetdroidApplication.instance().getBrandConfig().isStandAloneApp()) {
                            if (InitializeManager.getInstance().isAppFromPlayMarket(BetdroidApplication.instance())) {
                                BetdroidApplication.instance().updatLobbyDomain(config.getNewWebUrl());
                            }
                        }
                        break;
                    case "isPlayStoreUpgradeReq":
                        config.setPlayStoreUpgradeReq(parseBooleanValue(value, "value", false));
                        break;
                    case "isGeoPoolReq":
                        config.setGeoPoolReq(parseBooleanValue(value, "value", false));
                        break;
                    case "newEnableUpgradePSUI":
                        config.setNewEnableUpgradePSUI(parseBooleanValue(value, "value", false));
                        break;
                    case "upgradePopupStyleGuide":
                        // parseUpgradeDialogStyleGuide returns null when the nested value is not
                        // JSON object text, so the style guide on the config can end up null.
                        config.setUpgradeDialogStyleGuideConfig(parseUpgradeDialogStyleGuide(value));
                        break;
                    case "brandName":
                        config.setBrandName(parseStringValue(value, "value", ""));
                        break;

                }
            }
        } catch (Exception e) {
        }
        return config;
    }

    /**
     * Reads the colours, image URLs and background flag of the upgrade dialog. The "value" field
     * holds a second JSON object encoded as a string. Each style key falls back to an empty
     * string, or to false for the background flag, when it is absent or empty.
     */
    private UpgradeDialogStyleGuideConfig parseUpgradeDialogStyleGuide(JSONObject value) {
        try {
            UpgradeDialogStyleGuideConfig config = new UpgradeDialogStyleGuideConfig();
            // A missing or empty value gives "", which new JSONObject rejects. The JSONException
            // is caught below and the method returns null instead of a partly filled config.
            JSONObject upgradeValueObj = new JSONObject(parseStringValue(value, "value", ""));
            config.setUpgradeContestDescTxtColor(parseStringValue(upgradeValueObj, "upgrade_contest_desc_txt_color", ""));
            config.setUpgradeTitleColor(parseStringValue(upgradeValueObj, "upgrade_title_color", ""));
            config.setUpgradeUpdateLaterTxtColor(parseStringValue(upgradeValueObj, "upgrade_update_later_txt_color", ""));
            config.setUpgradeBrandLogoUrl(parseStringValue(upgradeValueObj, "upgrade_brand_logo_url", ""));
            config.setUpgradeCloseImgUrl(parseStringValue(upgradeValueObj, "upgrade_close_img_url", ""));
            config.setUpgradeBackgroundImgReq(parseBooleanValue(upgradeValueObj, "upgrade_background_img_req", false));
            config.setUpgradeBackgroundImgUrl(parseStringValue(upgradeValueObj, "upgrade_background_img_url", ""));
            config.setUpgradeBackgroundColor(parseStringValue(upgradeValueObj, "upgrade_background_color", ""));
            config.setUpgradeUpdateNowBgColor(parseStringValue(upgradeValueObj, "upgrade_update_now_bg_color", ""));
            config.setUpgradeUpdatenowTxtColor(parseStringValue(upgradeValueObj, "upgrade_updatenow_txt_color", ""));
            config.setUpgradeHorizonLineBgColor(parseStringValue(upgradeValueObj, "upgrade_horizon_line_bg_color", ""));
            config.setUpgradePlayStoreImgUrl(parseStringValue(upgradeValueObj, "upgrade_playStore_img_url", ""));
            return config;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This line is reached only after a JSONException. Callers must expect null here, unlike
        // most section parsers, which always return an object.
        return null;
    }

    /**
     * Builds the FeaturesConfig from a long list of flags, numbers and nested objects.
     * JSONException from any key propagates and aborts the whole parse. A ParseException from
     * migrationDate is the exception: it is caught locally and only that one value is skipped.
     */
    private FeaturesConfig parseFeaturesConfig(JSONObject jsonEntry) throws JSONException {
        FeaturesConfig config = new FeaturesConfig();
        JSONArray innerEntries = jsonEntry.getJSONArray("keys");
        for (int j = 0; j < innerEntries.length(); j++) {
            JSONObject jsonProperty = innerEntries.getJSONObject(j);
            JSONObject value = jsonProperty.getJSONArray("values").getJSONObject(0);
            SimpleDateFormat sdf;
            String featureName = jsonProperty.getString("name");
            switch (featureName) {
                case "countTeasers":
                    config.setCountTeasers(parseIntValue(value, "value", 0));
                    break;
                case "enableAutoLogin":
                    // Boolean flags in this switch fall back to false when the value is missing or
                    // empty. A value that org.json cannot read as a boolean throws instead.
                    config.setEnableAutoLogin(parseBooleanValue(value, "value", false));
                    break;
                case "autoClearCredentialsTimeout":
                    config.setAutoClearCredentialsTimeout(parseIntValue(value, "value", 0));
                    break;
                case "enableTouchIdPopUp":
                    config.setEnableTouchIdPopUp(parseBooleanValue(value, "value", false));
                    break;
                case "enableCoupons":
                    config.setEnableCoupons(parseBooleanValue(value, "value", false));
                    break;
                case "enableBeacons":
                    config.setEnableBeacons(parseBooleanValue(value, "value", false));
                    break;
                case "enableDepositCTA":
                    config.setEnableDepositCTA(parseBooleanValue(value, "value", false));
                    break;
                case "enableDOBLogin":
                    config.setEnableDOBLogin(parseBooleanValue(value, "value", false));
                    break;
                case "enableFreeBets":
                    config.setEnableFreeBets(parseBooleanValue(value, "value", false));
                    break;
                case "enableFTDRedirect":
                    config.setEnableFTDRedirect(parseBooleanValue(value, "value", false));
                    break;
                case "enableLiveAlerts":
                    config.setEnableLiveAlerts(parseBooleanValue(value, "value", false));
                    break;
                case "enableMaxStake":
                    config.setEnableMaxStake(parseBooleanValue(value, "value", false));
                    break;
                case "enableMoreAppsLink":
                    config.setEnableMoreAppsLink(parseBooleanValue(value, "value", false));
                    break;
                case "enableMultiSingle":
                    config.setEnableMultiSingle(parseBooleanValue(value, "value", false));
                    break;
                case "enableMyBonuses":
                    config.setEnableMyBonuses(parseBooleanValue(value, "value", false));
                    break;
                case "enableMyPromotions":
                    config.setEnableMyPromotions(parseBooleanValue(value, "value", false));
                    break;
                case "enableProtector":
                    config.setEnableProtector(parseBooleanValue(value, "value", false));
                    break;
                case "enableTeasers":
                    config.setEnableTeasers(parseBooleanValue(value, "value", false));
                    break;
                case "enableTimeInfo":
                    config.setEnableTimeInfo(parseBooleanValue(value, "value", false));
                    break;
                case "enableTouchID":
                    config.setEnableTouchID(parseBooleanValue(value, "value", false));
                    break;
                case "enableLexisNexisSDK":
                    config.setEnableLexisNexisSDK(parseBooleanValue(value, "value", false));
                    break;
                case "enableUserIDEmailLogin":
                    config.setEnableUserIDEmailLogin(parseBooleanValue(value, "value", false));
                    break;
                case "enableNewKeepMeLoggedIn":
                    config.setEnableNewKeepMeLoggedIn(parseBooleanValue(value, "value", false));
                    break;
                case "favorites":
                    // The favourites value is a JSON object keyed by language and is resolved for
                    // the current device language by parseFavoritesArray.
                    config.setFavorites(parseFavoritesArray(value, "value"));
                    break;
                case "migrationDate":
                    try {
                        // The pattern expects an abbreviated month name, the day, the year, a
                        // 12-hour clock time with seconds, and an AM/PM marker. Locale.US makes
                        // month names and AM/PM parse in English whatever the device language is.
                        // The formatter uses the device's default time zone.
                        sdf = new SimpleDateFormat("MMM d, yyyy h:mm:ss a", Locale.US);
                        String date = parseStringValue(value, "value", "");
                        // An empty or non-matching value raises ParseException, which is caught
                        // below. The migration date is then simply not set.
                        config.setMigrationDate(sdf.parse(date).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case "enableFreeSpins":
                    config.setEnableFreeSpins(parseBooleanValue(value, "value", false));
                    break;
                case "displayLoginDuration":
                    config.setDisplayLoginDuration(parseBooleanValue(value, "value", false));
                    break;
                case "verifyMyAccountRegistrationDate":
                    // Unlike migrationDate, this key goes through parseDateValue. That helper
                    // returns null rather than throwing when the text is empty or unparseable.
                    config.setVerifyMyAccountRegistrationDate(parseDateValue(value));
                    break;
                case "idleTimeout":
                    /**
                     * Settings the value for idleTimeout and warnBefore for the key idleTimeout
                     */
                    JSONObject idleJsonObj = new JSONObject(parseStringValue(value, "value", "{}"));
                    // Thanks to the "{}" fallback, a missing value still parses and leaves both
                    // numbers at 0. For example, {"idleTimeout":600,"warnBefore":60} sets the idle
                    // timeout to 600 and the warning time to 60.
                    config.setIdleTimeout(parseIntValue(idleJsonObj, "idleTimeout", 0));
                    config.setIdleTimeoutWarnBefore(parseIntValue(idleJsonObj, "warnBefore", 0));
                    break;
                case "sessionTimeout":
                    config.setSessionTimeout(parseIntValue(value, "value", 0));
                    break;
                case "keyChainMigration":
                    // The emptiness check guards the nested parse: without it, an empty value
                    // would make new JSONObject throw and abort the whole FeaturesConfig.
                    if (!parseStringValue(value, "value", "").isEmpty())
                        config.setEnableMigration(parseBooleanValue(new JSONObject(parseStringValue(value, "value", "")), "enableMigration", false));
                    break;
                case "cnsSubLabel1":

                    config.setCnsSubLabel1(parseStringValue(value, "value", ""));
                    break;
                case "frontEndId":

                    config.setFrontEndId(parseStringValue(value, "value", ""));
                    break;
                case "locationPollingUpdateInterval":
                    config.setLocationPollingUpdateInterval(parseIntValue(value, "value", 0));
                    break;
                case "ipchangeupdateInterval":
                    config.setIpchangeupdateInterval(parseIntValue(value, "value", 0));
                    break;
                case "locationGpsPoolTime":
                    config.setLocationGpsPoolTime(parseIntValue(value, "value", 0));
                    break;
                case "newEnableUpgradePSUI":
                    config.setNewEnableUpgradePSUI(parseBooleanValue(value, "value", false));
                    break;
                case "enableSSLcertificate":
                    config.setEnableSSLcertificate(parseBooleanValue(value, "value", false));
                    break;
                case "customUserAgent":
                    // The value is a nested JSON object encoded as a string. parseCustomUserAgent
                    // never throws; bad text yields a config with the agent disabled and an empty
                    // agent value.
                    config.setCustomUserAgentConfig(parseCustomUserAgent(parseStringValue(value, "value", "")));
                    break;
                case "onlyEmailLoginAllowed":
                    config.setOnlyEmailLoginAllowed(parseBooleanValue(value, "value", false));
                    break;
                case "enableSingleAccount":
                    config.setEnableSingleAccount(parseBooleanValue(value, "value", false));
                    // The application is notified with a config that is still being filled. Fields
                    // from keys later in the array are not set yet when updateEnabledSingleAccount
                    // reads it.
                    BetdroidApplication.instance().updateEnabledSingleAccount(config);
                    break;
                case "noThanksFastLoginTimer":
                    config.setNoThanksFastLoginDays(parseIntValue(value, "value", 0));
                    break;
                case "enableBiometricAlert":
                    config.setEnableBiometricAlert(parseBooleanValue(value, "value", false));
                    break;
                case "ignoreKillCommand":
                    config.setIgnoreKillCommand(parseBooleanValue(value, "value", false));
                    break;
                case "brandId":
                    config.setBrandId(parseStringValue(value, "value", ""));
                    break;
                case "cnsSubLabel":
                    config.setCnsSubLabel(parseStringValue(value, "value", ""));
                    break;
                case "idNowCompanyID":
                    // Unlike the other string keys, this one falls back to a fixed non-empty
                    // literal when the value is missing or empty.
                    config.setIdnowCompanyID(parseStringValue(value, "value", "gvc"));
                    break;
                case "enableSSLHandlerProceed":
                    config.setEnableSSLHandlerProceed(parseBooleanValue(value, "value", false));
                    break;

                case "enableCameraPrePrompt":
                    config.setEnableCameraPrePrompt(parseBooleanValue(value, "value", false));
                    break;
                case "enableStoragePrePrompt":
                    config.setEnableStoragePrePrompt(parseBooleanValue(value, "value", false));
                    break;
                case "prePromptDialogs":
                    // parsePrePromptDialog picks one sub-object by app type and returns all-false
                    // flags when that sub-object is absent or the text is malformed.
                    config.setPrePromptDialogConfig(parsePrePromptDialog(parseStringValue(value, "value", "")));
                    break;
                case "enableFirebaseEvents":
                    config.setEnableFirebaseEvents(parseBooleanValue(value, "value", false));
                    break;
            }
        }
        return config;
    }

    /**
     * Returns the favourites list for the device language. A missing value, or the literal "[]" in
     * any letter case, gives an empty list without any JSON parsing. Any other value must be JSON
     * object text; if it is not, new JSONObject throws JSONException to the caller.
     */
    private ArrayList<String> parseFavoritesArray(JSONObject jsonObject, String key) throws JSONException {

        String strArr = parseStringValue(jsonObject, key, null);
        if (StringHelper.isEmptyString(strArr) || strArr.equalsIgnoreCase("[]")) {
            return new ArrayList<>();
        }
        // value is a JSONObject keyed by language; falls back to English
        JSONObject jsonObj;
        jsonObj = new JSONObject(strArr);
        // For example, with a prefix "de", the object {"de":["a"],"en":["b"]} yields ["a"],
        // {"en":["b"]} yields ["b"], and {"fr":["c"]} yields an empty list.
        String lang = BwinLanguage.getLanguagePrefix();

        if (jsonObj.has(lang)) {
            return parseJsonArrayToStringArrayList(jsonObj, lang);
        } else if (jsonObj.has("en")) {
            return parseJsonArrayToStringArrayList(jsonObj, "en");
        } else {
            return new ArrayList<String>();
        }
    }

    /**
     * Builds the ServicesConfig. bettingApiUrl and betSearchUrl are validated as URLs, and a
     * rejected value throws out of the whole parse. posApiUrl is a list, and publicApiUrl is
     * stored as plain text without any check.
     */
    private ServicesConfig parseServicesConfig(JSONObject jsonEntry) throws JSONException, MalformedURLException, URISyntaxException {
        ServicesConfig config = new ServicesConfig();
        JSONArray innerEntries = jsonEntry.getJSONArray("keys");
        for (int j = 0; j < innerEntries.length(); j++) {
            JSONObject jsonProperty = innerEntries.getJSONObject(j);
            JSONObject value = jsonProperty.getJSONArray("values").getJSONObject(0);
            switch (jsonProperty.getString("name")) {
                case "betSearchUrl":
                    config.setBetSearchUrl(parseBetSearchUrl(value));
                    break;
                case "bettingApiUrl":
                    // parseURLValue throws MalformedURLException for text that URLUtil.isValidUrl
                    // rejects. Otherwise the validated URI is stored back as a string.
                    config.setBettingApiUrl(parseURLValue(value, "value", "").toString());
                    break;
                case "posApiUrl":
                    // Several POS API base URLs can be configured, so the value is read as a JSON
                    // array of strings. Its items are not validated as URLs.
                    config.setPosApiUrl(parseJsonArrayToStringArrayList(value, "value"));
                    break;
                case "publicApiUrl":
                    config.setPublicApiUrl(parseStringValue(value, "value", ""));
                    break;
            }
        }
        return config;
    }

    /**
     * Fills the placeholders with fixed values and then validates the result. For example, a
     * path ending "/{lang}/search?v={version}" becomes "/XX/search?v=android". replaceAll
     * substitutes every occurrence of each placeholder.
     */
    private String parseBetSearchUrl(JSONObject jsonObject) throws JSONException, MalformedURLException, URISyntaxException {
        String url = parseStringValue(jsonObject, "value", "");
        url = url.replaceAll("\\{lang\\}", "XX");
        url = url.replaceAll("\\{version\\}", "android");
        // java.net.URI applies stricter syntax than the validity check before it. Text containing,
        // for example, an unescaped space passes into new URI and then fails with
        // URISyntaxException.
        if (!URLUtil.isValidUrl(url)) throw new MalformedURLException("invalid url = " + url);
        return new URI(url).toString();
    }

    /**
     * Reads a value holding a JSON array of strings into a list, keeping order and duplicates and
     * trimming each item. A missing key, or an empty value, yields an empty list. Text that is not
     * a JSON array throws JSONException.
     */
    private ArrayList<String> parseJsonArrayToStringArrayList(JSONObject jsonObject, String key) throws JSONException {
        ArrayList<String> stringArrayList = new ArrayList<>();
        if (jsonObject.has(key)) {
            // getString returns a nested array as its JSON text. That means the value may be a
            // real JSON array or a string containing array text, and new JSONArray parses either
            // form.
            String stringArray = parseStringValue(jsonObject, key, "[]");
            JSONArray jsonArray = new JSONArray(stringArray);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Elements that are not strings are turned into their text form by getString; for
                // example, the number 5 becomes "5".
                String item = jsonArray.getString(i).trim();
                stringArrayList.add(item);
            }
        }
        return stringArrayList;
    }

    /**
     * Same reading rules as parseJsonArrayToStringArrayList, but the items go into a HashSet.
     * Duplicates that are equal after trimming collapse into one, and the original order is not
     * kept.
     */
    private Set<String> parseJsonArrayToStringSetList(JSONObject jsonObject, String key) throws JSONException {
        Set<String> stringArrayList = new HashSet<String>();
        if (jsonObject.has(key)) {
            String stringArray = parseStringValue(jsonObject, key, "[]");
            JSONArray jsonArray = new JSONArray(stringArray);
            for (int i = 0; i < jsonArray.length(); i++) {
                String item = jsonArray.getString(i).trim();
                stringArrayList.add(item);
            }
        }
        return stringArrayList;
    }

    /**
     * Fills three version-related configs from nested JSON objects and assigns them to dci. Each
     * recognised key must hold non-empty JSON object text. An empty value makes new JSONObject
     * throw, and that JSONException propagates out of the whole parse.
     */
    private void parseVersionSpecificFeature(DynaconConfigInfo dci, JSONObject jsonEntry) throws JSONException, MalformedURLException, URISyntaxException {
        VersionSpecificFeatureConfig noGeoblockConfig = new VersionSpecificFeatureConfig();
        UpdateSpecificFeatureConfig updateSpecificFeatureConfig = new UpdateSpecificFeatureConfig();
        VersionSpecificFeatureConfig noGotoMobileSiteConfig = new VersionSpecificFeatureConfig();
        JSONArray innerEntries = jsonEntry.getJSONArray("keys");
        for (int j = 0; j < innerEntries.length(); j++) {
            JSONObject jsonProperty = innerEntries.getJSONObject(j);
            JSONObject value = jsonProperty.getJSONArray("values").getJSONObject(0);
            switch (jsonProperty.getString("name")) {
                case "noGeoblock":
                    // The nested object carries "appVersions", an array of version strings, and
                    // "apptype", a plain string. Either may be absent, giving an empty list or an
                    // empty string respectively.
                    JSONObject jsonValue1 = new JSONObject(parseStringValue(value, "value", ""));
                    noGeoblockConfig.setAppVersions(parseJsonArrayToStringArrayList(jsonValue1, "appVersions"));
                    noGeoblockConfig.setApptype(parseStringValue(jsonValue1, "apptype", ""));
                    break;
                case "noGoToMobileSiteButton":
                    JSONObject jsonValue2 = new JSONObject(parseStringValue(value, "value", ""));
                    noGotoMobileSiteConfig.setAppVersions(parseJsonArrayToStringArrayList(jsonValue2, "appVersions"));
                    noGotoMobileSiteConfig.setApptype(parseStringValue(jsonValue2, "apptype", ""));
                    break;
                case "showUpdate":
                    JSONObject jsonValue3 = new JSONObject(parseStringValue(value, "value", ""));
                    // Here latestVersion and lastSupportedVersion are arrays of strings.
                    // PlayMarket and General read keys with the same names as single ints.
                    updateSpecificFeatureConfig.setLatestVersions(parseJsonArrayToStringArrayList(jsonValue3, "latestVersion"));
                    updateSpecificFeatureConfig.setLastSupportedVersions(parseJsonArrayToStringArrayList(jsonValue3, "lastSupportedVersion"));
                    updateSpecificFeatureConfig.setApptype(parseStringValue(jsonValue3, "apptype", ""));
                    break;
            }
        }

        // The three configs are assigned even when none of their keys were present. In that case
        // dci receives empty configs rather than keeping earlier values.
        dci.noGeoblockConfig = noGeoblockConfig;
        dci.noMobileSiteButtonConfig = noGotoMobileSiteConfig;
        dci.updateSpecificFeatureConfig = updateSpecificFeatureConfig;
    }

    /**
     * Builds the PortalConfig, which is mostly relative paths stored as plain text with an
     * empty-string default. portalUrl is validated and throws on bad text. webUrl and newWebUrl
     * additionally update the application's lobby domain while parsing.
     */
    private PortalConfig parsePortalConfig(JSONObject jsonEntry) throws JSONException, MalformedURLException, URISyntaxException {
        PortalConfig config = new PortalConfig();
        JSONArray innerEntries = jsonEntry.getJSONArray("keys");
        for (int j = 0; j < innerEntries.length(); j++) {
            JSONObject jsonProperty = innerEntries.getJSONObject(j);
            JSONObject value = jsonProperty.getJSONArray("values").getJSONObject(0);
            switch (jsonProperty.getString("name")) {
                case "enabled":
                    config.setEnable(parseBooleanValue(value, "value", false));
                    break;
                case "trackerDecideValue":
                    config.setTrackerDecideValue(parseIntValue(value, "value", 0));
                    break;
                case "isM2Migrated":
                    // Unlike the other flags, isM2Migrated defaults to true when its value is
                    // missing or empty.
                    config.setM2Migrated(parseBooleanValue(value, "value", true));
                    break;
                case "accountLimitsPath":
                    config.setAccountLimitsPath(parseStringValue(value, "value", ""));
                    break;
                case "casinoLobbyPath":
                    config.setCasinoLobbyPath(parseStringValue(value, "value", ""));
                    break;
                case "casinoGamePath":
                    config.setCasinoGamePath(parseStringValue(value, "value", ""));
                    break;
                case "contactPath":
                    config.setContactPath(parseStringValue(value, "value", ""));
                    break;
                case "depositLimitsPath":
                    config.setDepositLimitsPath(parseStringValue(value, "value", ""));
                    break;
                case "forgotPasswordPath":
                    config.setForgotPasswordPath(parseStringValue(value, "value", ""));
                    break;
                case "forgotUsernamePath":
                    config.setForgotUsernamePath(parseStringValue(value, "value", ""));
                    break;
                case "helpEarlyPayoutPath":
                    config.setHelpEarlyPayoutPath(parseStringValue(value, "value", ""));
                    break;
                case "helpEarlyPayoutTacPath":
                    config.setHelpEarlyPayoutTacPath(parseStringValue(value, "value", ""));
                    break;
                case "helpExtendedOfferPath":
                    config.setHelpExtendedOfferPath(parseStringValue(value, "value", ""));
                    break;
                case "helpFreeBetFaqPath":
                    config.setHelpFreeBetFaqPath(parseStringValue(value, "value", ""));
                    break;
                case "helpFreeBetTacPath":
                    config.setHelpFreeBetTacPath(parseStringValue(value, "value", ""));
                    break;
                case "helpTaxationPath":
                    config.setHelpGermanTaxationPath(parseStringValue(value, "value", ""));
                    break;
                case "helpGtacPath":
                    config.setHelpGtacPath(parseStringValue(value, "value", ""));
                    break;
                case "helpImprintPath":
                    config.setHelpImprintPath(parseStringValue(value, "value", ""));
                    break;
                case "helpProtectorPath":
                    config.setHelpProtectorPath(parseStringValue(value, "value", ""));
                    break;
                case "helpResponsible18plusPath":
                    config.setHelpResponsible18plusPath(parseStringValue(value, "value", ""));
                    break;
                case "helpResponsible21plusPath":
                    config.setHelpResponsible21plusPath(parseStringValue(value, "value", ""));
                    break;
                case "helpResponsibleGamingPath":
                    config.setHelpResponsibleGamingPath(parseStringValue(value, "value", ""));
                    break;
                case "helpSportsBettingGeneralRemarksPath":
                    config.setHelpSportsBettingGeneralRemarksPath(parseStringValue(value, "value", ""));
                    break;
                case "helpSportsBettingSpecialRulesPath":
                    config.setHelpSportsBettingSpecialRulesPath(parseStringValue(value, "value", ""));
                    break;
                case "helpSliderBlackjackPath":
                    config.setHelpSliderBlackjackPath(parseStringValue(value, "value", ""));
                    break;
                case "helpSliderEuroRoulettePath":
                    config.setHelpSliderEuroRoulettePath(parseStringValue(value, "value", ""));
                    break;
                case "helpSliderPerfectBlackJackProPath":
                    config.setHelpSliderPerfectBlackJackProPath(parseStringValue(value, "value", ""));
                    break;
                case "helpSliderRoulettePath":
                    config.setHelpSliderRoulettePath(parseStringValue(value, "value", ""));
                    break;
                case "kycPath":
                    config.setKycPath(parseStringValue(value, "value", ""));
                    break;
                case "myBonusHistoryPath":
                    config.setMyBonusHistoryPath(parseStringValue(value, "value", ""));
                    break;
                case "myBonusesPath":
                    config.setMyBonusesPath(parseStringValue(value, "value", ""));
                    break;
                case "myFreeSpinsPath":
                    config.setMyFreeSpinsPath(parseStringValue(value, "value", ""));
                    break;
                case "portalUrl":
                    // With a null default, a missing portalUrl is left for URLUtil.isValidUrl to
                    // judge. Any value it rejects throws MalformedURLException and aborts the
                    // parse.
                    config.setPortalUrl(parseURLValue(value, "value", null).toString());
                    break;
                case "postLoginPath":
                    config.setPostLoginPath(parseStringValue(value, "value", ""));
                    break;
                case "promotionDetailPath":
                    config.setPromotionDetailPath(parseStringValue(value, "value", ""));
                    break;
                case "promotionsPath":
                    config.setPromotionsPath(parseStringValue(value, "value", ""));
                    break;
                case "registrationBonusPath":
                    config.setRegistrationBonusPath(parseStringValue(value, "value", ""));
                    break;
                case "registrationPath":
                    config.setRegistrationPath(parseStringValue(value, "value", ""));
                    break;
                case "selfExclusionPath":
                    config.setSelfExclusionPath(parseStringValue(value, "value", ""));
                    break;
                case "transactionHistoryPath":
                    config.setTransactionHistoryPath(parseStringValue(value, "value", ""));
                    break;
                case "workflowPath":
                    config.setWorkflowPath(parseStringValue(value, "value", ""));
                    break;
                case "accountVerificationPath":
                    config.setAccountVerificationPath(parseStringValue(value, "value", ""));
                    break;
                case "myInboxPath":
                    config.setMyInboxPath(parseStringValue(value, "value", ""));
                    break;
                case "webUrl":
                    config.setmWebUrl(parseStringValue(value, "value", ""));
                    // webUrl becomes the lobby domain only when the app was not installed from the
                    // store. This is the opposite store condition to the one PlayMarket applies to
                    // its own newWebUrl.
                    if (!InitializeManager.getInstance().isAppFromPlayMarket(BetdroidApplication.instance())) {
                        BetdroidApplication.instance().updatLobbyDomain(config.getmWebUrl());
                    }
                    break;
                case "newWebUrl":
                    config.setmNewWebUrl(parseStringValue(value, "value", ""));
                    // Here the condition is that the app is stand-alone. Whichever of these lobby
                    // domain updates runs last during the parse determines the domain that stays
                    // in effect.
                    if (BetdroidApplication.instance().getBrandConfig().isStandAloneApp()) {
                        BetdroidApplication.instance().updatLobbyDomain(config.getmNewWebUrl());
                    }
                    break;
                case "redirectOnGeoBlock":
                    config.setGeoBlockUrl(parseStringValue(value, "value", ""));
                    break;
                case "sensitivePages":
                    // The value is JSON object text with two arrays, "notifications" and
                    // "miniGames". An empty value throws JSONException and aborts the parse.
                    JSONObject jsonValue = new JSONObject(parseStringValue(value, "value", ""));
                    config.setNotificationSensitivePages(parseJsonArrayToStringArrayList(jsonValue, "notifications"));
                    config.setMiniGamesSensitivePages(parseJsonArrayToStringArrayList(jsonValue, "miniGames"));
                    break;
                case "trackingPlaceholders":
                    config.setmTrackingPlaceholders(parseStringValue(value, "value", ""));
                    break;
                case "singleAppUrlHost":
                    config.setSingleAppUrlHost(parseStringValue(value, "value", ""));
                    break;
                case "genericUrlHosts":
                    // genericUrlHosts is read as a list of trimmed strings; the hosts are not
                    // validated.
                    config.setGenericUrlHosts(parseJsonArrayToStringArrayList(value, "value"));
                    break;
                case "authadaConfigPath":
                    config.setAuthadaConfigPath(parseStringValue(value, "value", ""));
                    break;
                case "authadaKYCPath":
                    config.setAuthadaKYCPath(parseStringValue(value, "value", ""));
                    break;
                case "authadaCertHash":
                    config.setAuthadaCertHash(parseStringValue(value, "value", ""));
                    break;
                case "idnowKYCPath":
                    config.setIdnowKYCPath(parseStringValue(value, "value", ""));
                    break;
                case "idnowAutoKycPath":
                    config.setIdnowAutoKYCPath(parseStringValue(value, "value", ""));
                    break;
            }
        }
        return config;
    }

    /**
     * Builds the FeedbackConfig used for the SW feedback feature. Any JSONException propagates.
     * maxCancelCount is the only key with a non-trivial default, -1, applied when its value is
     * missing or empty.
     */
    private FeedbackConfig parseFeedbackConfig(JSONObject jsonEntry) throws JSONException {
        FeedbackConfig config = new FeedbackConfig();
        JSONArray innerEntries = jsonEntry.getJSONArray("keys");
        for (int j = 0; j < innerEntries.length(); j++) {
            JSONObject jsonProperty = innerEntries.getJSONObject(j);
            JSONObject value = jsonProperty.getJSONArray("values").getJSONObject(0);
            switch (jsonProperty.getString("name")) {
                case "enable":
                    config.setEnable(parseBooleanValue(value, "value", false));
                    break;
                case "enableRateAppMenuItem":
                    config.setEnableRateAppMenuItem(parseBooleanValue(value, "value", false));
                    break;
                case "maxCancelCount":
                    config.setMaxCancelCount(parseIntValue(value, "value", -1));
                    break;
                case "feedbackEmail":
                    config.setFeedbackEmail(parseStringValue(value, "value", ""));
                    break;
                case "feedbackCCEmails":
                    // The CC address lists are JSON arrays of strings, one list for general
                    // feedback and one for positive feedback. The addresses are trimmed but not
                    // otherwise checked.
                    config.setFeedbackCCEmails(parseJsonArrayToStringArrayList(value, "value"));
                    break;
                case "feedbackEmailPositive":
                    config.setFeedbackEmailPositive(parseStringValue(value, "value", ""));
                    break;
                case "feedbackCCEmailsPositive":
                    config.setFeedbackCCEmailsPositive(parseJsonArrayToStringArrayList(value, "value"));
                    break;
                case "cfg":
                    config.setCfg(parseStringValue(value, "value", ""));
                    break;
            }
        }
        return config;
    }

    /**
     * Builds the RateAppConfig used for the BW and CW feedback features. It reads the same email
     * keys as parseFeedbackConfig, but takes its counters from a nested "configuration" object.
     * Errors inside that object are caught locally, whereas errors on any other key propagate.
     */
    private RateAppConfig parseRateAppConfig(JSONObject jsonEntry) throws JSONException {
        RateAppConfig config = new RateAppConfig();
        JSONArray innerEntries = jsonEntry.getJSONArray("keys");
        for (int j = 0; j < innerEntries.length(); j++) {
            JSONObject jsonProperty = innerEntries.getJSONObject(j);
            JSONObject value = jsonProperty.getJSONArray("values").getJSONObject(0);
            switch (jsonProperty.getString("name")) {
                case "enable":
                    config.setEnable(parseBooleanValue(value, "value", false));
                    break;
                case "feedbackEmail":
                    config.setFeedbackEmail(parseStringValue(value, "value", ""));
                    break;
                case "feedbackCCEmails":
                    config.setFeedbackCCEmails(parseJsonArrayToStringArrayList(value, "value"));
                    break;
                case "feedbackEmailPositive":
                    config.setFeedbackEmailPositive(parseStringValue(value, "value", ""));
                    break;
                case "feedbackCCEmailsPositive":
                    config.setFeedbackCCEmailsPositive(parseJsonArrayToStringArrayList(value, "value"));
                    break;
                case "configuration":
                    try {
                        // Both counters are required in the nested object. For example,
                        // {"maxCancelCount":3,"maxAppLaunchCount":5} sets 3 and 5, while
                        // {"maxCancelCount":3} fails on the second getInt.
                        JSONObject newConfigObject = new JSONObject(parseStringValue(value, "value", ""));
                        config.setMaxCancelCount(newConfigObject.getInt("maxCancelCount"));
                        config.setMaxAppLaunchCount(newConfigObject.getInt("maxAppLaunchCount"));
                    } catch (Exception e) {
                        // After any failure both counters are reset to -1, even if the first one
                        // had already been read, so the two never disagree about being configured.
                        config.setMaxCancelCount(-1);
                        config.setMaxAppLaunchCount(-1);
                    }
                    break;
            }
        }
        return config;
    }

    /**
     * Builds the GeneralConfig of app-wide switches, version limits, URLs and hosts. JSON, URL and
     * URI errors all propagate and abort the parse. Two keys also notify BetdroidApplication while
     * this config is still only partly filled.
     */
    private GeneralConfig parseGeneralConfig(JSONObject jsonEntry) throws JSONException, MalformedURLException, URISyntaxException {
        GeneralConfig config = new GeneralConfig();
        JSONArray innerEntries = jsonEntry.getJSONArray("keys");
        for (int j = 0; j < innerEntries.length(); j++) {
            JSONObject jsonProperty = innerEntries.getJSONObject(j);
            JSONObject value = jsonProperty.getJSONArray("values").getJSONObject(0);
            switch (jsonProperty.getString("name")) {
                case "copyright":
                    config.setCopyright(parseStringValue(value, "value", ""));
                    break;
                case "customerServiceEmail":
                    config.setCustomerServiceEmail(parseStringValue(value, "value", ""));
                    break;
                case "enableApp":
                    config.setEnableApp(parseBooleanValue(value, "value", false));
                    break;
                case "enableDeepLinkDomains":
                    config.setEnableDeepLinkDomains(parseBooleanValue(value, "value", false));
                    break;
                case "enableScreenCapture":
                    config.setEnableScreenCapture(parseBooleanValue(value, "value", false));
                    // The application reads the screen-capture flag from a config whose later keys
                    // have not been parsed yet.
                    BetdroidApplication.instance().setEnableScreenCapture(config);
                    break;
                case "enableVanillaCheck":
                    config.setEnableVanillaCheck(parseBooleanValue(value, "value", false));
                    break;
                case "enableMaintenance":
                    config.setEnableMaintenance(parseBooleanValue(value, "value", false));
                    break;
                case "knownHosts":
                    config.setKnownHosts(parseJsonArrayToStringArrayList(value, "value"));
                    break;
                case "lastSupportedVersion":
                    config.setLastSupportedVersionCode(parseIntValue(value, "value", 0));
                    break;
                case "latestVersion":
                    config.setLatestVersionCode(parseIntValue(value, "value", 0));
                    break;
                case "minOSVersion":
                    // The "minOSVersion" value is stored as the last supported API level, an int
                    // that defaults to 0.
                    config.setLastSupportedApiLevel(parseIntValue(value, "value", 0));
                    break;
                case "operationsTeamEmail":
                    config.setOperationsTeamEmail(parseStringValue(value, "value", ""));
                    break;
                case "updateUrl":
                    // Both update URLs are validated through parseURLValue and then converted to
                    // java.net.URL. URI.toURL also throws, for example when the URI is not
                    // absolute.
                    URI uri = parseURLValue(value, "value", "");
                    URL url = uri.toURL();
                    config.setUpdateUrl(url);
                    break;
                case "newupdateUrl":
                    URI newUri = parseURLValue(value, "value", "");
                    URL newUrl = newUri.toURL();
                    config.setNewUpdateUrl(newUrl);
                    break;
                case "enableGeoCheckForReview":
                    config.setEnableGeoCheckForReview(parseBooleanValue(value, "value", false));
                    break;
                case "UnifiedUSValidStates":
                    config.setUnifiedValidStates(parseJsonArrayToStringArrayList(value, "value"));
                    break;
                case "isPlayStoreUpgradeReq":
                    config.setPlayStoreUpgradeReq(parseBooleanValue(value, "value", false));
                    break;
                case "isGeoPoolReq":
                    config.setGeoPoolReq(parseBooleanValue(value, "value", false));
                    break;
                case "enableShowLaterButton":
                    config.setEnableShowLaterButton(parseBooleanValue(value, "value", false));
                    break;
                case "enableLocationPopUpBlocker":
                    config.setEnableLocationPopUpBlocker(parseBooleanValue(value, "value", false));
                    break;
                case "themeColors":
                    // The value is JSON object text whose entries become a name-to-text map.
                    // Malformed text yields an empty map rather than an exception.
                    config.setThemeColors(parseStringMapvalues(parseStringValue(value, "value", "")));
                    break;
                case "deepLinkUrlHosts":
                    config.setDeepLinkUrlHosts(parseJsonArrayToStringSetList(value, "value"));
                    // The deep link hosts reach the application as soon as this key is read,
                    // through the same partly filled config.
                    BetdroidApplication.instance().updateDeepLinkHosts(config);
                    break;
                case "enableSettingsIcon":
                    // parseSettingIcon never throws. Malformed text yields an icon config with
                    // display off and no IP list.
                    config.setSettingsIconConfig(parseSettingIcon(parseStringValue(value, "value", "")));
                    break;
            }
        }

        return config;
    }

    /**
     * Converts JSON object text into a map of key to string value. Values of any JSON type are
     * stored as their text form by getString. Text that is not a JSON object, including an empty
     * string, is caught here and returns an empty map.
     */
    private Map<String, String> parseStringMapvalues(String jsonString) {

        Map<String, String> mapValues = new HashMap<>();
        try {

            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> keys = jsonObject.keys();

            while (keys.hasNext()) {
                String key = String.valueOf(keys.next());
                String value = jsonObject.getString(key);
                mapValues.put(key, value);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mapValues;
    }

    /**
     * Builds the CashierConfig. The two full URLs are validated and throw on bad text, while the
     * four paths are stored as plain text with empty-string defaults.
     */
    private CashierConfig parseCashierConfig(JSONObject jsonEntry) throws JSONException, MalformedURLException, URISyntaxException {
        CashierConfig config = new CashierConfig();
        JSONArray innerEntries = jsonEntry.getJSONArray("keys");
        for (int j = 0; j < innerEntries.length(); j++) {
            JSONObject jsonProperty = innerEntries.getJSONObject(j);
            JSONObject value = jsonProperty.getJSONArray("values").getJSONObject(0);
            switch (jsonProperty.getString("name")) {
                case "cashierUrl":
                    // A null default leaves the validity check to reject a missing cashierUrl. The
                    // MalformedURLException then aborts the parse.
                    config.setCashierUrl(parseURLValue(value, "value", null).toString());
                    break;
                case "enableQuickDeposit":
                    config.setEnableQuickDeposit(parseBooleanValue(value, "value", false));
                    break;
                case "quickDepositUrl":
                    config.setQuickDepositUrl(parseURLValue(value, "value", null).toString());
                    break;
                case "cashierPath":
                    config.setCashierPath(parseStringValue(value, "value", ""));
                    break;
                case "depositPath":
                    config.setDepositPath(parseStringValue(value, "value", ""));
                    break;
                case "paymentHistoryPath":
                    config.setPaymentHistoryPath(parseStringValue(value, "value", ""));
                    break;
                case "quickDepositPath":
                    config.setQuickDepositPath(parseStringValue(value, "value", ""));
                    break;
            }
        }
        return config;
    }

    /**
     * Uses the default when the key is absent or its text is empty. For example, {"value":"true"}
     * gives true, while {"value":""} and {} give the default. Text that org.json cannot read as a
     * boolean throws JSONException.
     */
    private boolean parseBooleanValue(JSONObject jsonObject, String key, boolean defaultValue) throws JSONException {
        return (isFieldNotEmpty(jsonObject, key) ? jsonObject.getBoolean(key) : defaultValue);
    }

    /**
     * Same rule for ints. Numeric text such as "10" is accepted by org.json's getInt, and a
     * missing or empty value gives the default.
     */
    private int parseIntValue(JSONObject jsonObject, String key, int defaultValue) throws JSONException {
        return (isFieldNotEmpty(jsonObject, key) ? jsonObject.getInt(key) : defaultValue);
    }

    private double parseDoubleValue(JSONObject jsonObject, String key, double defaultValue) throws JSONException {
        return (isFieldNotEmpty(jsonObject, key) ? jsonObject.getDouble(key) : defaultValue);
    }

    /**
     * Values that are not strings, such as numbers, booleans or nested objects, are returned as
     * their JSON text. This is what lets callers re-parse nested objects and arrays from the
     * result.
     */
    private String parseStringValue(JSONObject jsonObject, String key, String defaultValue) throws JSONException {
        return (isFieldNotEmpty(jsonObject, key) ? jsonObject.getString(key) : defaultValue);
    }

    /**
     * Takes the text, or the default when the field is missing or empty, and requires
     * URLUtil.isValidUrl to accept it. Rejected text throws MalformedURLException with the text in
     * the message. Accepted text that URI still refuses throws URISyntaxException.
     */
    private URI parseURLValue(JSONObject jsonObject, String key, String defaultValue) throws JSONException, MalformedURLException, URISyntaxException {
        String value = parseStringValue(jsonObject, key, defaultValue);
        boolean valid = URLUtil.isValidUrl(value);
        if (!valid) throw new MalformedURLException("invalid url = " + value);
        return new URI(value);
    }

    /**
     * Parses the "value" field as a GMT date, or returns null when the text is empty or cannot be
     * parsed.
     */
    @Nullable
    private Date parseDateValue(@NonNull JSONObject jsonEntry) throws JSONException {
        String stringValue = parseStringValue(jsonEntry, "value", "");
        if (!StringHelper.isEmptyString(stringValue)) {
            // The trailing quote is removed before the trailing Z is checked. This lets a quoted
            // value ending in Z still have its Z replaced by the numeric offset +0000, which the
            // date formatter can read.
            String encoded = stringValue
                    .replaceFirst("\"$", "") //cut quotes at the bottom
                    .replaceFirst("^\"", "") //cut quotes at the top
                    .replaceFirst("Z$", "+0000"); //replace Zulu date abbreviation with +0000
            DateFormat df = TimeHelper.getGmtDateFormatter();
            try {
                return df.parse(encoded);
            } catch (ParseException e) { }
        }
        return null;
    }

    /**
     * A field counts as present only if the key exists and its text form is non-empty. Every typed
     * helper uses this check to decide between the stored value and the default.
     */
    private boolean isFieldNotEmpty(JSONObject jsonObject, String key) throws JSONException {
        return (jsonObject.has(key) && !StringHelper.isEmptyString(jsonObject.getString(key)));
    }

    /**
     * Builds one CrossSaleConfigData per key. The key's name selects the type, and the value holds
     * JSON object text with "enabled", "country_list_mode", "country_list" and "app_url". The
     * first failure ends the loop, and the entries collected so far are returned.
     */
    private List<CrossSaleConfigData> parseCrossSaleDataConfig(JSONObject jsonEntry) {

        List<CrossSaleConfigData> dataList = new ArrayList<>();

        try {
            JSONArray crossSalesArray = jsonEntry.getJSONArray("keys");

            for (int i = 0; i < crossSalesArray.length(); i++) {
                CrossSaleConfigData configData = new CrossSaleConfigData();

                JSONObject rootObject = crossSalesArray.getJSONObject(i);
                configData.setType(CrossSaleConfigData.Type.getType(rootObject.getString("name")));

                JSONObject firstValue = rootObject.getJSONArray("values").getJSONObject(0);
                // A missing or empty value gives null here, so new JSONObject fails and the catch
                // below stops the loop.
                JSONObject paramsObject = new JSONObject(parseStringValue(firstValue, "value", null));

                configData.setEnabled(parseBooleanValue(paramsObject, "enabled", false));
                configData.setListMode(parseRegionsListMode(paramsObject, "country_list_mode"));
                configData.setCountryList(parseRegionsList(paramsObject, "country_list"));
                configData.setDownloadUrl(parseStringValue(paramsObject, "app_url", ""));

                // The entry is added only after all its fields were read, so a half-read entry is
                // never returned.
                dataList.add(configData);
            }
        } catch (Exception e) {
        }

        return dataList;
    }

    /**
     * Builds the TrackerConfig. A JSONException on any key is caught and ends the loop, keeping
     * the keys already read. The appLogger and enableKibanaEvents keys also notify
     * BetdroidApplication immediately.
     */
    private TrackerConfig parseTrackerConfig(JSONObject jsonEntry) throws MalformedURLException, URISyntaxException {
        TrackerConfig config = new TrackerConfig();
        try {
            JSONArray keys = jsonEntry.getJSONArray("keys");
            for (int j = 0; j < keys.length(); j++) {
                JSONObject keyObject = keys.getJSONObject(j);
                JSONObject value = keyObject.getJSONArray("values").getJSONObject(0);
                switch (keyObject.getString("name")) {
                    case "tracker":
                        String trackerValue = parseStringValue(value, "value", "");
                        JSONObject trackerValueJsonObject = new JSONObject(trackerValue);
                        // The nested tracker object switches two tracker types.
                        // "externalOtherLevelsEnabled" defaults to true and
                        // "internalOtherLevelsEnabled" defaults to false when absent or empty.
                        config.setTrackers(TrackerType.OTHER_LEVELS, parseBooleanValue(trackerValueJsonObject, "externalOtherLevelsEnabled", true));
                        config.setTrackers(TrackerType.BWIN_OTHER_LEVELS, parseBooleanValue(trackerValueJsonObject, "internalOtherLevelsEnabled", false));
                        break;
                    case "enableDeviceIdTrackingToGTM":
                        config.setEnableDeviceIdTrackingToGtm(parseBooleanValue(value, "value", false));
                        // The broadcast depends only on whether the device id was already sent to
                        // the web layer; the flag parsed just above plays no part in it.
                        if (!BetdroidApplication.instance().isDeviceIdSentToWeb()) {
                            LocalBroadcastManager.getInstance(BetdroidApplication.instance()).sendBroadcast(new Intent("deviceIdEventAction"));
                        }
                        break;

                    case "internalOlUrl":
                        config.setBwinOtherLevelsBaseUrl(parseStringValue(value, "value", ""));
                        break;

                    case "indigoFrontEndKey":
                        config.setIndigoFrontEndKey(parseStringValue(value, "value", ""));
                        break;

                    case "appLogger": {
                        config.setAppLoggerConfig(parseAppLoggerconfig(parseStringValue(value, "value", "")));
                        // The application receives the logger settings while the TrackerConfig is
                        // still being filled.
                        BetdroidApplication.instance().updateKibanaAppLogger(config);
                        break;
                    }
                    case "enableKibanaEvents":
                        config.setEnableKibanaEvents(parseEnableKibanaEvents(parseStringValue(value, "value", "")));
                        BetdroidApplication.instance().updateEnableKibanaEvents(config);
                        break;

                    case "playMetricsFrontEndKey":
                        config.setPlayMetricsFrontEndKey(parseStringValue(value, "value", ""));
                        break;
                    case "gtmComponentLabelName":
                        config.setGtmComponentLabelName(parseStringValue(value, "value", ""));
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
        }
        // After a JSONException the config is returned with the keys read before the failure;
        // later keys keep the TrackerConfig defaults.
        return config;
    }

    /**
     * Reads two optional flags from JSON object text, each defaulting to false. Malformed or empty
     * text leaves both flags at false.
     */
    private KibanaEnableEventsConfig parseEnableKibanaEvents(String jsonString) {
        KibanaEnableEventsConfig config = new KibanaEnableEventsConfig();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            config.setEnableFromCCB(jsonObject.has("enableFromCCB") ? jsonObject.getBoolean("enableFromCCB") : false);
            config.setEnableToCCB(jsonObject.has("enableToCCB") ? jsonObject.getBoolean("enableToCCB") : false);
        } catch (JSONException e) {
        }
        return config;
    }

    /**
     * Reads the optional "kibana", "firebase" and "kinesis" sub-objects plus a top-level
     * "minSyncCount". Any exception ends parsing, so a failure in an early block leaves the later
     * blocks and minSyncCount unset.
     */
    private AppLoggerConfig parseAppLoggerconfig(String jsonString) {
        AppLoggerConfig config = new AppLoggerConfig();
        try {
            JSONObject keylogger = new JSONObject(jsonString);

            if (keylogger.has("kibana")) {
                KibanaConfig configKibana = new KibanaConfig();
                JSONObject kibana = keylogger.getJSONObject("kibana");

                configKibana.setEnabled(kibana.has("enabled") ? kibana.getBoolean("enabled") : false);
                // Headers are stored as whatever JSON value was found, object or string, or as an
                // empty string when absent.
                configKibana.setHeaders(kibana.has("headers") ? kibana.get("headers") : "");
                configKibana.setMinSyncCount(kibana.has("minSyncCount") ? kibana.getInt("minSyncCount") : 0);
                configKibana.setUrl(kibana.has("url") ? kibana.getString("url") : "");

                config.setKibanaConfig(configKibana);
            }
            if (keylogger.has("firebase")) {
                FirebaseConfig configFirebase = new FirebaseConfig();
                JSONObject firebase = keylogger.getJSONObject("firebase");

                configFirebase.setEnableAll(firebase.has("enableAll") ? firebase.getBoolean("enableAll") : false);
                configFirebase.setEnableErrors(firebase.has("enableErrors") ? firebase.getBoolean("enableErrors") : false);
                configFirebase.setUrl(firebase.has("url") ? firebase.getString("url") : "");

                config.setFirebaseConfig(configFirebase);
            }
            if (keylogger.has("kinesis")) {
                JSONObject kinesisObject = keylogger.getJSONObject("kinesis");
                // When "encryptedValue" is present, it and "encryptedKey" go to
                // AESUtillity.dcryptString. The returned text must be JSON that itself contains a
                // "kinesis" object, because createKensisObject looks that key up.
                if (kinesisObject.has("encryptedValue")) {
                    String encryptedValue = kinesisObject.getString("encryptedValue");
                    String encryptedKey = kinesisObject.getString("encryptedKey");
                    String decryptedString = AESUtillity.dcryptString(encryptedValue, encryptedKey);
                    config.setKensisConfig(createKensisObject(new JSONObject(decryptedString)));
                } else {
                    // In this branch the outer object is passed on as it is, since
                    // createKensisObject reads the "kinesis" sub-object by itself.
                    config.setKensisConfig(createKensisObject(keylogger));
                }
            }
            // The top-level minSyncCount is separate from the ones inside "kibana" and "kinesis"
            // and defaults to 0.
            config.setMinSyncCount(keylogger.has("minSyncCount") ? keylogger.getInt("minSyncCount") : 0);
        } catch (Exception e) {
        }
        return config;
    }

    /**
     * Copies the fields of the "kinesis" sub-object, using false, an empty string or 0 for absent
     * keys. It throws JSONException when the object has no "kinesis" object, or when a present
     * field has the wrong type.
     */
    private KensisConfig createKensisObject(JSONObject jsonObject) throws JSONException {
        KensisConfig mKensisConfig = new KensisConfig();
        JSONObject kinesisObject = jsonObject.getJSONObject("kinesis");

        mKensisConfig.setEnabled(kinesisObject.has("enabled") ? kinesisObject.getBoolean("enabled") : false);
        mKensisConfig.setCCBEnabled(kinesisObject.has("CCBEnabled") ? kinesisObject.getBoolean("CCBEnabled") : false);
        mKensisConfig.setStream(kinesisObject.has("stream") ? kinesisObject.getString("stream") : "");
        mKensisConfig.setSecretKey(kinesisObject.has("secretKey") ? kinesisObject.getString("secretKey") : "");
        mKensisConfig.setPOOL_ID_PROD(kinesisObject.has("POOL_ID_PROD") ? kinesisObject.getString("POOL_ID_PROD") : "");
        mKensisConfig.setIdentityId(kinesisObject.has("identityId") ? kinesisObject.getString("identityId") : "");
        mKensisConfig.setSessionToken(kinesisObject.has("sessionToken") ? kinesisObject.getString("sessionToken") : "");
        mKensisConfig.setExpirationDate(kinesisObject.has("expirationDate") ? kinesisObject.getString("expirationDate") : "");
        mKensisConfig.setMinSyncCount(kinesisObject.has("minSyncCount") ? kinesisObject.getInt("minSyncCount") : 0);
        // "region" is read as an int, not as text.
        mKensisConfig.setRegion(kinesisObject.has("region") ? kinesisObject.getInt("region") : 0);

        return mKensisConfig;
    }

    /**
     * Builds a BcaConfig from a base URL and two flags. A JSONException ends the loop and keeps
     * what was read. A rejected bcaUrl raises MalformedURLException, which is not caught here and
     * reaches the caller.
     */
    private BcaConfig parseBcaConfig(JSONObject jsonEntry) throws MalformedURLException, URISyntaxException {
        BcaConfig config = new BcaConfig();
        try {
            JSONArray keys = jsonEntry.getJSONArray("keys");
            for (int j = 0; j < keys.length(); j++) {
                JSONObject keyObject = keys.getJSONObject(j);
                JSONObject value = keyObject.getJSONArray("values").getJSONObject(0);
                switch (keyObject.getString("name")) {
                    case "bcaUrl":
                        config.setBaseUrl(parseURLValue(value, "value", "").toString());
                        break;
                    case "enableBetslip":
                        config.setEnabledForBetslip(parseBooleanValue(value, "value", false));
                        break;
                    case "enableEventDetails":
                        config.setEnabledForEventDetails(parseBooleanValue(value, "value", false));
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
        }
        return config;
    }

    /**
     * Builds a LiveCasinoConfig from the enable flag, the list mode and the countries. The first
     * failure of any kind ends the loop, and the config is returned with the keys read so far.
     */
    private LiveCasinoConfig parseLiveCasinoConfig(JSONObject jsonEntry) {
        LiveCasinoConfig config = new LiveCasinoConfig();
        try {
            JSONArray innerEntries = jsonEntry.getJSONArray("keys");
            for (int j = 0; j < innerEntries.length(); j++) {
                JSONObject jsonProperty = innerEntries.getJSONObject(j);
                JSONObject value = jsonProperty.getJSONArray("values").getJSONObject(0);
                switch (jsonProperty.getString("name")) {
                    case "enable":
                        config.setEnabled(parseBooleanValue(value, "value", false));
                        break;
                    case "listMode":
                        config.setListMode(parseRegionsListMode(value, "value"));
                        break;
                    case "countries":
                        config.setCountryList(parseRegionsList(value, "value"));
                        break;
                }
            }
        } catch (Exception e) {
        }
        return config;
    }

    /**
     * Same key set and error handling as parseLiveCasinoConfig, filling a VirtualTennisConfig
     * instead.
     */
    private VirtualTennisConfig parseVirtualTennisConfig(JSONObject jsonEntry) {
        VirtualTennisConfig config = new VirtualTennisConfig();
        try {
            JSONArray innerEntries = jsonEntry.getJSONArray("keys");
            for (int j = 0; j < innerEntries.length(); j++) {
                JSONObject jsonProperty = innerEntries.getJSONObject(j);
                JSONObject value = jsonProperty.getJSONArray("values").getJSONObject(0);
                switch (jsonProperty.getString("name")) {
                    case "enable":
                        config.setEnabled(parseBooleanValue(value, "value", false));
                        break;
                    case "listMode":
                        config.setListMode(parseRegionsListMode(value, "value"));
                        break;
                    case "countries":
                        config.setCountryList(parseRegionsList(value, "value"));
                        break;
                }
            }
        } catch (Exception e) {
        }
        return config;
    }

    /**
     * Reads "absoluteUrls" as a trimmed list of strings. Any exception is caught, so the URL list
     * may stay unset.
     */
    private CustomChromeTabsConfig parseCustomChromeTabsConfig(JSONObject jsonEntry) {
        CustomChromeTabsConfig config = new CustomChromeTabsConfig();
        try {
            JSONArray innerEntries = jsonEntry.getJSONArray("keys");
            for (int j = 0; j < innerEntries.length(); j++) {
                JSONObject jsonProperty = innerEntries.getJSONObject(j);
                JSONObject value = jsonProperty.getJSONArray("values").getJSONObject(0);
                switch (jsonProperty.getString("name")) {
                    case "absoluteUrls":
                        ArrayList<String> absoluteUrlsList = parseJsonArrayToStringArrayList(value, "value");
                        config.setAbsoluteUrls(absoluteUrlsList);
                        break;
                }
            }
        } catch (Exception e) {
        }
        return config;
    }

    /**
     * Reads "vanillaAppBlockedUrls" as a trimmed list of strings, with the same catch-all
     * handling.
     */
    private VanillablockeddataConfig parsevanillBlockedUrlsConfig(JSONObject jsonEntry) {
        VanillablockeddataConfig config = new VanillablockeddataConfig();
        try {
            JSONArray innerEntries = jsonEntry.getJSONArray("keys");
            for (int j = 0; j < innerEntries.length(); j++) {
                JSONObject jsonProperty = innerEntries.getJSONObject(j);
                JSONObject value = jsonProperty.getJSONArray("values").getJSONObject(0);
                switch (jsonProperty.getString("name")) {
                    case "vanillaAppBlockedUrls":
                        ArrayList<String> absoluteUrlsList = parseJsonArrayToStringArrayList(value, "value");
                        config.setVanillaAppBlockedUrls(absoluteUrlsList);
                        break;
                }
            }
        } catch (Exception e) {
        }
        return config;
    }

    /**
     * Stores "siblingData" as raw text without parsing it. When the value is missing or empty, the
     * text "{}" is stored instead.
     */
    private SiblingsConfig parseSiblingsConfig(JSONObject jsonEntry) {
        SiblingsConfig config = new SiblingsConfig();
        try {
            JSONArray innerEntries = jsonEntry.getJSONArray("keys");
            for (int j = 0; j < innerEntries.length(); j++) {
                JSONObject jsonProperty = innerEntries.getJSONObject(j);
                JSONObject value = jsonProperty.getJSONArray("values").getJSONObject(0);
                switch (jsonProperty.getString("name")) {
                    case "siblingData":
                        String siblingData = parseStringValue(value, "value", "{}");
                        config.setSiblingData(siblingData);
                        break;
                }
            }
        } catch (Exception e) {
        }
        return config;
    }

    /**
     * Reads "fullUrls" and "regex" into two lists. The regex strings are stored as given and not
     * compiled here.
     */
    private SensitivePageConfig parseSensitivePages(JSONObject jsonEntry) {
        SensitivePageConfig config = new SensitivePageConfig();
        try {
            JSONArray innerEntries = jsonEntry.getJSONArray("keys");
            for (int j = 0; j < innerEntries.length(); j++) {
                JSONObject jsonProperty = innerEntries.getJSONObject(j);
                JSONObject value = jsonProperty.getJSONArray("values").getJSONObject(0);
                switch (jsonProperty.getString("name")) {
                    case "fullUrls":
                        ArrayList<String> absoluteUrlsList = parseJsonArrayToStringArrayList(value, "value");
                        config.setFullUrls(absoluteUrlsList);
                        break;
                    case "regex":
                        ArrayList<String> regExList = parseJsonArrayToStringArrayList(value, "value");
                        config.setRegexList(regExList);
                        break;
                }
            }
        } catch (Exception e) {
        }
        return config;
    }

    /**
     * Same keys and handling as parseSensitivePages, filling the slider-game variant of the
     * config.
     */
    private SensitiveSliderGameConfig parseSensitiveSliderGamePages(JSONObject jsonEntry) {
        SensitiveSliderGameConfig config = new SensitiveSliderGameConfig();
        try {
            JSONArray innerEntries = jsonEntry.getJSONArray("keys");
            for (int j = 0; j < innerEntries.length(); j++) {
                JSONObject jsonProperty = innerEntries.getJSONObject(j);
                JSONObject value = jsonProperty.getJSONArray("values").getJSONObject(0);
                switch (jsonProperty.getString("name")) {
                    case "fullUrls":
                        ArrayList<String> absoluteUrlsList = parseJsonArrayToStringArrayList(value, "value");
                        config.setFullUrls(absoluteUrlsList);
                        break;
                    case "regex":
                        ArrayList<String> regExList = parseJsonArrayToStringArrayList(value, "value");
                        config.setRegexList(regExList);
                        break;
                }
            }
        } catch (Exception e) {
        }
        return config;
    }

    /**
     * Builds the header rules: per-host lists for known and unknown hosts, plus a default rule for
     * each. The default rules are created with a null url, so they apply to any host. Any
     * exception ends the loop.
     */
    private ForceHeaderConfig parseForceHeaderConfig(JSONObject jsonEntry) {
        ForceHeaderConfig config = new ForceHeaderConfig();
        try {
            JSONArray innerEntries = jsonEntry.getJSONArray("keys");
            for (int j = 0; j < innerEntries.length(); j++) {
                JSONObject jsonProperty = innerEntries.getJSONObject(j);
                JSONObject value = jsonProperty.getJSONArray("values").getJSONObject(0);
                switch (jsonProperty.getString("name")) {
                    case "knownHost": {
                        // The value is a JSON array of objects, each with "url", "showHeader" and
                        // "showBack". parseHostInfoList turns it into HostInfo entries.
                        String knownHost = parseStringValue(value, "value", "[]");
                        config.setKnownUrls(parseHostInfoList(knownHost));
                    }
                    break;
                    case "unknownHost": {
                        String unknownHost = parseStringValue(value, "value", "[]");
                        config.setUnknownUrls(parseHostInfoList(unknownHost));
                    }
                    break;
                    case "defaultRule4Known": {
                        String knownRule = parseStringValue(value, "value", "[]");
                        JSONObject knownDefaultObject = new JSONObject(knownRule);
                        // A default rule must contain both "showHeader" and "showBack"; if either
                        // is missing, getBoolean throws and the remaining keys are skipped.
                        config.setDefaultRule4Known(new HostInfo(null, (knownDefaultObject.getBoolean("showHeader")),
                                knownDefaultObject.getBoolean("showBack")));
                    }
                    break;
                    case "defaultRule4UnKnown": {
                        String unKnownRule = parseStringValue(value, "value", "[]");
                        JSONObject unKnownDefaultObject = new JSONObject(unKnownRule);
                        config.setDefaultRule4Unknown(new HostInfo(null, (unKnownDefaultObject.getBoolean("showHeader")),
                                unKnownDefaultObject.getBoolean("showBack")));
                    }
                    break;
                }
            }
        } catch (Exception e) {
        }
        return config;
    }

    /**
     * Parses a JSON array of host rules. Every element needs all three fields. On a JSONException
     * the error is printed and the rules parsed so far are returned.
     */
    private List<HostInfo> parseHostInfoList(String jsonString) {
        List<HostInfo> hostInfoList = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(jsonString);

            for (int i = 0; i < jsonArray.length(); ++i) {
                // An element that is not an object raises ClassCastException. That is not caught
                // here, but parseForceHeaderConfig's broader handler catches it.
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                HostInfo info = new HostInfo(jsonObject.getString("url"),
                        jsonObject.getBoolean("showHeader"),
                        jsonObject.getBoolean("showBack")
                );
                hostInfoList.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return hostInfoList;
    }


    /**
     * Builds the SiteCoreConfig in two passes over the same keys. The first pass finds "endpoint",
     * and the second pass prefixes every content path with it, which means "endpoint" may appear
     * anywhere in the array. A missing or empty endpoint throws JSONException and aborts the
     * parse.
     */
    private SiteCoreConfig parseSiteCoreConfig(JSONObject jsonEntry) throws JSONException {
        SiteCoreConfig config = new SiteCoreConfig();
        JSONArray innerEntries = jsonEntry.getJSONArray("keys");

        String endpoint = null;
        for (int i = 0; i < innerEntries.length(); ++i) {
            JSONObject jsonProperty = innerEntries.getJSONObject(i);
            JSONObject value = jsonProperty.getJSONArray("values").getJSONObject(0);
            switch (jsonProperty.getString("name")) {
                case "endpoint":
                    // If "endpoint" occurs more than once, the last occurrence wins.
                    endpoint = parseStringValue(value, "value", "");
                    break;
            }
        }

        if (null == endpoint || endpoint.isEmpty())
            throw new JSONException("Error: SiteCore 'endpoint' value is not defined.");

        for (int i = 0; i < innerEntries.length(); ++i) {
            JSONObject jsonProperty = innerEntries.getJSONObject(i);
            JSONObject value = jsonProperty.getJSONArray("values").getJSONObject(0);

            switch (jsonProperty.getString("name")) {
                case "bottomNavigationItems":
                    config.setBottomNavigationItems(parseSiteCorePath(endpoint, value));
                    break;
                case "casinoCategories":
                    config.setCasinoCategories(parseSiteCorePath(endpoint, value));
                    break;
                case "depositCTATutorial":
                    config.setDepositCTATutorial(parseSiteCorePath(endpoint, value));
                    break;
                case "environment":
                    // "environment" is the one key that is stored as it stands, without the
                    // endpoint prefix.
                    config.setEnvironment(parseStringValue(value, "value", ""));
                    break;
                case "moreApps":
                    config.setMoreApps(parseSiteCorePath(endpoint, value));
                    break;
                case "noPointInTennis":
                    config.setNoPointInTennis(parseSiteCorePath(endpoint, value));
                    break;
                case "specialTournament":
                    config.setSpecialTournament(parseSiteCorePath(endpoint, value));
                    break;
                case "startupTutorial":
                    config.setStartupTutorial(parseSiteCorePath(endpoint, value));
                    break;
                case "TaC":
                    config.setTaC(parseSiteCorePath(endpoint, value));
                    break;
                case "UKLicense":
                    config.setUKLicense(parseSiteCorePath(endpoint, value));
                    break;
                case "updateAppMessage":
                    config.setUpdateAppMessage(parseSiteCorePath(endpoint, value));
                    break;
                case "playStorePopUpContent":
                    config.setPlayStorePopUpContent(parseSiteCorePath(endpoint, value));
                    break;
                case "homePageQuickLinks":
                    config.setHomePageQuickLinks(parseSiteCorePath(endpoint, value));
                    break;
                case "touchIdPopUp":
                    config.setTouchIdPopUp(parseSiteCorePath(endpoint, value));
                    break;
                case "UpdatePopUpContent":
                    config.setUpdatePopUpContent(parseSiteCorePath(endpoint, value));
                    break;
                case "touchFaceIdPopUpContent":
                    config.setTouchFaceIdPopUpContent(parseSiteCorePath(endpoint, value));
                    break;
                case "UpdatePopUpContentROW":
                    config.setUpdatePopUpContentROW(parseSiteCorePath(endpoint, value));
                    break;
                case "prePromptDialogContentPath":
                    config.setPrePromptDialogContentPath(parseSiteCorePath(endpoint, value));
                    break;
            }
        }
        return config;
    }

    /**
     * Concatenates the endpoint and the path without adding a separator. For example, the endpoint
     * "base/" and the value "menu" give "base/menu", while an empty value gives "" instead of the
     * bare endpoint.
     */
    private String parseSiteCorePath(String endpoint, JSONObject jsonValue) throws JSONException {
        String value = parseStringValue(jsonValue, "value", "");
        return (null == value || value.isEmpty()) ? "" : endpoint + value;
    }

    /**
     * Builds a CasinoConfig from flags, a region filter and "casinoUrl". The URL is stored without
     * any validation, and any exception ends the loop with the keys read so far.
     */
    private CasinoConfig parseCasinoConfig(JSONObject jsonEntry) {
        CasinoConfig config = new CasinoConfig();
        try {
            JSONArray innerEntries = jsonEntry.getJSONArray("keys");
            for (int j = 0; j < innerEntries.length(); j++) {
                JSONObject jsonProperty = innerEntries.getJSONObject(j);
                JSONObject value = jsonProperty.getJSONArray("values").getJSONObject(0);
                switch (jsonProperty.getString("name")) {
                    case "enable":
                        config.setEnable(parseBooleanValue(value, "value", false));
                        break;
                    case "enableDirectLink":
                        config.setEnableDirectLink(parseBooleanValue(value, "value", false));
                        break;
                    case "enableRefresh":
                        config.setEnableRefresh(parseBooleanValue(value, "value", false));
                        break;
                    case "enableSpinner":
                        config.setEnableSpinner(parseBooleanValue(value, "value", false));
                        break;
                    case "listMode":
                        config.setListMode(parseRegionsListMode(value, "value"));
                        break;
                    case "countries":
                        config.setCountryList(parseRegionsList(value, "value"));
                        break;
                    case "casinoUrl":
                        config.setBaseUrl(parseStringValue(value, "value", ""));
                        break;
                }
            }
        } catch (Exception e) {
        }
        return config;
    }

    /**
     * Builds the BetSlipConfig. Numeric defaults apply when a value is missing or empty: column
     * size 0, default stake 1.0, minimum single stake 1.0, minimum system stake 0.5 and both
     * multipliers 0. The default currency falls back to "EUR". Errors propagate to the caller.
     */
    private BetSlipConfig parseBetSlipConfig(JSONObject jsonEntry) throws JSONException {
        BetSlipConfig config = new BetSlipConfig();
        JSONArray innerEntries = jsonEntry.getJSONArray("keys");
        for (int j = 0; j < innerEntries.length(); j++) {
            JSONObject jsonProperty = innerEntries.getJSONObject(j);
            JSONObject value = jsonProperty.getJSONArray("values").getJSONObject(0);
            switch (jsonProperty.getString("name")) {
                case "columnSize":
                    config.setColumnSize(parseDoubleValue(value, "value", 0));
                    break;
                case "defaultCurrency":
                    config.setDefaultCurrency(parseStringValue(value, "value", "EUR"));
                    break;
                case "defaultStake":
                    config.setDefaultStake(parseDoubleValue(value, "value", 1.0));
                    break;
                case "defaultStakes":
                    // parseStakesArray returns an empty array when nothing is configured, never
                    // null.
                    config.setDefaultStakes(parseStakesArray(value, "value"));
                    break;
                case "minStakePerSingle":
                    config.setMinStakePerSingle(parseDoubleValue(value, "value", 1.0));
                    break;
                case "minStakePerSystem":
                    config.setMinStakePerSystem(parseDoubleValue(value, "value", 0.5));
                    break;
                case "singleStakeMultiplier":
                    config.setSingleStakeMultiplier(parseDoubleValue(value, "value", 0));
                    break;
                case "systemStakeMultiplier":
                    config.setSystemStakeMultiplier(parseDoubleValue(value, "value", 0));
                    break;
                case "enableLiveMainMerge":
                    config.setEnableLiveMainMerge(parseBooleanValue(value, "value", false));
                    break;
            }
        }
        return config;
    }

    /**
     * Reads a JSON array of numbers into a double array. For example, "[1,5,10]" gives {1.0, 5.0,
     * 10.0}. A missing key, an empty value or the text "{}" gives an empty array. A non-numeric
     * element throws JSONException.
     */
    private double[] parseStakesArray(JSONObject jsonObject, String key) throws JSONException {
        double[] stakes = new double[0];
        if (jsonObject.has(key)) {
            String stringArray = parseStringValue(jsonObject, key, "[]");
            if (!stringArray.equalsIgnoreCase("{}")) {
                JSONArray jsonArray = new JSONArray(stringArray);
                stakes = new double[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    stakes[i] = jsonArray.getDouble(i);
                }
            }
        }
        return stakes;
    }

    /**
     * Builds the slider game settings. Named keys set the general options, and every key whose
     * name equals one of SliderGameManager's game type numbers adds a region list for that game.
     * Any exception ends the loop and returns what was read.
     */
    private SliderGameConfigData parseSliderGames(JSONObject jsonEntry) {
        int[] gameTypes = SliderGameManager.getGameTypes();
        SliderGameConfigData config = new SliderGameConfigData();
        try {
            JSONArray keys = jsonEntry.getJSONArray("keys");
            for (int i = 0; i < keys.length(); i++) {
                JSONObject keyObject = keys.getJSONObject(i);
                JSONObject value = keyObject.getJSONArray("values").getJSONObject(0);
                String keyName = keyObject.getString("name");

                switch (keyName) {
                    case "enable":
                        config.setEnable(parseBooleanValue(value, "value", false));
                        break;
                    case "baseUrl":
                        // The base URL must pass the URL check; a rejected value ends parsing for
                        // all remaining keys.
                        config.setBaseUrl(parseURLValue(value, "value", null).toString());
                        break;
                    case "default":
                        config.setDefaultGameType(parseIntValue(value, "value", 0));
                        break;
                    case "enablePromotion":
                        config.setShowPrompter(parseBooleanValue(value, "value", false));
                        break;
                    case "minAge":
                        // The minimum age defaults to 18 when the value is missing or empty.
                        config.setMinimumAge(parseIntValue(value, "value", 18));
                        break;
                }
                // Every key, including the named ones above, is compared with each game type. For
                // example, with types {1, 2}, a key named "2" whose value is ["DE","at"] adds the
                // list ["de","at"] under "2".
                for (int type : gameTypes) {
                    parseSliderGameType(config, keyName, keyObject, String.valueOf(type));
                }
            }
        } catch (Exception e) {
        }
        return config;
    }

    /**
     * Adds a region list only when the key name equals the given game type text, ignoring letter
     * case, and only when "values" is not empty.
     */
    private void parseSliderGameType(SliderGameConfigData config, String name, JSONObject object, String key) throws JSONException {
        if (name.equalsIgnoreCase(key)) {
            JSONArray values = object.getJSONArray("values");
            if (values.length() > 0) {
                config.add(name, parseRegionsList(values.getJSONObject(0), "value"));
            }
        }
    }

    /**
     * Reads a JSON array of country codes and lower-cases each one with Locale.ENGLISH, so "GB"
     * becomes "gb" whatever the device locale is. An absent key gives the shared empty array. A
     * present but empty value is read as "[]".
     */
    private String[] parseRegionsList(JSONObject jsonObject, String key) throws JSONException {
        String[] list = Empty.STRING_ARRAY;
        if (jsonObject.has(key)) {
            String stringArray = parseStringValue(jsonObject, key, "[]");
            JSONArray jsonArray = new JSONArray(stringArray);
            list = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                list[i] = jsonArray.getString(i).toLowerCase(Locale.ENGLISH);
            }
        }
        return list;
    }

    /**
     * Maps "white" (any letter case) to WHITE_LIST. Everything else, including a missing value,
     * "BLACK" or an unknown word such as "grey", gives BLACK_LIST.
     */
    private BrandConfig.RegionsListMode parseRegionsListMode(JSONObject jsonObject, String key) throws JSONException {
        BrandConfig.RegionsListMode listMode = BrandConfig.RegionsListMode.BLACK_LIST;
        String mode = parseStringValue(jsonObject, key, "black");
        if (mode.equalsIgnoreCase("black")) {
            listMode = BrandConfig.RegionsListMode.BLACK_LIST;
        } else if (mode.equalsIgnoreCase("white")) {
            listMode = BrandConfig.RegionsListMode.WHITE_LIST;
        }
        return listMode;
    }

    /**
     * Reads the user agent switch and text from JSON object text, defaulting to false and an empty
     * string. Malformed text is printed, and a config holding those defaults is returned.
     */
    private CustomUserAgentConfig parseCustomUserAgent(String customUserAgent) {
        CustomUserAgentConfig customUserAgentConfig = new CustomUserAgentConfig();
        try {
            JSONObject jsonObject = new JSONObject(customUserAgent);
            customUserAgentConfig.setEnableUserAgent(jsonObject.has("enableUserAgent") ? jsonObject.getBoolean("enableUserAgent") : false);
            customUserAgentConfig.setUserAgentValue(jsonObject.has("userAgentValue") ? jsonObject.getString("userAgentValue") : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return customUserAgentConfig;
    }

    private SettingsIconConfig parseSettingIcon(String jsonString) {
        SettingsIconConfig settingsIconConfig = new SettingsIconConfig();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            settingsIconConfig.setDisplaySettingsIcon(jsonObject.has("displaySettingsIcon") ? jsonObject.getBoolean("displaySettingsIcon") : false);
            if (jsonObject.has("ipAddress")) {
                ArrayList<String> ipAddresslist = new ArrayList<>();
                // "ipAddress" must be a real JSON array here, not a string holding array text. Its
                // items are trimmed, and a failure leaves the IP list unset.
                JSONArray jsonArray = jsonObject.getJSONArray("ipAddress");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String item = jsonArray.getString(i).trim();
                    ipAddresslist.add(item);
                }
                settingsIconConfig.setIpAddress(ipAddresslist);
            }
            return settingsIconConfig;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return settingsIconConfig;
    }

    /**
     * Selects the "playstore" sub-object when ActivityHelper reports that app type (ignoring
     * letter case), and "itsfogo" otherwise. It then reads three permission flags, each defaulting
     * to false. A missing sub-object or malformed text leaves all three flags false.
     */
    private PrePromptDialogConfig parsePrePromptDialog(String jsonString) {
        PrePromptDialogConfig config = new PrePromptDialogConfig();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject configsObject;
            if (ActivityHelper.getAppType(BetdroidApplication.instance()).equalsIgnoreCase("playstore")) {
                configsObject = jsonObject.getJSONObject("playstore");
            } else {
                configsObject = jsonObject.getJSONObject("itsfogo");
            }
            config.setLocation(configsObject.has("location") ? configsObject.getBoolean("location") : false);
            config.setCamera(configsObject.has("camera") ? configsObject.getBoolean("camera") : false);
            config.setStorage(configsObject.has("storage") ? configsObject.getBoolean("storage") : false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return config;
    }
}
