/*
 * Turns each answer in a permission result into one log line and one event-tracker report, but
 * only for camera and the two location permissions; any other permission passes without trace. An
 * instance keeps only the simple class name of the activity it was made for, so each line names
 * the screen that asked.
 */
package com.dalmenia.betdroid_lib.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.dalmenia.kibana.model.KibanaEventTracker;

/**
 * Reports the user's answers to the activity's permission requests (camera and location) to the
 * Kibana log. The activity acts on the results of its own requests itself.
 */
public class PermissionsController {

    private final String mActivityName;

    public PermissionsController(Activity activity) {
        mActivityName = activity.getClass().getSimpleName();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only pairs present in both arrays are read; when the system hands back empty arrays, as
        // for an interrupted request, nothing is reported.
        int count = Math.min(permissions.length, grantResults.length);
        for (int i = 0; i < count; i++) {
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            String value = null;
            // Fine and coarse location give the same value, so a request for both reports it
            // twice.
            if (Manifest.permission.CAMERA.equals(permissions[i])) {
                value = granted ? "CameraEnable" : "CameraDenied";
            } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])
                    || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissions[i])) {
                value = granted ? "LocationEnable" : "LocationDenied";
            }
            if (value != null) {
                Logger.i(Logger.Type.other, mActivityName + " permission " + permissions[i] + " request " + requestCode + ": " + value);
                KibanaEventTracker.getInstance().logAppPermission(value);
            }
        }
    }
}
