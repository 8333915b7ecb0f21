package com.dalmenia.betdroid_lib.search.jackson;

import com.dalmenia.betdroid_lib.search.LobbyGroup;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * Reads the home page lobby answer (/events/ms2gridlobby); its groups follow the selector names:
 * <pre>
 * { "highlights": { "events": [ ... ] }, "liveHighlights": { "events": [ ... ] },
 *   "upcoming": { "events": [ ... ] } }
 * </pre>
 * A group missing from the answer stays null.
 */
public class ResponseParserLobbyPage extends TreeResponseParser {

    private LobbyGroup mHighlightsGroup;
    private LobbyGroup mLiveHighlightsGroup;
    private LobbyGroup mUpcomingHighlightsGroup;

    @Override
    protected void parseRoot(JsonNode root) {
        mHighlightsGroup = readGroup(root.get("highlights"), LobbyGroup.Type.HIGHLIGHTS);
        mLiveHighlightsGroup = readGroup(root.get("liveHighlights"), LobbyGroup.Type.LIVE);
        mUpcomingHighlightsGroup = readGroup(root.get("upcoming"), LobbyGroup.Type.UPCOMING);
    }

    private static LobbyGroup readGroup(JsonNode node, LobbyGroup.Type type) {
        if (node == null || node.isNull()) {
            return null;
        }
        return new LobbyGroup(type, ResponseParserEvents.readEvents(node.path("events"), false, 0));
    }

    public LobbyGroup getHighlightsGroup() {
        return mHighlightsGroup;
    }

    public LobbyGroup getLiveHighlightsGroup() {
        return mLiveHighlightsGroup;
    }

    public LobbyGroup getUpcomingHighlightsGroup() {
        return mUpcomingHighlightsGroup;
    }
}
