/*
 * Drives free-bet polling end to end against a local PosTestServer started with the
 * "enableFreeBets" option. The test logs in on a launched HomeActivity, moves the main looper
 * clock past a poll interval, then checks the shared FreebetStorage and the menu badge count. It
 * then expires the session and moves the clock again, after which the storage must be empty. The
 * steps must run in order: login, idle, assert, expire, idle.
 */
package com.dalmenia.betdroid_lib.freebet;

import static com.dalmenia.betdroid_lib.pos.PosTestServer.LOGIN;
import static com.dalmenia.betdroid_lib.pos.PosTestServer.launchHome;
import static com.dalmenia.betdroid_lib.pos.PosTestServer.login;
import static com.dalmenia.betdroid_lib.pos.PosTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.pos.PosTestServer;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The home screen polls FreeBets.svc once a minute while the user is logged in and keeps
 * the answer in FreebetStorage, which the menu badge counts.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeBetUIManagerTest {

    /**
     * A new server per test: setUp starts it and tearDown shuts it down, so answers registered in
     * one test never reach the next.
     */
    private PosTestServer server;

    @Before
    public void setUp() throws Exception {
        server = PosTestServer.start("enableFreeBets");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void freeBetsPolledWhileLoggedIn() throws Exception {
        server.answer("Authentication.svc/Login", 200, String.format(LOGIN, 0));
        // The second bet has no code and is not offered.
        server.answer("/bets/V3/FreeBets.svc/", 200, "{\"FreeBetsResponse\":[{\"Id\":1,\"Code\":11,\"Amount\":5.0,"
                + "\"CurrencyCode\":\"EUR\",\"ExpirationDate\":\"/Date(1800000000000)/\"},{\"Id\":2,\"Amount\":9.0}]}");
        HomeActivity home = launchHome();
        login(home, "ann", "pw", false, null);
        FreebetStorage storage = BetdroidApplication.instance().getFreebetStorage();

        // Robolectric's paused main looper runs posted work only when told to; 61 seconds is just
        // past one full minute, so the once-a-minute poll comes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        // A count of exactly 1 out of the two bets in the answer shows that the entry without a
        // Code was left out.
        assertTrue(waitFor(() -> storage.getCount() == 1));
        FreeBet bet = storage.toList().get(0);
        assertEquals(5.0, bet.getAmount(), 0);
        assertEquals("EUR", bet.getCurrency());
        // The expiration comes back as the millisecond number inside the "/Date(...)/" wrapper,
        // unchanged.
        assertEquals(1800000000000L, bet.getExpirationDate());
        // The badge count is read through the activity's FreeBetUIManager and must match the
        // storage count.
        assertEquals(1, home.getFreeBetUIManager().getCountForMenuBadge());

        // Once the session is gone the next poll drops them.
        Session.instance().expire();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(waitFor(storage::isEmpty));
    }
}
