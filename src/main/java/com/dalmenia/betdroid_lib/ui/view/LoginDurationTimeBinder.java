/*
 * Shows how long the session has been logged in, as hh:mm:ss, in a TextView that refreshes every
 * half second while it is on screen. createView inflates it, and bind shows the value at once and
 * starts the timer. Each tick on the main-thread Handler recomputes the text from Session and
 * reposts itself. When Session says no duration is needed, the view is hidden, which also ends the
 * tick chain.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.util.Logger;

import java.util.concurrent.TimeUnit;

public class LoginDurationTimeBinder {

    private static final String TAG = "LoginDurationTimeBinder";

    public static TimeView createView(Context context) {
        return (TimeView) LayoutInflater.from(context).inflate(R.layout.layout_login_duration_time, null);
    }

    public static void bind(TimeView view) {
        view.showCurrentTime();
        view.start();
    }

    public static class TimeView extends TextView {
        private static final int INTERVAL = 500;

        private final Handler mHandler = new Handler(Looper.getMainLooper());

        private final Runnable mTimerTask = new Runnable() {
            @Override
            public void run() {
                performTimerAction();
            }
        };

        public TimeView(Context context) {
            super(context);
        }

        public TimeView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        void start() {
            Logger.i(Logger.Type.Timer, "LoginDurationTimeBinder" + "timer started");

            mHandler.removeCallbacks(mTimerTask);
            mHandler.postDelayed(mTimerTask, INTERVAL);
        }

        void showCurrentTime() {
            if(Session.instance().needLoginDurationTime()) {
                // Elapsed time is measured against SystemClock.elapsedRealtime, so the
                // authorized-at value is read as a time on that same clock.
                long duration = SystemClock.elapsedRealtime() - Session.instance().getAuthorizedAtMilliSeconds();
                // Each field subtracts the larger units already counted: 3,725,000 ms gives 1
                // hour, 62 − 60 = 2 minutes and 3725 − 3720 = 5 seconds, so "01:02:05". Hours are
                // not capped, so 25 hours shows as 25.
                String hms = String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(duration),
                        TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS
                                .toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                        TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES
                                .toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));

                Logger.i(Logger.Type.Timer, TAG + " showCurrentTime h-m-s=" + hms);

                setText(getResources().getString(R.string.login_duration, hms));

                setVisibility(View.VISIBLE);
            }
            else {
                // A GONE view fails isShown, so the next tick stops the timer. If Session later
                // needs the duration again, only a new start call brings the view back.
                setVisibility(View.GONE);
            }
        }

        private void performTimerAction() {
            if (!isShown()) {
                Logger.i(Logger.Type.Timer, "LoginDurationTimeBinder" + "timer stopped cause view is already not shown");
                return;
            }

            Logger.i(Logger.Type.Timer, "LoginDurationTimeBinder" + "timer action performed");
            showCurrentTime();
            mHandler.postDelayed(mTimerTask, INTERVAL);
        }
    }
}
