/*
 * Turns a JSON object keyed by region code into MgmDataConfig entries and puts them into a map
 * shared with the caller. setSportsMgmConfigData adopts the passed map as its own, then adds or
 * replaces one entry per top-level key, so getMapMGMData afterwards returns that same map.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import com.dalmenia.betdroid_lib.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class MgmParseConfig {

    private Map<String, MgmDataConfig> mapMGMData;
    /**
     * This field is separate from the per-region objects built in the parse loop, where a local
     * variable of the same name shadows it, so parsing never changes this field.
     */
    private MgmDataConfig mgmDataConfig;

    public MgmParseConfig() {
        mgmDataConfig = new MgmDataConfig();
    }

    public Map<String, MgmDataConfig> getMapMGMData() {
        return mapMGMData;
    }

    public void setMapMGMData(HashMap<String, MgmDataConfig> mapMGMData) {
        this.mapMGMData = mapMGMData;
    }

    public MgmDataConfig getMgmDataConfig() {
        return mgmDataConfig;
    }

    public void setMgmDataConfig(MgmDataConfig mgmDataConfig){
        this.mgmDataConfig = mgmDataConfig;
    }

    // set MGM data
    public void setSportsMgmConfigData(String strConfig, Map<String, MgmDataConfig> existingMGMMap ) {
        // The map is kept by reference, so every put below changes the caller's map; a null map
        // makes the first put throw.
        mapMGMData = existingMGMMap;
        try {
            JSONObject rootMGMObj = new JSONObject(strConfig);
            Iterator<String> keys = rootMGMObj.keys();

            while ( keys.hasNext() ) {
                String key = keys.next();

                Logger.i(Logger.Type.DynaconInit, key);
                MgmDataConfig mgmDataConfig = new MgmDataConfig();
                // Each value must be an object with AndroidAccessId and posUrl; if either is
                // missing, getString throws.
                JSONObject regionObjNode = rootMGMObj.getJSONObject(key);
                Logger.i(Logger.Type.DynaconInit, regionObjNode.getString("AndroidAccessId"));

                mgmDataConfig.setPartnerId(regionObjNode.getString("AndroidAccessId"));
                mgmDataConfig.setBaseUrlAccount(regionObjNode.getString("posUrl"));
                mgmDataConfig.setRegionCode(key);
                mapMGMData.put(key, mgmDataConfig);
            }
        } catch (Exception e) {
            // A failure ends the loop early, so regions read before it stay in the map and the
            // remaining ones are skipped.
            e.printStackTrace();
        }
    }
}
