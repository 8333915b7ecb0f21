/*
 * Drives NevadaLocationService.onBeforeWebSellBet against a MockWebServer standing in for the
 * stadium. Each ValidatePosition call is counted in validateCalls and answered with the next entry
 * queued in validations, or with a 500 when the queue is empty. bet collects the callback results
 * and runs the main looper until exactly one arrives; with newFix, a background thread feeds a
 * network fix once the service registers for updates. Each test switches the location providers on
 * or off through the LocationManager shadow. The static currentBestFix and state, and the location
 * timeout string, are reset in tearDown because they outlive a test.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.betdroid_lib.nativeNetwork.Stadium;
import com.dalmenia.betdroid_lib.nativeNetwork.StringResourcesService;
import com.dalmenia.betdroid_lib.nativeNetwork.location.beacon.BeaconServiceDroid;
import com.dalmenia.betdroid_lib.nativeNetwork.response.AppAuthResponse;
import com.dalmenia.betdroid_lib.wrapper_handler.Lobby;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.LocationPrefOption;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * What a bet waits on before it is sold (onBeforeWebSellBet): the position on file, the
 * server's boundary answer for a new fix (inside, outside, stale), location services off, a
 * provider that is not running, and the beacon check whose geolocation SDK licence is refused.
 * The start's initial fix gives up after the server's location timeout.
 */
@RunWith(RobolectricTestRunner.class)
public class NevadaLocationServiceTest {

    private final MockWebServer stadium = new MockWebServer();
    private final List<PositionOnFileRequiredResponse> results = new CopyOnWriteArrayList<>();
    private final Queue<MockResponse> validations = new ConcurrentLinkedQueue<>();
    private final AtomicInteger validateCalls = new AtomicInteger();
    private LocationManager locationManager;
    private Lobby lobby;

    @Before
    public void setUp() throws Exception {
        stadium.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().endsWith("/ValidatePosition")) {
                    validateCalls.incrementAndGet();
                    MockResponse answer = validations.poll();
                    // A call with nothing queued still counts in validateCalls, but gets a 500
                    // instead of a validation answer.
                    return answer != null ? answer : new MockResponse().setResponseCode(500);
                }
                // the wifi names a failure dialog offers
                return new MockResponse().setBody("[]");
            }
        });
        stadium.start();
        lobby = Lobby.start();
        // These settings only set up the stadium; service() later replaces the app authentication
        // response with its own settings.
        Stadium.enter(stadium.url("/ms").toString(), "{\"MobileService.App.DisableLocation\":\"false\"}");
        Stadium.online();
        shadowOf(Lobby.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = (LocationManager) Lobby.app().getSystemService(Context.LOCATION_SERVICE);
        ((WifiManager) Lobby.app().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        // currentBestFix is static, so it is cleared here to leave no fix on file from an earlier
        // test.
        NevadaLocationService.currentBestFix = null;
    }

    @After
    public void tearDown() throws Exception {
        Stadium.restore();
        NevadaLocationService.currentBestFix = null;
        // state is also static; it is set back to Stopped for the next test.
        NevadaLocationService.state = LocationProviderState.Stopped;
        StringResourcesService.stringResourcesMap.remove("Network.LocationTimeOut");
        stadium.shutdown();
    }

    @Test
    public void newFixIsJudgedByBoundaryAndKeptOnFileWhileValid() throws Exception {
        NevadaLocationService service = service("false");
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Only the network provider is on, which is the provider deliverNetworkFixWhenRequested
        // feeds.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        // a stale fix: the bet is to be retried with a new one
        validations.add(validation(false, false, true, null));
        // IsAgeValid false, with IsValid also false, is the stale case and maps to
        // PositionInvalidRetry.
        assertEquals(PositionOnFileRequiredResult.PositionInvalidRetry, bet(service, true).getResult());
        // outside the boundary
        validations.add(validation(false, true, true, null));
        // IsValid false with a valid age and accuracy maps to PositionInvalid.
        assertEquals(PositionOnFileRequiredResult.PositionInvalid, bet(service, true).getResult());
        // by default the player is not located while outside
        assertEquals(PositionOnFileRequiredResult.NotAllowedByPreference, bet(service, false).getResult());
        // Still two calls: the preference case returned NotAllowedByPreference without a
        // ValidatePosition request.
        assertEquals(2, validateCalls.get());

        // the player allows it; inside, valid for ten minutes
        Prefs.setLocationOutside(Lobby.app(), LocationPrefOption.Track.getValue());
        // "00:10:00" in ValidFor is the ten minutes during which the position stays on file.
        validations.add(validation(true, true, true, "00:10:00"));
        PositionOnFileRequiredResponse inside = bet(service, true);
        assertTrue(inside.isValidPositionOnFile());
        assertEquals(PositionOnFileRequiredResult.ValidPositionOnFile, inside.getResult());
        // the next bet uses the position on file: no new fix, no server call
        assertEquals(PositionOnFileRequiredResult.ValidPositionOnFile, bet(service, false).getResult());
        // The count rises only from 2 to 3, so the bet after the inside answer reused the position
        // on file.
        assertEquals(3, validateCalls.get());
    }

    @Test
    public void locationServicesOffFailsBet() {
        NevadaLocationService service = service("false");
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With both providers off the result is NoProviderAvailable, without a fix being asked
        // for.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        PositionOnFileRequiredResponse response = bet(service, false);
        assertFalse(response.isValidPositionOnFile());
        assertEquals(PositionOnFileRequiredResult.NoProviderAvailable, response.getResult());
    }

    @Test
    public void betWhileProviderIsNotRunningFails() {
        NevadaLocationService service = service("false");
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // the app is in the background
        service.changeState(LocationProviderState.Paused);
        // A bet while Paused fails with Error and shows a dialog to the player.
        assertEquals(PositionOnFileRequiredResult.Error, bet(service, false).getResult());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the provider is stopped
        service.changeState(LocationProviderState.Stopped);
        PositionOnFileRequiredResponse response = bet(service, false);
        assertFalse(response.isValidPositionOnFile());
        assertEquals(PositionOnFileRequiredResult.Error, response.getResult());
        // Neither the paused nor the stopped bet sent a request to the server.
        assertEquals(0, validateCalls.get());
    }

    @Test
    public void initialFixWithoutGpsFixesTimesOut() {
        // the server's location timeout is one second; only GPS is on, and it delivers no fix
        StringResourcesService.stringResourcesMap.put("Network.LocationTimeOut", "1");
        // The one-second timeout is put in the string map before the service is built and started.
        NevadaLocationService service = service("false");
        // The state moves from NotTracking, set by service(), to Stopped before appStart runs.
        service.changeState(LocationProviderState.Stopped);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        // appStart enters InitialFix at once, as the next assertion checks.
        service.appStart();
        assertEquals(LocationProviderState.InitialFix, service.getLocationState());
        // Up to 50 rounds, each moving the main looper 100 ms ahead and sleeping 100 ms of real
        // time, which is well past the one-second timeout, until the state leaves InitialFix.
        for (int i = 0; i < 50 && service.getLocationState() == LocationProviderState.InitialFix; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                TimeUnit.MILLISECONDS.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(LocationProviderState.TimedOut, service.getLocationState());
    }

    @Test
    public void beaconCheckFailsWithoutLocationServicesAndWithRefusedLicence() {
        // The beacon flag is "true" here, unlike the other tests.
        NevadaLocationService service = service("true");
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // With the beacon flag on, having both providers off gives BeaconPackageFailed rather than
        // the NoProviderAvailable seen without beacons.
        assertEquals(PositionOnFileRequiredResult.BeaconPackageFailed, bet(service, false).getResult());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BeaconServiceDroid.getInstance().setLicenseString("lic-1");
        results.clear();
        // The service is called directly instead of through bet because more than one result may
        // come, and every result must be a failure.
        service.onBeforeWebSellBet(results::add);
        Lobby.idle();
        // The looper is run only once, so at least one result has to arrive within that single
        // pass.
        assertFalse(results.isEmpty());
        for (PositionOnFileRequiredResponse response : results) {
            assertFalse(response.isValidPositionOnFile());
            assertEquals(PositionOnFileRequiredResult.BeaconPackageFailed, response.getResult());
        }
    }

    /** The location service of a stadium state whose settings (as the app authentication returns them) have the given beacon flag. */
    private NevadaLocationService service(String beaconEnabled) {
        // The settings hold only the beacon flag and the location flag.
        SingleInitConfig.instance().setAppAuthResponse(new Gson().fromJson("{\"ConfigSettings\":{"
                + "\"MobileService.App.IsBeaconEnabled\":\"" + beaconEnabled + "\","
                + "\"MobileService.App.DisableLocation\":\"false\"}}", AppAuthResponse.class));
        NevadaLocationService service = new NevadaLocationService(lobby.activity);
        // Each service starts in NotTracking; tests that need another state change it afterwards.
        service.changeState(LocationProviderState.NotTracking);
        return service;
    }

    /** A bet asks for the position; with newFix the device delivers a network fix when asked for one. */
    private PositionOnFileRequiredResponse bet(NevadaLocationService service, boolean newFix) {
        results.clear();
        if (newFix) {
            // The feeding thread is started before the call, so it is already waiting when the
            // service registers its listener.
            deliverNetworkFixWhenRequested();
        }
        service.onBeforeWebSellBet(results::add);
        // Up to 100 rounds, each moving the looper 250 ms ahead and sleeping 20 ms of real time.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                TimeUnit.MILLISECONDS.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Exactly one callback per bet is required.
        assertEquals(1, results.size());
        return results.get(0);
    }

    private void deliverNetworkFixWhenRequested() {
        final ShadowLocationManager shadow = shadowOf(locationManager);
        final Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        // The coordinates do not decide the outcome: the inside or outside verdict comes from the
        // server answer queued in validations.
        fix.setLatitude(36.17);
        fix.setLongitude(-115.14);
        fix.setAccuracy(30);
        fix.setTime(System.currentTimeMillis());
        new Thread(() -> {
            try {
                // Checks every 25 ms, up to 400 times (about 10 s), for a listener on the network
                // provider; after that the fix is simulated even if no listener registered.
                for (int i = 0; i < 400 && shadow.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty(); i++) {
                    Thread.sleep(25);
                }
            } catch (InterruptedException e) {
                // If the thread is interrupted, no fix is delivered.
                return;
            }
            shadow.simulateLocation(fix);
        }).start();
    }

    private static MockResponse validation(boolean valid, boolean ageValid, boolean accuracyValid, String validFor) {
        // When validFor is null, the ValidFor field is left out of the JSON.
        return new MockResponse().setBody("{\"Validation\":{\"IsValid\":" + valid + ",\"IsAgeValid\":" + ageValid
                + ",\"IsAccuracyValid\":" + accuracyValid + (validFor != null ? ",\"ValidFor\":\"" + validFor + "\"" : "") + "}}");
    }
}
