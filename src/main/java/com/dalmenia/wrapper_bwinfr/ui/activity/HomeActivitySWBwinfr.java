package com.dalmenia.wrapper_bwinfr.ui.activity;

import android.os.Bundle;

import com.appdynamics.eumagent.runtime.Instrumentation;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivitySWrapper;

public class HomeActivitySWBwinfr extends HomeActivitySWrapper {

    private static final String appDynLCApiKey = "";
    private static final String appDynLCMacInstrumentation = "https://euem.collector.example";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // AppDyn instrumentation
        Instrumentation.start(appDynLCApiKey, this.getApplicationContext(), appDynLCMacInstrumentation);
    }
}
