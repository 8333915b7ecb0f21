package com.dalmenia.betdroid_lib;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dalmenia.betdroid_lib.util.Logger;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.UpdateManager;

/**
 * Beta update checks and crash reports through the HockeyApp SDK, for builds that carry a HockeyApp
 * app identifier (manifest meta-data "net.hockeyapp.android.appIdentifier"); the SDK refuses to
 * register without one, so builds without it skip both.
 */
public final class HockeyAppProxy {

    private static final String APP_IDENTIFIER = "net.hockeyapp.android.appIdentifier";

    private static boolean sCrashManagerRegistered;

    private HockeyAppProxy() {
    }

    /**
     * Lets the SDK check for a newer beta build of the app.
     */
    public static void registerUpdateManager(Activity activity) {
        if (hasAppIdentifier(activity)) {
            UpdateManager.register(activity);
        }
    }

    /**
     * Registers crash reporting once per process; the SDK then sends reports of earlier crashes.
     */
    public static synchronized void registerCrashManagerIfRequired(Activity activity) {
        if (!sCrashManagerRegistered && hasAppIdentifier(activity)) {
            CrashManager.register(activity);
            sCrashManagerRegistered = true;
        }
    }

    private static boolean hasAppIdentifier(Activity activity) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData != null && metaData.getString(APP_IDENTIFIER) != null;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e);
            return false;
        }
    }
}
