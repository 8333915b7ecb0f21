/*
 * Hosts the location-settings navigation graph and chooses its start screen from the launching
 * intent. With a "LocationOption" extra, the graph opens directly on the option editor, and the
 * zone is passed as a graph argument default. Without the extra, it opens on the zone list. The
 * action bar is tied to the NavController, and Up is turned into a Back press.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.NavArgument;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavInflater;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.databinding.ActivityLocationSettingsBinding;
import com.dalmenia.common_lib.Logger;

public class LocationSettingsActivity extends AppCompatActivity {

    private NavController navController;
    private NavHostFragment navHostFragment;
    private ActivityLocationSettingsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_location_settings);

        // The graph is inflated by hand so the start destination can be changed before setGraph.
        navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.location_fragment_container_view);
        navController = navHostFragment.getNavController();
        NavInflater inflater = navController.getNavInflater();
        NavGraph graph = inflater.inflate(R.navigation.nav_graph_location);
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("LocationOption")) {
            BoundaryResultDetails selectedOption = (BoundaryResultDetails) getIntent().getExtras().getSerializable("LocationOption");
            // The zone is stored as the argument's default value under the key the edit fragment
            // reads, so the start destination receives it without a navigate call.
            graph.addArgument("LocationOption", new NavArgument.Builder()
                    .setDefaultValue(selectedOption)
                    .build());
            graph.setStartDestination(R.id.locationSettingOptionsFragment);
        } else {
            graph.setStartDestination(R.id.locationSettingsFragment);
        }
        // setGraph must come after the start destination is chosen, because it opens that
        // destination at this point.
        navController.setGraph(graph);

        AppBarConfiguration appBarConfiguration =
                new AppBarConfiguration.Builder().setFallbackOnNavigateUpListener(new AppBarConfiguration.OnNavigateUpListener() {
                    @Override
                    public boolean onNavigateUp() {
                        Logger.d("Nav up", "method");
                        return true;
                    }
                }).build();
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
    }

    @Override
    public boolean onSupportNavigateUp() {
        super.onSupportNavigateUp();
        Logger.d("Nav up", "oveeide method");
        // Up acts as Back: onBackPressed pops the fragment back stack, or finishes the activity on
        // the first screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
