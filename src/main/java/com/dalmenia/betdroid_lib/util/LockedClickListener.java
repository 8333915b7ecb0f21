package com.dalmenia.betdroid_lib.util;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores repeated taps: after a click is accepted, clicks on any
 * LockedClickListener within the next 500 ms are dropped, so a double tap cannot start the same
 * action (or two actions) twice.
 */
public abstract class LockedClickListener implements View.OnClickListener {

    private static final long LOCK_MS = 500;

    private static long sLockedUntil;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        synchronized (LockedClickListener.class) {
            if (now < sLockedUntil) {
                return;
            }
            sLockedUntil = now + LOCK_MS;
        }
        onClickAction(v);
    }

    public abstract void onClickAction(View v);
}
