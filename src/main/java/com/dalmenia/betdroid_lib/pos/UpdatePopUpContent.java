package com.dalmenia.betdroid_lib.pos;

import com.dalmenia.betdroid_lib.pos.sitecore.SitecoreFields;
import com.dalmenia.betdroid_lib.pos.sitecore.SitecoreUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Texts of an update or touch/face-id popup, keyed by string name.
 */
public class UpdatePopUpContent {

    private HashMap<String, String> parameters = new HashMap<>();

    /**
     * Reads the "strings" field of a content item. On a JSONException the map stays empty.
     */
    public UpdatePopUpContent(JSONObject item) {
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
