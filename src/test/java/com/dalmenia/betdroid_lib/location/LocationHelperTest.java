/*
 * Runs LocationHelper inside a started lobby with location polling configured, feeding it fixes
 * and settings answers directly. setUp rewrites the shared AppConfig through Lobby.freshConfig,
 * and tearDown undoes this with restoreConfig. setUp also clears the static instance field of
 * LocationHelper by reflection. One test calls the helper's location callback with fixes of
 * different accuracy and watches what the lobby loads when the page sends CCB_INITIALIZED. The
 * other test swaps the helper's settings client and provider client for dynamic proxies: the
 * settings check first asks for a resolution and then passes, and the test counts the update
 * requests.
 */
package com.dalmenia.betdroid_lib.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.wrapper_handler.Lobby;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;

/**
 * With location polling configured the lobby starts LocationHelper; its latest good fix goes
 * to the page as GEO_LOCATION_POSITION when the page initialises. A fix worse than 400 m is not sent.
 * Location settings that need a change are offered in the settings dialog; once the user accepts
 * it, updates start.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    @Before
    public void setUp() throws Exception {
        Lobby.freshConfig();
        AppConfig.instance().getFeaturesConfig().setLocationPollingUpdateInterval(30);
        AppConfig.instance().getFeaturesConfig().setLocationGpsPoolTime(60000);
        // The lobby loads this URL first, and the first test uses that page load to tell a plain
        // load apart from a later message to the page.
        AppConfig.instance().getPortalConfig().setmNewWebUrl("https://lobby.test/");
        shadowOf(Lobby.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A new process: each lobby gets its own helper.
        Field instance = LocationHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        Lobby.restoreConfig();
    }

    @Test
    public void goodFixGoesToPageOnInitialisation() throws Exception {
        Lobby lobby = Lobby.start();
        LocationHelper helper = lobby.activity.getLocationHelper();
        // Remembers the page URL, so an unchanged lastLoaded later means nothing was sent to the
        // page.
        String lobbyUrl = lobby.lastLoaded();

        // A fix with 450 m accuracy is delivered straight to the callback; after CCB_INITIALIZED
        // the last loaded URL is unchanged, so no position went out.
        helper.locationCallback.onLocationResult(LocationResult.create(Collections.singletonList(fix(48.85, 2.35, 450))));
        lobby.fromPage("{\"eventName\":\"CCB_INITIALIZED\"}");
        assertEquals(lobbyUrl, lobby.lastLoaded());

        // With 20 m accuracy the same initialisation sends GEO_LOCATION_POSITION carrying the
        // fix's latitude and accuracy.
        helper.locationCallback.onLocationResult(LocationResult.create(Collections.singletonList(fix(48.85, 2.35, 20))));
        lobby.fromPage("{\"eventName\":\"CCB_INITIALIZED\"}");
        JSONObject toPage = Lobby.messageToPage(lobby.lastLoaded());
        assertEquals("GEO_LOCATION_POSITION", toPage.getString("eventName"));
        assertEquals(48.85, toPage.getJSONObject("parameters").getDouble("latitude"), 1e-9);
        assertEquals(20.0, toPage.getJSONObject("parameters").getDouble("accuracy"), 1e-9);
        // The remembered URL was a real page load, not a script message, which is what makes the
        // unchanged comparison above meaningful.
        assertFalse(lobbyUrl.startsWith("javascript:"));
    }

    @Test
    public void acceptedSettingsDialogStartsUpdates() throws Exception {
        Lobby lobby = Lobby.start();
        LocationHelper helper = lobby.activity.getLocationHelper();
        // The device's settings first need a change the user can make in a dialog, then they pass.
        Queue<Object> settingsAnswers = new ArrayDeque<>();
        // The first answer is a failed task with RESOLUTION_REQUIRED and a pending intent, the
        // form that leads to the dialog; the second answer is a success.
        settingsAnswers.add(Tasks.forException(new ResolvableApiException(new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED,
                null, PendingIntent.getActivity(Lobby.app(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE)))));
        settingsAnswers.add(Tasks.forResult(null));
        List<Object> updatesFor = new ArrayList<>();
        // The settings proxy hands out the queued answers in order, one per checkLocationSettings
        // call, and returns null for any other method.
        use(helper, "mSettingsClient", SettingsClient.class, (proxy, method, args) ->
                method.getName().equals("checkLocationSettings") ? settingsAnswers.poll() : null);
        // The provider proxy records the second argument of each requestLocationUpdates call,
        // which is the callback, and answers every call with a completed task.
        use(helper, "locationProviderClient", FusedLocationProviderClient.class, (proxy, method, args) -> {
            if (method.getName().equals("requestLocationUpdates")) {
                updatesFor.add(args[1]);
            }
            return Tasks.forResult(null);
        });

        shadowOf(Lobby.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        helper.requestLocation();
        Lobby.idle();
        ShadowActivity.IntentSenderRequest dialog = shadowOf(lobby.activity).getLastIntentSenderRequest();
        assertNotNull(dialog);
        // One answer left and no update request means the first check ran alone and stopped at the
        // dialog.
        assertEquals(1, settingsAnswers.size());
        assertEquals(0, updatesFor.size());

        // the user accepts the dialog: the settings are checked again and updates start
        shadowOf(lobby.activity).callOnActivityResult(dialog.requestCode, Activity.RESULT_OK, null);
        Lobby.idle();
        // Both answers are used up, and exactly one update request was made, carrying the helper's
        // own callback.
        assertEquals(0, settingsAnswers.size());
        assertEquals(1, updatesFor.size());
        assertSame(helper.locationCallback, updatesFor.get(0));
    }

    /** Puts a client answering through the handler in the helper's field. */
    private static <T> void use(LocationHelper helper, String field, Class<T> type, InvocationHandler answers) throws Exception {
        // The field is looked up by name; if the helper has no private field with that name,
        // getDeclaredField throws NoSuchFieldException.
        Field client = LocationHelper.class.getDeclaredField(field);
        client.setAccessible(true);
        // Proxy.newProxyInstance needs the given type to be an interface, and every call on the
        // result goes to the handler.
        client.set(helper, Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, answers));
    }

    private static Location fix(double latitude, double longitude, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
