/*
 * Shows one button per state and returns the chosen state's name to the caller as the activity
 * result, then closes; for casino products the Colorado, Indiana and Tennessee buttons are hidden,
 * so those states cannot be chosen.
 */
package com.dalmenia.betdroid_lib.environments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.norvomex.bwinwebviewengine.util.AppTimeStats;

public class StateSwitcherActivity extends FragmentActivity {
    TextView textView, error;

    @Override
    @SuppressLint("ResourceAsColor")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state_switcher);

        Button coloradoBtn = findViewById(R.id.colorado);
        Button westVirginiaBtn = findViewById(R.id.west_virginia);
        Button newJerseyBtn = findViewById(R.id.new_jersey);
        Button indianaBtn = findViewById(R.id.indiana);
        Button pennsylvaniaBtn = findViewById(R.id.pennsylvania);
        Button tennesseeBtn = findViewById(R.id.tennessee);
        Button nevadaBtn = findViewById(R.id.nevada);
        Button illinoisBtn = findViewById(R.id.illinois);

        if(BetdroidApplication.instance().isCasinoProduct()){
            coloradoBtn.setVisibility(View.GONE);
            indianaBtn.setVisibility(View.GONE);
            tennesseeBtn.setVisibility(View.GONE);
        }


    }

    // Click handler of the state buttons; the button tag holds the state name
    public void setResult(View view) {
        // Marks the launch as not the first one and restarts the launch timestamp from now.
        AppTimeStats.first_launch = false;
        AppTimeStats.applicationLaunch = System.currentTimeMillis();
        Intent intent = new Intent();
        // A view with no tag makes toString() throw a NullPointerException.
        intent.putExtra("state_name", view.getTag().toString());
        // Resolves to Activity.setResult(int, Intent), not this method, because the parameters
        // differ; the caller receives result code 222 with the state_name extra.
        setResult(222, intent);
        finish();
    }


}
