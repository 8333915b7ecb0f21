/*
 * Checks the remote config load end to end against a MockWebServer. Helper methods build a batch
 * answer holding one DYNACON_CONFIG entry whose features are named sections of key/value pairs.
 * load enqueues that answer and runs the loader's URL builder and fetch against the mock host. The
 * tests then inspect both the recorded request and the parsed DynaconConfigInfo. A good answer is
 * pushed into the process-wide AppConfig and read back through AppUrls and EnvironmentManager, so
 * tearDown puts back the four config objects captured when the test instance was created.
 * Malformed answers must give null, not a partial result.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.brandconfig.AppUrls;
import com.dalmenia.betdroid_lib.environments.EnvironmentManager;
import com.dalmenia.betdroid_lib.environments.PosUrls;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.CashierConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.GeneralConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.PortalConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.ServicesConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The remote config as the config loader fetches it (POST {host}/V3/Batch.svc/) and parses it,
 * ending in the URLs the app then uses.
 */
@RunWith(RobolectricTestRunner.class)
public class DynaconConfigParserTest {

    /**
     * JUnit creates a new instance for each test method, so each test gets its own mock server and
     * its own queue of answers.
     */
    private final MockWebServer server = new MockWebServer();
    private final AppConfig appConfig = AppConfig.instance();
    /**
     * These are captured at construction, before any test calls updateConfigs, so tearDown can
     * restore exactly these objects.
     */
    private final PortalConfig portal = appConfig.getPortalConfig();
    private final ServicesConfig services = appConfig.getServicesConfig();
    private final CashierConfig cashier = appConfig.getCashierConfig();
    private final GeneralConfig general = appConfig.getGeneralConfig();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // AppConfig is process-wide: leave it as it was for the next test
        appConfig.setPortalConfig(portal);
        appConfig.setServicesConfig(services);
        appConfig.setCashierConfig(cashier);
        appConfig.setGeneralConfig(general);
    }

    /** One config section: {"name":..,"keys":[{"name":k,"values":[{"value":v}]},..]}. */
    private static JSONObject section(String name, String... keysAndValues) throws Exception {
        // Arguments come in key, value pairs, and each value becomes the one element of a "values"
        // array. For example, ("enableApp","true") gives
        // {"name":"enableApp","values":[{"value":"true"}]}. An odd count would index past the end
        // of the array.
        JSONArray keys = new JSONArray();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            keys.put(new JSONObject().put("name", keysAndValues[i]).put("values",
                    new JSONArray().put(new JSONObject().put("value", keysAndValues[i + 1]))));
        }
        return new JSONObject().put("name", name).put("keys", keys);
    }

    private static String batch(JSONObject... sections) throws Exception {
        // The sections become the "features" array of the configuration, which sits in the single
        // batch entry whose id, DYNACON_CONFIG, matches the id the request asks for.
        JSONObject configuration = new JSONObject().put("features", new JSONArray(Arrays.asList(sections)));
        return new JSONObject().put("Entries", new JSONArray()
                .put(new JSONObject().put("id", "DYNACON_CONFIG").put("Configuration", configuration))).toString();
    }

    private DynaconConfigInfo load(String answer) {
        server.enqueue(new MockResponse().setBody(answer));
        // The mock URL ends in "/"; stripping it leaves a single slash before the path that is
        // built onto it and checked below as "/V3/Batch.svc/".
        return DynaconConfigLoadTask.loadConfigFile(DynaconConfigLoadTask.buildConfigUrl(server.url("").toString().replaceAll("/$", "")));
    }

    @Test
    public void batchAnswerEndsInTheUrlsTheAppUses() throws Exception {
        DynaconConfigInfo info = load(batch(
                section("SWGeneral", "enableApp", "true", "updateUrl", "https://www.brand.example/app"),
                section("SWServices", "posApiUrl", "[\"https://pos1.brand.example\", \"https://pos2.brand.example\"]",
                        "bettingApiUrl", "https://bets.brand.example/api",
                        "betSearchUrl", "https://search.brand.example/find"),
                section("SWPortal", "portalUrl", "https://www.brand.example", "newWebUrl", "https://sports.brand.example/fr"),
                section("SWCashier", "cashierUrl", "https://cashier.brand.example", "depositPath", "/deposit",
                        "quickDepositUrl", "https://qd.brand.example", "quickDepositPath", "/pay?stake={STAKE}"),
                section("SWFeatures", "enableAutoLogin", "true"),
                section("SWTrackers", "internalOlUrl", "https://ol.brand.example"),
                section("SWSiblings", "siblingData", "{}")));

        // takeRequest returns the request the loader sent, so its path, headers and body can be
        // checked after the load has finished.
        RecordedRequest request = server.takeRequest();
        assertEquals("/V3/Batch.svc/", request.getPath());
        // the environment's partner id goes along as the access id
        assertTrue(request.getHeaders().toMultimap().containsValue(Collections.singletonList("example-partner-prod")));
        // The request body is itself a batch: the first entry asks for the configuration with
        // env=prod, and the second asks for the IP geolocation.
        JSONArray entries = new JSONObject(request.getBody().readUtf8()).getJSONArray("Entries");
        assertEquals("DYNACON_CONFIG", entries.getJSONObject(0).getString("id"));
        assertTrue(entries.getJSONObject(0).getString("relativeUri").matches("Common\\.svc/Configuration/.*env=prod.*"));
        assertEquals("GeoLocation.svc/IP/", entries.getJSONObject(1).getString("relativeUri"));

        // The posApiUrl value is a JSON array written inside a string, and it comes back as a list
        // in the same order.
        assertEquals(Arrays.asList("https://pos1.brand.example", "https://pos2.brand.example"), info.servicesConfig.getPosApiUrl());
        assertEquals("https://search.brand.example/find", info.servicesConfig.getBetSearchUrl());
        assertTrue(info.featuresConfig.isEnableAutoLogin());
        assertEquals("https://ol.brand.example", info.trackerConfig.getBwinOtherLevelsBaseUrl());

        // Only after updateConfigs do AppUrls and the POS URLs reflect the answer; this call
        // changes the shared AppConfig that tearDown restores.
        appConfig.updateConfigs(info);
        // The wrapper base URL is taken from newWebUrl, not from portalUrl.
        assertEquals("https://sports.brand.example/fr", AppUrls.portal().getmWrapperBaseUrl());
        // The deposit URL is the cashier base URL followed by depositPath.
        assertEquals("https://cashier.brand.example/deposit", AppUrls.cashier().getDeposit());
        // 1.15 * 100 is 114.999... in binary; the stake goes in whole cents
        assertTrue(AppUrls.cashier().getQuickDeposit("1", "2", 1.15).endsWith("/pay?stake=115"));
        PosUrls pos = EnvironmentManager.getPosUrls(BetdroidApplication.instance());
        assertEquals("https://bets.brand.example/api", pos.base_url_bets);
        // The partner id here is the same value that went out as the access id header above.
        assertEquals("example-partner-prod", pos.partner_id);
    }

    /**
     * Each of the three answers is loaded on its own, and the loader must return null for the
     * whole answer rather than keep the sections that did parse.
     */
    @Test
    public void malformedSectionsRejectTheWholeAnswer() throws Exception {
        // a betting API URL that is no URL
        assertNull(load(batch(section("SWServices", "bettingApiUrl", "not a url"),
                section("SWSiblings", "siblingData", "{}"))));
        // a cashier section without its base URL value
        assertNull(load(batch(section("SWCashier", "cashierUrl", ""))));
        // a configuration without features
        assertNull(load(new JSONObject().put("Entries", new JSONArray().put(new JSONObject()
                .put("id", "DYNACON_CONFIG").put("Configuration", new JSONObject()))).toString()));
    }
}
