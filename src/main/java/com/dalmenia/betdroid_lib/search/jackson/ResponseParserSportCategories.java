package com.dalmenia.betdroid_lib.search.jackson;

import com.dalmenia.betdroid_lib.search.Sport;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the sport categories answer (same shape as for ResponseParserCategories) into sports, in
 * answer order.
 */
public class ResponseParserSportCategories extends TreeResponseParser {

    private final List<Sport> mCategories = new ArrayList<Sport>();

    @Override
    protected void parseRoot(JsonNode root) {
        for (JsonNode category : root.path("categories")) {
            mCategories.add(new Sport(category.path("id").asLong(), text(category, "name")));
        }
    }

    public List<Sport> getCategories() {
        return mCategories;
    }
}
