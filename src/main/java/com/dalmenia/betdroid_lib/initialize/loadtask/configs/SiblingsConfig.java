/*
 * Applies per-app overrides taken from one JSON document whose top-level keys are package names.
 * setSiblingData must run first: it picks the object stored under this app's package name.
 * applyParsedSiblingData then walks that object's keys and writes each known key into the
 * AppConfig singleton's general, play market, features and portal configs. It ignores unknown
 * keys. A null selection, left by a missing package entry or by bad JSON, makes the apply step do
 * nothing.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.google.gson.Gson;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SiblingsConfig {

    /**
     * Holds the object selected for this package. It is null when there is no entry for the
     * package or when parsing failed.
     */
    private JSONObject siblingSpecificData;
    /**
     * For example, with the package name a.b.c and input {"a.b.c":{"enableMaintenance":true}},
     * only the inner object is kept. Entries for other packages are discarded.
     */
    public void setSiblingData(String siblingData) {
        try {
            String packageName = BetdroidApplication.instance().getPackageName();
            JSONObject allData = new JSONObject(siblingData);
            if (allData.has(packageName)) {
                siblingSpecificData = allData.getJSONObject(packageName);
            }
            else {
                siblingSpecificData = null;
            }
        } catch (Exception e) {
            siblingSpecificData = null;
            e.printStackTrace();
        }
    }

    public void applyParsedSiblingData() {
        if (siblingSpecificData != null) {
            GeneralConfig generalConfig = AppConfig.instance().getGeneralConfig();
            PlayMarketConfig playMarketConfig = AppConfig.instance().getPlayMarketConfig();
            try {
                // The single try wraps the whole loop. If reading one key throws, the keys not yet
                // visited are skipped, and the keys already applied stay applied.
                Iterator<String> iter = siblingSpecificData.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    switch (key) {
                        case "enableMaintenance":
                            generalConfig.setEnableMaintenance(siblingSpecificData.getBoolean(key));
                            break;
                        // A non-empty list acts as an allow-list. The app is first disabled, then
                        // re-enabled on the first case-insensitive match: with ["US","ca"] and
                        // country "CA" it ends up enabled. An empty list disables the app
                        // outright.
                        case "enableAppCountriesAllowed":
                            JSONArray countries = siblingSpecificData.getJSONArray(key);
                            int length = countries.length();
                            if (length > 0) {
                                String currentCountry = BetdroidApplication.instance().getCountryID();
                                generalConfig.setEnableApp(false);
                                for (int i=0; i<length; i++) {
                                    String country = countries.getString(i);
                                    if (country.equalsIgnoreCase(currentCountry)) {
                                        generalConfig.setEnableApp(true);
                                        break;
                                    }
                                }
                            }
                            else {
                                generalConfig.setEnableApp(false);
                            }
                            break;
                        case "generalLastSupportedVersion":
                            // parseIntValue gives 0 when the value is absent or an empty string,
                            // so an empty value resets the version code to 0 instead of leaving it
                            // unchanged.
                            generalConfig.setLastSupportedVersionCode(parseIntValue(siblingSpecificData,key, 0));
                            break;
                        case "generalLatestVersion":
                            generalConfig.setLatestVersionCode(parseIntValue(siblingSpecificData,key, 0));
                            break;
                        case "generalUpdateUrl":
                            try {
                                // An empty or protocol-less value makes new URL throw
                                // MalformedURLException. It is caught here, so the update URL
                                // keeps its previous value and the loop goes on to the next key.
                                String url = parseStringValue(siblingSpecificData,key, "");
                                generalConfig.setUpdateUrl(new URL(url));
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            break;
                        case "newUpdateUrl":
                            try {
                                String url = parseStringValue(siblingSpecificData,key, "");
                                generalConfig.setNewUpdateUrl(new URL(url));
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            break;
                        case "isPlayStoreUpgradeReq":
                            generalConfig.setPlayStoreUpgradeReq(siblingSpecificData.getBoolean(key));
                            break;
                        case "enableUpgradePSUI":
                            AppConfig.instance().getFeaturesConfig().setEnableUpgradePSUI(siblingSpecificData.getBoolean(key));
                            break;
                        case "playMarketLastSupportedVersion":
                            playMarketConfig.setLastSupportedVersionCode(parseIntValue(siblingSpecificData,key, 0));
                            break;
                        case "playMarketLatestVersion":
                            playMarketConfig.setLatestVersionCode(parseIntValue(siblingSpecificData,key, 0));
                            break;
                        case "playMarketUpdateUrl":
                            playMarketConfig.setUpdateUrl(parseStringValue(siblingSpecificData,key, ""));
                            break;
                        case "playMarketCountriesAllowed":
                            // Gson turns the JSON array text into a String[] in one step, and the
                            // whole array replaces the play market country list.
                            Gson gson = new Gson();
                            String[] countriesAllowed = gson.fromJson(siblingSpecificData.getJSONArray(key).toString(), String[].class);
                            playMarketConfig.setCountryList(countriesAllowed);
                            break;
                        // newWebUrl sets the web URL and also passes the stored value to
                        // updatLobbyDomain. webUrl below only sets it. Both write the same field,
                        // so when both keys are present the one visited later wins.
                        case "newWebUrl":
                            AppConfig.instance().getPortalConfig().setmWebUrl(parseStringValue(siblingSpecificData,key, ""));
                            BetdroidApplication.instance().updatLobbyDomain(AppConfig.instance().getPortalConfig().getmWebUrl());
                            break;
                        case "webUrl":
                            AppConfig.instance().getPortalConfig().setmWebUrl(siblingSpecificData.getString(key));
                            break;
                        case "redirectOnGeoBlock":
                            AppConfig.instance().getPortalConfig().setGeoBlockUrl(parseStringValue(siblingSpecificData,key, ""));
                            break;

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns defaultData when the key is missing or its value reads as an empty string; otherwise
     * it returns the value as a string.
     */
    private String parseStringValue(JSONObject dataJson, String key, String defaultData) throws JSONException {
        return isFieldNotEmpty(dataJson, key)?dataJson.getString(key) : defaultData;
    }

    private int parseIntValue(JSONObject dataJson, String key, int defaultData) throws JSONException {
        return isFieldNotEmpty(dataJson, key)?dataJson.getInt(key) : defaultData;
    }

    /**
     * The emptiness test reads the value with getString, so a numeric value such as 42 is checked
     * as "42" and counts as present.
     */
    private boolean isFieldNotEmpty(JSONObject dataJson, String key) throws JSONException {
        return dataJson.has(key) && !StringHelper.isEmptyString(dataJson.getString(key));
    }

}
