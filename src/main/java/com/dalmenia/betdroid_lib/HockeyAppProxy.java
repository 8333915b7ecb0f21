package com.dalmenia.betdroid_lib;

import android.app.Activity;

import com.dalmenia.betdroid_lib.util.Logger;

import java.lang.reflect.Method;

/**
 * Calls the HockeyApp SDK (beta update checks and crash reports) when a build includes it. The
 * SDK is not a dependency of this project: it is looked up by name, and without it these calls
 * do nothing. The SDK reads its app id from the manifest meta-data
 * "net.hockeyapp.android.appIdentifier".
 */
public final class HockeyAppProxy {

    private static final String UPDATE_MANAGER = "net.hockeyapp.android.UpdateManager";
    private static final String CRASH_MANAGER = "net.hockeyapp.android.CrashManager";

    private static boolean sCrashManagerRegistered;

    private HockeyAppProxy() {
    }

    /**
     * Lets the SDK check for a newer beta build of the app.
     */
    public static void registerUpdateManager(Activity activity) {
        invokeRegister(UPDATE_MANAGER, Activity.class, activity);
    }

    /**
     * Registers crash reporting once per process; the SDK then sends reports of earlier crashes.
     */
    public static synchronized void registerCrashManagerIfRequired(Activity activity) {
        if (!sCrashManagerRegistered) {
            sCrashManagerRegistered = invokeRegister(CRASH_MANAGER, android.content.Context.class, activity);
        }
    }

    private static boolean invokeRegister(String className, Class<?> parameterType, Activity activity) {
        Class<?> sdkClass;
        try {
            sdkClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            return false;
        }
        try {
            Method register = sdkClass.getMethod("register", parameterType);
            register.invoke(null, activity);
            return true;
        } catch (Exception e) {
            Logger.e(Logger.Type.Exception, "HockeyAppProxy " + className + ".register failed: " + e);
            return false;
        }
    }
}
