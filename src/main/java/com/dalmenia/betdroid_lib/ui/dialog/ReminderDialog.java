package com.dalmenia.betdroid_lib.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.util.LocaleHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Responsible-gaming reminder: every hour of app use it tells the user how long the session has
 * lasted. The reminder is shown on the activity in front; when another activity comes to the
 * front while it is open it is moved there.
 */
public class ReminderDialog {

    private static final long INTERVAL = TimeUnit.HOURS.toMillis(1);

    private final long mSessionStart = SystemClock.elapsedRealtime();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AlertDialog mDialog;

    private final Runnable mShowTask = new Runnable() {
        @Override
        public void run() {
            show();
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public ReminderDialog() {
        mHandler.postDelayed(mShowTask, INTERVAL);
    }

    /**
     * Called when an activity comes to the front: an open reminder is closed on the activity it
     * was shown on and shown again on the new one.
     */
    public void resetDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
            show();
        }
    }

    private void show() {
        final Activity activity = AppHelper.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        final long duration = SystemClock.elapsedRealtime() - mSessionStart;
        final String message = LocaleHelper.getString(activity, R.string.session_time_info_text, new String[]{
                TimeUnit.MILLISECONDS.toHours(duration) + " h "
                        + TimeUnit.MILLISECONDS.toMinutes(duration) % TimeUnit.HOURS.toMinutes(1) + " m",
                new SimpleDateFormat("HH:mm", Locale.getDefault()).format(Calendar.getInstance().getTime())});
        mDialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.alert_dialog_button_ok, null)
                .create();
        mDialog.show();
    }
}
