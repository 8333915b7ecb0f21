/*
 * Checks the first-data rule of the start: a DataPreloader reset to its fresh state loads the live
 * pages from a local PosTestServer once, broadcasts once, and the home screen's free-bet manager
 * stays null until then. A second test shows that a 503 answer still sends the broadcast and
 * clears the preload flag while leaving no live pages in the cache. setUp starts the server,
 * resets the singleton and cache, and registers a counting receiver; tearDown unregisters it and
 * shuts the server down.
 */
package com.dalmenia.betdroid_lib.data;

import static com.dalmenia.betdroid_lib.pos.PosTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.data.info.LiveInfo;
import com.dalmenia.betdroid_lib.pos.PosTestServer;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * The first-data rule of the start. The splash stays until DataPreloader has loaded the
 * live pages and sent its broadcast, once per process.
 */
@RunWith(RobolectricTestRunner.class)
public class DataPreloaderTest {

    /**
     * One-element array so the anonymous receiver can raise a count the test methods read; each
     * received broadcast adds one.
     */
    private final int[] broadcasts = new int[1];
    private final BroadcastReceiver counter = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcasts[0]++;
        }
    };
    private PosTestServer server;
    private DataPreloader preloader;

    @Before
    public void setUp() throws Exception {
        server = PosTestServer.start();
        // A new process: the preloader has not run yet.
        Field instance = DataPreloader.class.getDeclaredField("sInstance");
        // Nulling the private static singleton and clearing DataCache makes getInstance build a
        // preloader that has not loaded yet; without it, a load from an earlier test would turn
        // the first start here into a no-op.
        instance.setAccessible(true);
        instance.set(null, null);
        DataCache.removeAll();
        preloader = DataPreloader.getInstance(BetdroidApplication.instance());
        preloader.registerReceiverFirstDataPreloaded(counter);
    }

    @After
    public void tearDown() throws Exception {
        preloader.unregisterReceiverDataPreloaded(counter);
        server.shutdown();
    }

    @Test
    public void splashWaitsForFirstLiveData() throws Exception {
        // The one answered event has type live, so the cache should end up holding a LiveInfo
        // under live_pages.
        server.answer("/events/ms2common", 200, "{\"events\":[{\"eventids\":{\"id\":101},\"type\":\"live\"}]}");
        BetdroidApplication app = BetdroidApplication.instance();
        // The launcher activity comes from the app's own launch intent and is cast to
        // HomeActivity, so the test follows whichever HomeActivity subclass the build declares as
        // launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HomeActivity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(HomeActivity.class), launch).setup().get();
        PosTestServer.idle();

        // After setup and idling, the preloader still reports preloading and no free-bet manager
        // exists: the home screen is still waiting on the first data.
        assertTrue(preloader.isPreloadData());
        assertNull(home.getFreeBetUIManager());

        preloader.startPreloadFirstData();

        // The free-bet manager appearing marks that the wait has ended; by then exactly one
        // broadcast has arrived and the preload flag is off.
        assertTrue(waitFor(() -> home.getFreeBetUIManager() != null));
        assertEquals(1, broadcasts[0]);
        assertFalse(preloader.isPreloadData());
        assertTrue(DataCache.getInstance().get(InfoType.live_pages) instanceof LiveInfo);

        // Later starts load nothing again.
        preloader.startPreloadFirstData();
        // Idling after the second start and still counting one broadcast shows a later start
        // neither loads nor broadcasts again.
        PosTestServer.idle();
        assertEquals(1, broadcasts[0]);
        home.finish();
    }

    @Test
    public void failedFirstLoadStillEndsTheWait() throws Exception {
        // A 503 makes the first live load fail.
        server.answer("/events/ms2common", 503, "busy");

        preloader.startPreloadFirstData();

        // Even after the failed load exactly one broadcast arrives, so a waiting splash is
        // released, and live_pages stays empty in the cache.
        assertTrue(waitFor(() -> broadcasts[0] == 1));
        assertFalse(preloader.isPreloadData());
        assertNull(DataCache.getInstance().get(InfoType.live_pages));
    }
}
