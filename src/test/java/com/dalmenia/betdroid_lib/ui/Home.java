package com.dalmenia.betdroid_lib.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.wrapper_bwinfr.ui.activity.HomeActivitySWBwinfr;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app started from its launcher with its remote config served by a local server (saved as
 * the app's config host before the Application exists, so test classes using this run with
 * {@code @LazyApplication(LazyLoad.ON)}), run until the home content replaces the splash. The
 * server answers the batch calls (config, then SiteCore) by entry id from {@link #entries}; the
 * config's features can be replaced before {@link #start()}. The app keeps process-wide state, so
 * a test class starts it once (each class runs in a fresh JVM).
 */
public final class Home {
    public final MockWebServer server = new MockWebServer();
    public final Map<String, String> entries = new LinkedHashMap<>();
    public final List<String> paths = new CopyOnWriteArrayList<>();
    /** Requests other than the batch calls, as "path body". */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private final Map<String, String> features = new LinkedHashMap<>();
    public HomeActivitySWBwinfr activity;

    public Home() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                if (!request.getPath().toLowerCase().endsWith("/batch.svc/")) {
                    calls.add(request.getPath() + " " + request.getBody().readUtf8());
                    return new MockResponse().setResponseCode(404);
                }
                try {
                    JSONArray asked = new JSONObject(request.getBody().readUtf8()).getJSONArray("Entries");
                    JSONArray answered = new JSONArray();
                    for (int i = 0; i < asked.length(); i++) {
                        String id = asked.getJSONObject(i).getString("id");
                        if (entries.containsKey(id)) {
                            answered.put(new JSONObject(entries.get(id)).put("id", id));
                        }
                    }
                    return new MockResponse().setBody(new JSONObject().put("Entries", answered).toString());
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        server.start();
        String base = server.url("").toString().replaceAll("/$", "");
        feature("SWGeneral", "enableApp:true", "enableMaintenance:false", "latestVersion:410000286",
                "lastSupportedVersion:410000000", "updateUrl:" + base + "/app.apk");
        feature("SWServices", "posApiUrl:[\"" + base + "\"]", "bettingApiUrl:" + base + "/betting",
                "betSearchUrl:" + base + "/search");
        feature("SWPortal", "enabled:true", "portalUrl:" + base + "/portal", "newWebUrl:" + base + "/en/sports");
        feature("SWSiteCore", "endpoint:Content.svc/Item/", "startupTutorial:mobile/tutorial");
        feature("SWFeatures", "enableAutoLogin:false");
        feature("SWTrackers", "tracker:{\"externalOtherLevelsEnabled\":false,\"internalOtherLevelsEnabled\":false}");
        feature("SWCashier", "cashierUrl:" + base + "/cashier");
        feature("SWFeedback", "feedbackEmail:feedback@brand.example");
        feature("SWSiblings");
        feature("SWPlayMarket");
    }

    public String base() {
        return server.url("").toString().replaceAll("/$", "");
    }

    /** Sets a config feature: each key as "name:value". */
    public void feature(String name, String... keys) {
        try {
            JSONArray list = new JSONArray();
            for (String key : keys) {
                int colon = key.indexOf(':');
                list.put(new JSONObject().put("name", key.substring(0, colon))
                        .put("values", new JSONArray().put(new JSONObject().put("value", key.substring(colon + 1)))));
            }
            features.put(name, new JSONObject().put("name", name).put("keys", list).toString());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the app from its launcher and runs it until the home content is shown. */
    public Home start() {
        StringBuilder config = new StringBuilder("{\"Configuration\":{\"features\":[");
        config.append(String.join(",", features.values())).append("]}}");
        entries.put("DYNACON_CONFIG", config.toString());
        Context context = InstrumentationRegistry.getInstrumentation().getTargetContext();
        Prefs.setDynamicConfigHosts(context, Collections.singletonList(base()));
        Prefs.setLastAvailableConfigHost(context, base());
        Prefs.setLastAvailableInitConfigHost(context, base());
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = new NetworkCapabilities(connectivity.getNetworkCapabilities(connectivity.getActiveNetwork()));
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);

        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        activity = Robolectric.buildActivity(HomeActivitySWBwinfr.class, launcher).setup().get();
        await(() -> activity.isContentVisible());
        assertTrue("home content shown: " + paths, activity.isContentVisible());
        return this;
    }

    /** Runs the main looper (and its clock) until the condition holds; the app's threads run meanwhile. */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void stop() throws IOException {
        server.shutdown();
    }
}
