package com.dalmenia.betdroid_lib.pos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.DynaconConfigLoadTask;
import com.dalmenia.betdroid_lib.data.DataPreloader;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.Robolectric;

/**
 * A local POS / bet search server for the tests. Answers are chosen by the longest registered
 * path part the request path contains; anything else gets a POS error answer (404). The app is
 * pointed at it as at start: the POS host is the config host stored in Prefs (which
 * EnvironmentManager.getPosApiUrl reads), and the remote config (bettingApiUrl "/bets",
 * betSearchUrl "/search/XX", SiteCore endpoint "SiteCore.svc/") is loaded from it by the config
 * loader and applied through AppConfig, which configures PosManager and SearchManager.
 */
public final class PosTestServer {

    /** A login answer in the form PosImpl.makeLoginResponse reads; workflow type is %d. */
    public static final String LOGIN = "{\"Balance\":{\"accountBalance\":12.5,\"accountCurrency\":\"EUR\"},"
            + "\"ClaimValues\":[{\"Key\":\"http://api.ralvetro.com/v3/user/realplayer\",\"Value\":\"true\"}],"
            + "\"PostLoginValues\":null,\"lastLoginUTC\":\"/Date(1500000000000)/\",\"lastLogoutUTC\":\"/Date(0)/\","
            + "\"userName\":\"srv\",\"accountId\":77,\"sessionToken\":\"st1\",\"ssoToken\":\"sso1\",\"userToken\":\"ut1\","
            + "\"language\":\"en\",\"screenName\":\"Ann\",\"workflowType\":%d}";

    private final MockWebServer mServer = new MockWebServer();
    private final Map<String, MockResponse> mAnswers = new ConcurrentHashMap<>();
    private final List<RecordedRequest> mRequests = new CopyOnWriteArrayList<>();
    private static final List<HomeActivity> sLaunched = new CopyOnWriteArrayList<>();

    public static PosTestServer start(String... features) throws IOException {
        return startWith("", features);
    }

    /** sections: further config sections, as section() writes them. */
    public static PosTestServer startWith(String sections, String... features) throws IOException {
        PosTestServer s = new PosTestServer();
        s.mServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                s.mRequests.add(request);
                String best = null;
                for (String part : s.mAnswers.keySet()) {
                    if (request.getPath().contains(part) && (best == null || part.length() > best.length())) {
                        best = part;
                    }
                }
                return best != null ? s.mAnswers.get(best)
                        : new MockResponse().setResponseCode(404).setBody("{\"code\":1,\"message\":\"none\"}");
            }
        });
        s.mServer.start();
        String base = s.base();
        StringBuilder featureKeys = new StringBuilder();
        for (String f : features) {
            featureKeys.append(featureKeys.length() > 0 ? "," : "").append(key(f, "true"));
        }
        s.answer("/V3/Batch.svc/", 200, "{\"Entries\":[{\"id\":\"DYNACON_CONFIG\",\"Configuration\":{\"features\":["
                + "{\"name\":\"SWGeneral\",\"keys\":[" + key("updateUrl", base + "/app.apk") + "]},"
                + empty("SWSiblings", "SWTrackers", "SWCashier", "SWFeedback", "SWPlayMarket", "SWCustomChromeTabs",
                        "SWVanillaAppUrls", "SWSliderGames", "SWSensitivePages", "SWSensitiveForSliderGames", "SWForceHeader")
                + sections
                + "{\"name\":\"SWPortal\",\"keys\":[" + key("webUrl", base + "/lobby") + "]},"
                + "{\"name\":\"SWServices\",\"keys\":[" + key("bettingApiUrl", base + "/bets") + ","
                + key("betSearchUrl", base + "/search/XX") + "]},"
                + "{\"name\":\"SWSiteCore\",\"keys\":[" + key("endpoint", "SiteCore.svc/") + "," + key("TaC", "tac") + "]},"
                + "{\"name\":\"SWFeatures\",\"keys\":[" + featureKeys + "]}]}}]}");
        // Answers every login and start needs; tests replace them where they look at them.
        s.answer("/bets/V3/Batch.svc/", 200, "{\"Entries\":[]}");
        s.answer("Account.svc/UserData", 200, "{\"firstname\":\"Ann\",\"lastname\":\"Lee\",\"email\":\"ann@mail.example\","
                + "\"country\":\"FR\",\"mobileCountryCode\":\"\",\"dateOfBirth\":\"/Date(0)/\",\"MobileNumber\":\"\"}");
        s.answer("/events/ms2common", 200, "{\"events\":[]}");
        s.answer("common.svc/ServerSettings", 200, "{\"serverTimeUTC\":\"/Date(1700000000000)/\"}");

        BetdroidApplication app = BetdroidApplication.instance();
        Prefs.setLastAvailableInitConfigHost(app, base);
        AppConfig.instance().updateConfigs(DynaconConfigLoadTask.loadConfigFile(DynaconConfigLoadTask.buildConfigUrl(base)));
        // From now on the same path is the account batch of a logged-in user.
        s.answer("/V3/Batch.svc/", 200, "{\"Entries\":[]}");
        idle();
        return s;
    }

    /** Sections present with no keys: their defaults, as a config that does not set them. */
    private static String empty(String... sections) {
        StringBuilder entries = new StringBuilder();
        for (String section : sections) {
            entries.append("{\"name\":\"").append(section).append("\",\"keys\":[]},");
        }
        return entries.toString();
    }

    /** A config section; keys: name, value, name, value ... */
    public static String section(String name, String... keys) {
        StringBuilder entries = new StringBuilder();
        for (int i = 0; i + 1 < keys.length; i += 2) {
            entries.append(entries.length() > 0 ? "," : "").append(key(keys[i], keys[i + 1]));
        }
        return "{\"name\":\"" + name + "\",\"keys\":[" + entries + "]},";
    }

    private static String key(String name, String value) {
        return "{\"name\":\"" + name + "\",\"values\":[{\"value\":\"" + value + "\"}]}";
    }

    public String base() {
        String url = mServer.url("/").toString();
        return url.substring(0, url.length() - 1);
    }

    /** headers: name, value, name, value ... */
    public PosTestServer answer(String pathPart, int code, String body, String... headers) {
        MockResponse response = new MockResponse().setResponseCode(code).setBody(body);
        for (int i = 0; i + 1 < headers.length; i += 2) {
            response.addHeader(headers[i], headers[i + 1]);
        }
        mAnswers.put(pathPart, response);
        return this;
    }

    /** The last request whose path contains pathPart, or null. */
    public RecordedRequest request(String pathPart) {
        RecordedRequest found = null;
        for (RecordedRequest r : mRequests) {
            if (r.getPath().contains(pathPart)) {
                found = r;
            }
        }
        return found;
    }

    /** The body of the last request whose path contains pathPart, or null. */
    public String body(String pathPart) {
        return body(pathPart, "");
    }

    /** The body of the last request whose path contains pathPart and whose body contains text. */
    public String body(String pathPart, String text) {
        String found = null;
        for (RecordedRequest r : mRequests) {
            String body = r.getBody().clone().readUtf8();
            if (r.getPath().contains(pathPart) && body.contains(text)) {
                found = body;
            }
        }
        return found;
    }

    /** Ends the session and finishes the activities launched here, so later tests see neither. */
    public void shutdown() throws IOException {
        for (HomeActivity home : sLaunched) {
            home.finish();
        }
        sLaunched.clear();
        Session.instance().expire();
        mServer.shutdown();
    }

    /**
     * Opens the launcher activity as the system does and lets the first data preload end (as the
     * start path does after the config), so the home content is shown.
     */
    public static HomeActivity launchHome() throws Exception {
        BetdroidApplication app = BetdroidApplication.instance();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HomeActivity home = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(HomeActivity.class), intent).setup().get();
        sLaunched.add(home);
        DataPreloader.getInstance(app).startPreloadFirstData();
        assertTrue(waitFor(() -> home.getFreeBetUIManager() != null));
        return home;
    }

    /** Logs in through Authorize as the login screen does and waits for the login task to end. */
    public static void login(HomeActivity home, String user, String password, boolean keepLoggedIn,
                             Authorize.LoginProcedureListener listener) throws Exception {
        Authorize.instance().startLogin(home, user, password, null, keepLoggedIn, false, listener);
        assertTrue(waitFor(() -> !Authorize.instance().isLoginExecuting()));
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
