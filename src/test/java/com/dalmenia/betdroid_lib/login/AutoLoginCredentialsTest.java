/*
 * Tests that credentials saved through the singleton helper while the fake key store is installed
 * are loaded back into memory unchanged. It also checks that without the fake key store nothing is
 * saved, and loading leaves the in-memory pair null. tearDown clears the helper's credentials and
 * removes the fake key store after each test because the helper instance is shared between tests.
 */
package com.dalmenia.betdroid_lib.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.dalmenia.betdroid_lib.crypt.FakeAndroidKeyStore;
import com.dalmenia.betdroid_lib.util.Tuple;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * "Keep me logged in" credentials saved encrypted and read back into memory
 * at the next start, or nothing kept when the device key store is missing.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginCredentialsTest {

    @After
    public void tearDown() {
        // The helper is a singleton, so credentials left here would still be present in the next
        // test.
        AutoLoginHelper.getInstance().clearUserCredentials();
        FakeAndroidKeyStore.uninstall();
    }

    @Test
    public void savedCredentialsAreLoadedBackAtStart() {
        FakeAndroidKeyStore.install();
        AutoLoginHelper helper = AutoLoginHelper.getInstance();
        // The password holds a non-ASCII letter, a slash and a space, so the round trip checks
        // that these come back exactly.
        helper.setUserCredentials("joe@mail.test", "pä/ss word", true, false);
        helper.saveUserCredentials();

        // The in-memory pair is blanked first, so the values asserted below can only come from the
        // load.
        helper.setInMemoryCredentials(null, null);
        helper.loadCredentialsToInMemory();
        Tuple.AB<String, String> loaded = helper.getInMemoryCredentials();
        assertEquals("joe@mail.test", loaded.a);
        assertEquals("pä/ss word", loaded.b);

        // what is stored is readable only with the device key
        FakeAndroidKeyStore.uninstall();
        // The stored data is still there, but once the device key is gone the same load yields
        // null.
        helper.loadCredentialsToInMemory();
        assertNull(helper.getInMemoryCredentials());
    }

    @Test
    public void withoutKeyStoreNothingIsKeptOrLoaded() {
        AutoLoginHelper helper = AutoLoginHelper.getInstance();
        helper.setUserCredentials("joe@mail.test", "secret", true, false);
        assertFalse(helper.saveUserCredentialsToKeychain());

        // A stale in-memory pair shows that a failed load replaces it with null rather than
        // keeping the old values.
        helper.setInMemoryCredentials("stale", "stale");
        helper.loadCredentialsToInMemory();
        assertNull(helper.getInMemoryCredentials());
        assertNull(helper.getSavedUserCredentials());
    }
}
