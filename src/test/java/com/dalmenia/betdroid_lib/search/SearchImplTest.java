/*
 * Tests bet search parsing through SearchManager against a local PosTestServer. Each test gets a
 * fresh server in setUp that is shut down in tearDown, so answers registered with server.answer
 * belong to one test only. The live test feeds a payload of three events and checks event order,
 * the live flag, odds parsing, which results can be bet on, and the path and query of the request.
 * It then repeats the call with a market template filter. The other tests cover empty bodies, an
 * empty event list and an error status, and an event page that merges games from its market
 * groups.
 */
package com.dalmenia.betdroid_lib.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalmenia.betdroid_lib.data.BetSearchResponseData;
import com.dalmenia.betdroid_lib.exceptions.HttpConnectionError;
import com.dalmenia.betdroid_lib.exceptions.TechnicalError;
import com.dalmenia.betdroid_lib.pos.PosTestServer;
import com.dalmenia.betdroid_lib.util.BwinLanguage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * The bet search answers as the app asks for them through SearchManager (the
 * live pages job, the event page) against the configured bet search URL.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchImplTest {

    /** Two sports, three leagues, three events; event 102 has a game of another market template. */
    private static final String LIVE = "{\"market_templates\":[{\"id\":5,\"name\":\"Match result\"}],"
            + "\"counts\":{\"live\":3},\"events\":["
            + "{\"eventids\":{\"id\":101},\"type\":\"live\",\"details\":{\"name\":\"A - B\",\"sports\":{\"id\":4,\"name\":\"Football\"},"
            + "\"league\":{\"id\":46,\"name\":\"Premier\"},\"starts_at\":\"2024-05-01T18:00:00Z\"},"
            + "\"games\":[{\"id\":9,\"market_template_id\":5,\"visible\":true,\"results\":["
            + "{\"id\":1,\"name\":\"A\",\"visible\":true,\"odds\":\"1.85\"},{\"id\":2,\"name\":\"B\",\"visible\":false,\"odds\":\"2.10\"}]}]},"
            + "{\"eventids\":{\"id\":102},\"type\":\"prematch\",\"details\":{\"name\":\"C - D\",\"sports\":{\"id\":4},\"league\":{\"id\":47}},"
            + "\"games\":[{\"id\":10,\"market_template_id\":5,\"visible\":false,\"results\":[{\"id\":3,\"visible\":true,\"odds\":\"3\"}]},"
            + "{\"id\":11,\"market_template_id\":8,\"visible\":true,\"results\":[]}]},"
            + "{\"eventids\":{\"id\":201},\"type\":\"live\",\"details\":{\"name\":\"E - F\",\"sports\":{\"id\":5,\"name\":\"Tennis\"},"
            + "\"league\":{\"id\":90}}}]}";

    /**
     * Started fresh per test; the answers registered on it serve the requests SearchManager makes
     * to the configured search URL.
     */
    private PosTestServer server;

    @Before
    public void setUp() throws Exception {
        server = PosTestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void liveAnswerWithSeveralSportsLeaguesAndEvents() throws Exception {
        // The answer is matched by this path; server.request later reads back the request sent to
        // it.
        server.answer("/events/ms2common", 200, LIVE);

        List<Event> events = SearchManager.instance().getLiveData(0).getEvents();

        // Order follows the payload: index 0 is id 101 and index 2 is id 201.
        assertEquals(3, events.size());
        assertEquals(101L, (long) events.get(0).getId());
        assertEquals(201L, (long) events.get(2).getId());
        // Event 102 is typed "prematch" in the payload, yet every event, including 102, is
        // expected to be live.
        for (Event event : events) {
            assertTrue(event.isLive());
        }
        List<Result> results = events.get(0).getGames().get(0).getResultsList();
        // The odds string "1.85" is parsed to a double; a delta of 0 demands an exact match.
        assertEquals(1.85, results.get(0).getOdds(), 0);
        assertTrue(results.get(0).isEnabled());
        // Result id 2 has visible false, so it is disabled even though its game is visible.
        assertFalse(results.get(1).isEnabled());
        // A result of a game that is not visible cannot be bet on.
        assertFalse(events.get(1).getGames().get(0).getResults()[0].isEnabled());
        // With filter 0, event 102 keeps both games, template 5 (id 10) and template 8 (id 11).
        assertEquals(2, events.get(1).getGames().size());
        // Event 201 has no "games" key; the result is an empty list, not null.
        assertTrue(events.get(2).getGames().isEmpty());

        RecordedRequest sent = server.request("/events/ms2common");
        // The assertion message is the actual path, so a failure shows what was sent.
        assertTrue(sent.getPath(), sent.getPath().startsWith("/search/" + BwinLanguage.getLanguagePrefix() + "/events/ms2common?"));
        assertTrue(sent.getPath().contains("topgames=true"));

        // With a market filter only the games of that market template stay.
        BetSearchResponseData filtered = SearchManager.instance().getLiveData(8);
        // The filtered call is expected to carry the template id as markettemplateid=8.
        assertTrue(server.request("/events/ms2common").getPath().contains("markettemplateid=8"));
        // Of event 102's games only id 11 (template 8) remains, and event 101's single game is
        // template 5, so its list ends up empty.
        assertEquals(1, filtered.getEvents().get(1).getGames().size());
        assertEquals(8, filtered.getEvents().get(1).getGames().get(0).getMarketTemplateId());
        assertTrue(filtered.getEvents().get(0).getGames().isEmpty());
    }

    @Test
    public void emptyAndFailedAnswers() throws Exception {
        // A 200 with an empty body yields an empty event list rather than an error.
        server.answer("/events/ms2common", 200, "");
        assertTrue(SearchManager.instance().getLiveData(0).getEvents().isEmpty());
        server.answer("/events/ms2common", 200, "{\"events\":[]}");
        assertTrue(SearchManager.instance().getLiveData(0).getEvents().isEmpty());
        server.answer("/events/id/55", 200, "{\"events\":[]}");
        // An event page whose event list is empty returns null instead of throwing.
        assertNull(SearchManager.instance().getEventByIdWithMarketGroupFilter("55", 0, true));

        // A 503 must raise one of the two caught exception types; fail is reached only if the call
        // returns normally.
        server.answer("/events/ms2common", 503, "busy");
        try {
            SearchManager.instance().getLiveData(0);
            fail("a failed answer must not pass for an empty one");
        } catch (TechnicalError | HttpConnectionError expected) {
        }
    }

    @Test
    public void eventPageReadsEveryMarketGroup() throws Exception {
        // One top-level game plus two market groups holding one and two games.
        server.answer("/events/id/55", 200, "{\"events\":[{\"eventids\":{\"id\":55},\"type\":\"live\","
                + "\"media\":{\"video\":\"v1\",\"videoProvider\":\"perform\"},"
                + "\"games\":[{\"id\":1,\"visible\":true,\"results\":[{\"id\":1,\"visible\":true,\"odds\":\"1.5\"}]}],"
                + "\"market_groups\":[{\"games\":[{\"id\":2,\"visible\":true}]},{\"games\":[{\"id\":3},{\"id\":4}]}]}]}");

        Event event = SearchManager.instance().getEventByIdWithMarketGroupFilter("55", 0, true);

        assertEquals(55L, (long) event.getId());
        assertEquals("v1", event.getVideoId());
        assertEquals("perform", event.getVideoProvider());
        // 4 = 1 top-level game + 1 + 2 from the market groups, in that merged list.
        assertEquals(4, event.getGames().size());
        assertEquals(1.5, event.getGames().get(0).getResultsList().get(0).getOdds(), 0);
        // The event page request is expected to carry livesplit=true.
        assertTrue(server.request("/events/id/55").getPath().contains("livesplit=true"));
    }
}
