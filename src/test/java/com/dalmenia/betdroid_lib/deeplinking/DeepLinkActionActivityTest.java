package com.dalmenia.betdroid_lib.deeplinking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.dalmenia.betdroid_lib.wrapper_handler.Lobby;
import com.dalmenia.wrapper_bwinfr.ui.activity.HomeActivitySWBwinfr;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An app link is handed to the lobby, which resolves it to its action; a lobby page link is
 * opened in the page (NAVIGATE_TO) once the page is ready.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkActionActivityTest {

    @Test
    public void navigationLinkOpensPageInLobby() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("bwinex://navigation?scheme=https&url=sports.test%2Fen%2Flive"));
        DeepLinkActionActivity link = Robolectric.buildActivity(DeepLinkActionActivity.class, view).setup().get();

        Intent home = shadowOf(link).getNextStartedActivity();
        assertEquals(HomeActivitySWBwinfr.class.getName(), home.getComponent().getClassName());
        assertTrue(link.isFinishing());

        Lobby lobby = Lobby.start(home);
        // The splash is closed and pending work idled before the page reports itself ready, so the
        // navigation can only be sent in answer to CCB_INITIALIZED.
        lobby.activity.onCloseSplash();
        Lobby.idle();
        lobby.fromPage("{\"eventName\":\"CCB_INITIALIZED\"}");
        // The message checked is the one in what the lobby last loaded into the page, so any later
        // message would replace it.
        JSONObject toPage = Lobby.messageToPage(lobby.lastLoaded());
        assertEquals("NAVIGATE_TO", toPage.getString("eventName"));
        assertEquals("https://sports.test/en/live", toPage.getJSONObject("parameters").getString("URL"));
    }
}
