/*
 * Checks the geolocation flow against a MockWebServer standing in for the POS API. setUp points
 * AppConfig's POS URL at the server and tearDown restores it. The test queues replies in the order
 * the requests come, logs in through a page event, starts the geolocation manager and reads each
 * request with next. A page trigger then has to produce a second error report.
 */
package geolocation.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.wrapper_handler.Lobby;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * After login the geolocation check asks the POS API what to do; FETCH_LOCATION hands the
 * licence to the geolocation SDK, which refuses it, and the refusal is reported back (NotifyError).
 * The page's TRIGGER_GEO_LOCATION asks the SDK again.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoLocationManagerTest {

    private final MockWebServer pos = new MockWebServer();
    private String savedPosApiUrl;

    @Before
    public void setUp() throws Exception {
        pos.start();
        // AppConfig is a singleton, so its URL is saved here and put back in tearDown.
        savedPosApiUrl = AppConfig.instance().getPosApiUrl();
        AppConfig.instance().setPosApiUrl(pos.url("/pos").toString());
        shadowOf(Lobby.app()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() throws Exception {
        AppConfig.instance().setPosApiUrl(savedPosApiUrl);
        pos.shutdown();
    }

    @Test
    public void refusedLicenceIsReportedOnLoginAndOnPageTrigger() throws Exception {
        // Answers the first POS request, Initialize, and hands token t-1 and licence lic-1 to the
        // SDK.
        pos.enqueue(new MockResponse().setBody("{\"command\":\"FetchLocation\",\"Attributes\":{\"tokenId\":\"t-1\","
                + "\"timeOnServer\":\"/Date(1700000000000)/\",\"otp\":\"o\",\"licenseCode\":\"lic-1\",\"userId\":\"u-1\"}}"));
        MockResponse wait = new MockResponse().setBody(
                "{\"command\":\"WaitAndCheck\",\"Attributes\":{\"tokenId\":\"t-1\",\"timeForNextCall\":600000}}");
        // One queued reply for each of the two NotifyError requests that follow, served in queue
        // order.
        pos.enqueue(wait);
        pos.enqueue(wait);
        Lobby lobby = Lobby.start();
        // The login must come first, since initializeGeoLocation reads the POS session from
        // Session.instance().
        lobby.fromPage("{\"eventName\":\"POST_LOGIN\",\"parameters\":{\"userName\":\"anna\",\"ssoToken\":\"s\","
                + "\"sessionToken\":\"st-1\",\"userToken\":\"ut-1\"}}");
        try {
            // The manager must be created with the activity before getGeoLocationManager returns
            // it.
            BetdroidApplication.instance().initGeoLocationManager(lobby.activity);
            BetdroidApplication.instance().getGeoLocationManager().initializeGeoLocation(Session.instance().getPosSession());

            assertTrue(next().getPath().endsWith("/Initialize"));
            RecordedRequest refused = next();
            assertTrue(refused.getPath().endsWith("/NotifyError"));
            JSONObject body = new JSONObject(refused.getBody().readUtf8());
            // The reported code must be the SDK's own LICENSE_REFUSED code, and the token must be
            // the one from FetchLocation.
            assertEquals(com.velvetec.client.Error.LICENSE_REFUSED.getCode(), body.getInt("errorCode"));
            assertEquals("t-1", body.getString("tokenId"));

            lobby.fromPage("{\"eventName\":\"TRIGGER_GEO_LOCATION\",\"parameters\":{\"action\":\"fetchLocation\"}}");
            assertTrue(next().getPath().endsWith("/NotifyError"));
        } finally {
            // Runs in finally so the login ends even when an assertion fails.
            lobby.fromPage("{\"eventName\":\"LOGOUT\"}");
        }
    }

    /** The next POS request; the main looper runs meanwhile, where the SDK and its listeners work. */
    private RecordedRequest next() throws InterruptedException {
        // Up to 100 rounds of idling the main looper and waiting 100 ms, about 10 s in all. The
        // first request that arrives is returned, so the calls check requests in arrival order.
        for (int i = 0; i < 100; i++) {
            Lobby.idle();
            RecordedRequest request = pos.takeRequest(100, TimeUnit.MILLISECONDS);
            if (request != null) {
                return request;
            }
        }
        throw new AssertionError("no POS request");
    }
}
