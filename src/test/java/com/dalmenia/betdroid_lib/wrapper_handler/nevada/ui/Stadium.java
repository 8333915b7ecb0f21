package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkCallBacks;
import com.dalmenia.betdroid_lib.nativeNetwork.ResponseHanlderService;
import com.dalmenia.wrapper_bwinfr.ui.activity.HomeActivitySWBwinfr;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Response;

/**
 * The stadium (Nevada) services on a local server. The launcher's home activity runs the app's
 * stadium authentication (locator, AppInit, AppAuthenticate, GetStringResources, GetConfig)
 * against it, the launch API URL coming from the state's stadium config as the init config sets it.
 * Replies are keyed by the endpoint path ("api/player/Login"); {@link #paths} lists what was asked.
 */
public final class Stadium {
    public final MockWebServer server = new MockWebServer();
    public final List<String> paths = new CopyOnWriteArrayList<>();
    /** The body of the last request to each path. */
    public final Map<String, String> bodies = new ConcurrentHashMap<>();
    private final Map<String, MockResponse> replies = new ConcurrentHashMap<>();
    public HomeActivitySWBwinfr home;

    static {
        // Retrofit chooses its callback thread once, from the VM name: on a device (Dalvik) the
        // answers reach the app's callbacks on the main thread, as the screens expect.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, Stadium.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    public Stadium(String configSettings, String strings) throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath().substring(1);
                paths.add(path);
                bodies.put(path, request.getBody().readUtf8());
                MockResponse reply = replies.get(path);
                return reply != null ? reply : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        String url = server.url("").toString().replaceAll("/$", "");
        reply("7.json", 200, "{\"AppVersion\":\"7\",\"MobileServiceUrl\":\"" + url + "\"}");
        reply("api/app/AppInit", 200, "{\"ServerChallenge\":\"AAEC\",\"AppSupportStatus\":\"Supported\",\"NewInstallID\":\"i1\"}");
        replies.get("api/app/AppInit").setHeader("Set-Cookie", "ASP.NET_SessionId=s1; path=/; HttpOnly");
        reply("api/app/AppAuthenticate", 200, "{\"ConfigSettings\":{" + configSettings + "}}");
        reply("api/app/GetStringResources", 200, "{\"LoginUserNameMinlimit\":\"4\",\"LoginUserNameMaxlimit\":\"40\","
                + "\"LoginPasswordMinlimit\":\"6\",\"LoginPasswordMaxlimit\":\"20\",\"LandingUrl\":\"" + url + "/lobby?s={0}\","
                + "\"NewPasswordMinlimit\":\"8\",\"NewPasswordMaxlimit\":\"20\",\"ClientLogoPath\":\"" + url + "/logo.png\""
                + (strings.isEmpty() ? "" : "," + strings) + "}");
        reply("api/app/GetConfig", 200, "{}");

        Application app = RuntimeEnvironment.getApplication();
        online(app);
        // The app keeps one stadium service per process, bound to the first home screen; every
        // test is a new app start.
        try {
            Field service = ResponseHanlderService.class.getDeclaredField("mInstance");
            service.setAccessible(true);
            service.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Prefs.setLastStateCode(app, "NV");
        SingleInitConfig.getInstance().getUnifiedDataConfig().setStadiumStateConfigMap(
                "{\"NV\":{\"version\":\"7\",\"env\":\"Test\",\"enablePublicPinning\":false,\"launchApiUrl\":\"" + url + "\"}}");
    }

    /** The device's network reports internet access, as the app checks before each stadium call. */
    private static void online(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    public void reply(String path, int code, String body) {
        replies.put(path, new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body));
    }

    /** Starts the launcher activity and authenticates the app with the stadium services. */
    public Stadium authenticate() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        home = Robolectric.buildActivity(HomeActivitySWBwinfr.class, launch).setup().get();
        final AtomicBoolean done = new AtomicBoolean();
        final Object[] failure = new Object[1];
        home.startStadiumAuthentication(new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                done.set(true);
            }

            @Override
            public void onFailure(Object error) {
                failure[0] = error;
                done.set(true);
            }
        });
        await(done::get);
        assertTrue("stadium authentication finished: " + paths + " " + failure[0], paths.contains("api/app/GetConfig"));
        return this;
    }

    public int count(String path) {
        int n = 0;
        for (String p : paths) {
            if (p.equals(path)) {
                n++;
            }
        }
        return n;
    }

    /** Runs the main looper until the condition holds (answers arrive on OkHttp threads). */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }
}
