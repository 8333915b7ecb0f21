/*
 * Drives the native login screen and the password-change screen against a fresh local Stadium
 * server that each test builds and authenticates in setUp and shuts down in tearDown. A test opens
 * a screen with an intent from the stadium's home activity, types into its fields and clicks. It
 * then pumps the main looper with Stadium.await until the server's reply has reached the screen.
 * Finally it checks the shown dialogs, the started intents, and the request counts and bodies the
 * stadium recorded.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.fragment.KYCPenidngDialogFragment;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.NevadaChangePasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The stadium login screen checks its input before any request, and routes API
 * faults; an expired password is changed and the player logged in with the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class NevadaNativeLoginActvityTest {
    /**
     * A new stadium for every test: its home activity is the context for each screen's intent, and
     * its count and bodies show what the screens sent.
     */
    private Stadium stadium;

    @Before
    public void setUp() throws Exception {
        // The first argument becomes AppAuthenticate's ConfigSettings and the second is appended
        // to GetStringResources. The InvalidCredentials message, the expiry heading and the verify
        // text are the exact strings the tests later compare against. authenticate() has finished
        // before any screen opens.
        stadium = new Stadium("\"MobileService.App.LoginType\":\"Email\",\"MobileService.App.Login.KeyPad\":\"Both\","
                + "\"MobileService.App.IsNewSignUpRequired\":\"true\",\"MobileService.App.RegistrationWorkflow\":\"None\"",
                "\"Fault.Message.InvalidCredentials\":\"Wrong user name or password\",\"PwdEmailExpiryHeading\":\"Update your details\","
                + "\"Login.VerifyText\":\"Please @verify@ now\"").authenticate();
    }

    @After
    public void tearDown() throws Exception {
        // Stops the server, so its port and dispatcher do not outlive the test.
        stadium.shutdown();
    }

    /** The login screen as the lobby's OpenLogin message opens it. */
    private NevadaNativeLoginActvity open() {
        Intent intent = new Intent(stadium.home, NevadaNativeLoginActvity.class).putExtra("reset", "");
        // setup() runs the activity through create, start and resume, so its views exist before
        // the test touches them.
        return Robolectric.buildActivity(NevadaNativeLoginActvity.class, intent).setup().get();
    }

    /**
     * Sets both fields. The assertions straight after each call show that the screen re-checks its
     * input on text change, with no click needed.
     */
    private static void type(NevadaNativeLoginActvity login, String user, String password) {
        ((EditText) login.findViewById(R.id.edt_user_name)).setText(user);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
    }

    @Test
    public void invalidInputKeepsLoginDisabledAndSendsNothing() {
        NevadaNativeLoginActvity login = open();
        Button button = login.findViewById(R.id.btn_login);
        EditText user = login.findViewById(R.id.edt_user_name);

        assertFalse("empty fields", button.isEnabled());

        // "player" is not an e-mail address, so the user field carries this error.
        type(login, "player", "secret1");
        assertEquals("Please enter a valid email address", String.valueOf(user.getError()));
        assertFalse(button.isEnabled());

        // "abc" has 3 characters, below the LoginPasswordMinlimit of 6 that Stadium serves, while
        // "secret1" has 7 and passes.
        type(login, "player@example.com", "abc");
        assertFalse("password shorter than the minimum", button.isEnabled());

        type(login, "player@example.com", "secret1");
        assertTrue(button.isEnabled());
        // Zero Login requests prove that typing alone never reaches the server.
        assertEquals(0, stadium.count("api/player/Login"));
    }

    @Test
    public void apiFaultsRouteToTheirFollowUp() {
        // The fault's own Message is "x". The dialog below instead shows the
        // Fault.Message.InvalidCredentials string from setUp, so the screen picks its text by the
        // fault's Reason.
        stadium.reply("api/player/Login", 400, "{\"ExceptionType\":\"ApiFaultException2\",\"Reason\":\"InvalidCredentials\",\"Message\":\"x\"}");
        NevadaNativeLoginActvity login = open();
        type(login, "player@example.com", "secret1");
        login.findViewById(R.id.btn_login).performClick();
        // Waits for the progress dialog of the request to give way to the result dialog.
        Stadium.await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals(1, stadium.count("api/player/Login"));
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Login Failed", shadowOf(error).getTitle().toString());
        assertEquals("Wrong user name or password", shadowOf(error).getMessage().toString());
        // A credentials fault leaves the screen open for another try.
        assertFalse(login.isFinishing());

        // Replacing the reply under the same path makes the next click get a PasswordExpired fault
        // that carries no e-mail.
        stadium.reply("api/player/Login", 400, "{\"ExceptionType\":\"ApiFaultException2\",\"Reason\":\"PasswordExpired\",\"FirstName\":\"Ann\"}");
        login.findViewById(R.id.btn_login).performClick();
        // The screen finishes as it hands over to the expiry screen.
        Stadium.await(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(NewPwdEmailExpireActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("no e-mail on file: the e-mail page comes first", next.getBooleanExtra(NewPwdEmailExpireActivity.ISEMAIL_PAGE, false));
        assertEquals("Ann", next.getStringExtra(NewPwdEmailExpireActivity.USER_FNAME));
        // The password typed on the login screen travels on in the intent.
        assertEquals("secret1", next.getStringExtra("Password"));
        // Only one activity was started.
        assertNull(shadowOf(login).getNextStartedActivity());

        // Opening the handed-over intent shows the e-mail entry page with the served heading.
        NewPwdEmailExpireActivity expired = Robolectric.buildActivity(NewPwdEmailExpireActivity.class, next).setup().get();
        assertEquals("Update your details", ((TextView) expired.findViewById(R.id.header_tv)).getText().toString());
        assertEquals(View.VISIBLE, expired.findViewById(R.id.email_entry).getVisibility());
        assertEquals(View.VISIBLE, expired.findViewById(R.id.btn_save).getVisibility());
    }

    @Test
    public void pendingKycOpensTheVerifyDialog() {
        // A successful login whose body marks KYC as Pending.
        stadium.reply("api/player/Login", 200, "{\"KycStatus\":\"Pending\"}");
        NevadaNativeLoginActvity login = open();
        type(login, "player@example.com", "secret1");
        login.findViewById(R.id.btn_login).performClick();
        Stadium.await(() -> login.getSupportFragmentManager().findFragmentByTag(KYCPenidngDialogFragment.class.getName()) != null);
        // One more idle after the fragment is added lets it create its view before the view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View kyc = ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag(KYCPenidngDialogFragment.class.getName())).getView();
        // The @ markers around "verify" in Login.VerifyText are gone from the shown text.
        assertEquals("Please verify now", ((TextView) kyc.findViewById(R.id.kyc_info_text)).getText().toString());
    }

    @Test
    public void expiredPasswordIsChangedThenLogsIn() {
        stadium.reply("api/player/ChangePassword", 200, "{}");
        // as the login screen opens it on a PasswordExpired fault
        Intent intent = new Intent(stadium.home, NevadaChangePasswordActivity.class)
                .putExtra("UserName", "player@example.com").putExtra("Password", "1111").putExtra("MinLength", 4);
        // The intent carries the old password "1111" and a MinLength of 4, so the four-digit
        // "2468" entered twice is enough to enable the button.
        NevadaChangePasswordActivity change = Robolectric.buildActivity(NevadaChangePasswordActivity.class, intent).setup().get();
        Button button = change.findViewById(R.id.btn_change_password);
        assertFalse(button.isEnabled());
        ((EditText) change.findViewById(R.id.edt_new_password)).setText("2468");
        ((EditText) change.findViewById(R.id.edt_repeat_new_password)).setText("2468");
        assertTrue(button.isEnabled());
        // a new password that no longer matches its repeat disables the button again
        ((EditText) change.findViewById(R.id.edt_new_password)).setText("1357");
        assertFalse(button.isEnabled());
        ((EditText) change.findViewById(R.id.edt_new_password)).setText("2468");
        assertTrue(button.isEnabled());

        // The click first sends ChangePassword. Only the positive button of the confirmation
        // dialog then triggers the Login request checked below.
        button.performClick();

        Stadium.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        String sent = stadium.bodies.get("api/player/ChangePassword");
        // The body must hold both the old password (1111) and the new one (2468); the assertion
        // message is the body itself.
        assertTrue(sent, sent.contains("1111") && sent.contains("2468"));
        AlertDialog changed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Password Changed", shadowOf(changed).getTitle().toString());
        changed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Exactly one Login request, sent after the confirmation, carries the new password.
        Stadium.await(() -> stadium.count("api/player/Login") == 1);
        assertTrue(stadium.bodies.get("api/player/Login").contains("\"Password\":\"2468\""));
    }
}
