package com.dalmenia.betdroid_lib.nativeNetwork.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.NevadaDepositHandler;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.Stadium;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue #12 and J15: the lobby's deposit request opens the stadium cashier, and each option leads to its processor. */
@RunWith(RobolectricTestRunner.class)
public class NevadaPaymentActivityTest {

    private static void tap(NevadaPaymentActivity pay, int option) {
        ((ViewGroup) pay.findViewById(option)).getChildAt(0).performClick();
    }

    @Test
    public void depositOptionsLeadToTheChosenProcessor() throws Exception {
        Stadium stadium = new Stadium("\"MobilePXPCard.MinDeposit\":\"10\",\"MobilePXPCard.MaxDeposit\":\"5000\",\"MobilePXPCard.CurrencyCode\":\"USD\"",
                "\"DepositMenu.PageTitle\":\"Deposit funds\"").authenticate();
        stadium.reply("api/cashier/GetDepositOptions", 200,
                "{\"IsPXPVisaCardEnabled\":true,\"IsPXPVIPPreferredEnabled\":true,\"IsSightlineEnabled\":false}");
        stadium.reply("api/cashier/GetVIPPreferredInfo", 200, "{\"EnrollStatus\":\"Enrolled\","
                + "\"BankAccounts\":[{\"AvailableAmount\":250}],\"DepositInfo\":{\"MinAmount\":10,\"MaxAmount\":500}}");
        Application app = RuntimeEnvironment.getApplication();

        new NevadaDepositHandler(stadium.home).messageFromWeb(new JSONObject("{\"eventName\":\"PAYPLUSDEPOSIT\"}"));
        Stadium.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the cashier opens once the options arrive", started);
        NevadaPaymentActivity pay = Robolectric.buildActivity(NevadaPaymentActivity.class, started).setup().get();
        NavController nav = ((NavHostFragment) pay.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view)).getNavController();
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
}
