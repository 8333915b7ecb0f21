package com.dalmenia.betdroid_lib.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.wrapper_handler.Lobby;
import com.google.android.gms.location.LocationResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * With location polling configured the lobby starts LocationHelper; its latest good fix goes
 * to the page as GEO_LOCATION_POSITION when the page initialises. A fix worse than 400 m is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    @Before
    public void setUp() {
        Lobby.freshConfig();
        AppConfig.instance().getFeaturesConfig().setLocationPollingUpdateInterval(30);
        AppConfig.instance().getFeaturesConfig().setLocationGpsPoolTime(60000);
        AppConfig.instance().getPortalConfig().setmNewWebUrl("https://lobby.test/");
        shadowOf(Lobby.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        Lobby.restoreConfig();
    }

    @Test
    public void goodFixGoesToPageOnInitialisation() throws Exception {
        Lobby lobby = Lobby.start();
        LocationHelper helper = lobby.activity.getLocationHelper();
        String lobbyUrl = lobby.lastLoaded();

        helper.locationCallback.onLocationResult(LocationResult.create(Collections.singletonList(fix(48.85, 2.35, 450))));
        lobby.fromPage("{\"eventName\":\"CCB_INITIALIZED\"}");
        assertEquals(lobbyUrl, lobby.lastLoaded());

        helper.locationCallback.onLocationResult(LocationResult.create(Collections.singletonList(fix(48.85, 2.35, 20))));
        lobby.fromPage("{\"eventName\":\"CCB_INITIALIZED\"}");
        JSONObject toPage = Lobby.messageToPage(lobby.lastLoaded());
        assertEquals("GEO_LOCATION_POSITION", toPage.getString("eventName"));
        assertEquals(48.85, toPage.getJSONObject("parameters").getDouble("latitude"), 1e-9);
        assertEquals(20.0, toPage.getJSONObject("parameters").getDouble("accuracy"), 1e-9);
        assertFalse(lobbyUrl.startsWith("javascript:"));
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
