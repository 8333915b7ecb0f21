package com.dalmenia.betdroid_lib.nativeNetwork.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * The lobby's deposit request opens the stadium cashier, and each option leads
 * to its processor; VIP Preferred enrolment checks the server's limits and a PayPal withdrawal
 * is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class NevadaPaymentActivityTest {

    private static void tap(NevadaPaymentActivity pay, int option) {
        ((ViewGroup) pay.findViewById(option)).getChildAt(0).performClick();
    }

    /** The cashier as the lobby's request starts it, once its options have arrived. */
    private static NevadaPaymentActivity cashier() {
        Application app = RuntimeEnvironment.getApplication();
        Stadium.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the cashier opens once the options arrive", started);
        return Robolectric.buildActivity(NevadaPaymentActivity.class, started).setup().get();
    }

    private static NavController nav(NevadaPaymentActivity pay) {
        return ((NavHostFragment) pay.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view)).getNavController();
    }

    @Test
    public void depositOptionsLeadToTheChosenProcessor() throws Exception {
        Stadium stadium = new Stadium("\"MobilePXPCard.MinDeposit\":\"10\",\"MobilePXPCard.MaxDeposit\":\"5000\",\"MobilePXPCard.CurrencyCode\":\"USD\"",
                "\"DepositMenu.PageTitle\":\"Deposit funds\"").authenticate();
        stadium.reply("api/cashier/GetDepositOptions", 200,
                "{\"IsPXPVisaCardEnabled\":true,\"IsPXPVIPPreferredEnabled\":true,\"IsSightlineEnabled\":false}");
        stadium.reply("api/cashier/GetVIPPreferredInfo", 200, "{\"EnrollStatus\":\"Enrolled\","
                + "\"BankAccounts\":[{\"AvailableAmount\":250}],\"DepositInfo\":{\"MinAmount\":10,\"MaxAmount\":500}}");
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
        tap(pay, R.id.vip_prefered);
        Stadium.await(() -> nav.getCurrentDestination().getId() != R.id.paymentOptionsFragment);
        assertEquals(1, stadium.count("api/cashier/GetVIPPreferredInfo"));
        assertEquals(R.id.vipDepositWithdrawalFragment, nav.getCurrentDestination().getId());
        assertEquals("You can Deposit up to USD 250.0", ((TextView) pay.findViewById(R.id.vip_amount_text)).getText().toString());
        stadium.shutdown();
    }

    @Test
    public void vipEnrolmentChecksTheServerLimits() throws Exception {
        Stadium stadium = new Stadium("\"MobilePXPVipPrefered.DrivingLicenseMinlength\":\"5\",\"MobilePXPVipPrefered.DrivingLicenseMaxlength\":\"20\","
                + "\"MobilePXPVipPrefered.AccountNumberMinlength\":\"4\",\"MobilePXPVipPrefered.AccountNumberMaxlength\":\"17\","
                + "\"MobilePXPVipPrefered.RoutingNumberMinlength\":\"9\",\"MobilePXPVipPrefered.RoutingNumberMaxlength\":\"9\"", "").authenticate();
        stadium.reply("api/cashier/GetDepositOptions", 200, "{\"IsPXPVIPPreferredEnabled\":true}");
        stadium.reply("api/cashier/GetVIPPreferredInfo", 200, "{\"EnrollStatus\":\"NotEnrolled\",\"EnrollmentFormFields\":{\"IDState\":\"NV\"}}");
        stadium.reply("api/app/ListCountrySubdivs", 200, "[{\"SubDivCode\":\"NV\",\"SubDivName\":\"Nevada\"}]");
        stadium.reply("api/cashier/EnrollVIPPreferred", 200, "{\"EnrollStatus\":\"Pending\"}");
        new NevadaDepositHandler(stadium.home).messageFromWeb(new JSONObject("{\"eventName\":\"PAYPLUSDEPOSIT\"}"));
        NevadaPaymentActivity pay = cashier();
        tap(pay, R.id.vip_prefered);
        Stadium.await(() -> stadium.count("api/app/ListCountrySubdivs") == 1);
        assertEquals(R.id.vipEnrollmentFragment, nav(pay).getCurrentDestination().getId());

        EditText license = pay.findViewById(R.id.edt_driving_license);
        license.setText("D12");
        assertEquals("Driving License must be 5 to 20 characters.", String.valueOf(license.getError()));
        license.setText("D1234567");
        ((EditText) pay.findViewById(R.id.edt_account_number)).setText("12345678");
        ((EditText) pay.findViewById(R.id.edt_verify_account_number)).setText("12345678");
        ((EditText) pay.findViewById(R.id.edt_routing_number)).setText("123456789");
        ((EditText) pay.findViewById(R.id.edt_verify_routing_number)).setText("123456789");
        ((CheckBox) pay.findViewById(R.id.deposit_enroll_terms_checkbox)).setChecked(true);
        assertTrue(pay.findViewById(R.id.btn_vip_enroll).isEnabled());

        pay.findViewById(R.id.btn_vip_enroll).performClick();
        Stadium.await(() -> stadium.count("api/cashier/EnrollVIPPreferred") == 1);
        JSONObject sent = new JSONObject(stadium.bodies.get("api/cashier/EnrollVIPPreferred"));
        assertEquals("D1234567", sent.getString("IDNumber"));
        assertEquals("NV", sent.getString("IDState"));
        assertEquals("123456789", sent.getString("CheckRoutingNumber"));
        stadium.shutdown();
    }

    @Test
    public void payPalWithdrawalOfAnAmountInsideTheLimits() throws Exception {
        Stadium stadium = new Stadium("\"MobilePayPal.MinWithdraw\":\"10\",\"MobilePayPal.MaxWithdraw\":\"500\"", "").authenticate();
        stadium.reply("api/cashier/GetWithdrawalOptions", 200, "{\"IsPXPPaypalEnabled\":true}");
        stadium.reply("api/cashier/PayPalAccountInfo", 200, "{\"PaypalPlayerId\":\"pp1\",\"EmailAddress\":\"ann@mail.example\"}");
        stadium.reply("api/cashier/GetBalance", 200, "{\"Balance\":120.5}");
        stadium.reply("api/cashier/PayPalWithdraw", 200, "{}");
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
        assertEquals(25.5, sent.getDouble("Amount"), 0);
        assertEquals("pp1", sent.getJSONObject("AccountInfo").getString("PaypalPlayerId"));
        Stadium.await(() -> nav(pay).getCurrentDestination().getId() != R.id.withdrawalFragment);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("no spinner stays up", dialog instanceof ProgressDialog && dialog.isShowing());
        }
        stadium.shutdown();
    }
}
