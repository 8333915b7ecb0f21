/*
 * Exercises native login and logout against a PosTestServer started with "enableFreeBets", with
 * one HomeActivity launched per test. A shared int array records what the listeners were told:
 * index 0 counts login messages, 1 counts failed logins, 2 and 3 hold the status and error code of
 * the last failure, and 4 counts logouts. setUp registers the login listener with the Authorize
 * singleton. tearDown removes that listener, shuts the server down and uninstalls the fake key
 * store. The tests cover session tokens, user data and the sent body, the terms dialog, the
 * free-bet banner on the login screen, and the menu entries after each kind of logout.
 */
package com.dalmenia.betdroid_lib.login;

import static com.dalmenia.betdroid_lib.pos.PosTestServer.LOGIN;
import static com.dalmenia.betdroid_lib.pos.PosTestServer.launchHome;
import static com.dalmenia.betdroid_lib.pos.PosTestServer.login;
import static com.dalmenia.betdroid_lib.pos.PosTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.LoginListener;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.crypt.FakeAndroidKeyStore;
import com.dalmenia.betdroid_lib.pos.PosManager;
import com.dalmenia.betdroid_lib.pos.PosTestServer;
import com.dalmenia.betdroid_lib.pos.Userdata;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivityWrapper;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;
import com.dalmenia.betdroid_lib.ui.fragment.AppMenuFragment;
import com.dalmenia.betdroid_lib.ui.fragment.AppMenuFragment.MenuType;
import com.dalmenia.betdroid_lib.ui.fragment.AuthorizeTACDialog;
import com.dalmenia.betdroid_lib.ui.fragment.LoginFragment;
import com.dalmenia.betdroid_lib.wrapper_handler.Lobby;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Native login (login and error answers into session, user data and ResponseError), terms and
 * conditions during login, and native logout from the menu and from the page.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorizeTest {

    private final int[] told = new int[5];
    private final LoginListener listener = new LoginListener() {
        @Override public void receiveLoginMessage() { told[0]++; }
        @Override public void receiveLoginFailMessage() { told[1]++; }
        @Override public void receiveLogoutMessage() { told[4]++; }
    };
    /**
     * Only the first two tests pass this procedure listener to login; the others pass null, so
     * told[2] and told[3] are set only there.
     */
    private final Authorize.LoginProcedureListener procedure = new Authorize.LoginProcedureListener() {
        @Override public void onFailedToLogin(int statusId, int errorCode) { told[2] = statusId; told[3] = errorCode; }
        @Override public void onPreExecute() { }
        @Override public void onProcessLoginFinished() { }
    };
    private PosTestServer server;

    @Before
    public void setUp() throws Exception {
        server = PosTestServer.start("enableFreeBets");
        // Authorize is one shared instance, so the listener must be removed in tearDown, or later
        // tests would keep counting into this test's array.
        Authorize.instance().addLoginListener(listener);
    }

    @After
    public void tearDown() throws Exception {
        Authorize.instance().removeLoginListener(listener);
        server.shutdown();
        // Only the refused-login test installs the fake key store; uninstalling it after every
        // test keeps it out of the others.
        FakeAndroidKeyStore.uninstall();
    }

    @Test
    public void nativeLoginFillsSessionAndUserData() throws Exception {
        server.answer("Authentication.svc/Login", 200, String.format(LOGIN, 0));
        HomeActivity home = launchHome();

        // The password contains a double quote; the check of the sent body below shows it arrived
        // as that exact string inside valid JSON.
        login(home, "ann", "pw\"1", false, procedure);

        assertEquals(1, told[0]);
        assertEquals(0, told[1]);
        assertTrue(Authorize.instance().isLoggedIn());
        ReadOnlyPosSession tokens = Session.instance().getPosSession().getPosTokens();
        assertEquals("st1", tokens.getSessionToken());
        assertEquals("ut1", tokens.getUserToken());
        assertEquals("sso1", Session.instance().getSsoTokenString());
        Userdata user = BetdroidApplication.instance().getUserData();
        assertEquals("ann", user.getUserName());
        assertEquals("Ann", user.getScreenName());
        assertEquals(12.5, user.getBalance().getAmount(), 0);
        assertEquals("EUR", user.getBalance().getCurrency());
        JSONObject sent = new JSONObject(server.body("/V3/Authentication.svc/Login"));
        assertEquals("ann", sent.getString("username"));
        assertEquals("pw\"1", sent.getString("password"));
    }

    @Test
    public void refusedLoginKeepsUserOutAndDropsStoredCredentials() throws Exception {
        // A 403 answer with code 601 is the refusal; both numbers come back through
        // onFailedToLogin as told[2] and told[3].
        server.answer("Authentication.svc/Login", 403, "{\"code\":601,\"message\":\"Wrong password\"}");
        FakeAndroidKeyStore.install();
        // The credentials are saved through the fake key store, so hasCredentials is true before
        // the login attempt.
        AutoLoginHelper.getInstance().setUserCredentials("ann", "old", true, false);
        AutoLoginHelper.getInstance().saveUserCredentials();
        assertTrue(AutoLoginHelper.getInstance().hasCredentials());
        HomeActivity home = launchHome();

        login(home, "ann", "bad", true, procedure);

        assertFalse(Authorize.instance().isLoggedIn());
        assertEquals(0, told[0]);
        assertEquals(1, told[1]);
        assertEquals(403, told[2]);
        assertEquals(601, told[3]);
        // A 403 means the stored credentials are wrong: they are dropped.
        assertFalse(AutoLoginHelper.getInstance().hasCredentials());
    }

    @Test
    public void termsAcceptedDuringLoginFinishTheLogin() throws Exception {
        // Formatted with 1, the login answer does not log the user in, and the assertions below
        // expect the terms dialog instead. The FinalizeWorkflow answer uses the 0 form.
        server.answer("Authentication.svc/Login", 200, String.format(LOGIN, 1));
        server.answer("/V3/SiteCore.svc/tac", 200, "{\"Item\":{\"Fields\":[{\"Key\":\"text\",\"Content\":\"Play fair\"},"
                + "{\"Key\":\"title\",\"Content\":\"Terms\"}],\"Items\":[]}}");
        server.answer("Authentication.svc/FinalizeWorkflow", 200, String.format(LOGIN, 0));
        // The batch answer lists one mandatory terms item, gtc, not yet accepted, at version 3,
        // which is the version the Accept body must carry.
        server.answer("/bets/V3/Batch.svc/", 200, "{\"Entries\":[{\"id\":\"TAC\",\"TaCs\":{\"TaCs\":["
                + "{\"self\":\"gtc\",\"Accepted\":false,\"LatestVersion\":3,\"Mandatory\":true}]}}]}");
        server.answer("Community.svc/Tac/gtc/Accept", 200, "{}");
        HomeActivity home = launchHome();

        login(home, "ann", "pw", false, null);

        assertFalse(Authorize.instance().isLoggedIn());
        AuthorizeTACDialog dialog = (AuthorizeTACDialog) home.getSupportFragmentManager()
                .findFragmentByTag(AuthorizeTACDialog.class.getCanonicalName());
        TextView text = dialog.getView().findViewById(R.id.tac_text);
        // The terms text comes from the SiteCore answer and is waited for before the box is
        // ticked; the checkbox is clicked before the accept button.
        assertTrue(waitFor(() -> text.getText().toString().contains("Play fair")));
        dialog.getView().findViewById(R.id.tac_checkbox).performClick();
        dialog.getView().findViewById(R.id.tac_accept_button).performClick();

        assertTrue(waitFor(() -> Authorize.instance().isLoggedIn()));
        assertEquals(1, told[0]);
        // The local settings still do not mark gtc as accepted. The direct
        // acceptTermsAndConditions call returns true against the stubbed Accept answer, and the
        // recorded Accept body carries version 3.
        assertFalse(BetdroidApplication.instance().getSettingsManager().isTACAccepted("gtc"));
        assertTrue(PosManager.instance().acceptTermsAndConditions("gtc", 3));
        assertEquals(3, new JSONObject(server.body("Community.svc/Tac/gtc/Accept")).getInt("version"));
    }

    /** Free bets of the last login are offered by a banner on top of the login screen once the session is gone. */
    @Test
    public void loginScreenOffersTheFreeBetsOfTheLastLogin() throws Exception {
        server.answer("Authentication.svc/Login", 200, String.format(LOGIN, 0));
        // Here the free bets arrive in a batch entry with id FREEBET, and the storage already
        // holds one right after login.
        server.answer("/bets/V3/Batch.svc/", 200, "{\"Entries\":[{\"id\":\"FREEBET\",\"FreeBetsResponse\":{\"FreeBetsResponse\":"
                + "[{\"Id\":1,\"Code\":11,\"Amount\":5.0,\"CurrencyCode\":\"EUR\",\"ExpirationDate\":\"/Date(1800000000000)/\"}]}}]}");
        HomeActivity home = launchHome();
        login(home, "ann", "pw", false, null);
        assertEquals(1, BetdroidApplication.instance().getFreebetStorage().getCount());
        // Expiring the session does not clear the storage by itself; the login screen opened next
        // still finds the bet.
        Session.instance().expire();

        home.getHomeFManager().openLogin(SlideDirection.NONE, false, false);

        assertTrue(waitFor(() -> home.getCurrentApplicationFragment() instanceof LoginFragment
                && home.getCurrentApplicationFragment().isResumed()));
        ViewGroup screen = (ViewGroup) home.getCurrentApplicationFragment().getView();
        View banner = screen.findViewById(R.id.freebet_banner);
        assertTrue("free bet banner on the login screen", banner instanceof TextView);
        // Index 0 among the root view group's children means the banner sits first, above the rest
        // of the login screen.
        assertEquals(0, screen.indexOfChild(banner));
        // The amount 5.0 is shown with two decimals followed by the currency code; the banner text
        // is the assertion message, so a failure shows what was shown on screen.
        assertTrue(((TextView) banner).getText().toString(), ((TextView) banner).getText().toString().contains("5.00 EUR"));
    }

    @Test
    public void menuLogOutEndsTheSession() throws Exception {
        server.answer("Authentication.svc/Login", 200, String.format(LOGIN, 0));
        server.answer("Authentication.svc/Logout", 200, "{}");
        HomeActivity home = launchHome();
        login(home, "ann", "pw", false, null);
        // Waiting for LogOut in the menu confirms the logged-in state before the row is clicked.
        assertTrue(waitFor(() -> menu(home).contains(MenuType.LogOut)));

        ListView list = menuList(home);
        // The row is built through the adapter for the LogOut position and clicked directly, in
        // place of a tap on the list.
        list.getAdapter().getView(menu(home).indexOf(MenuType.LogOut), null, list).performClick();

        assertTrue(waitFor(() -> server.request("Authentication.svc/Logout") != null));
        // The logout goes out as a POST, and told[4] counts exactly one logout message.
        assertEquals("POST", server.request("Authentication.svc/Logout").getMethod());
        assertFalse(Authorize.instance().isLoggedIn());
        assertEquals(1, told[4]);
        assertTrue(waitFor(() -> menu(home).contains(MenuType.LogIn)));
        assertFalse(menu(home).contains(MenuType.LogOut));
    }

    /** A logout from the page shows the native menu logged out too. */
    @Test
    public void pageLogOutShowsTheMenuLoggedOut() throws Exception {
        server.answer("Authentication.svc/Login", 200, String.format(LOGIN, 0));
        HomeActivity home = launchHome();
        login(home, "ann", "pw", false, null);
        assertTrue(waitFor(() -> menu(home).contains(MenuType.LogOut)));

        // The page's LOGOUT event with systemLogout false is fed through the wrapper's web
        // container, and the checks below run right after without waiting.
        Lobby.fromPage(((HomeActivityWrapper) home).webContainer, "{\"eventName\":\"LOGOUT\",\"parameters\":{\"systemLogout\":false}}");

        assertFalse(Authorize.instance().isLoggedIn());
        assertFalse(menu(home).contains(MenuType.LogOut));
        // After a logout from the page, LogIn is the first menu entry.
        assertEquals(MenuType.LogIn, menu(home).get(0));
    }

    private static ListView menuList(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.app_menu_fragment).getView().findViewById(R.id.app_menu_list);
    }

    private static List<MenuType> menu(HomeActivity home) {
        // Collects the menu types in adapter order, so indexOf gives the row position used when
        // building the view to click.
        List<MenuType> types = new ArrayList<>();
        ListAdapter adapter = menuList(home).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            types.add(((AppMenuFragment.MenuItem) adapter.getItem(i)).getMenuType());
        }
        return types;
    }
}
