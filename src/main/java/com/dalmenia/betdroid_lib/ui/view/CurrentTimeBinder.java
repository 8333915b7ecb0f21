/*
 * Shows the wall-clock time in a TextView and refreshes it every half second while the view is on
 * screen. bind sets the text at once and starts a main-thread timer, and each tick redraws the
 * text and schedules the next tick.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.util.Logger;

import java.text.DateFormat;
import java.util.Calendar;

public class CurrentTimeBinder {

    private static final String TAG = "CurrentTimeBinder";

    public static TimeView createView(Context context) {
        // The cast only works if the root of layout_current_time is a TimeView; no parent is
        // passed, so the caller must add the view to a hierarchy itself.
        return (TimeView) LayoutInflater.from(context).inflate(R.layout.layout_current_time, null);
    }

    public static void bind(TimeView view) {
        // The text is set before the first tick so the view is not blank for the first 500 ms.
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
            Logger.i(Logger.Type.Timer, "CurrentTimeBinder" + "timer started");

            // Dropping any pending tick first keeps repeated start calls from running two chains
            // of ticks at once.
            mHandler.removeCallbacks(mTimerTask);
            mHandler.postDelayed(mTimerTask, INTERVAL);
        }

        void showCurrentTime() {
            String currentTime = DateFormat.getTimeInstance(DateFormat.MEDIUM).format(
                    Calendar.getInstance().getTime());
            setText(currentTime);
        }

        private void performTimerAction() {
            // Once the view is hidden or detached, the chain ends here without reposting; only
            // another start call resumes it.
            if (!isShown()) {
                Logger.i(Logger.Type.Timer, "CurrentTimeBinder" + "timer stopped cause view is already not shown");
                return;
            }

            Logger.i(Logger.Type.Timer, "CurrentTimeBinder" + "timer action performed");
            showCurrentTime();
            mHandler.postDelayed(mTimerTask, INTERVAL);
        }
    }
}
