/*
 * Runs under Robolectric and plays out a migration from a predecessor app: it registers that app's
 * provider with one user row, then starts a test POS server whose SWDataMigration section names
 * the old package as to be migrated and this app in the package list. No migration call follows,
 * so the checks rely on loading that configuration to copy the row into Prefs and the in-memory
 * credentials and to flag the row migrated. Finally it logs in through the test server with those
 * credentials and checks the row's SMS setting arrived.
 */
package com.dalmenia.betdroid_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ProviderInfo;
import android.database.Cursor;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.crypt.CryptUtil;
import com.dalmenia.betdroid_lib.crypt.FakeAndroidKeyStore;
import com.dalmenia.betdroid_lib.data.BwinProvider;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.pos.PosTestServer;
import com.dalmenia.betdroid_lib.util.Tuple;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The predecessor app's user row (its provider) is taken over when the config names this app
 * as taking app: credentials and login flags land in Prefs, auto-login can use them, and the row
 * is marked migrated; the first login that keeps the user logged in copies its settings.
 */
@RunWith(RobolectricTestRunner.class)
public class DataMigrationTest {

    private static final String OLD_APP = "com.dalmenia.betdroid_old";
    private PosTestServer mServer;

    /**
     * AppConfig and AutoLoginHelper are singletons, so their lists and both stored and in-memory
     * credentials are reset here to keep this test's state out of the next one.
     */
    @After
    public void tearDown() throws Exception {
        mServer.shutdown();
        AppConfig.instance().setAppPackagesList(new ArrayList<>());
        AppConfig.instance().setAppPackagesTobeMigratedList(new ArrayList<>());
        AutoLoginHelper.getInstance().clearUserCredentials();
        AutoLoginHelper.getInstance().setInMemoryCredentials(null, null);
        FakeAndroidKeyStore.uninstall();
    }

    @Test
    public void configNamingThisAppTakesOverThePredecessorsUserAndSettings() throws Exception {
        BetdroidApplication app = BetdroidApplication.instance();
        // The predecessor app's provider; it takes its authority from its context's package.
        Context oldApp = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return OLD_APP;
            }

            // Returning itself keeps code that asks for the application context on the wrapper, so
            // the old package name still applies.
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        BwinProvider provider = new BwinProvider();
        ProviderInfo info = new ProviderInfo();
        info.authority = OLD_APP + ".bwinprovider";
        provider.attachInfo(oldApp, info);
        // Registers the provider with Robolectric's resolver so URIs under that authority reach
        // it.
        ShadowContentResolver.registerProviderInternal(info.authority, provider);
        // Its row as AutoLoginHelper.saveUserDataToLocalDB writes it; ssoKey is under the old app's key.
        ContentValues row = new ContentValues();
        // Stored as the predecessor left it; the test only checks that it is copied to Prefs
        // unchanged.
        row.put("ssoKey", "b2bbSUGwmA4vTEg=");
        // Both credentials are packed into one value and must come back as the in-memory
        // credential pair.
        row.put("decryptKey", CryptUtil.packStrings("ann@mail.example", "s3cret"));
        row.put("isAutoLogin", 1);
        row.put("isFingerprintLogin", 0);
        // 0 marks the row as not yet migrated; the test expects 1 after the migration.
        row.put("isDataMigrated", 0);
        // The value the login at the end must copy into the SMS notification setting.
        row.put("SMS_KEY", 1);
        // Names this app as the row's target.
        row.put("TARGET_PACKAGE", app.getPackageName());
        app.getContentResolver().insert(provider.CONTENT_URI, row);

        mServer = PosTestServer.startWith(PosTestServer.section("SWDataMigration",
                "appPackagesTobeMigrated", OLD_APP, "appPackagesList", app.getPackageName()));

        assertEquals("b2bbSUGwmA4vTEg=", Prefs.getEncryptedUserCredentials(app));
        assertTrue(Prefs.isAutoLogin(app));
        assertFalse(Prefs.isFingerprintLogin(app));
        Tuple.AB<String, String> credentials = AutoLoginHelper.getInstance().getInMemoryCredentials();
        assertEquals("ann@mail.example", credentials.a);
        assertEquals("s3cret", credentials.b);
        // try-with-resources closes the cursor even when an assertion fails.
        try (Cursor cursor = app.getContentResolver().query(provider.CONTENT_URI, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(1, cursor.getInt(cursor.getColumnIndex("isDataMigrated")));
        }

        // Queues the login answer before the home screen is launched and the login starts.
        mServer.answer("Authentication.svc/Login", 200, String.format(PosTestServer.LOGIN, 0));
        FakeAndroidKeyStore.install();
        PosTestServer.login(PosTestServer.launchHome(), credentials.a, credentials.b, true, null);
        assertTrue(Prefs.isSMSNotificationChecked(app));
    }
}
