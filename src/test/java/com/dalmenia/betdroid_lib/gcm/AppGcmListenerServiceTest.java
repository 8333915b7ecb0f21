/*
 * Feeds push messages straight into an AppGcmListenerService built by Robolectric and checks what
 * the "type" field leads to. A "BETRESULT" message ends as one system notification whose content
 * intent, replayed through Lobby, makes the page receive a BetScreenNavigation event carrying the
 * payload's betId. A "LIVEALERT" message that arrives after the lobby's splash is closed adds no
 * notification and puts the message text on screen. The Lobby test helper supplies the
 * application, the activity start and the decoding of messages to the page for both tests.
 */
package com.dalmenia.betdroid_lib.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dalmenia.betdroid_lib.wrapper_handler.Lobby;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A push goes to its handler; a bet result becomes a notification whose tap opens the bet in
 * the lobby page, a live alert while the lobby is in front becomes an in-app banner.
 */
@RunWith(RobolectricTestRunner.class)
public class AppGcmListenerServiceTest {

    @Test
    public void betResultPushNotifiesAndTapOpensBetInPage() throws Exception {
        push(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("type", "BETRESULT").addData("title", "Bet won").addData("message", "You won 20")
                .addData("payload", "{\"betId\":\"b-5\"}").build());

        NotificationManager manager = (NotificationManager) Lobby.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Bet won", notification.extras.getString(Notification.EXTRA_TITLE));
        // The shadow of the PendingIntent hands back the Intent it wraps, so the tap can be
        // replayed without a real click.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertNotNull(tap);

        Lobby lobby = Lobby.start(tap);
        // The page first reports itself ready with CCB_INITIALIZED; the navigation message is read
        // from what the lobby loads after that.
        lobby.fromPage("{\"eventName\":\"CCB_INITIALIZED\"}");
        JSONObject toPage = Lobby.messageToPage(lobby.lastLoaded());
        assertEquals("BetScreenNavigation", toPage.getString("eventName"));
        assertEquals("b-5", toPage.getJSONObject("parameters").getString("betId"));
    }

    /** A live alert while the lobby is in front is shown as an in-app banner, not as a notification. */
    @Test
    public void liveAlertWithLobbyInFrontShowsBanner() {
        Lobby lobby = Lobby.start();
        // Closing the splash and idling the looper puts the lobby in front before the push
        // arrives.
        lobby.activity.onCloseSplash();
        Lobby.idle();

        push(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("type", "LIVEALERT")
                .addData("title", "Goal").addData("message", "1:0 in minute 12").addData("eventId", "77").build());

        NotificationManager manager = (NotificationManager) Lobby.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
        assertTrue(Lobby.shows(lobby.activity.getWindow().getDecorView(), "1:0 in minute 12"));
    }

    private static void push(RemoteMessage message) {
        // Creates the service through its lifecycle and calls onMessageReceived directly instead
        // of going through Firebase delivery. The idle then runs the work the handler posted to
        // the main looper, so every caller can assert right after.
        Robolectric.buildService(AppGcmListenerService.class).create().get().onMessageReceived(message);
        Lobby.idle();
    }

}
