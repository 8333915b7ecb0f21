/*
 * Fills one map during parseRoot and hands out that same map from getCategories, so the result is
 * only complete after parse has run.
 */
package com.dalmenia.betdroid_lib.search.jackson;

import com.dalmenia.betdroid_lib.search.MyAlertsData;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads a categories answer (content=CATEGORIES):
 * <pre>
 * { "categories": [ { "id": 4, "name": "Football" } ] }
 * </pre>
 * into names keyed by id.
 */
public class ResponseParserCategories extends TreeResponseParser implements IResponseParserCategories {

    private final Map<Long, MyAlertsData> mCategories = new HashMap<Long, MyAlertsData>();

    @Override
    protected void parseRoot(JsonNode root) {
        for (JsonNode category : root.path("categories")) {
            // An entry without an id gets 0 from asLong, and a later entry with the same id
            // replaces the earlier one in the map.
            long id = category.path("id").asLong();
            mCategories.put(id, new MyAlertsData(id, text(category, "name")));
        }
    }

    @Override
    public Map<Long, MyAlertsData> getCategories() {
        return mCategories;
    }
}
