/*
 * Stand-in for the AppDynamics mobile agent (com.appdynamics.eumagent.runtime, not served by any
 * registry). There is no agent and no collector here: start only records that the app asked for
 * instrumentation, in the log.
 */
package com.appdynamics.eumagent.runtime;

import android.content.Context;
import android.util.Log;

public class Instrumentation {

    private static final String TAG = "Instrumentation";

    private Instrumentation() {
    }

    public static void start(String appKey, Context context, String collectorUrl) {
        Log.i(TAG, "AppDynamics agent is not available; instrumentation for " + collectorUrl + " not started");
    }
}
