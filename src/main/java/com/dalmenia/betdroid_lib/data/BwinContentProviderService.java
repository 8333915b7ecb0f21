/*
 * Runs as a started Android service that keeps itself in the foreground with one notification
 * until it gets the STOP action. onStartCommand handles each start: the STOP action removes the
 * notification and stops the service. Any other intent, including a null one, calls
 * showForegroundDownloadNotification and then updateNotification. Both post under the same id, so
 * the second call replaces the empty-text foreground notification with text from a string
 * resource. START_STICKY asks the system to recreate the service after it is killed, and onBind
 * returns null, so clients can start it but not bind to it.
 */
package com.dalmenia.betdroid_lib.data;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.common_lib.Logger;

import java.util.Objects;

public class BwinContentProviderService extends Service {
    /**
     * Shared by startForeground and notify; reusing it is what makes updateNotification replace
     * the foreground notification instead of posting a second one.
     */
    private static final int NOTIF_ID = 1;

    public static final String ACTION_STOP_FOREGROUND_SERVICE = "STOP";

    public static final String TAG = "BWIN_SERVICE";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void showForegroundDownloadNotification() {
        // Foreground mode is entered only on API 28 and up; on older levels this method does
        // nothing.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                startForeground(NOTIF_ID, getMyActivityNotification(""));
            } catch (Exception e) {
                // Only a SecurityException is logged; any other exception from startForeground is
                // dropped without a log.
                if (e instanceof SecurityException) {
                    Logger.e(TAG, e.getMessage());
                }
            }
        }
    }

    public BwinContentProviderService(Context context) {}

    public BwinContentProviderService() {}

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // A sticky restart can deliver a null intent; it takes the else branch and shows the
        // notification again.
        if (intent != null && intent.getAction() != null && intent.getAction().equals(ACTION_STOP_FOREGROUND_SERVICE)) {
            try {
                stopForeground(true);
                stopSelf();
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
            }
        } else {
            showForegroundDownloadNotification();
            updateNotification();
        }
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.v("EXIT", "ondestroy!");
    }

    private Notification getMyActivityNotification(String text) {

        // The channel is created on each call with the same fixed id; below API 26 null is
        // returned, which updateNotification checks before posting.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "my_channel_01";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "Channel1",
                    NotificationManager.IMPORTANCE_DEFAULT);

            ((NotificationManager) Objects.requireNonNull(getSystemService(
                    Context.NOTIFICATION_SERVICE))).createNotificationChannel(channel);

            return new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                    .setSmallIcon(R.drawable.notification_small_icon)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(text))
                    .setContentText(text)
                    .build();
        }
        return null;
    }

    private void updateNotification() {
        String text = getString(R.string.data_migration_notf_text);
        Notification notification = getMyActivityNotification(text);
        if(notification != null) {

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null) {
                mNotificationManager.notify(NOTIF_ID, notification);
            }
        }
    }
}
