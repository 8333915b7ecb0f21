/*
 * Parses a terms-and-conditions JSON payload into a TaCContent by picking text values out of
 * Key/Content pairs. TaCDataFromJson reads Item.Fields and Item.Items, and the two private helpers
 * search those arrays by their "Key" strings. Any parse failure is logged and yields null.
 */
package com.dalmenia.betdroid_lib.util;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.login.TaCContent;
import com.dalmenia.common_lib.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    private static final String TAG = JsonUtils.class.getCanonicalName();

    private JsonUtils() {}

    public static TaCContent TaCDataFromJson(String rawJsonString)
    {
        try {
            // Expected shape:
            // {"Item":{"Fields":[{"Key":..,"Content":..}],"Items":[{"Key":..,"Fields":[..]}]}}; a
            // missing Item, Fields or Items throws JSONException, and the method then returns
            // null.
            JSONObject resultJSON = new JSONObject(rawJsonString);
            JSONObject itemJSON = resultJSON.getJSONObject("Item");
            JSONArray fieldsArray = itemJSON.getJSONArray("Fields");
            JSONArray itemsArray = itemJSON.getJSONArray("Items");

            String text = textFromFieldsJson(fieldsArray, "text");
            text = text.replace("<var class=\"phDic\" contenteditable=\"true\" type=\"dic\">CE7E0B50-1156-44B5-B841-BCF1D227C506/mLabelDomainName</var>",
                    "http://" + BetdroidApplication.instance().getResources().getString(R.string.label_url));
            // Looks up the item keyed checkboxtext, then the field keyed text inside it.
            String checkboxText = textFromItemsJson(itemsArray, "text", "checkboxtext");
            String title = textFromFieldsJson(fieldsArray, "title");
            String buttonText = textFromItemsJson(itemsArray, "label", "submitbutton");

            return new TaCContent(text, checkboxText, title, buttonText);
        } catch (JSONException e) {
            Logger.e("TaCDataFromJson", "JSONException", e);
        } catch (Exception e) {
            Logger.e("TaCDataFromJson", "Exception", e);
        }

        return null;
    }

    @NonNull
    private static String textFromFieldsJson(JSONArray fieldsArray, final String keyString) throws JSONException {
        // Linear search that returns the first match's Content, or an empty string when nothing
        // matches, so callers never get null; an element without Key or Content throws
        // JSONException to the caller.
        for (int i = 0; i < fieldsArray.length(); i++) {
            JSONObject element = fieldsArray.getJSONObject(i);
            String key = element.getString("Key");

            if (key.equals(keyString)) {
                return element.getString("Content");
            }
        }

        return "";
    }

    @NonNull
    private static String textFromItemsJson(JSONArray itemsArray, final String keyString, final String valueString) throws JSONException {
        // valueString selects the item by its Key, and keyString then selects the field inside
        // that item; e.g. ("label", "submitbutton") returns the Content of field label in item
        // submitbutton, or "" if either is missing.
        for (int i = 0; i < itemsArray.length(); i++) {
            JSONObject element = itemsArray.getJSONObject(i);
            String value = element.getString("Key");

            if (value.equals(valueString)) {
                JSONArray elementFieldsArray = element.getJSONArray("Fields");

                return textFromFieldsJson(elementFieldsArray, keyString);
            }
        }

        return "";
    }
}
