/*
 * Turns the special tournaments JSON into a TournamentsList. Each entry of "leagues" becomes a
 * League, and the "events", "highlights" and "today" arrays are read through
 * ResponseParserEvents.readEvents with the same arguments. TreeResponseParser.parse calls
 * parseRoot only for a non-empty body, and getResult returns the list built by the latest call.
 */
package com.dalmenia.betdroid_lib.search.jackson;

import com.dalmenia.betdroid_lib.search.League;
import com.dalmenia.betdroid_lib.search.TournamentsList;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the special tournaments answer (/events/st):
 * <pre>
 * { "leagues": [ { "id", "name", "sport": { "id", "name" }, "region": { "id", "name" } } ],
 *   "events": [ ... ], "highlights": [ ... ], "today": [ ... ] }
 * </pre>
 * (events as in ResponseParserEvents).
 */
public class ResponseParserTournaments extends TreeResponseParser {

    private TournamentsList mResult;

    @Override
    protected void parseRoot(JsonNode root) {
        List<League> leagues = new ArrayList<League>();
        // A missing "leagues" key yields a missing node, which iterates over nothing, so the
        // league list is then empty.
        for (JsonNode node : root.path("leagues")) {
            League league = new League();
            // A missing id reads as 0 through asLong.
            league.setId(node.path("id").asLong());
            league.setName(text(node, "name"));
            JsonNode sport = node.path("sport");
            // Sport fields are set only when the sport object carries an id, so a league without
            // one keeps League's defaults for both sport fields.
            if (sport.has("id")) {
                league.setSportId(sport.get("id").asLong());
                league.setSportName(text(sport, "name"));
            }
            JsonNode region = node.path("region");
            if (region.has("id")) {
                league.setRegionId(region.get("id").asLong());
                league.setRegionName(text(region, "name"));
            }
            leagues.add(league);
        }
        // Assigned only after every league is read, so an exception earlier in parseRoot leaves
        // the previous result in place.
        mResult = new TournamentsList(leagues,
                ResponseParserEvents.readEvents(root.path("events"), false, 0),
                ResponseParserEvents.readEvents(root.path("highlights"), false, 0),
                ResponseParserEvents.readEvents(root.path("today"), false, 0));
    }

    /**
     * Null until an answer was parsed.
     */
    public TournamentsList getResult() {
        return mResult;
    }
}
