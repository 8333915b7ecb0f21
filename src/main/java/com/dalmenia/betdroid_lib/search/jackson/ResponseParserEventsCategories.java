package com.dalmenia.betdroid_lib.search.jackson;

import com.dalmenia.betdroid_lib.search.MyAlertsData;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads event names from an events answer (eventids.id and details.name, see
 * ResponseParserEvents) into names keyed by event id.
 */
public class ResponseParserEventsCategories extends TreeResponseParser implements IResponseParserCategories {

    private final Map<Long, MyAlertsData> mCategories = new HashMap<Long, MyAlertsData>();

    @Override
    protected void parseRoot(JsonNode root) {
        for (JsonNode event : root.path("events")) {
            long id = event.path("eventids").path("id").asLong();
            mCategories.put(id, new MyAlertsData(id, text(event.path("details"), "name")));
        }
    }

    @Override
    public Map<Long, MyAlertsData> getCategories() {
        return mCategories;
    }
}
