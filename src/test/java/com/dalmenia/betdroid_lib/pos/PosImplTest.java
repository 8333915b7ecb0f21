/*
 * Checks how PosImpl, reached through PosManager, turns answers served by PosTestServer into
 * results. It covers refused and incomplete logins, a balance whose answer renews the session
 * token, and a failed cash-out whose errors are joined. Each test gets a new server and shuts it
 * afterwards, which also expires the Session the tests put tokens on.
 */
package com.dalmenia.betdroid_lib.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalmenia.betdroid_lib.login.LoginResponse;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.pos.earlypayout.CashOutParams;
import com.dalmenia.betdroid_lib.pos.earlypayout.CashOutResponseResult;
import com.dalmenia.betdroid_lib.pos.earlypayout.CashOutResponseStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * How PosImpl reads the POS answers the native login and the account screens use.
 */
@RunWith(RobolectricTestRunner.class)
public class PosImplTest {

    private PosTestServer server;

    @Before
    public void setUp() throws Exception {
        // start() with no features also loads the remote config from this server, which points
        // PosManager at it.
        server = PosTestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void loginErrorAnswers() throws Exception {
        // The answer's code, message and values map onto the ResponseError fields, with the HTTP
        // status kept apart.
        server.answer("Authentication.svc/Login", 403, "{\"code\":601,\"message\":\"Wrong password\",\"values\":\"2\"}");
        ResponseError refused = PosManager.instance().login("ann", "bad", null).getResponseError();
        assertEquals(403, refused.statusCode);
        assertEquals(601, refused.errorCode);
        assertEquals("Wrong password", refused.errorMessage);
        assertEquals("2", refused.values);

        // A 200 answer without the session fields is no login either.
        server.answer("Authentication.svc/Login", 200, "{\"userName\":\"ann\"}");
        LoginResponse broken = PosManager.instance().login("ann", "pw", null);
        assertTrue(broken.hasError());
        assertNull(broken.getSessionToken());
    }

    @Test
    public void balanceAnswerAndRenewedSessionToken() throws Exception {
        // These tokens go out as headers on the next POS request, as checked below.
        Session.instance().updateTokens("st1", "ut1");
        // The answer carries a new session token, st2, in its header.
        server.answer("Wallet.svc/Balance", 200, "{\"accountBalance\":40.25,\"accountCurrency\":\"GBP\",\"owedAmount\":1.5}",
                "x-bwin-session-token", "st2");

        Balance balance = PosManager.instance().getBalance();

        assertEquals(40.25, balance.getAmount(), 0);
        assertEquals("GBP", balance.getCurrency());
        RecordedRequest sent = server.request("Wallet.svc/Balance");
        assertEquals("st1", sent.getHeader("x-bwin-session-token"));
        assertEquals("ut1", sent.getHeader("x-bwin-user-token"));
        // The POS renews the session token on its answers; the next request carries the new one.
        assertEquals("st2", Session.instance().getPosSession().getPosTokens().getSessionToken());

        server.answer("Wallet.svc/Balance", 500, "{\"code\":9,\"message\":\"down\"}");
        // A 500 answer gives null rather than a Balance.
        assertNull(PosManager.instance().getBalance());
    }

    @Test
    public void failedCashOutNamesItsErrors() throws Exception {
        Session.instance().updateTokens("st1", "ut1");
        server.answer("EarlyPayout.svc/", 200,
                "{\"PayoutStatuses\":[{\"__type\":\"PayoutFailed\",\"Errors\":[{\"__type\":\"A\"},{\"__type\":\"B\"}]}]}");

        // Bet b-1 with 3.5 and 2; only the bet number is checked in the sent body.
        CashOutResponseResult result = PosManager.instance().cashOutNow(new CashOutParams("b-1", 3.5, 2));

        // The cash-out request body is XML, unlike the JSON answers.
        assertTrue(server.body("EarlyPayout.svc/").contains("<BetNumber>b-1</BetNumber>"));
        // The result has no getters, so its status and message are read from its fields.
        assertEquals(CashOutResponseStatus.failed, ReflectionHelpers.getField(result, "resultStatus"));
        // each error's type, a blank line between them
        assertEquals("A\n\nB", ReflectionHelpers.getField(result, "resultMessage"));
    }
}
