/*
 * Holds region data parsed from JSON configuration strings: MGM regions, region code to name, app
 * version to default state, and stadium state configs, plus a Nevada flag, a brand type and a
 * state-switcher URL. Each String-taking setter parses a JSON object and walks its keys to fill a
 * map. Exceptions are caught and printed, so a malformed entry stops the walk but keeps the
 * entries added before it. The isValidState checks test a state code against the MGM map first and
 * the stadium map second. The maps built here use case-insensitive ordering, so "nj" and "NJ"
 * match.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.util.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnifiedDataConfig {

    private volatile boolean enableNevada;
    private volatile String brandType;
    /**
     * The case-insensitive TreeMap makes lookups ignore case; setMapRegionData and
     * setRegionsMapData replace it with the caller's map, after which matching follows that map's
     * rules.
     */
    public volatile Map<String, MgmDataConfig> regionsMapData = new TreeMap<String, MgmDataConfig>(String.CASE_INSENSITIVE_ORDER);
    public volatile Map<String, String> mapRegionCode;
    public volatile Map<String, String> constans;
    private volatile String stateSwitcherUrl;

    /**
     * App version name to region code, filled by setVersionSpecificDefaultState.
     */
    public volatile Map<String,String> versionSpecificDefaultState;


    /**
     * Filled by setStadiumStateConfigMap(String), which adds to this map and does not clear it, so
     * state codes from earlier calls stay.
     */
    public volatile Map<String, StadiumStateConfig> stadiumStateConfigMap = new TreeMap<String, StadiumStateConfig>(String.CASE_INSENSITIVE_ORDER);

    public boolean isEnableNevada() {
        return enableNevada;
    }

    public void setEnableNevada(boolean enableNevada) {
        this.enableNevada = enableNevada;
    }

    public String getBrandType() {
        return brandType;
    }

    public void setBrandType(String brandType) {
        this.brandType = brandType;
    }

    public Map<String, String> getMapRegionCode() {
        return mapRegionCode;
    }
    public Map<String,String> getVersionSpecificDefaultState() {
        return versionSpecificDefaultState;
    }

    public void setMapRegionCode(Map<String, String> mapRegionCode) {
        this.mapRegionCode = mapRegionCode;
    }

    public Map<String, String> getConstans() {
        return constans;
    }

    public void setConstans(Map<String, String> constans) {
        this.constans = constans;
    }


    /**
     * Checks the state code last saved in Prefs; the stadium map is consulted only when the MGM
     * map lacks that code.
     */
    public boolean isValidState() {
        boolean isValidMGMState = false;
        boolean isValidStadiumState = false;
        if(regionsMapData!=null){
            isValidMGMState = regionsMapData.containsKey(Prefs.getLastStateCode(BetdroidApplication.instance()));
        }
        if(!isValidMGMState && stadiumStateConfigMap !=null){
            isValidStadiumState = stadiumStateConfigMap.containsKey(Prefs.getLastStateCode(BetdroidApplication.instance()));
        }
        boolean isValid = isValidMGMState || isValidStadiumState;
        return isValid;
    }

    /**
     * The stadium check can ignore the argument: with "NJ" absent from the MGM map and "PA" saved
     * as the last state, the stadium map is tested for "PA". Only a saved value of "NA", in any
     * case, makes it test "NJ".
     */
    public boolean isValidState(String selectedState) {

        boolean isValidMGMState = false;
        boolean isValidStadiumState = false;
        if(regionsMapData!=null){
            isValidMGMState = regionsMapData.containsKey(selectedState);
        }
        if(!isValidMGMState && stadiumStateConfigMap !=null){
            if(!Prefs.getLastStateCode(BetdroidApplication.instance()).equalsIgnoreCase("NA")) {
                isValidStadiumState = stadiumStateConfigMap.containsKey(Prefs.getLastStateCode(BetdroidApplication.instance()));
            }else {
                isValidStadiumState = stadiumStateConfigMap.containsKey(selectedState);
            }
        }
        boolean isValid = isValidMGMState || isValidStadiumState;
        return isValid;
    }

    public boolean isValidStadiumState(String selectedState) {
        boolean isValidStadiumState = false;

        if(stadiumStateConfigMap !=null){
            isValidStadiumState = stadiumStateConfigMap.containsKey(selectedState);
        }
        return isValidStadiumState;
    }

    /**
     * Returns the same field as getStateSwitcherUrl.
     */
    public String getStateWitchUrl() {
        return stateSwitcherUrl;
    }

    public void setStateSwitcherUrl(String stateSwitcherUrl) {
        this.stateSwitcherUrl = stateSwitcherUrl;
    }

    public void setMapRegionData(Map<String, MgmDataConfig> mapRegionData) {
        this.regionsMapData = mapRegionData;
    }

    /**
     * Each top-level key is a region code whose value must be a JSON object; an existing entry for
     * the same code is overwritten and other entries are kept.
     */
    public void setMgmConfigData(String mGMConfigData){

        try {
            JSONObject mGMObject = new JSONObject(mGMConfigData);
            Iterator<String> stringIterator = mGMObject.keys();
            while (stringIterator.hasNext()) {
                String regionCode = stringIterator.next();
                Logger.i(Logger.Type.DynaconInit,regionCode);
                MgmDataConfig obj = new MgmDataConfig();
                JSONObject regionObject = mGMObject.getJSONObject(regionCode);
                // Stadium regions get only their region code; non-stadium regions get a partner ID
                // and an account base URL, each set to "" when its key is absent.
                if( !SingleInitConfig.instance().checkCurrentStateIsStadium(regionCode)){
                    Logger.i(Logger.Type.DynaconInit,regionObject.has("AndroidAccessId") ? regionObject.getString("AndroidAccessId") :"");
                    obj.setPartnerId(regionObject.has("AndroidAccessId") ? regionObject.getString("AndroidAccessId") :"");
                    obj.setBaseUrlAccount(regionObject.has("posUrl") ? regionObject.getString("posUrl") :"");

                }
                obj.setRegionCode(regionCode);
                regionsMapData.put(regionCode, obj);
            }


        }catch (Exception e){
            // A failure ends the loop, so regions put before the failing key remain in the map.
            e.printStackTrace();
        }

    }
    public void setRegionCodeMap(String mGMConfigData){
        // A fresh map replaces the old one before parsing, so earlier contents are lost even when
        // the JSON fails to parse, and the map is then left empty.
        mapRegionCode = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        try {
            JSONObject mapRegionCodeObject = new JSONObject(mGMConfigData);
            Iterator<String> stringIterator = mapRegionCodeObject.keys();
            while (stringIterator.hasNext()) {
                String regionCode = stringIterator.next();
                String regionName = mapRegionCodeObject.getString(regionCode);
                mapRegionCode.put(regionCode, regionName);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void setVersionSpecificDefaultState(String mGMConfigData){
        // Like mapRegionCode, this is rebuilt from scratch on every call.
        versionSpecificDefaultState = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        try {
            JSONObject mapRegionCodeObject = new JSONObject(mGMConfigData);
            Iterator<String> stringIterator = mapRegionCodeObject.keys();
            while (stringIterator.hasNext()) {
                String version = stringIterator.next();
                String regionCode = mapRegionCodeObject.getString(version);
                versionSpecificDefaultState.put(version, regionCode);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Each key is a state code mapped to a JSON object, which parseVersionSpecificData turns into
     * a StadiumStateConfig.
     */
    public void setStadiumStateConfigMap(String stadiumStateConfigMapData){

        try {
            JSONObject stadium = new JSONObject(stadiumStateConfigMapData);
            Iterator<String> stringIterator = stadium.keys();
            StringBuffer sb = new StringBuffer();
            while (stringIterator.hasNext()) {
                String stateCode = stringIterator.next();
                JSONObject stadiumObject =  stadium.getJSONObject(stateCode);
                StadiumStateConfig mapStadiumObject ;
                mapStadiumObject = parseVersionSpecificData(stadiumObject);
                stadiumStateConfigMap.put(stateCode, mapStadiumObject);
                sb.append(stateCode);
                sb.append(",");
            }
            // The trailing comma is trimmed: keys NJ then PA save "NJ,PA", and an object with no
            // keys saves "". An exception thrown before this point skips the save.
            String ValidStadiumStates = "";
            if(sb.toString().endsWith(",")){
                sb = sb.replace(sb.length()-1,sb.length(),"");
                ValidStadiumStates = sb.toString();
            }
            Prefs.saveValidStadiumStates(BetdroidApplication.instance(),ValidStadiumStates);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Only the keys that are present are copied into the result. A nested object named after the
     * running app version is then deserialised by Gson into StadiumSpecificKeys and becomes the
     * only entry in the override map.
     */
    private StadiumStateConfig parseVersionSpecificData(JSONObject stadiumObject) {

        StadiumStateConfig stadiumSpecificKeys = new StadiumStateConfig();
        Map<String, StadiumSpecificKeys> stadiumSpecificKeysMap =new HashMap<String, StadiumSpecificKeys>() ;
        try {
            if(stadiumObject.has("version")){
                stadiumSpecificKeys.setVersion(stadiumObject.getString("version"));
            }
            if(stadiumObject.has("launchApiUrl")){

                stadiumSpecificKeys.setLaunchApiUrl(stadiumObject.getString("launchApiUrl"));
            }
            if(stadiumObject.has("url")){
                stadiumSpecificKeys.setUrl(stadiumObject.getString("url"));
            }
            if(stadiumObject.has("env")){
                stadiumSpecificKeys.setEnv(stadiumObject.getString("env"));
            }
            if(stadiumObject.has("enablePublicPinning")){
                stadiumSpecificKeys.setEnablePublicPinning(stadiumObject.getBoolean("enablePublicPinning"));
            }
            if(stadiumObject.has("androidPublicKeyHash")){
                JSONArray keyHash = stadiumObject.getJSONArray("androidPublicKeyHash");
                // Gson with the raw ArrayList type turns JSON string elements into Strings.
                stadiumSpecificKeys.setAndroidPublicKeyHash(new Gson().fromJson(keyHash.toString(), ArrayList.class));
            }
            // Keys specific to the running app version are stored under its version name.
            boolean isStadiumSpecificContain = stadiumObject.has(ActivityHelper.versionName(BetdroidApplication.instance()));
            if(isStadiumSpecificContain){
                StadiumSpecificKeys  obj = new Gson().fromJson(String.valueOf(stadiumObject.getJSONObject(ActivityHelper.versionName(BetdroidApplication.instance()))),StadiumSpecificKeys.class);

                stadiumSpecificKeysMap.put(ActivityHelper.versionName(BetdroidApplication.instance()),obj);
            }


        } catch (JSONException e) {
            new StadiumStateConfig();
        }catch (Exception e){

        }

        // The map is attached even when it is empty, which gives the override getters in
        // StadiumStateConfig a non-null map to query.
        stadiumSpecificKeys.setStadiumSpecificKeysMap(stadiumSpecificKeysMap);

        return stadiumSpecificKeys;
    }


    public Map<String, MgmDataConfig> getRegionsMapData() {
        // A null map and an empty map both come back as null, so callers must treat null as "no
        // regions".
        if(regionsMapData!=null && regionsMapData.size()>0){
            return regionsMapData;
        }else {
            return null;
        }

    }

    public void setRegionsMapData(Map<String, MgmDataConfig> regionsMapData) {
        this.regionsMapData = regionsMapData;
    }

    public Map<String, StadiumStateConfig> getStadiumStateConfigMap() {
        return stadiumStateConfigMap;
    }

    public void setStadiumStateConfigMap(Map<String, StadiumStateConfig> stadiumStateConfigMap) {
        this.stadiumStateConfigMap = stadiumStateConfigMap;
    }

    public String getStateSwitcherUrl() {
        return stateSwitcherUrl;
    }

}
