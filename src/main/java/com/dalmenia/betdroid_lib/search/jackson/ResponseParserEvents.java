/*
 * Builds Event objects from the JSON tree that TreeResponseParser hands to parseRoot, together
 * with the answer's paging numbers and market templates. Other parsers in the package share the
 * static readEvents and readMarketTemplates, passing their own detailed flag and market template
 * filter. Each event is read field by field and gets only the values the answer contains. Its
 * games become Game objects linked back to the event, and each option becomes a Result linked back
 * to its game.
 */
package com.dalmenia.betdroid_lib.search.jackson;

import com.dalmenia.betdroid_lib.pos.MarketTemplate;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.search.Game;
import com.dalmenia.betdroid_lib.search.GameGroup;
import com.dalmenia.betdroid_lib.search.Participant;
import com.dalmenia.betdroid_lib.search.Result;
import com.dalmenia.betdroid_lib.util.TimeHelper;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads an events answer of the bet search service:
 * <pre>
 * { "events_count": 120, "page_size": 20, "page_number": 1,
 *   "market_templates": [ { "id": 1, "name": "..." } ],
 *   "events": [ {
 *       "eventids": { "id": 123, "partner": "example", "group_id": 5 },
 *       "type": "live",                       (any other value: not live)
 *       "details": { "name", "short_name", "starts_at": "2024-05-01T18:00:00" (UTC),
 *                    "sports": { "id", "name" }, "league": { "id", "group_id", "name" },
 *                    "participants": [ { "name", "short_name" } ], "playable": true },
 *       "media": { "video": "...", "videoProvider": "..." },
 *       "games": [ { "id", "name", "market_template_id", "visible",
 *                    "results": [ { "id", "name", "short_name", "sign", "visible",
 *                                   "odds": "1.85", "odds_uk": "17/20", "odds_us": "-118" } ] } ],
 *       "market_groups": [ { "games": [ ... ] } ] } ] }
 * </pre>
 * Every field is optional. The "games" of an event form one game group. A detailed parser (the
 * single event requests) also reads the media fields and each entry of "market_groups" as a
 * further game group.
 */
public class ResponseParserEvents extends TreeResponseParser {

    /**
     * Chosen at construction; the no-argument constructor gives a plain parser that skips media
     * and market_groups.
     */
    private final boolean mDetailed;
    private final List<Event> mEvents = new ArrayList<Event>();
    private final List<MarketTemplate> mMarketTemplates = new ArrayList<MarketTemplate>();
    private int mEventsCount;
    private int mPageSize;
    private int mPageNumber;

    public ResponseParserEvents() {
        this(false);
    }

    public ResponseParserEvents(boolean detailed) {
        mDetailed = detailed;
    }

    @Override
    protected void parseRoot(JsonNode root) {
        // asInt(0) yields 0 when a paging field is missing, so a caller cannot tell a missing
        // count from a count of zero.
        mEventsCount = root.path("events_count").asInt(0);
        mPageSize = root.path("page_size").asInt(0);
        mPageNumber = root.path("page_number").asInt(0);
        mMarketTemplates.addAll(readMarketTemplates(root.path("market_templates")));
        mEvents.addAll(readEvents(root.path("events"), mDetailed, 0));
    }

    public List<Event> getEvents() {
        return mEvents;
    }

    public List<MarketTemplate> getMarketTemplates() {
        return mMarketTemplates;
    }

    public int getEventsCount() {
        return mEventsCount;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    /**
     * A missing array is a missing node, which iterates as empty, so the result is an empty list
     * rather than null; a template without an id gets 0.
     */
    static List<MarketTemplate> readMarketTemplates(JsonNode array) {
        List<MarketTemplate> templates = new ArrayList<MarketTemplate>();
        for (JsonNode node : array) {
            MarketTemplate template = new MarketTemplate();
            template.setId(node.path("id").asInt());
            template.setName(text(node, "name"));
            templates.add(template);
        }
        return templates;
    }

    /**
     * Reads an array of events. A marketTemplateId above 0 keeps only the games of that market
     * template; 0 keeps every game.
     */
    static List<Event> readEvents(JsonNode array, boolean detailed, int marketTemplateId) {
        List<Event> events = new ArrayList<Event>();
        // Answer order is kept, and every array element yields an event, even one that has none of
        // the expected fields.
        for (JsonNode node : array) {
            events.add(readEvent(node, detailed, marketTemplateId));
        }
        return events;
    }

    private static Event readEvent(JsonNode node, boolean detailed, int marketTemplateId) {
        Event event = new Event();

        JsonNode ids = node.path("eventids");
        // Each field is set only when it is present, so an absent one leaves the Event default in
        // place.
        if (ids.has("id")) {
            event.setId(ids.get("id").asLong());
        }
        if (ids.has("partner")) {
            event.setPartnerId(text(ids, "partner"));
        }
        if (ids.has("group_id")) {
            event.setEventGroupId(ids.get("group_id").asLong());
        }

        // The comparison ignores case, so "LIVE" also counts; any other type, or an absent one,
        // leaves the event not live.
        event.setLive("live".equalsIgnoreCase(text(node, "type")));

        JsonNode details = node.path("details");
        if (details.has("name")) {
            event.setName(text(details, "name"));
        }
        if (details.has("short_name")) {
            event.setEventShortName(text(details, "short_name"));
        }
        // Parsed only when text returns a non-null value; TimeHelper reads the RFC 3339 string,
        // which the answer gives in UTC.
        String startsAt = text(details, "starts_at");
        if (startsAt != null) {
            event.setStartTime(TimeHelper.parseRfc3339TimeString(startsAt));
        }
        JsonNode sport = details.path("sports");
        if (sport.has("id")) {
            event.setSportId(sport.get("id").asLong());
        }
        JsonNode league = details.path("league");
        if (league.has("id")) {
            event.setLeagueId(league.get("id").asLong());
        }
        if (league.has("group_id")) {
            event.setLeagueGroupId(league.get("group_id").asLong());
        }
        if (league.has("name")) {
            event.setLeagueName(text(league, "name"));
        }
        if (details.has("playable")) {
            event.setPlayable(details.get("playable").asBoolean());
        }
        JsonNode participants = details.path("participants");
        // Participants are set only when the field is an array; otherwise the event keeps its
        // default participants.
        if (participants.isArray()) {
            List<Participant> participantList = new ArrayList<Participant>();
            for (JsonNode participant : participants) {
                participantList.add(new Participant(text(participant, "name"), text(participant, "short_name")));
            }
            event.setParticipants(participantList);
        }

        if (detailed) {
            JsonNode media = node.path("media");
            event.setVideoId(text(media, "video"));
            event.setVideoProvider(text(media, "videoProvider"));
        }

        // An event without a games key gets no game group from here. With a filter that matches
        // none of its games, it still gets one empty group.
        if (node.has("games")) {
            event.addGameGroup(readGameGroup(node.get("games"), event, marketTemplateId));
        }
        // Each market_groups entry becomes its own group after the games group, with the same
        // template filter applied.
        if (detailed) {
            for (JsonNode group : node.path("market_groups")) {
                event.addGameGroup(readGameGroup(group.path("games"), event, marketTemplateId));
            }
        }
        return event;
    }

    private static GameGroup readGameGroup(JsonNode games, Event event, int marketTemplateId) {
        GameGroup group = new GameGroup();
        for (JsonNode node : games) {
            // The Game is built before the filter check, so a filtered-out game is simply dropped
            // and never added to the group.
            Game game = new Game(event);
            game.setId(node.path("id").asLong());
            game.setName(text(node, "name"));
            game.setMarketTemplateId(node.path("market_template_id").asInt());
            game.setOnline(node.path("visible").asBoolean());
            // For example, with marketTemplateId 3 a game of template 7 is skipped. So is a game
            // with no market_template_id, which asInt reads as 0. With 0, nothing is skipped.
            if (marketTemplateId > 0 && game.getMarketTemplateId() != marketTemplateId) {
                continue;
            }

            for (JsonNode result : node.path("results")) {
                Result.InfoBuilder builder = new Result.InfoBuilder()
                        .id(result.path("id").asLong())
                        .name(text(result, "name"))
                        .shortName(text(result, "short_name"))
                        .signature(text(result, "sign"))
                        .online(result.path("visible").asBoolean())
                        .euOdds(text(result, "odds"))
                        .ukOdds(text(result, "odds_uk"))
                        .usOdds(text(result, "odds_us"));
                // The Result keeps a reference to its game, so Result.isEnabled is false when the
                // game's visible flag is false, even if the option itself is visible.
                game.getResultsList().add(new Result(builder.build(), game));
            }
            group.addGame(game);
        }
        return group;
    }
}
