package com.dalmenia.betdroid_lib.wrapper_handler;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.FeaturesConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.PortalConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.TrackerConfig;
import com.dalmenia.wrapper_bwinfr.ui.activity.HomeActivitySWBwinfr;
import com.norvomex.bwinwebviewengine.WebContainer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;

/**
 * The lobby screen as the launcher starts it, and the page side of its web container: messages
 * go in through the page's JS bridge, answers are read from what the web view was told to load.
 * AppConfig outlives a test, so {@link #freshConfig()} / {@link #restoreConfig()} swap the parts a
 * test changes.
 */
public final class Lobby {
    public final HomeActivitySWBwinfr activity;
    public final WebContainer web;
    private final ActivityController<HomeActivitySWBwinfr> controller;

    private static FeaturesConfig savedFeatures;
    private static PortalConfig savedPortal;
    private static TrackerConfig savedTracker;

    private Lobby(ActivityController<HomeActivitySWBwinfr> controller) {
        this.controller = controller;
        this.activity = controller.get();
        this.web = activity.webContainer;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity with the launcher intent. */
    public static Lobby start() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(launch);
    }

    public static Lobby start(Intent intent) {
        ActivityController<HomeActivitySWBwinfr> controller =
                Robolectric.buildActivity(HomeActivitySWBwinfr.class, intent).setup();
        idle();
        return new Lobby(controller);
    }

    /** The user leaves the lobby (back): the activity is destroyed, the process stays. */
    public void close() {
        controller.pause().stop().destroy();
        idle();
    }

    /** The page sends a CCB message, as its JS does through JsNativeBridge.sendMessageToNative. */
    public void fromPage(String json) {
        fromPage(web, json);
    }

    public static void fromPage(WebContainer web, String json) {
        try {
            Object bridge = shadowOf(web.getWebView()).getJavascriptInterface("JsNativeBridge");
            Method send = bridge.getClass().getMethod("sendMessageToNative", String.class);
            send.setAccessible(true);
            send.invoke(bridge, json);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** The last URL the web view was told to load (a page, or a javascript: message to the page). */
    public String lastLoaded() {
        return shadowOf(web.getWebView()).getLastLoadedUrl();
    }

    /** The CCB message inside a "javascript:vanillaApp.native.messageToWeb(...)" URL. */
    public static JSONObject messageToPage(String url) {
        String prefix = "javascript:vanillaApp.native.messageToWeb(";
        if (url == null || !url.startsWith(prefix)) {
            throw new AssertionError("not a message to the page: " + url);
        }
        try {
            return new JSONObject(url.substring(prefix.length(), url.length() - 1));
        } catch (Exception e) {
            throw new AssertionError(url, e);
        }
    }

    /** The next event the tracker end point receives with the given name (others are skipped). */
    public static JSONObject takeEvent(MockWebServer server, String event) {
        try {
            for (int i = 0; i < 20; i++) {
                RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
                if (request == null) {
                    break;
                }
                JSONObject body = new JSONObject(request.getBody().readUtf8());
                if (event.equals(body.optString("event"))) {
                    return body;
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no " + event + " event");
    }

    /** Whether a shown text view under the view has the text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void freshConfig() {
        AppConfig config = AppConfig.instance();
        savedFeatures = config.getFeaturesConfig();
        savedPortal = config.getPortalConfig();
        savedTracker = config.getTrackerConfig();
        config.setFeaturesConfig(new FeaturesConfig());
        config.setPortalConfig(new PortalConfig());
        config.setTrackerConfig(new TrackerConfig());
    }

    public static void restoreConfig() {
        AppConfig config = AppConfig.instance();
        config.setFeaturesConfig(savedFeatures);
        config.setPortalConfig(savedPortal);
        config.setTrackerConfig(savedTracker);
    }
}
