package com.dalmenia.betdroid_lib.pos.sitecore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Looks up the child "Items" of a content item, at any depth, by their "Path". findItemByPath
 * remembers the item it found, which getFoundItem then returns.
 */
public class SitecoreItems {

    private final JSONArray items;
    private JSONObject foundItem;

    /**
     * An item without "Items" has no children, so every lookup fails.
     */
    public SitecoreItems(JSONObject item) {
        JSONArray childItems = item.optJSONArray("Items");
        items = childItems != null ? childItems : new JSONArray();
    }

    /**
     * Searches depth first. Content paths are not case sensitive, so they match ignoring case.
     */
    public boolean findItemByPath(String path) {
        foundItem = path == null ? null : find(items, path);
        return foundItem != null;
    }

    public JSONObject getFoundItem() {
        return foundItem;
    }

    private static JSONObject find(JSONArray items, String path) {
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            if (path.equalsIgnoreCase(item.optString("Path", null))) {
                return item;
            }
            JSONArray children = item.optJSONArray("Items");
            if (children != null) {
                JSONObject found = find(children, path);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
