/*
 * Hosts the Nevada payment screens. It inflates a layout that holds a NavHostFragment, links the
 * action bar to that host's NavController, and sends the up button to back navigation. As the
 * Communicator for its fragments, it swaps a DepositFragment into a separate container on respond.
 * When a PaymentEvent arrives, onEvent moves the navigation graph to the payment options
 * destination.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.databinding.ActivityNevadaPaymentBinding;
import com.dalmenia.betdroid_lib.eventbus.PaymentEvent;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.NevadaBaseActivity;
import com.dalmenia.common_lib.Logger;
import com.google.android.material.appbar.MaterialToolbar;

public class NevadaPaymentActivity extends NevadaBaseActivity implements Communicator {

    private ActivityNevadaPaymentBinding binding;
    private MaterialToolbar materialToolbar;

    FragmentListner mCallback;
    FragmentManager manager;
    FragmentTransaction transaction;
    FrameLayout frameLayout;

    private NavController navController;
   private NavHostFragment navHostFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_nevada_payment);
        // The NavHostFragment must already be in the inflated layout under
        // fragment_container_view, or getNavController on the next line is called on null and
        // throws.
        navHostFragment = (NavHostFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
        navController = navHostFragment.getNavController();
        // No top-level destinations are passed, so no destination counts as top level. When the
        // controller cannot navigate up any further, the fallback listener only logs and reports
        // the up press as handled.
        AppBarConfiguration appBarConfiguration=new AppBarConfiguration.Builder()
                .setFallbackOnNavigateUpListener(new AppBarConfiguration.OnNavigateUpListener() {
                    @Override
                    public boolean onNavigateUp() {
                        Logger.d("Nav up","method");
                        return true;
                    }
                })
                .build();
        NavigationUI.setupActionBarWithNavController(this,navController,appBarConfiguration);


    }


    @Override
    public boolean onSupportNavigateUp() {
        // The up press is routed to onBackPressed, so it pops whatever the activity's back
        // handling pops. The returned value comes from a second super call made after that pop.
        super.onSupportNavigateUp();
        Logger.d("Nav up","oveeide method");
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void respond(String data) {

        // Replaces the contents of the fragment_container view, not the navigation host, and
        // records the change on the back stack under deposit_click so back restores the previous
        // fragment; data is not read.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction.replace(R.id.fragment_container,new DepositFragment());
        fragmentTransaction.addToBackStack("deposit_click");
        fragmentTransaction.commit();
    }


    public static interface FragmentListner{

        public void onClick();
    }

    /**
     * Handles a PaymentEvent by navigating to paymentOptionsFragment; navController is only set in
     * onCreate, so an event delivered before that throws.
     */
    public void onEvent(PaymentEvent event) {
        navController.navigate(R.id.paymentOptionsFragment);
        Logger.d("payment event","event recived");
    }
}
