package com.dalmenia.betdroid_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * The stored values the start path and the login path branch on before anything is saved, and
 * the config-host rules the config loader and the environment screen rely on.
 */
@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    private static final String PROD_POS_HOST = "https://api.brand.example"; // res/xml/envs_prod.xml

    private final Context context = BetdroidApplication.instance();

    @Test
    public void firstStartDefaults() {
        // login: no saved credentials, neither auto nor fingerprint login
        assertNull(Prefs.getEncryptedUserCredentials(context));
        assertFalse(Prefs.isAutoLogin(context));
        assertFalse(Prefs.isFingerprintLogin(context));
        // push on, marketing push (token sent to the tracker) opt-in
        assertTrue(Prefs.isPushNotificationChecked(context));
        assertFalse(Prefs.isMarketingNotificationEnabled(context));
        // no Kinesis config yet: the logger starts with its built-in defaults
        assertNull(Prefs.getKenisisData(context));
        // stand-alone state: no unified state saved, no state chosen
        assertFalse(Prefs.checkForUnifiedLastStateBaseUrlAndAccessID(context));
        assertEquals("NA", Prefs.getLastStateCode(context));
        assertEquals("10", Prefs.getDefaultUserStake(context));
        // the config loader starts on the current environment's POS host
        assertEquals(Collections.singletonList(PROD_POS_HOST), Prefs.getDynamicConfigHosts(context));
        assertEquals(PROD_POS_HOST, Prefs.getLastAvailableConfigHost(context));
        assertEquals(PROD_POS_HOST, Prefs.getLastAvailableInitConfigHost(context));
    }

    @Test
    public void savedHostsWinUntilTheEnvironmentScreenClearsThem() {
        Prefs.setDynamicConfigHosts(context, Arrays.asList("https://h1.example", "https://h2.example"));
        assertEquals(Arrays.asList("https://h1.example", "https://h2.example"), Prefs.getDynamicConfigHosts(context));

        // what EnviromentActivity.restartApp clears
        Prefs.removePreStoreReqValues(context);
        Prefs.setLastAvailableConfigHost(context, null);
        assertEquals(Collections.singletonList(PROD_POS_HOST), Prefs.getDynamicConfigHosts(context));
        assertEquals(PROD_POS_HOST, Prefs.getLastAvailableConfigHost(context));
    }
}
