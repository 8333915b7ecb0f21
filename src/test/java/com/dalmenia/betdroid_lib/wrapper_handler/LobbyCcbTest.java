/*
 * Drives the lobby activity through Lobby, sending page messages over the JS bridge and checking
 * their native effects. The effects covered are the splash, session and credentials, tracker ids,
 * language, sharing, tracking calls, the document uploader, fingerprint-login expiry, camera
 * permission and the auto-clear sheet. Each test runs on fresh features, portal and tracker
 * configs and gets the saved ones back afterwards, because AppConfig is one shared instance that
 * would otherwise carry a test's settings into later tests. Config and prefs a test needs are set
 * before Lobby.start().
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.pos.SiteCoreData;
import com.dalmenia.betdroid_lib.pos.TouchIdPopUpData;
import com.dalmenia.betdroid_lib.ui.fragment.TouchIdAutoClearDialogFragment;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.norvomex.bwinwebviewengine.WebContainer;
import com.ralvetro.uploader.DocumentUploader;
import com.ralvetro.uploader.UploadDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

/**
 * CCB messages of the lobby page reach the handlers HomeActivityWrapper registers, and their
 * answers go back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class LobbyCcbTest {

    /**
     * A complete page-login result shared by two tests. The login test checks that its ssoToken
     * reaches the session and its screenName reaches the user data.
     */
    private static final String POST_LOGIN = "{\"eventName\":\"POST_LOGIN\",\"parameters\":{\"ssoToken\":\"sso-1\","
            + "\"sessionToken\":\"st-1\",\"userToken\":\"ut-1\",\"nameIdentifier\":\"nid\",\"accountId\":\"42\","
            + "\"accountBalance\":\"10.5\",\"accountCurrency\":\"EUR\",\"countryCode\":\"FR\",\"screenName\":\"Anna\"}}";

    @Before
    public void setUp() {
        // Swaps in empty config objects and keeps the old ones in Lobby's static fields until
        // tearDown.
        Lobby.freshConfig();
    }

    @After
    public void tearDown() {
        // Must run after every test, or the replaced configs stay in the singleton for later
        // tests.
        Lobby.restoreConfig();
    }

    /** The launcher loads the configured lobby; the splash stays until the page reports CCB_INITIALIZED. */
    @Test
    public void launcherLoadsLobbyAndPageInitialisationHidesSplash() {
        // Set before start, because the test expects the lobby to load this URL while the activity
        // is set up.
        AppConfig.instance().getPortalConfig().setmNewWebUrl("https://lobby.test/en/sports");
        Lobby lobby = Lobby.start();
        assertTrue(lobby.lastLoaded(), lobby.lastLoaded().startsWith("https://lobby.test/en/sports"));
        // Closing the splash from the activity side alone leaves it visible, as the next check
        // shows; it only goes once the page reports that it has initialised.
        lobby.activity.onCloseSplash();
        Lobby.idle();
        View splash = lobby.activity.findViewById(R.id.layout_splash);
        assertEquals(View.VISIBLE, splash.getVisibility());
        // A one-element array, so the anonymous receiver can count into it.
        final int[] callbacks = {0};
        LocalBroadcastManager.getInstance(Lobby.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                callbacks[0]++;
            }
        }, new IntentFilter("url_loaded_callback"));

        lobby.fromPage("{\"eventName\":\"CCB_INITIALIZED\"}");

        // One CCB_INITIALIZED yields exactly one url_loaded_callback broadcast and marks the lobby
        // as loaded.
        assertEquals(1, callbacks[0]);
        assertTrue(lobby.web.isLobbyLoaded);
        assertEquals(View.GONE, splash.getVisibility());
    }

    /** The page's login is taken over natively; a user LOGOUT ends it, a session time-out only tells the user. */
    @Test
    public void pageLoginStartsSessionAndLogoutEndsIt() {
        Lobby lobby = Lobby.start();
        // PRE_LOGIN hands over the typed credentials, which AutoLoginHelper keeps in memory;
        // POST_LOGIN then carries the tokens and account data.
        lobby.fromPage("{\"eventName\":\"PRE_LOGIN\",\"parameters\":{\"userName\":\"anna\",\"password\":\"pw-1\"}}");
        lobby.fromPage(POST_LOGIN);

        assertTrue(Session.instance().isValid());
        assertEquals("sso-1", Session.instance().getSsoTokenString());
        assertEquals("anna", AutoLoginHelper.getInstance().getInMemoryCredentials().a);
        assertEquals("pw-1", AutoLoginHelper.getInstance().getInMemoryCredentials().b);
        assertEquals("Anna", BetdroidApplication.instance().getUserData().getScreenName());

        // With systemLogout true the logout is a time-out: the session stays valid and only the
        // idle time-out dialog is shown.
        lobby.fromPage("{\"eventName\":\"LOGOUT\",\"parameters\":{\"systemLogout\":true}}");
        assertTrue(Session.instance().isValid());
        assertTrue(lobby.activity.getIdleTimeOutDialog().isShowing());

        // A user logout ends the session and clears the interceptor's logged-in flag.
        lobby.fromPage("{\"eventName\":\"LOGOUT\",\"parameters\":{\"systemLogout\":false}}");
        assertFalse(Session.instance().isValid());
        assertFalse(InterceptorLoginHandler.isLoggedIn);
    }

    /** WMID: the initialised page and the registration page get the campaign ids; POST_REGISTRATION marks the registration. */
    @Test
    public void registrationPageGetsCampaignAndRegistrationIsMarked() throws Exception {
        // Touch ID is on so that POST_REGISTRATION also switches fingerprint login on, as the last
        // assertion checks.
        AppConfig.instance().getFeaturesConfig().setEnableTouchID(true);
        Prefs.setCampaignPayload(Collections.<String, Object>singletonMap("WMID", "w-7"));
        AppConfig.instance().getPortalConfig().setmNewWebUrl("https://lobby.test/");
        // The application is handed the changed config again so that the campaign and portal
        // settings are in place before the lobby starts.
        BetdroidApplication.instance().onConfigObtained(AppConfig.instance());
        Lobby lobby = Lobby.start();

        lobby.fromPage("{\"eventName\":\"CCB_INITIALIZED\"}");
        // The answer to initialisation is the last javascript: URL loaded, parsed back into its
        // JSON message.
        JSONObject ids = Lobby.messageToPage(lobby.lastLoaded());
        assertEquals("SET_TRACKER_IDS", ids.getString("eventName"));
        assertTrue(ids.toString(), ids.toString().contains("w-7"));

        // The registration page gets its own message, setWMID, carrying the same campaign id w-7.
        lobby.fromPage("{\"eventName\":\"Registration_Screen_Active\"}");
        JSONObject toPage = Lobby.messageToPage(lobby.lastLoaded());
        assertEquals("setWMID", toPage.getString("eventName"));
        assertTrue(toPage.toString(), toPage.toString().contains("w-7"));

        lobby.fromPage("{\"eventName\":\"POST_REGISTRATION\"}");
        // Prefs stores the registration mark as the string isRegistration, not as a boolean.
        assertEquals("isRegistration", Prefs.isRegistrationDone());
        assertTrue(Prefs.isFingerprintLogin(lobby.activity));
    }

    /** LanguageUpdated switches the app language. */
    @Test
    public void languageSwitchFromPage() {
        Lobby lobby = Lobby.start();
        lobby.fromPage("{\"eventName\":\"LanguageUpdated\",\"parameters\":{\"newLanguage\":\"fr\"}}");
        // The language reaches both the app locale and the stored web-language preference.
        assertEquals("fr", LocaleHelper.getCurrentLanguage());
        assertEquals("fr", Prefs.getWebLangPref(lobby.activity));
    }

    /** ShareMyBet opens the system chooser with the bet text and link. */
    @Test
    public void shareMyBetOpensChooser() {
        Lobby lobby = Lobby.start();
        lobby.fromPage("{\"eventName\":\"ShareMyBet\",\"parameters\":{\"text\":\"My bet\",\"url\":\"https://b.test/1\"}}");

        // The share handler starts the chooser for a result, so the test reads it from the
        // activity's started-for-result queue.
        ShadowActivity.IntentForResult chooser = shadowOf(lobby.activity).getNextStartedActivityForResult();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The request code the chooser is started with.
        assertEquals(7, chooser.requestCode);
        Intent share = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The text and the URL are joined with a newline into one EXTRA_TEXT.
        assertEquals("My bet\nhttps://b.test/1", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Bet placement and a deposit the cashier page reports (bwinex://?event=deposit) reach the tracker's end point. */
    @Test
    public void betPlacementAndDepositAreTracked() throws Exception {
        // A local MockWebServer receives the tracker's calls, so the tests read events back as
        // request bodies; it is shut down in finally even when an assertion fails.
        MockWebServer tracker = new MockWebServer();
        tracker.start();
        try {
            AppConfig.instance().getTrackerConfig().setBwinOtherLevelsBaseUrl(tracker.url("/ol").toString());
            // The application is handed the config again so that tracking uses the mock server's
            // URL before the lobby starts.
            BetdroidApplication.instance().onConfigObtained(AppConfig.instance());
            Lobby lobby = Lobby.start();

            lobby.fromPage("{\"eventName\":\"BetPlacement\",\"parameters\":{\"betId\":\"b-9\"}}");
            // takeEvent skips other events and waits up to 5 s per request, for at most 20
            // requests.
            JSONObject bet = Lobby.takeEvent(tracker, "bet_placement");
            assertEquals("b-9", bet.getJSONObject("data").getJSONObject("bet").getString("betId"));

            // The deposit arrives as a URL the page navigates to, so it is passed straight to the
            // web view client; first_deposit sets firstDeposit, and amount 25 is read as 25.0.
            boolean intercepted = shadowOf(lobby.web.getWebView()).getWebViewClient().shouldOverrideUrlLoading(
                    lobby.web.getWebView(), "bwinex://?event=first_deposit&amount=25&currency=EUR&type=card");
            Lobby.idle();
            // True means the client handled the URL itself instead of letting the web view load
            // it.
            assertTrue(intercepted);
            JSONObject deposit = Lobby.takeEvent(tracker, "deposit").getJSONObject("data");
            assertEquals(25.0, deposit.getDouble("amount"), 0);
            assertEquals("EUR", deposit.getString("currency"));
            assertTrue(deposit.getBoolean("firstDeposit"));
        } finally {
            tracker.shutdown();
        }
    }

    /** UPLOAD_DOC opens the document uploader with the page's document types. */
    @Test
    public void uploadDocOpensUploader() {
        Lobby lobby = Lobby.start();
        // The document types are percent-encoded in the document_type query of the page URL.
        lobby.fromPage("{\"eventName\":\"UPLOAD_DOC\",\"parameters\":{\"URL\":\"https://lobby.test/kyc?"
                + "document_type=%5B%7B%22id%22%3A%227%22%2C%22description%22%3A%22Passport%22%7D%5D&source=kyc\"}}");
        // The uploader is looked up by the DocumentUploader class name, which serves as its tag.
        Fragment uploader = lobby.activity.getSupportFragmentManager().findFragmentByTag(DocumentUploader.class.getName());
        assertTrue(uploader instanceof UploadDialog);
        assertTrue(((UploadDialog) uploader).getDialog().isShowing());
    }

    /** A lobby launched again in the same process (the first one closed) handles the page's events itself. */
    @Test
    public void relaunchedLobbyHandlesPageEvents() {
        // The first lobby is destroyed while the process and its singletons remain, so both the
        // chooser and the uploader must appear on the new activity.
        Lobby.start().close();
        Lobby lobby = Lobby.start();

        lobby.fromPage("{\"eventName\":\"ShareMyBet\",\"parameters\":{\"text\":\"t\",\"url\":\"u\"}}");
        assertNotNull(shadowOf(lobby.activity).getNextStartedActivityForResult());

        // An upload_doc sent as a custom-scheme URL must also open the uploader on the new
        // activity.
        shadowOf(lobby.web.getWebView()).getWebViewClient().shouldOverrideUrlLoading(lobby.web.getWebView(),
                "bwinex://?event=upload_doc&document_type=%5B%7B%22id%22%3A%227%22%2C%22description%22%3A%22ID%22%7D%5D");
        Lobby.idle();
        assertTrue(lobby.activity.getSupportFragmentManager().findFragmentByTag(DocumentUploader.class.getName())
                instanceof UploadDialog);
    }

    /** The login screen keeps fingerprint login while the last login is recent and switches it off after the auto-clear time. */
    @Test
    public void loginScreenEndsFingerprintLoginAfterAutoClearTime() {
        AppConfig.instance().getFeaturesConfig().setEnableTouchID(true);
        // The auto-clear time is 3600 s, one hour, and a login stamped just now lies inside it.
        AppConfig.instance().getFeaturesConfig().setAutoClearCredentialsTimeout(3600);
        Prefs.setFingerprintLogin(Lobby.app(), true);
        Prefs.setLastLoginDateTime(String.valueOf(System.currentTimeMillis()), Lobby.app());
        Lobby lobby = Lobby.start();

        lobby.fromPage("{\"eventName\":\"Login_Screen_Active\"}");
        assertTrue(Prefs.isFingerprintLogin(lobby.activity));

        // A login two hours ago, 2 * 3600 * 1000 ms, is past the 3600 s limit, so the next
        // Login_Screen_Active switches fingerprint login off.
        Prefs.setLastLoginDateTime(String.valueOf(System.currentTimeMillis() - 2 * 3600 * 1000L), Lobby.app());
        lobby.fromPage("{\"eventName\":\"Login_Screen_Active\"}");
        assertFalse(Prefs.isFingerprintLogin(lobby.activity));
    }

    /**
     * A page's camera request through the web container's own chrome client (the one a host keeps
     * unless it sets its own) waits for the user: nothing is granted until OK.
     */
    @Test
    public void pageGetsCameraOnlyAfterUserAgrees() {
        Lobby lobby = Lobby.start();
        // A separate WebContainer is built so that its own chrome client answers, not one the
        // lobby may have set on its container.
        WebContainer web = new WebContainer(lobby.activity);
        WebChromeClient chrome = shadowOf(web.getWebView()).getWebChromeClient();
        final List<String> answers = new ArrayList<>();
        // The request records each grant or deny call, so the test can see whether an answer was
        // given and when.
        chrome.onPermissionRequest(new PermissionRequest() {
            @Override
            public Uri getOrigin() {
                return Uri.parse("https://lobby.test");
            }

            @Override
            public String[] getResources() {
                return new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE};
            }

            @Override
            public void grant(String[] resources) {
                answers.add("grant " + resources[0]);
            }

            @Override
            public void deny() {
                answers.add("deny");
            }
        });
        Lobby.idle();

        // No answer is given while the dialog waits for the user.
        assertTrue(answers.toString(), answers.isEmpty());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("https://lobby.test requests access to your camera or microphone.",
                shadowOf(ask).getMessage().toString());
        // OK grants exactly the resource that was asked for, once.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Lobby.idle();
        assertEquals(Collections.singletonList("grant " + PermissionRequest.RESOURCE_VIDEO_CAPTURE), answers);
    }

    /** A page login with fingerprint login on offers the auto-clear sheet; texts without its main content close it instead of leaving it stuck. */
    @Test
    public void autoClearSheetWithoutMainContentCloses() throws Exception {
        // 86400 s is one day.
        AppConfig.instance().getFeaturesConfig().setAutoClearCredentialsTimeout(86400);
        AppConfig.instance().getFeaturesConfig().setEnableTouchIdPopUp(true);
        Prefs.setFingerprintLogin(Lobby.app(), true);
        // the sheet's site-core texts, with no main_content
        SiteCoreData siteCore = new SiteCoreData();
        siteCore.setTouchIdPopUpData(new TouchIdPopUpData(new JSONObject("{\"Fields\":[{\"Key\":\"strings\",\"Content\":"
                + "{\"title\":\"Signed out\",\"positive_btn_text\":\"Got it\",\"negative_btn_text\":\"Don't show again\"}}]}")));
        BetdroidApplication.instance().setSiteCoreData(siteCore);
        Lobby lobby = Lobby.start();
        final boolean[] offered = {false};
        // Registered before the login because the sheet can be attached and removed again inside
        // the message handling, and only the attach callback sees it then.
        lobby.activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
                offered[0] |= f instanceof TouchIdAutoClearDialogFragment;
            }
        }, false);

        lobby.fromPage("{\"eventName\":\"PRE_LOGIN\",\"parameters\":{\"userName\":\"anna\",\"password\":\"pw-1\"}}");
        lobby.fromPage(POST_LOGIN);

        assertTrue(Session.instance().isValid());
        assertTrue("the sheet was offered", offered[0]);
        // Afterwards neither the fragmentnote tag nor the activity's reference holds the sheet, so
        // it was closed rather than left open.
        assertNull(lobby.activity.getSupportFragmentManager().findFragmentByTag("fragmentnote"));
        assertNull(lobby.activity.getTouchIdAutoClearDialogFragment());
    }
}
