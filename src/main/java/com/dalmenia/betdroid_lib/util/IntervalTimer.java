package com.dalmenia.betdroid_lib.util;

/**
 * Names the callback of the app's repeating timers (see {@link EventCardsTimer}).
 */
public final class IntervalTimer {

    private IntervalTimer() {
    }

    /**
     * Called on every tick of the timer it is registered with.
     */
    public interface Callback {
        void actionPerformed();
    }
}
