/*
 * Runs favourites against a local PosTestServer that answers login and user-settings calls. The
 * first test logs in, wires a FavouriteIconView to a participant, taps it to add and again to
 * remove, and checks the listener callbacks, the settings body sent, the list stored in Prefs and
 * the overview from the bet search. The second test answers the batch call with two saved
 * favourites and checks that login places them in the first slots of a MAX_FAVOURITES list. The
 * listener is registered in setUp and removed in tearDown.
 */
package com.dalmenia.betdroid_lib.favourites;

import static com.dalmenia.betdroid_lib.pos.PosTestServer.LOGIN;
import static com.dalmenia.betdroid_lib.pos.PosTestServer.launchHome;
import static com.dalmenia.betdroid_lib.pos.PosTestServer.login;
import static com.dalmenia.betdroid_lib.pos.PosTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.dalmenia.betdroid_lib.pos.PosTestServer;
import com.dalmenia.betdroid_lib.search.Participant;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.view.FavouriteIconView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A star tap adds or removes a favourite, the list is sent to the POS user settings, kept in
 * Prefs and read back, and its overview comes from the bet search.
 */
@RunWith(RobolectricTestRunner.class)
public class UserFavouritesTest {

    /**
     * finished[0] counts add results and finished[1] removals; a success adds 1 and a failure 100,
     * so exactly 1 means one success and no failure, while one of each gives 101.
     */
    private final int[] finished = new int[2];
    private final UserFavourites.FavouritesListener listener = new UserFavourites.SimpleFavouritesListener() {
        @Override public void onFavoriteAddingRequestFinished(Favourite favourite, boolean success) { finished[0] += success ? 1 : 100; }
        @Override public void onFavoriteRemovingRequestFinished(Favourite favourite, boolean success) { finished[1] += success ? 1 : 100; }
    };
    private PosTestServer server;

    @Before
    public void setUp() throws Exception {
        server = PosTestServer.start();
        server.answer("Authentication.svc/Login", 200, String.format(LOGIN, 0));
        server.answer("Settings.svc/UserSettings", 200, "{\"Status\":\"ok\"}");
        UserFavourites.registerListener(listener);
    }

    @After
    public void tearDown() throws Exception {
        UserFavourites.unregisterListener(listener);
        server.shutdown();
    }

    @Test
    public void starAddsAndRemovesSyncedFavourite() throws Exception {
        // Starting from an empty list makes the new favourite land in the first slot, favourite01.
        UserFavourites.clearFavourites();
        HomeActivity home = launchHome();
        login(home, "ann", "pw", false, null);
        // The row holds the star and a second view; that second view, the star, a fresh view and
        // the value 4 are handed to setupFavouriteForParticipant, and the same 4 is used in the
        // lookups and appears in the sent value.
        LinearLayout row = new LinearLayout(home);
        FavouriteIconView star = new FavouriteIconView(home);
        row.addView(star);
        row.addView(new View(home));
        Participant team = new Participant("Team A", "TA");
        UserFavourites.setupFavouriteForParticipant(team, row.getChildAt(1), star, new View(home), 4);

        star.performClick();

        assertTrue(waitFor(() -> finished[0] == 1));
        assertTrue(UserFavourites.isParticipantInFavourites(4, team));
        String sent = server.body("Settings.svc/UserSettings", "favourite01");
        // The whole list is sent at once: favourite01 carries PLAYER_TEAM, a number, 4, 0 and the
        // name, followed by fourteen empty slots, fifteen settings in all.
        assertTrue(sent, sent.matches("<Settings><UserSetting key=\"favourite01\" value=\"PLAYER_TEAM,\\d+,4,0,Team A\"/>"
                + "(<UserSetting key=\"favourite\\d\\d\" value=\"\"/>){14}</Settings>"));

        // Kept on the device (every activity pause stores the list) and read back.
        UserFavourites.updatePreferences();
        // Reading back from Prefs gives the favourite in the first slot and an empty second slot.
        List<UFSportsListMember> stored = UserFavourites.getListFromPrefs();
        assertEquals("Team A", stored.get(0).getName());
        assertFalse(stored.get(1).isExist());

        // Its overview from the bet search.
        String key = stored.get(0).getFavouriteString();
        // The overview answer is keyed by the favourite's own string, the same key the app sends
        // as the first element of the request's JSON array.
        server.answer("/events/favorites", 200, "{\"" + key + "\":{\"live\":true,\"events_count\":3}}");
        // Run on a worker thread and joined, so the overview is filled in before the assertions
        // read it.
        Thread overview = new Thread(() -> UserFavourites.fillWIthOverview(stored));
        overview.start();
        overview.join();
        assertTrue(stored.get(0).isLive());
        assertEquals(key, new JSONArray(server.body("/events/favorites")).getString(0));

        star.performClick();

        // The second tap removes the favourite, and favourite01 is sent again with an empty value.
        assertTrue(waitFor(() -> finished[1] == 1));
        assertFalse(UserFavourites.isParticipantInFavourites(4, team));
        assertTrue(server.body("Settings.svc/UserSettings", "favourite01").startsWith("<Settings><UserSetting key=\"favourite01\" value=\"\"/>"));
    }

    @Test
    public void loginKeepsTheFavouritesOfTheUserSettings() throws Exception {
        // The user settings hold favourites in slots 01 and 03, leaving slot 02 empty.
        server.answer("/bets/V3/Batch.svc/", 200, "{\"Entries\":[{\"id\":\"USER_SETTINGS\",\"Settings\":{\"UserSettings\":["
                + "{\"key\":\"favourite01\",\"value\":\"PLAYER_TEAM,1,4,0,Team A\"},"
                + "{\"key\":\"favourite03\",\"value\":\"PLAYER_TEAM,1,5,0,Team B\"}]}}]}");

        login(launchHome(), "ann", "pw", false, null);

        List<UFSportsListMember> kept = UserFavourites.getListCopy();
        assertEquals(UserFavourites.MAX_FAVOURITES, kept.size());
        assertEquals("Team A", kept.get(0).getName());
        assertEquals("Team B", kept.get(1).getName());
        // Login packs the saved favourites without gaps: Team B moves from favourite03 to the
        // second slot and takes the key favourite02, and the third slot is empty.
        assertEquals("favourite02", kept.get(1).getKey());
        assertFalse(kept.get(2).isExist());
    }
}
