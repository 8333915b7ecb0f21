package com.dalmenia.betdroid_lib.search.jackson;

import com.dalmenia.betdroid_lib.search.MyAlertsData;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads league names from an overview answer at league level (same shape as for
 * ResponseParserSports) into names keyed by league id.
 */
public class ResponseParserLeagueCategories extends TreeResponseParser implements IResponseParserCategories {

    private final Map<Long, MyAlertsData> mCategories = new HashMap<Long, MyAlertsData>();

    @Override
    protected void parseRoot(JsonNode root) {
        for (JsonNode sport : root.path("sports")) {
            for (JsonNode location : sport.path("location")) {
                for (JsonNode league : location.path("league")) {
                    long id = league.path("id").asLong();
                    mCategories.put(id, new MyAlertsData(id, text(league, "name")));
                }
            }
        }
    }

    @Override
    public Map<Long, MyAlertsData> getCategories() {
        return mCategories;
    }
}
