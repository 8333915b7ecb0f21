/*
 * Reads the environments of res/xml/envs_*.xml through EnvironmentConfigsXmlParser and
 * EnvironmentConfigManager.loadAllConfigs, and checks how a child environment's values resolve
 * from its parent, shared values and defaults. A second test saves edited XML and a selection of
 * enabled values through EnvPrefs, drops the process caches, and checks that EnvironmentManager
 * reports the edited Prod values and writes them over a fetched DynaconConfigInfo. tearDown drops
 * the caches after each test so a loaded or edited environment does not reach the next one.
 */
package com.dalmenia.betdroid_lib.environments.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.environments.EnvPrefs;
import com.dalmenia.betdroid_lib.environments.EnvRestart;
import com.dalmenia.betdroid_lib.environments.EnvironmentManager;
import com.dalmenia.betdroid_lib.initialize.loadtask.DynaconConfigInfo;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.CashierConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.FeedbackConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.PortalConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.ServicesConfig;
import com.dalmenia.betdroid_lib.util.Tuple;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The environments of res/xml/envs_*.xml as the environment screen and EnvironmentManager read
 * them, and the screen's saved edits laid over the running environment.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentConfigManagerTest {

    private final Context context = BetdroidApplication.instance();

    @After
    public void tearDown() throws Exception {
        EnvRestart.freshProcess();
    }

    /**
     * Linear search by exact name that fails the test with the missing name instead of returning
     * null.
     */
    private static EnvironmentConfigData byName(List<EnvironmentConfigData> configs, String name) {
        for (EnvironmentConfigData config : configs) {
            if (name.equals(config.getName())) {
                return config;
            }
        }
        throw new AssertionError("no environment " + name);
    }

    @Test
    public void environmentsInheritFromParentThenCommonValuesThenDefaults() throws Exception {
        // the XML as written: QA2 names its parent and holds only its own values
        EnvironmentConfigData rawQa2 = byName(new EnvironmentConfigsXmlParser().parse(context, R.xml.envs_qa), "QA2");
        // A raw parse keeps the parent reference unresolved, so inherited values such as the
        // cashier host are still null here.
        assertEquals("QA1", rawQa2.getExtendsConfig());
        assertNull(rawQa2.getValue(rawQa2.tags.Cashier.host));

        // Unlike the raw parse, loadAllConfigs resolves inheritance across all files.
        List<EnvironmentConfigData> all = EnvironmentConfigManager.loadAllConfigs(context);
        List<String> names = new ArrayList<>();
        for (EnvironmentConfigData config : all) {
            names.add(config.getName());
        }
        // This order is the one the environment screen uses for its tabs.
        assertEquals("[Prod, Staging, QA1, QA2, Win2]", names.toString());

        EnvironmentConfigData prod = all.get(0);
        assertTrue(prod.isProduction());
        assertFalse(prod.isEditable());
        // Prod has a value for every key: the sender id resolves to an empty string rather than
        // null, and the geo IP override is switched off.
        assertEquals("example-partner-prod", prod.getValue(prod.tags.POS.partnerId));
        assertEquals("", prod.getValue(prod.tags.GCM.senderId));
        assertFalse(prod.isValueEnabled(prod.tags.GeoIpOverride.countryId));

        EnvironmentConfigData qa2 = byName(all, "QA2");
        assertFalse(qa2.isProduction());
        // QA2 traced: its own POS host, the cashier host of its parent QA1, a partner id shared
        // with the other QA environments, and the geo override switched on with country "at".
        assertEquals("https://qa2.mobileapi.brandlabs.example", qa2.getValue(qa2.tags.POS.baseUrlAccount));
        assertEquals("https://qa1.cashier.brandlabs.example", qa2.getValue(qa2.tags.Cashier.host));
        assertEquals("example-partner-qa", qa2.getValue(qa2.tags.POS.partnerId));
        assertTrue(qa2.isValueEnabled(qa2.tags.GeoIpOverride.countryId));
        assertEquals("at", qa2.getValue(qa2.tags.GeoIpOverride.countryId));

        EnvironmentConfigData staging = byName(all, "Staging");
        // Staging resolves the same plain brand portal URL while isProduction stays false, so the
        // production flag does not follow from the URLs.
        assertEquals("https://www.brand.example", staging.getValue(staging.tags.WebPortal.baseUrl));
        assertFalse(staging.isProduction());
    }

    @Test
    public void savedEditsOfTheRunningEnvironmentOverrideIt() throws Exception {
        // Edits are saved for QA1 and Prod; since the running environment stays Prod, only the
        // Prod page may apply and QA1's edited partner id must not appear.
        EnvPrefs.setEditedData(context, "<EnvPages>"
                + "<EnvPage><Header><name>QA1</name></Header><POS><partnerId>qa1-edited</partnerId></POS></EnvPage>"
                + "<EnvPage><Header><name>Prod</name></Header>"
                + "<POS><partnerId>partner-edited</partnerId><baseUrlAccount>https://pos.edited.example</baseUrlAccount></POS>"
                + "<GeoIpOverride><countryId>fr</countryId><ipAddress>0.0.0.0</ipAddress></GeoIpOverride>"
                + "<GCM><senderId>4711</senderId></GCM><GTM><containerId>GTM-EDIT</containerId></GTM>"
                + "<WebPortal><baseUrl>https://www.edited.example</baseUrl></WebPortal>"
                + "<Feedback><emailAddress>fb@edited.example</emailAddress></Feedback>"
                + "<Cashier><host>https://cashier.edited.example</host>"
                + "<quickDepositBaseUrl>https://qd.edited.example</quickDepositBaseUrl></Cashier>"
                + "</EnvPage></EnvPages>");
        // A null environment name leaves Prod running, and the list marks GeoIpOverride.countryId
        // as enabled so its edited value "fr" counts.
        EnvPrefs.setCurrentEnv(context, null, Collections.singletonList(
                Tuple.of(EnvironmentConfigTemplate.TAGS.GeoIpOverride.countryId.getFullName(), true)));
        // Without dropping the cached config, EnvironmentManager would keep the values it loaded
        // before the edits were saved.
        EnvRestart.freshProcess();

        assertEquals("Prod", EnvironmentManager.getCurrentEnvironmentConfig(context).getName());
        assertEquals("partner-edited", EnvironmentManager.getPosPartnerId());
        assertEquals("4711", EnvironmentManager.getGcmSenderId(context));
        assertTrue(EnvironmentManager.isOverrideGeoIpCountryId());
        assertEquals("fr", EnvironmentManager.getOverrideGeoIpCountryId());
        assertFalse("0.0.0.0 is no override", EnvironmentManager.isOverrideGeoIpAddress());

        // the edits replace the matching values of a fetched config
        DynaconConfigInfo fetched = new DynaconConfigInfo();
        // Each section is created empty so applyEnvironmentConfigToAppConfig has objects to write
        // into; the fetched portal URL shows that edits replace a fetched value, not only fill
        // blanks.
        fetched.servicesConfig = new ServicesConfig();
        fetched.portalConfig = new PortalConfig();
        fetched.feedbackConfig = new FeedbackConfig();
        fetched.cashierConfig = new CashierConfig();
        fetched.portalConfig.setPortalUrl("https://www.fetched.example");
        EnvironmentManager.applyEnvironmentConfigToAppConfig(fetched);
        // The edited POS baseUrlAccount becomes the whole POS API URL list, one element long.
        assertEquals(Collections.singletonList("https://pos.edited.example"), fetched.servicesConfig.getPosApiUrl());
        assertEquals("https://www.edited.example", fetched.portalConfig.getPortalUrl());
        assertEquals("fb@edited.example", fetched.feedbackConfig.getFeedbackEmail());
        assertEquals("https://cashier.edited.example", fetched.cashierConfig.getCashierUrl());
        assertEquals("https://qd.edited.example", fetched.cashierConfig.getQuickDepositUrl());
    }
}
