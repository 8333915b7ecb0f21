package com.dalmenia.betdroid_lib.pos;

import com.dalmenia.betdroid_lib.pos.sitecore.SitecoreFields;
import com.dalmenia.betdroid_lib.pos.sitecore.SitecoreUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Texts of the touch-id auto-clear sheet, keyed by string name (icon, title, button texts, main content).
 */
public class TouchIdPopUpData {

    private HashMap<String, String> parameters = new HashMap<>();

    /**
     * Reads the "strings" field of a content item. On a JSONException the map stays empty.
     */
    public TouchIdPopUpData(JSONObject item) {
        try {
            JSONObject strings = new SitecoreFields(item).getFieldContent("strings");
            parameters = SitecoreUtil.getAllKeysInParameters(strings);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored map itself, not a copy.
     */
    public HashMap<String, String> getParameters() {
        return parameters;
    }
}
