package com.dalmenia.betdroid_lib.login;

import static com.dalmenia.betdroid_lib.pos.PosTestServer.LOGIN;
import static com.dalmenia.betdroid_lib.pos.PosTestServer.launchHome;
import static com.dalmenia.betdroid_lib.pos.PosTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.crypt.FakeAndroidKeyStore;
import com.dalmenia.betdroid_lib.pos.PosTestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * At the start, the user saved by a "keep me logged in" login is logged in again
 * once the start's background initialization has finished and the home screen exists.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTriggerTest {

    @Test
    public void savedUserIsLoggedInAtTheNextStart() throws Exception {
        FakeAndroidKeyStore.install();
        shadowOf(BetdroidApplication.instance().getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        PosTestServer server = PosTestServer.start("enableAutoLogin");
        server.answer("Authentication.svc/Login", 200, String.format(LOGIN, 0));
        // what the last native login with "keep me logged in" left on the device
        AutoLoginHelper.getInstance().setUserCredentials("ann", "pw1", true, false);
        AutoLoginHelper.getInstance().saveUserCredentials();
        try {
            launchHome();

            assertTrue(waitFor(() -> Authorize.instance().isLoggedIn()));
            JSONObject sent = new JSONObject(server.body("Authentication.svc/Login"));
            assertEquals("ann", sent.getString("username"));
            assertEquals("pw1", sent.getString("password"));
        } finally {
            server.shutdown();
            FakeAndroidKeyStore.uninstall();
        }
    }
}
