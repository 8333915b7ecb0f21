/*
 * Drives the cashier activity end to end under Robolectric. Each test builds a Stadium with
 * config, text keys and canned cashier answers, then sends a deposit or withdrawal message through
 * a Nevada handler. It picks up the activity intent the handler started, taps options and fills
 * fields, and checks the navigation destination, on-screen texts and the request bodies recorded
 * per endpoint. The shadows the helpers read (started activities, latest alert, shown dialogs)
 * belong to the Robolectric application, so each test ends with stadium.shutdown(). The handler
 * message must be sent before cashier() is called, because cashierScreen waits for the intent it
 * leaves.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.NevadaDepositHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.NevadaWithdrawlHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.Stadium;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The lobby's deposit request opens the stadium cashier, and each option leads
 * to its processor; VIP Preferred enrolment checks the server's limits, a VIP deposit keeps to the
 * option's maximum and to a newly added account, a Play+ deposit answer may carry cents, and a
 * PayPal withdrawal is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class NevadaPaymentActivityTest {

    /**
     * Clicks the first child of the container with that id, not the container itself, so the
     * clickable row has to be child 0 of that ViewGroup.
     */
    private static void tap(NevadaPaymentActivity pay, int option) {
        ((ViewGroup) pay.findViewById(option)).getChildAt(0).performClick();
    }

    /** The cashier as the lobby's request starts it, once its options have arrived. */
    private static NevadaPaymentActivity cashier() {
        return cashierScreen().get();
    }

    /**
     * Waits until something has asked the application to start an activity, consumes that intent
     * and builds NevadaPaymentActivity from it through setup(), which runs create, start,
     * post-create, resume and visible; the controller is returned so a test can later drive pause,
     * stop and destroy.
     */
    private static ActivityController<NevadaPaymentActivity> cashierScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Peeks rather than takes, so the intent stays queued for the next line to consume.
        Stadium.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the cashier opens once the options arrive", started);
        return Robolectric.buildActivity(NevadaPaymentActivity.class, started).setup();
    }

    /** The message of the alert shown last, or null when none was shown. */
    private static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // getMessage gives a CharSequence; String.valueOf turns a null message into the text
        // "null", while a missing dialog gives a real null.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Whether a loading spinner is up (a request is still waiting for its answer). */
    private static boolean spinning() {
        // Scans every dialog shown so far, not only the latest, because a spinner can sit under an
        // alert; the list can hold dialogs already closed, so isShowing decides.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The first list inside a view tree (the bank account picker's rows). */
    private static ListView list(View view) {
        // Depth-first search in child index order; the first ListView reached wins, and null comes
        // back when the tree holds none, which would make a caller's performItemClick throw.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static NavController nav(NevadaPaymentActivity pay) {
        // Tests compare the current destination of this host's controller with the fragment ids of
        // the nav graph.
        return ((NavHostFragment) pay.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view)).getNavController();
    }

    @Test
    public void depositOptionsLeadToTheChosenProcessor() throws Exception {
        // The first string carries the card's limit and currency keys, the second the deposit page
        // title checked below against the action bar.
        Stadium stadium = new Stadium("\"MobilePXPCard.MinDeposit\":\"10\",\"MobilePXPCard.MaxDeposit\":\"5000\",\"MobilePXPCard.CurrencyCode\":\"USD\"",
                "\"DepositMenu.PageTitle\":\"Deposit funds\"").authenticate();
        // Only the card and vip_prefered options are switched on, so the pay_plus row is expected
        // to be GONE.
        stadium.reply("api/cashier/GetDepositOptions", 200,
                "{\"IsPXPVisaCardEnabled\":true,\"IsPXPVIPPreferredEnabled\":true,\"IsSightlineEnabled\":false}");
        // Enrolled with one account holding 250 while the option's limits are 10 to 200, so the
        // two maxima differ and the lower one can be seen to win.
        stadium.reply("api/cashier/GetVIPPreferredInfo", 200, "{\"EnrollStatus\":\"Enrolled\","
                + "\"BankAccounts\":[{\"AvailableAmount\":250}],\"DepositInfo\":{\"MinAmount\":10,\"MaxAmount\":200}}");
        // This PAYPLUSDEPOSIT message is what starts the cashier; cashier() waits for the intent
        // it leaves.
        new NevadaDepositHandler(stadium.home).messageFromWeb(new JSONObject("{\"eventName\":\"PAYPLUSDEPOSIT\"}"));
        NevadaPaymentActivity pay = cashier();
        NavController nav = nav(pay);
        assertEquals(R.id.paymentOptionsFragment, nav.getCurrentDestination().getId());
        assertEquals("Deposit funds", String.valueOf(pay.getSupportActionBar().getTitle()));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.visa).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.pay_plus).getVisibility());

        // a card goes straight to the card deposit form
        tap(pay, R.id.visa);
        Stadium.await(() -> true);
        assertEquals(R.id.depositFragment, nav.getCurrentDestination().getId());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.deposit_info_layout).getVisibility());

        // VIP Preferred asks the server first: an enrolled player gets the VIP deposit screen
        nav.navigateUp();
        Stadium.await(() -> true);
        // The tap starts an info request; the wait ends once navigation leaves the options list,
        // and the count check shows exactly one request went out.
        tap(pay, R.id.vip_prefered);
        Stadium.await(() -> nav.getCurrentDestination().getId() != R.id.paymentOptionsFragment);
        assertEquals(1, stadium.count("api/cashier/GetVIPPreferredInfo"));
        assertEquals(R.id.vipDepositWithdrawalFragment, nav.getCurrentDestination().getId());
        // The headline shows the account's 250 as a double's text, while the amount check below
        // uses the option's own maximum.
        assertEquals("You can Deposit up to USD 250.0", ((TextView) pay.findViewById(R.id.vip_amount_text)).getText().toString());
        // the account could cover 220, but the option's own maximum is 200
        ((EditText) pay.findViewById(R.id.edt_amount)).setText("220");
        // Setting the text validates at once with no wait: 220 is under the account's 250 but over
        // MaxAmount 200, so the error row shows and names 200 with two decimals.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.deposit_error_layout).getVisibility());
        assertEquals("The maximum Deposit for this option is USD 200.00", ((TextView) pay.findViewById(R.id.deposit_error_text)).getText().toString());
        stadium.shutdown();
    }

    @Test
    public void vipDepositAfterAddingTheFirstBankAccount() throws Exception {
        // The add-account inputs below, 8 account digits and 9 routing digits, sit inside these
        // length limits of 4 to 17 and exactly 9.
        Stadium stadium = new Stadium("\"MobilePXPCard.CurrencyCode\":\"USD\","
                + "\"MobilePXPVipPrefered.AccountNumberMinlength\":\"4\",\"MobilePXPVipPrefered.AccountNumberMaxlength\":\"17\","
                + "\"MobilePXPVipPrefered.RoutingNumberMinlength\":\"9\",\"MobilePXPVipPrefered.RoutingNumberMaxlength\":\"9\"", "").authenticate();
        stadium.reply("api/cashier/GetDepositOptions", 200, "{\"IsPXPVIPPreferredEnabled\":true}");
        // No accounts at first, so the headline reads 0.0.
        stadium.reply("api/cashier/GetVIPPreferredInfo", 200, "{\"EnrollStatus\":\"Enrolled\","
                + "\"BankAccounts\":[],\"DepositInfo\":{\"MinAmount\":10,\"MaxAmount\":500}}");
        stadium.reply("api/cashier/RegisterVIPPreferredBankAccount", 200, "{}");
        stadium.reply("api/cashier/VIPPreferredDeposit", 200, "{}");
        // The plain false body answers the check sent after a deposit; counting that check shows
        // the deposit's answer was handled.
        stadium.reply("api/cashier/CheckForOnlineFirstDeposit", 200, "false");
        new NevadaDepositHandler(stadium.home).messageFromWeb(new JSONObject("{\"eventName\":\"PAYPLUSDEPOSIT\"}"));
        // The controller is kept so the activity can be destroyed while the deposit request is
        // still waiting.
        ActivityController<NevadaPaymentActivity> screen = cashierScreen();
        NevadaPaymentActivity pay = screen.get();
        NavController nav = nav(pay);
        tap(pay, R.id.vip_prefered);
        Stadium.await(() -> nav.getCurrentDestination().getId() == R.id.vipDepositWithdrawalFragment);
        assertEquals("You can Deposit up to USD 0.0", ((TextView) pay.findViewById(R.id.vip_amount_text)).getText().toString());

        // the player adds an account; the screen asks again and takes the new account's funds
        pay.findViewById(R.id.add_bank_acount).performClick();
        Stadium.await(() -> true);
        assertEquals(R.id.addBankAccountFragment, nav.getCurrentDestination().getId());
        ((EditText) pay.findViewById(R.id.edt_bank_account_number)).setText("12345678");
        ((EditText) pay.findViewById(R.id.edt_confirm_bank_account_number)).setText("12345678");
        ((EditText) pay.findViewById(R.id.routing_number)).setText("123456789");
        // Registered before submitting, so the info request made after the success alert gets the
        // new account with 250 available.
        stadium.reply("api/cashier/GetVIPPreferredInfo", 200, "{\"EnrollStatus\":\"Enrolled\","
                + "\"BankAccounts\":[{\"AvailableAmount\":250,\"CheckAccountNumber\":\"12345678\"}],\"DepositInfo\":{\"MinAmount\":10,\"MaxAmount\":500}}");
        pay.findViewById(R.id.add_acnt_submit).performClick();
        // Waits for both the register request and its spinner to end before reading the alert.
        Stadium.await(() -> stadium.count("api/cashier/RegisterVIPPreferredBankAccount") == 1 && !spinning());
        assertEquals("Account Added Successfully", alert());
        // After the alert's positive button the screen asks for the info a second time; the wait
        // checks the count reaches 2.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stadium.await(() -> stadium.count("api/cashier/GetVIPPreferredInfo") == 2 && !spinning());
        assertEquals(R.id.vipDepositWithdrawalFragment, nav.getCurrentDestination().getId());
        assertEquals("You can Deposit up to USD 250.0", ((TextView) pay.findViewById(R.id.vip_amount_text)).getText().toString());

        // Opens the account picker, a dialog fragment whose list is found by searching its
        // window's view tree.
        pay.findViewById(R.id.vip_select_bank).performClick();
        Stadium.await(() -> true);
        DialogFragment accounts = (DialogFragment) pay.getSupportFragmentManager().findFragmentByTag(BankAccountsListDialogFragment.TAG);
        // Clicks row 0 with a null view and id 0; the chosen account then shows masked, 12345678
        // becoming six X's and its last two digits 78.
        list(accounts.getDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
        assertEquals("XXXXXX78", ((TextView) pay.findViewById(R.id.vip_select_bank)).getText().toString());
        ((EditText) pay.findViewById(R.id.edt_amount)).setText("100");
        ((CheckBox) pay.findViewById(R.id.amount_vip_terms_checkbox)).setChecked(true);
        // 100 lies inside 10 to 500 and under the 250 available, and the terms box is ticked, so
        // no error shows and proceed is enabled.
        assertEquals(View.GONE, pay.findViewById(R.id.deposit_error_layout).getVisibility());
        assertTrue(pay.findViewById(R.id.proceed_payment).isEnabled());

        // the player leaves before the deposit's answer comes; the late answer is still handled
        // (the first-deposit check goes out) without the screen it was meant for
        pay.findViewById(R.id.proceed_payment).performClick();
        // Pause, stop and destroy run right after the click, before the deposit answer has been
        // handled.
        screen.pause().stop().destroy();
        Stadium.await(() -> stadium.count("api/cashier/CheckForOnlineFirstDeposit") == 1);
        // The amount typed as 100 is read back from the sent body as the number 100.
        assertEquals(100, new JSONObject(stadium.bodies.get("api/cashier/VIPPreferredDeposit")).getDouble("Amount"), 0);
        // Exactly one first-deposit check, so the late answer was handled once.
        assertEquals(1, stadium.count("api/cashier/CheckForOnlineFirstDeposit"));
        stadium.shutdown();
    }

    @Test
    public void playPlusDepositWithCents() throws Exception {
        // No config keys; the text keys give the confirm and success formats whose {0} takes the
        // amount.
        Stadium stadium = new Stadium("", "\"SightlineDeposit.ConfirmMessageFormat\":\"Move {0}?\","
                + "\"SightlineDeposit.SuccessTitle\":\"Done\",\"SightlineDeposit.SuccessMessageFormat\":\"{0} moved to your account\"").authenticate();
        // One template for the info answer with the balance filled in: 100 before the deposit,
        // 89.5 in the copy the deposit answer carries.
        String info = "{\"SightlineInfo\":{\"EnrollmentStatus\":\"Enrolled\",\"Balance\":%s},\"MinDeposit\":10,\"MaxDeposit\":500}";
        stadium.reply("api/cashier/GetDepositOptions", 200, "{\"IsSightlineEnabled\":true}");
        stadium.reply("api/cashier/GetSightlineDepositInfo", 200, String.format(info, "100"));
        // The deposit answer carries Amount 10.5 and, nested under ProcessorData, a fresh info
        // answer with the new balance.
        stadium.reply("api/cashier/SightlineDeposit", 200, "{\"Amount\":10.5,\"ProcessorData\":{\"GetSightlineDepositInfoResp\":"
                + String.format(info, "89.5") + "}}");
        stadium.reply("api/cashier/CheckForOnlineFirstDeposit", 200, "false");
        new NevadaDepositHandler(stadium.home).messageFromWeb(new JSONObject("{\"eventName\":\"PAYPLUSDEPOSIT\"}"));
        NevadaPaymentActivity pay = cashier();
        tap(pay, R.id.pay_plus);
        Stadium.await(() -> nav(pay).getCurrentDestination().getId() != R.id.paymentOptionsFragment);
        // The balance is shown as a double's text, so 100 reads 100.0.
        assertEquals("100.0", ((TextView) pay.findViewById(R.id.sightline_balance)).getText().toString());

        ((EditText) pay.findViewById(R.id.edt_deposit_amount)).setText("10.5");
        ((EditText) pay.findViewById(R.id.edt_ssn_number)).setText("1234");
        pay.findViewById(R.id.btn_deposit).performClick();
        // The click raises a confirmation from the format: Move {0}? with 10.5 gives Move 10.5?.
        assertEquals("Move 10.5?", alert());
        // the confirmation's "Yes" is its negative button
        Button yes = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Yes", yes.getText().toString());
        yes.performClick();
        // Waits until the deposit request went out and its spinner is gone before reading the
        // result.
        Stadium.await(() -> stadium.count("api/cashier/SightlineDeposit") == 1 && !spinning());
        // getString also accepts a JSON number, so this checks the value 10.5 whichever JSON type
        // it was sent as.
        assertEquals("10.5", new JSONObject(stadium.bodies.get("api/cashier/SightlineDeposit")).getString("DepositAmount"));

        // an answer with cents is read: the success note shows and the new balance is on screen
        assertEquals("10.5 moved to your account", alert());
        assertEquals("89.5", ((TextView) pay.findViewById(R.id.sightline_balance)).getText().toString());
        stadium.shutdown();
    }

    @Test
    public void vipEnrolmentChecksTheServerLimits() throws Exception {
        // Length limits: licence 5 to 20, account 4 to 17, routing exactly 9.
        Stadium stadium = new Stadium("\"MobilePXPVipPrefered.DrivingLicenseMinlength\":\"5\",\"MobilePXPVipPrefered.DrivingLicenseMaxlength\":\"20\","
                + "\"MobilePXPVipPrefered.AccountNumberMinlength\":\"4\",\"MobilePXPVipPrefered.AccountNumberMaxlength\":\"17\","
                + "\"MobilePXPVipPrefered.RoutingNumberMinlength\":\"9\",\"MobilePXPVipPrefered.RoutingNumberMaxlength\":\"9\"", "").authenticate();
        stadium.reply("api/cashier/GetDepositOptions", 200, "{\"IsPXPVIPPreferredEnabled\":true}");
        // NotEnrolled leads to the enrolment form; its prefilled IDState NV is expected back in
        // the enrolment request.
        stadium.reply("api/cashier/GetVIPPreferredInfo", 200, "{\"EnrollStatus\":\"NotEnrolled\",\"EnrollmentFormFields\":{\"IDState\":\"NV\"}}");
        stadium.reply("api/app/ListCountrySubdivs", 200, "[{\"SubDivCode\":\"NV\",\"SubDivName\":\"Nevada\"}]");
        stadium.reply("api/cashier/EnrollVIPPreferred", 200, "{\"EnrollStatus\":\"Pending\"}");
        new NevadaDepositHandler(stadium.home).messageFromWeb(new JSONObject("{\"eventName\":\"PAYPLUSDEPOSIT\"}"));
        NevadaPaymentActivity pay = cashier();
        tap(pay, R.id.vip_prefered);
        // The subdivision list request marks the form as loaded, so the wait is on its count.
        Stadium.await(() -> stadium.count("api/app/ListCountrySubdivs") == 1);
        assertEquals(R.id.vipEnrollmentFragment, nav(pay).getCurrentDestination().getId());

        EditText license = pay.findViewById(R.id.edt_driving_license);
        license.setText("D12");
        // D12 has 3 characters, under the minimum 5, so the field's error names the configured
        // range.
        assertEquals("Driving License must be 5 to 20 characters.", String.valueOf(license.getError()));
        // D1234567 has 8 characters, inside 5 to 20.
        license.setText("D1234567");
        ((EditText) pay.findViewById(R.id.edt_account_number)).setText("12345678");
        ((EditText) pay.findViewById(R.id.edt_verify_account_number)).setText("12345678");
        ((EditText) pay.findViewById(R.id.edt_routing_number)).setText("123456789");
        ((EditText) pay.findViewById(R.id.edt_verify_routing_number)).setText("123456789");
        ((CheckBox) pay.findViewById(R.id.deposit_enroll_terms_checkbox)).setChecked(true);
        // Every field valid, each confirmation matching and the terms box ticked, so the enrol
        // button is enabled.
        assertTrue(pay.findViewById(R.id.btn_vip_enroll).isEnabled());

        pay.findViewById(R.id.btn_vip_enroll).performClick();
        Stadium.await(() -> stadium.count("api/cashier/EnrollVIPPreferred") == 1);
        // The body carries the licence as IDNumber, the prefilled state NV and the routing number.
        JSONObject sent = new JSONObject(stadium.bodies.get("api/cashier/EnrollVIPPreferred"));
        assertEquals("D1234567", sent.getString("IDNumber"));
        assertEquals("NV", sent.getString("IDState"));
        assertEquals("123456789", sent.getString("CheckRoutingNumber"));
        stadium.shutdown();
    }

    @Test
    public void payPalWithdrawalOfAnAmountInsideTheLimits() throws Exception {
        // Withdrawal limits of 10 to 500 for the paypal option.
        Stadium stadium = new Stadium("\"MobilePayPal.MinWithdraw\":\"10\",\"MobilePayPal.MaxWithdraw\":\"500\"", "").authenticate();
        stadium.reply("api/cashier/GetWithdrawalOptions", 200, "{\"IsPXPPaypalEnabled\":true}");
        // Supplies the PaypalPlayerId that the withdrawal request is expected to echo under
        // AccountInfo.
        stadium.reply("api/cashier/PayPalAccountInfo", 200, "{\"PaypalPlayerId\":\"pp1\",\"EmailAddress\":\"ann@mail.example\"}");
        // The balance request marks the withdrawal screen as loaded; the wait below is on its
        // count.
        stadium.reply("api/cashier/GetBalance", 200, "{\"Balance\":120.5}");
        stadium.reply("api/cashier/PayPalWithdraw", 200, "{}");
        // The withdrawal message goes through the withdrawal handler, and the same cashier
        // activity opens.
        new NevadaWithdrawlHandler(stadium.home).messageFromWeb(new JSONObject("{\"eventName\":\"PAYPLUSWITHDRAWL\"}"));
        NevadaPaymentActivity pay = cashier();
        tap(pay, R.id.paypal);
        Stadium.await(() -> stadium.count("api/cashier/GetBalance") == 1);
        assertEquals(R.id.withdrawalFragment, nav(pay).getCurrentDestination().getId());

        EditText amount = pay.findViewById(R.id.withdrawal_amount);
        // a third decimal is cut off, and the amount sent is the one shown
        amount.setText("25.505");
        assertEquals("25.50", amount.getText().toString());
        pay.findViewById(R.id.proceed_payment).performClick();
        Stadium.await(() -> stadium.count("api/cashier/PayPalWithdraw") == 1);
        JSONObject sent = new JSONObject(stadium.bodies.get("api/cashier/PayPalWithdraw"));
        // The field's 25.50 is sent as the number 25.5.
        assertEquals(25.5, sent.getDouble("Amount"), 0);
        assertEquals("pp1", sent.getJSONObject("AccountInfo").getString("PaypalPlayerId"));
        // Waits until the screen leaves the withdrawal form, then checks every shown dialog.
        Stadium.await(() -> nav(pay).getCurrentDestination().getId() != R.id.withdrawalFragment);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("no spinner stays up", dialog instanceof ProgressDialog && dialog.isShowing());
        }
        stadium.shutdown();
    }
}
