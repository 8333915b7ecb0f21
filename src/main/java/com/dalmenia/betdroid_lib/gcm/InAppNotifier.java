package com.dalmenia.betdroid_lib.gcm;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.ui.InAppNotification;
import com.dalmenia.betdroid_lib.ui.view.InAppNotificationTarget;

/**
 * Shows a push as an in-app banner when the home screen is in front and takes it, and as a system
 * notification otherwise.
 */
final class InAppNotifier {

    private InAppNotifier() {
    }

    /**
     * Runs on the main thread. systemNotification is run when no banner is shown.
     */
    static void show(final InAppNotification banner, final Runnable systemNotification) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Activity activity = AppHelper.getInstance().getCurrentContentActivity();
                boolean shown = activity instanceof InAppNotificationTarget
                        && ((InAppNotificationTarget) activity).tryToShowInAppNotification(banner);
                if (!shown) {
                    systemNotification.run();
                }
            }
        });
    }
}
