package com.dalmenia.wrapper_bwinfr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.wrapper_bwinfr.brandconfig.BrandConfigWrapper;
import com.dalmenia.wrapper_bwinfr.ui.activity.HomeActivitySWBwinfr;

import org.json.JSONArray;
import org.json.JSONObject;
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

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * J02 (issue #18): a multi-state start resolves the state from the init config and the caller's
 * region, and the config load of that state goes out with its partner id.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = MultiStateStartTest.MultiStateApp.class)
public class MultiStateStartTest {

    /** The app as a build whose brand config is not stand-alone starts it. */
    public static class MultiStateApp extends BetdroidApplicationWrapper {
        @Override
        protected void initializeBrandFlavor() {
            super.initializeBrandFlavor();
            mBrandConfig = new BrandConfigWrapper() {
                @Override public boolean isStandAloneApp() { return false; }
                @Override public String getIntitDynaconServiceArtifact() { return "init"; }
            };
        }
    }

    @Test
    public void resolvedStateConfigIsAskedWithItsPartnerId() throws Exception {
        List<String> accessIds = new CopyOnWriteArrayList<>();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = request.getBody().readUtf8();
                if (!body.contains("Configuration/init")) {
                    accessIds.add(String.valueOf(request.getHeader("x-bwin-accessId")));
                    return new MockResponse().setResponseCode(404);
                }
                String regions = "{\"NJ\":{\"AndroidAccessId\":\"partner-nj\",\"posUrl\":\"https://nj.example\"},"
                        + "\"PA\":{\"AndroidAccessId\":\"partner-pa\",\"posUrl\":\"https://pa.example\"}}";
                try {
                    JSONObject unified = new JSONObject().put("name", "UnifiedAppConfiguration").put("keys", new JSONArray()
                            .put(new JSONObject().put("name", "sportsConfig").put("values", new JSONArray().put(new JSONObject().put("value", regions)))));
                    return new MockResponse().setBody(new JSONObject().put("Entries", new JSONArray()
                            .put(new JSONObject().put("id", "DYNACON_CONFIG").put("Configuration", new JSONObject().put("features", new JSONArray().put(unified))))
                            .put(new JSONObject().put("id", "GEOLOCATION_DATA").put("GeoLocation", new JSONObject().put("countryCode", "US").put("regionCode", "PA")))).toString());
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        server.start();
        String base = server.url("").toString().replaceAll("/$", "");
        Context context = InstrumentationRegistry.getInstrumentation().getTargetContext();
        Prefs.setDynamicConfigHosts(context, Collections.singletonList(base));
        Prefs.setLastAvailableConfigHost(context, base);
        Prefs.setLastAvailableInitConfigHost(context, base);
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = new NetworkCapabilities(connectivity.getNetworkCapabilities(connectivity.getActiveNetwork()));
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);

        // the app as the launcher starts it; the home screen's start brings the network state in
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(HomeActivitySWBwinfr.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        for (int i = 0; i < 200 && accessIds.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        assertEquals("PA", Prefs.getLastStateCode(context));
        assertTrue("a state config was asked for", !accessIds.isEmpty());
        assertEquals("partner-pa", accessIds.get(0));
        server.shutdown();
    }
}
