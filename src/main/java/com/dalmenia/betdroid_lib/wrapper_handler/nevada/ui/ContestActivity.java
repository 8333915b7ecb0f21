/*
 * Hosts a navigation graph in a fragment container and ties the action bar's up button to it. The
 * layout is bound first, then the NavHostFragment is found, then its controller is wired to the
 * action bar. Pressing up logs a message and then behaves as a back press.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.databinding.ActivityContestBinding;
import com.dalmenia.common_lib.Logger;

public class ContestActivity extends NevadaBaseActivity {
    private NavController navController;
    private NavHostFragment navHostFragment;
    private ActivityContestBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_contest);

        // The cast requires the layout's container to hold a NavHostFragment. Another fragment
        // type fails the cast, and an absent one gives null, which fails on the next line.
        navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_contest_container_view);

        navController = navHostFragment.getNavController();

        // No destination ids are passed, so no destination counts as top-level and the action bar
        // shows an up arrow on every destination, including the start one. The fallback listener
        // only logs and reports up as handled.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder().setFallbackOnNavigateUpListener(new AppBarConfiguration.OnNavigateUpListener() {
            @Override
            public boolean onNavigateUp() {
                Logger.d("Nav up","method") ;
                return true;
            }
        }).build();

        NavigationUI.setupActionBarWithNavController(this, navController,appBarConfiguration);
        getSupportFragmentManager();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up is routed through onBackPressed, so it pops the same back stack as the system back
        // button. The value returned comes from a second superclass call made after the back
        // press.
        super.onSupportNavigateUp();
        Logger.d("Nav up","oveeide method") ;
      onBackPressed();
        return super.onSupportNavigateUp();
    }
}
