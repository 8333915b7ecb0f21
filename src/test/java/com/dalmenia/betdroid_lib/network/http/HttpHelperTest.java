/*
 * Exercises the HttpHelper singleton against a local MockWebServer. A POST and a GET are checked
 * for status, body and headers, and for the request actually sent. Error and redirect statuses
 * come back as they are unless following is asked for. A stopped server yields status 0. Each test
 * has its own server, closed after it; the last test stops it early so the exchange fails.
 */
package com.dalmenia.betdroid_lib.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.turbomanage.httpclient.ParameterMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * HttpHelper as the POS client and the config loaders use it (PosImpl reads the status, the body
 * text and a session header by its lower-case name; status 0 means a network failure to retry).
 */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    /**
     * JUnit makes a fresh instance for each test method, so each test gets its own server, which
     * starts on its first url() call.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void answerComesBackAsThePosClientReadsIt() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ok\":true}")
                .addHeader("X-Session-Token", "tok-1").addHeader("Set-Cookie", "lb=node7; Path=/"));
        server.enqueue(new MockResponse().setBody("[1,2]"));

        HttpResponse post = HttpHelper.instance().performPost(server.url("/V3/Batch.svc/").toString(),
                "application/json", "{\"Entries\":[]}".getBytes(),
                Collections.singletonMap("X-Partner-Id", "partner-1"), null);
        assertEquals(200, post.getStatus());
        assertEquals("{\"ok\":true}", post.getBodyAsString());
        // Header names come back lower-cased and each maps to a list of values, hence the
        // bracketed text.
        assertEquals("[tok-1]", post.getHeaders().get("x-session-token").toString());
        // takeRequest gives requests in the order received, so this is the POST.
        RecordedRequest sent = server.takeRequest();
        assertEquals("POST", sent.getMethod());
        assertEquals("partner-1", sent.getHeader("x-partner-id"));
        assertTrue(sent.getHeader("Content-Type").startsWith("application/json"));
        assertEquals("{\"Entries\":[]}", sent.getBody().readUtf8());

        // a GET with query parameters whose 200 body goes to the parser; the cookie goes back
        ParameterMap params = new ParameterMap();
        // The space in fr fr goes out encoded as +, as the path check below shows.
        params.add("lang", "fr fr");
        final ByteArrayOutputStream parsed = new ByteArrayOutputStream();
        // With a parser given, a 200 body is streamed to it instead of kept, so getBodyAsString is
        // null afterwards.
        HttpResponse get = HttpHelper.instance().performGet(server.url("/common.svc/ServerSettings").toString(),
                null, params, in -> { int b; while ((b = in.read()) != -1) parsed.write(b); }, null);
        assertEquals(200, get.getStatus());
        assertNull(get.getBodyAsString());
        assertEquals("[1,2]", parsed.toString("UTF-8"));
        RecordedRequest got = server.takeRequest();
        assertEquals("/common.svc/ServerSettings?lang=fr+fr", got.getPath());
        // The cookie set by the first answer is sent back on the next request to the same server,
        // without its Path attribute.
        assertEquals("lb=node7", got.getHeader("Cookie"));
    }

    @Test
    public void errorsAndRedirectsAreHandedBackUnfollowed() throws Exception {
        // Four answers queued in order: 401, two 302 and a 200.
        server.enqueue(new MockResponse().setResponseCode(401).setBody("{\"errorCode\":600}"));
        server.enqueue(new MockResponse().setResponseCode(302).addHeader("Location", "/elsewhere"));
        server.enqueue(new MockResponse().setResponseCode(302).addHeader("Location", "/elsewhere"));
        server.enqueue(new MockResponse().setBody("moved"));

        // The parser throws if called, so a non-200 body is shown to stay off it and land in
        // getBodyAsString.
        HttpResponse denied = HttpHelper.instance().performGet(server.url("/a").toString(), null, null, in -> {
            throw new AssertionError("only a 200 body goes to the parser");
        }, null);
        assertEquals(401, denied.getStatus());
        assertEquals("{\"errorCode\":600}", denied.getBodyAsString());

        // With null as the last argument the 302 comes back with its Location, not followed.
        HttpResponse redirect = HttpHelper.instance().performGet(server.url("/b").toString(), null, null, null, null);
        assertEquals(302, redirect.getStatus());
        assertEquals("/elsewhere", redirect.getHeaders().get("location").get(0));

        // With true the second 302 is followed to the queued 200, so this one call uses two queued
        // answers.
        HttpResponse followed = HttpHelper.instance().performGet(server.url("/b").toString(), null, null, null, true);
        assertEquals(200, followed.getStatus());
        assertEquals("moved", followed.getBodyAsString());
    }

    @Test
    public void failedExchangeGivesStatusZero() throws Exception {
        String url = server.url("/V3/Batch.svc/").toString();
        // Stopped after its URL was taken, so the connection fails.
        server.shutdown();
        HttpResponse response = HttpHelper.instance().performPost(url, "application/json", new byte[0], null, null);
        // A failed exchange yields status 0, no body and an empty header map rather than an
        // exception.
        assertEquals(0, response.getStatus());
        assertNull(response.getBodyAsString());
        assertTrue(response.getHeaders().isEmpty());
    }
}
