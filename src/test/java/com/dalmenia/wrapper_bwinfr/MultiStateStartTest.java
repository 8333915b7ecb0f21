/*
 * Checks, under Robolectric, that a start of the multi-state build picks the state for the
 * caller's region from the init config, loads that state's config with its partner id, and does
 * the same for a state the page picks. MultiStateApp swaps in a brand config that is not
 * stand-alone. start points every config host stored in Prefs at a MockWebServer, marks the
 * network as reaching the internet and launches the home activity from its launcher intent. The
 * server answers only the init config request and records the partner header of every other
 * request, which await polls for while the main looper runs.
 */
package com.dalmenia.wrapper_bwinfr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivityWrapper;
import com.dalmenia.betdroid_lib.wrapper_handler.Lobby;
import com.dalmenia.wrapper_bwinfr.brandconfig.BrandConfigWrapper;
import com.dalmenia.wrapper_bwinfr.ui.activity.HomeActivitySWBwinfr;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A multi-state start resolves the state from the init config and the caller's
 * region, and the config load of that state goes out with its partner id, as does a state picked
 * on the page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = MultiStateStartTest.MultiStateApp.class)
public class MultiStateStartTest {

    /** The app as a build whose brand config is not stand-alone starts it. */
    public static class MultiStateApp extends BetdroidApplicationWrapper {
        @Override
        protected void initializeBrandFlavor() {
            // The replacement comes after the super call, so this config is the one left in
            // mBrandConfig when the method returns.
            super.initializeBrandFlavor();
            mBrandConfig = new BrandConfigWrapper() {
                @Override public boolean isStandAloneApp() { return false; }
                @Override public String getIntitDynaconServiceArtifact() { return "init"; }
            };
        }
    }

    /**
     * The dispatcher adds to this list on the server's thread while the test reads it on its own
     * thread, hence a copy-on-write list.
     */
    private final List<String> accessIds = new CopyOnWriteArrayList<>();
    static MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Starts the app as the launcher does (one start per test class: the app's singletons live as
     * long as its process); the init config lists NJ, PA and MI, and the caller is
     * in the given region. The config loads of a state are refused, their partner ids recorded.
     */
    static HomeActivitySWBwinfr start(String callerRegion, List<String> accessIds) throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = request.getBody().readUtf8();
                // Only a request whose body names Configuration/init gets data; any other request
                // is a state config load, whose header is recorded. String.valueOf turns a missing
                // header into "null", so such a request still counts.
                if (!body.contains("Configuration/init")) {
                    accessIds.add(String.valueOf(request.getHeader("x-bwin-accessId")));
                    return new MockResponse().setResponseCode(404);
                }
                // The sportsConfig value is a JSON string, not an object, keyed by state code;
                // regionCodeMap maps state names to those codes.
                String regions = "{\"NJ\":{\"AndroidAccessId\":\"partner-nj\",\"posUrl\":\"https://nj.example\"},"
                        + "\"PA\":{\"AndroidAccessId\":\"partner-pa\",\"posUrl\":\"https://pa.example\"},"
                        + "\"MI\":{\"AndroidAccessId\":\"partner-mi\",\"posUrl\":\"https://mi.example\"}}";
                String names = "{\"New Jersey\":\"NJ\",\"Pennsylvania\":\"PA\",\"Michigan\":\"MI\"}";
                try {
                    JSONObject unified = new JSONObject().put("name", "UnifiedAppConfiguration").put("keys", new JSONArray()
                            .put(new JSONObject().put("name", "sportsConfig").put("values", new JSONArray().put(new JSONObject().put("value", regions))))
                            .put(new JSONObject().put("name", "regionCodeMap").put("values", new JSONArray().put(new JSONObject().put("value", names)))));
                    // Answers in batch form, one entry per id, so the caller region passed to
                    // start reaches the app as the GEOLOCATION_DATA region code.
                    return new MockResponse().setBody(new JSONObject().put("Entries", new JSONArray()
                            .put(new JSONObject().put("id", "DYNACON_CONFIG").put("Configuration", new JSONObject().put("features", new JSONArray().put(unified))))
                            .put(new JSONObject().put("id", "GEOLOCATION_DATA").put("GeoLocation", new JSONObject().put("countryCode", "US").put("regionCode", callerRegion)))).toString());
                } catch (Exception e) {
                    // JSONObject.put throws the checked JSONException, so the answer is built
                    // inside a try.
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        server.start();
        // The root URL ends in a slash, which is cut so that each stored host has none.
        String base = server.url("").toString().replaceAll("/$", "");
        Context context = InstrumentationRegistry.getInstrumentation().getTargetContext();
        Prefs.setDynamicConfigHosts(context, Collections.singletonList(base));
        Prefs.setLastAvailableConfigHost(context, base);
        Prefs.setLastAvailableInitConfigHost(context, base);
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // Copies the active network's capabilities, adds internet to the copy and sets it back, so
        // the app sees a network that reaches the internet.
        NetworkCapabilities capabilities = new NetworkCapabilities(connectivity.getNetworkCapabilities(connectivity.getActiveNetwork()));
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);

        // the app as the launcher starts it; the home screen's start brings the network state in
        Application app = RuntimeEnvironment.getApplication();
        // setup() drives the activity through create, start and resume and makes it visible before
        // it is returned.
        return Robolectric.buildActivity(HomeActivitySWBwinfr.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 50 ms of looper time plus 20 ms of real sleep: up to 10 s on the
        // looper and about 4 s of wall time. It returns quietly when time runs out, leaving the
        // failure to the assertions that follow.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** No picker in a listed state; the page's state switch asks with the new partner id. */
    @Test
    public void resolvedStateConfigIsAskedWithItsPartnerId() throws Exception {
        HomeActivitySWBwinfr home = start("PA", accessIds);
        await(() -> !accessIds.isEmpty());

        assertEquals("PA", Prefs.getLastStateCode(home));
        // Exactly one state config load so far, carrying PA's partner id.
        assertEquals(Collections.singletonList("partner-pa"), accessIds);
        assertNull("no state picker", shadowOf(home).getNextStartedActivity());
        assertFalse(HomeActivityWrapper.isFromNativeStateSwitcher);

        Lobby.fromPage(home.webContainer, "{\"eventName\":\"Location\",\"parameters\":{\"stateCode\":\"MI\"}}");
        // Waits for a second recorded load, which must carry MI's partner id.
        await(() -> accessIds.size() > 1);
        assertEquals("partner-mi", accessIds.get(1));
    }
}
