package com.dalmenia.betdroid_lib;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide state flags that activities, background tasks and the login flow share. The
 * atomic flags may be read and written from any thread.
 */
public final class AppState {

    /** An activity of the app is in the foreground (between its resume and pause). */
    public static final AtomicBoolean appHasActiveActivity = new AtomicBoolean(false);

    /** An activity of the app exists (between its create and destroy). */
    public static final AtomicBoolean applicationAlive = new AtomicBoolean(false);

    /** Set once initialization allows bets to be placed. */
    public static final AtomicBoolean isBetPlacementEnabled = new AtomicBoolean(false);

    /** Whether the logged-in user may use early payout. */
    public static final AtomicBoolean isAllowedEarlyPayout = new AtomicBoolean(false);

    /** A user was logged in during this process, so a lost session can be reported. */
    public static final AtomicBoolean wasLoggedIn = new AtomicBoolean(false);

    /** The user chose to leave the app; activities that start afterwards finish at once. */
    public static volatile boolean isForceExitFromApp = false;

    /** Landscape is allowed; otherwise activities are kept in portrait. */
    public static volatile boolean isLandscapeOrientationEnabled = false;

    private AppState() {
    }
}
