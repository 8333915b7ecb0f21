/*
 * Runs the stadium network service against a MockWebServer whose dispatcher puts every request
 * path into a queue and answers GetBalance with an ApiFaultException2 body carrying the current
 * balanceFault reason. Each step sets a reason, calls getBalance and uses awaitRequest to wait for
 * the follow-up request that the fault triggers, running the main looper between polls.
 * Stadium.enter points the "NV" stadium at this server, and Stadium.restore puts the shared config
 * back after each test.
 */
package com.dalmenia.betdroid_lib.nativeNetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.betdroid_lib.wrapper_handler.Lobby;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Response;

/**
 * A stadium server fault (ApiFaultException2) goes to its follow-up: an invalid player
 * session logs the player out of the lobby, a lost app authorisation makes the lobby authenticate
 * again (locator call), any other fault reaches the caller's onFailure.
 */
@RunWith(RobolectricTestRunner.class)
public class NetWorkServiceTest {

    private final MockWebServer server = new MockWebServer();
    private final BlockingQueue<String> paths = new LinkedBlockingQueue<>();
    /**
     * volatile because the dispatcher reads the value on the server's thread while the test thread
     * changes it between steps.
     */
    private volatile String balanceFault;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                if (request.getPath().endsWith("/GetBalance")) {
                    return new MockResponse().setResponseCode(400).setBody("{\"ExceptionType\":\"ApiFaultException2\","
                            + "\"Reason\":\"" + balanceFault + "\",\"Message\":\"Fault " + balanceFault + "\"}");
                }
                // Paths ending in ".json" get a 404; every other path gets an empty JSON object.
                return request.getPath().endsWith(".json") ? new MockResponse().setResponseCode(404) : new MockResponse().setBody("{}");
            }
        });
        server.start();
        Stadium.enter(server.url("/ms").toString(), "{}");
        // A player login response is put on file, so the later isLoggedIn check has a login to
        // lose.
        Stadium.logIn("anna");
    }

    @After
    public void tearDown() throws Exception {
        Stadium.restore();
        server.shutdown();
    }

    @Test
    public void faultsGoToTheirFollowUp() throws Exception {
        Lobby lobby = Lobby.start();
        // Called after Lobby.start, because Stadium.online must run once the activities are up.
        Stadium.online();
        final List<Object> failures = new CopyOnWriteArrayList<>();
        NetWorkCallBacks caller = new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
            }

            @Override
            public void onFailure(Object error) {
                failures.add(error);
            }
        };

        balanceFault = "InvalidPlayerSession";
        NetWorkService.getInstance(lobby.activity).getBalance(caller);
        awaitRequest("/GetBalance");
        // For InvalidPlayerSession the GetBalance request is followed by a Logout request.
        awaitRequest("/Logout");
        // Running the looper lets the logout's answer be handled before the login state is read.
        Lobby.idle();
        assertFalse(SingleInitConfig.instance().isLoggedIn());

        balanceFault = "NotAuthorized";
        NetWorkService.getInstance(lobby.activity).getBalance(caller);
        awaitRequest("/GetBalance");
        // For NotAuthorized the follow-up is a request ending in /1.json, which this server
        // answers with 404, and onFailure is not called.
        awaitRequest("/1.json");
        assertTrue(failures.isEmpty());

        balanceFault = "AccountLocked";
        NetWorkService.getInstance(lobby.activity).getBalance(caller);
        awaitRequest("/GetBalance");
        // Polls up to 50 times with 50 ms sleeps, about 2.5 s, running the looper each time, until
        // the AccountLocked failure arrives.
        for (int i = 0; i < 50 && failures.isEmpty(); i++) {
            Thread.sleep(50);
            Lobby.idle();
        }
        // Exactly one failure means only AccountLocked reached the caller.
        assertEquals(1, failures.size());
    }

    /** Waits for the request to the path, running the main looper where the answers are handled. */
    private void awaitRequest(String pathEnd) throws InterruptedException {
        // Up to 100 rounds with a poll of up to 100 ms each, about 10 s in all. A path that does
        // not match is taken off the queue and dropped, so awaited requests must come in the order
        // they are made.
        for (int i = 0; i < 100; i++) {
            Lobby.idle();
            String path = paths.poll(100, TimeUnit.MILLISECONDS);
            if (path != null && path.endsWith(pathEnd)) {
                return;
            }
        }
        throw new AssertionError("no request to " + pathEnd);
    }
}
