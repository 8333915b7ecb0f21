/*
 * Brand home activity: once the base activity's onCreate has finished, it starts AppDynamics
 * end-user monitoring with the application context, a fixed app key and a collector address.
 */
package com.dalmenia.wrapper_bwinfr.ui.activity;

import android.os.Bundle;

import com.appdynamics.eumagent.runtime.Instrumentation;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivitySWrapper;

public class HomeActivitySWBwinfr extends HomeActivitySWrapper {

    private static final String APP_DYNAMICS_APP_KEY = "";
    private static final String APP_DYNAMICS_COLLECTOR_URL = "https://euem.collector.example";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs first, so all base setup is complete before monitoring starts.
        super.onCreate(savedInstanceState);

        // AppDyn instrumentation
        Instrumentation.start(APP_DYNAMICS_APP_KEY, this.getApplicationContext(), APP_DYNAMICS_COLLECTOR_URL);
    }
}
