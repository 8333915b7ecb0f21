/*
 * Runs auto-login against a PosTestServer started with "enableAutoLogin", with the fake key store
 * installed, the keyguard reported secure and a home activity launched. A listener counts the
 * started, fail and success callbacks in told, and the tests poll those counts with waitFor
 * instead of asserting right after a call. The tests cover renewing an expired session from stored
 * credentials, logging in with an SSO token, and how an open login screen shows an auto-login that
 * runs and then fails. The listener is unregistered in tearDown because the helper instance is
 * shared.
 */
package com.dalmenia.betdroid_lib.login;

import static com.dalmenia.betdroid_lib.pos.PosTestServer.LOGIN;
import static com.dalmenia.betdroid_lib.pos.PosTestServer.launchHome;
import static com.dalmenia.betdroid_lib.pos.PosTestServer.login;
import static com.dalmenia.betdroid_lib.pos.PosTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.widget.EditText;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.crypt.FakeAndroidKeyStore;
import com.dalmenia.betdroid_lib.pos.PosTestServer;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;
import com.dalmenia.betdroid_lib.ui.fragment.LoginFragment;
import com.dalmenia.betdroid_lib.util.Tuple;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Auto-login ("keep me logged in") and the session rules it branches on.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginHelperTest {

    /**
     * Index 0 counts onAutologinStarted, 1 counts onAutologinFail and 2 counts onAutologinSuccess;
     * the fingerprint callbacks are left empty.
     */
    private final int[] told = new int[3];
    private final AutoLoginHelper.Listener listener = new AutoLoginHelper.Listener() {
        @Override public void onAutologinStarted() { told[0]++; }
        @Override public void onAutologinFail() { told[1]++; }
        @Override public void onAutologinSuccess() { told[2]++; }
        @Override public void onFingerprintAuthenticationFail() { }
        @Override public void onFingerprintAuthenticationSuccess(Tuple.AB<String, String> credentials) { }
        @Override public void onFingerprintDialogResumed() { }
    };
    private PosTestServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        BetdroidApplication app = BetdroidApplication.instance();
        // The keyguard is set to secure before the home screen is launched, so the screen starts
        // with the device lock already reported as secure.
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        server = PosTestServer.start("enableAutoLogin");
        // The LOGIN template formatted with 0 is the default answer; later answers are made from
        // it by replacing the "st1" or "ut1" text.
        server.answer("Authentication.svc/Login", 200, String.format(LOGIN, 0));
        home = launchHome();
    }

    @After
    public void tearDown() throws Exception {
        AutoLoginHelper.getInstance().unregisterListener(listener);
        server.shutdown();
        FakeAndroidKeyStore.uninstall();
    }

    @Test
    public void lostSessionIsRenewedWithStoredCredentials() throws Exception {
        login(home, "ann", "pw1", true, null);
        // The listener is registered only after the manual login, so the counters record only
        // background logins.
        AutoLoginHelper.getInstance().registerListener(listener);
        // Logged in: no background login.
        assertFalse(AutoLoginHelper.getInstance().startTryBackgroundLogin(home, true));

        // Expiring the session makes isLoggedIn false, which is the state in which
        // startTryBackgroundLogin returns true.
        Session.instance().expire();
        assertFalse(Authorize.instance().isLoggedIn());
        // Replacing "st1" with "st9" lets the test tell the renewed session token apart from the
        // first login's token.
        server.answer("Authentication.svc/Login", 200, String.format(LOGIN, 0).replace("st1", "st9"));
        assertTrue(AutoLoginHelper.getInstance().startTryBackgroundLogin(home, true));

        assertTrue(waitFor(() -> told[2] == 1));
        // Exactly one started callback goes with the one success.
        assertEquals(1, told[0]);
        assertTrue(Authorize.instance().isLoggedIn());
        assertEquals("st9", Session.instance().getPosSession().getPosTokens().getSessionToken());
        // The request body shows that the renewal sent the username and password stored by the
        // earlier login.
        JSONObject sent = new JSONObject(server.body("Authentication.svc/Login"));
        assertEquals("ann", sent.getString("username"));
        assertEquals("pw1", sent.getString("password"));

        // An answer without a user token is no session: the auto-login counts as failed.
        Session.instance().expire();
        // Removing "ut1" leaves the answer with an empty user token, while the status stays 200.
        server.answer("Authentication.svc/Login", 200, String.format(LOGIN, 0).replace("ut1", ""));
        assertTrue(AutoLoginHelper.getInstance().startTryBackgroundLogin(home, true));
        // told[1] reaching 1 means the failure callback fired for the tokenless answer.
        assertTrue(waitFor(() -> told[1] == 1));
        assertFalse(Authorize.instance().isLoggedIn());
    }

    @Test
    public void ssoTokenLoginFromDeepLink() throws Exception {
        server.answer("Authentication.svc/AutoLogin", 200, String.format(LOGIN, 0));

        Authorize.instance().startAutoLogin(home, "sso-from-web", null);

        assertTrue(waitFor(() -> Authorize.instance().isLoggedIn()));
        JSONObject sent = new JSONObject(server.body("Authentication.svc/AutoLogin"));
        assertEquals("sso-from-web", sent.getString("ssoToken"));
        // The session holds "sso1" from the server's answer, not the "sso-from-web" token that was
        // sent.
        assertEquals("sso1", Session.instance().getSsoTokenString());
    }

    /** An auto-login started while the login screen is open shows there: progress while it runs, the password cleared for typing when it fails. */
    @Test
    public void openLoginScreenFollowsAutoLogin() throws Exception {
        // Credentials are stored before the login screen opens, so the screen shows the saved
        // password and the auto-login has something to send.
        AutoLoginHelper.getInstance().setUserCredentials("ann", "pw1", true, false);
        AutoLoginHelper.getInstance().saveUserCredentials();
        home.getHomeFManager().openLogin(SlideDirection.NONE, false, false);
        assertTrue(waitFor(() -> home.getCurrentApplicationFragment() instanceof LoginFragment
                && home.getCurrentApplicationFragment().isResumed()));
        EditText password = home.getCurrentApplicationFragment().getView().findViewById(R.id.login_password_value);
        // A 403 answer with code 601 makes the coming auto-login fail.
        server.answer("Authentication.svc/Login", 403, "{\"code\":601,\"message\":\"Wrong password\"}");

        // Here the second argument is false, unlike in the session renewal above; the progress
        // dialog is expected to be showing straight after the call returns.
        assertTrue(AutoLoginHelper.getInstance().startTryBackgroundLogin(home, false));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue("progress shown while the auto-login runs", progress != null && progress.isShowing());
        assertEquals("pw1", password.getText().toString());

        // isAutologinExecuting is a static atomic flag; once it is cleared, the failure has been
        // handled and the screen can be checked.
        assertTrue(waitFor(() -> !AutoLoginHelper.isAutologinExecuting.get()));
        assertFalse(progress.isShowing());
        // After the failure the password field is emptied for typing, and the progress dialog is
        // gone.
        assertEquals("", password.getText().toString());
        assertFalse(Authorize.instance().isLoggedIn());
    }
}
