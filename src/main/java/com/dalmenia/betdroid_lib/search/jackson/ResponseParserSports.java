/*
 * Builds one Sport per entry of the sports array and flattens its locations, so the sport's league
 * list holds the leagues of all its regions in answer order. Each League gets copies of its region
 * id and name and of its sport id and name, so it can be shown without the surrounding tree.
 */
package com.dalmenia.betdroid_lib.search.jackson;

import com.dalmenia.betdroid_lib.search.League;
import com.dalmenia.betdroid_lib.search.Sport;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads an overview answer (content=OVERVIEW):
 * <pre>
 * { "sports": [ { "id": 4, "name": "Football",
 *                 "location": [ { "id": 14, "region": "England",
 *                                 "league": [ { "id": 46, "group_id": 2, "name": "..." } ] } ] } ] }
 * </pre>
 * Every league carries its sport and region.
 */
public class ResponseParserSports extends TreeResponseParser {

    private final List<Sport> mSports = new ArrayList<Sport>();

    @Override
    protected void parseRoot(JsonNode root) {
        for (JsonNode sportNode : root.path("sports")) {
            long sportId = sportNode.path("id").asLong();
            String sportName = text(sportNode, "name");
            // A sport is added even when it has no locations or leagues, which leaves its league
            // list empty.
            Sport sport = new Sport(sportId, sportName);
            for (JsonNode location : sportNode.path("location")) {
                for (JsonNode leagueNode : location.path("league")) {
                    League league = new League();
                    league.setId(leagueNode.path("id").asLong());
                    league.setName(text(leagueNode, "name"));
                    // A location without an id gives region id 0 through asLong.
                    league.setRegionId(location.path("id").asLong());
                    league.setRegionName(text(location, "region"));
                    league.setSportId(sportId);
                    league.setSportName(sportName);
                    sport.getLeagues().add(league);
                }
            }
            mSports.add(sport);
        }
    }

    public List<Sport> getSports() {
        return mSports;
    }
}
