package com.dalmenia.betdroid_lib.search.jackson;

import com.dalmenia.betdroid_lib.favourites.Favourite;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the favourites overview answer. Its fields are the favourite strings that were sent:
 * <pre>
 * { "&lt;favourite string&gt;": { "live": true, "events_count": 12, "sport_name": "...",
 *                           "region_name": "...", "name": "...", "short_name": "..." } }
 * </pre>
 * A value missing from an entry stays null in its overview.
 */
public class ResponseParserFavouritesOverview extends TreeResponseParser {

    private final Map<String, Favourite.Overview> mOverviews = new HashMap<String, Favourite.Overview>();

    @Override
    protected void parseRoot(JsonNode root) {
        for (Iterator<Map.Entry<String, JsonNode>> it = root.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> entry = it.next();
            JsonNode node = entry.getValue();
            Favourite.Overview overview = new Favourite.Overview();
            if (node.hasNonNull("live")) {
                overview.isLive = node.get("live").asBoolean();
            }
            if (node.hasNonNull("events_count")) {
                overview.eventsCount = node.get("events_count").asInt();
            }
            overview.sportName = text(node, "sport_name");
            overview.regionName = text(node, "region_name");
            overview.fullName = text(node, "name");
            overview.shortName = text(node, "short_name");
            mOverviews.put(entry.getKey(), overview);
        }
    }

    public Map<String, Favourite.Overview> getFavouritesOverviewData() {
        return mOverviews;
    }
}
