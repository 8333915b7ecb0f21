package com.dalmenia.betdroid_lib.pos.sitecore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks up the "Fields" of a content item. Each field is an object with "Key" and "Content".
 * findField and findFieldContent remember the content they found, which getFoundContent and
 * getFoundIntContent then return.
 */
public class SitecoreFields {

    private final JSONArray fields;
    private Object foundContent;

    /**
     * An item without "Fields" has no fields, so every lookup fails.
     */
    public SitecoreFields(JSONObject item) {
        JSONArray itemFields = item.optJSONArray("Fields");
        fields = itemFields != null ? itemFields : new JSONArray();
    }

    /**
     * True when a field with this key exists. Keys match exactly; the first match wins.
     */
    public boolean findField(String key) {
        JSONObject field = getField(key);
        foundContent = field != null ? field.opt("Content") : null;
        return field != null;
    }

    /**
     * Like findField, but true only when the found field also has non-empty content.
     */
    public boolean findFieldContent(String key) {
        return findField(key) && foundContent != null && foundContent != JSONObject.NULL
                && foundContent.toString().length() > 0;
    }

    /**
     * The content of the last found field as text, or null when it had none.
     */
    public String getFoundContent() {
        return foundContent == null || foundContent == JSONObject.NULL ? null : foundContent.toString();
    }

    /**
     * The content of the last found field as an int, e.g. "5" gives 5.
     *
     * @throws JSONException when the content is not an integer
     */
    public int getFoundIntContent() throws JSONException {
        String content = getFoundContent();
        try {
            return Integer.parseInt(content == null ? "" : content.trim());
        } catch (NumberFormatException e) {
            throw new JSONException("Field content is not an integer: " + content);
        }
    }

    /**
     * The raw content of the field with this key, typed by the caller: text for plain fields, a
     * JSONObject for structured ones such as "strings". Null when the field or its content is
     * missing.
     */
    @SuppressWarnings("unchecked")
    public <T> T getFieldContent(String key) {
        JSONObject field = getField(key);
        if (field == null || field.isNull("Content")) {
            return null;
        }
        return (T) field.opt("Content");
    }

    private JSONObject getField(String key) {
        for (int i = 0; i < fields.length(); i++) {
            JSONObject field = fields.optJSONObject(i);
            if (field != null && key.equals(field.optString("Key", null))) {
                return field;
            }
        }
        return null;
    }
}
