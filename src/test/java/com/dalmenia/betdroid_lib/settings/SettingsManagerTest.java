/*
 * Checks that betting settings arrive in the batch answer handled during login, and that a change
 * made on the device is posted back. The login answer, the batch answer with USER_SETTINGS and
 * CONFIG_SETTING entries, and the UserSettings answer are all registered before the login runs.
 * After login the test reads the stored preferences. It then changes the default stake and waits
 * for the POST whose body carries the new value.
 */
package com.dalmenia.betdroid_lib.settings;

import static com.dalmenia.betdroid_lib.pos.PosTestServer.LOGIN;
import static com.dalmenia.betdroid_lib.pos.PosTestServer.launchHome;
import static com.dalmenia.betdroid_lib.pos.PosTestServer.login;
import static com.dalmenia.betdroid_lib.pos.PosTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.pos.PosTestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The betting settings come from the POS at login and a change on the device goes back to
 * Settings.svc/UserSettings.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsManagerTest {

    private PosTestServer server;

    @Before
    public void setUp() throws Exception {
        server = PosTestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Builds one key/value object of the UserSettings list; values are spliced in unescaped, so
     * they must not contain quotes.
     */
    private static String setting(String key, String value) {
        return "{\"key\":\"" + key + "\",\"value\":\"" + value + "\"}";
    }

    @Test
    public void settingsFromLoginAndChangesSentBack() throws Exception {
        // The LOGIN template is formatted with 0 as it stands.
        server.answer("Authentication.svc/Login", 200, String.format(LOGIN, 0));
        server.answer("/bets/V3/Batch.svc/", 200, "{\"Entries\":[{\"id\":\"USER_SETTINGS\",\"Settings\":{\"UserSettings\":["
                + setting("betslipDefaultStake", "0.2") + "," + setting("betslipAdditionalStakes", "1|2|5|10|20") + ","
                + setting("betslipNotification.betslipNotificationEmail", "1") + "," + setting("acceptEPValueChanges", "2") + "]}},"
                + "{\"id\":\"CONFIG_SETTING\",\"BettingDomainConstraints\":{\"Setting\":[{\"name\":\"minimumStake\",\"Value\":[0.5]}]}}]}");
        server.answer("Settings.svc/UserSettings", 200, "{\"Status\":\"ok\"}");
        BetdroidApplication app = BetdroidApplication.instance();

        // Logs in as "ann" on the home screen from launchHome; false and null are passed as they
        // stand.
        login(launchHome(), "ann", "pw", false, null);

        // A stake below the minimum stake of the account is raised to it.
        assertEquals("0.50", Prefs.getDefaultUserStake(app));
        // "1|2|5|10|20" is split on the bar and each stake is written with two decimals: index 0
        // is "1.00", index 4 is "20.00".
        assertEquals("1.00", Prefs.getPredefinedUserStake(app, 0));
        assertEquals("20.00", Prefs.getPredefinedUserStake(app, 4));
        // "1" for the email notification setting reads as checked.
        assertTrue(Prefs.isEmailNotificationChecked(app));
        // "2" for acceptEPValueChanges is stored as the int 2.
        assertEquals(2, Prefs.getPayoutAcceptAnyChanges(app));

        // The upload happens off the test thread, hence the wait below.
        Prefs.setDefaultUserStake(app, "12.00");

        // waitFor polls until some body sent to UserSettings contains value="12.00".
        assertTrue(waitFor(() -> server.body("Settings.svc/UserSettings", "value=\"12.00\"") != null));
        String sent = server.body("Settings.svc/UserSettings", "value=\"12.00\"");
        // The body is XML with one UserSetting element per key; all four settings are sent, not
        // only the changed one, with the stakes in two-decimal form.
        assertTrue(sent, sent.contains("<UserSetting key=\"betslipDefaultStake\" value=\"12.00\"/>"));
        assertTrue(sent.contains("<UserSetting key=\"betslipAdditionalStakes\" value=\"1.00|2.00|5.00|10.00|20.00\"/>"));
        assertTrue(sent.contains("<UserSetting key=\"betslipNotification.betslipNotificationEmail\" value=\"1\"/>"));
        assertTrue(sent.contains("<UserSetting key=\"acceptEPValueChanges\" value=\"2\"/>"));
        assertEquals("POST", server.request("Settings.svc/UserSettings").getMethod());
    }
}
