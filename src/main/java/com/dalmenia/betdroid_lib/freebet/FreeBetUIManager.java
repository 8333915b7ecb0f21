/*
 * Keeps a home activity's free bet badge and lists in step with the application's shared free bet
 * store. A repeating timer runs a background fetch whose result is written to the store. Store
 * changes reported to this listener refresh the activity menu and post a list update event.
 * Activity resume and pause, and login and logout, start or stop the timer. Fetches and view
 * refreshes are refused unless the activity still exists and sits between resume and pause. While
 * the overview screen is open, the timer interval drops from one minute to ten seconds.
 */
package com.dalmenia.betdroid_lib.freebet;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.eventbus.ListUpdateEvent;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.util.HandlerBasedTimer;

import java.lang.ref.WeakReference;
import java.util.List;

public class FreeBetUIManager implements FreebetStorageChangeListener
{
    private static final int FREEBET_UPDATE_INTERVAL_MS = 10 * 1000;
    private static final int FREEBETS_UPDATE_INTERVAL_MS = 1 * 60 * 1000;

    private BetdroidApplication application;

    /**
     * Held weakly so the manager does not keep a finished activity alive; get() can then return
     * null, which the permission checks test.
     */
    private WeakReference<HomeActivity> activity;
    private FreebetStorage freebetStorage;
    /**
     * True only between onActivityResume and onActivityPause; both fetches and view refreshes
     * require it.
     */
    private boolean activityActive;

    private HandlerBasedTimer updateTimer = new HandlerBasedTimer(FREEBETS_UPDATE_INTERVAL_MS, new Runnable()
    {
        @Override
        public void run()
        {
            // When fetching is not allowed (feature off, activity gone or paused, or session
            // invalid), the store is emptied instead, so no stale bets remain.
            if (isFreebetUpdateAllowed())
                updateFreeBets();
            else if (freebetStorage != null)
                freebetStorage.clear();
        }
    });

    /**
     * Set once the overview is resumed and reset on login and logout; the badge count is shown
     * only while it is false.
     */
    private boolean mOverviewWasShown = false;
    private boolean mOverviewOpen = false;

    public FreeBetUIManager(HomeActivity activity)
    {
        application = (BetdroidApplication) activity.getApplication();
        this.activity = new WeakReference<>(activity);
        this.freebetStorage = application.getFreebetStorage();
    }

    public void onActivityResume()
    {
        // Set before refreshing, since updateFreeBetViews returns early while the activity is
        // marked inactive.
        activityActive = true;
        updateFreeBetViews();
        startUpdateTimer();
        if (freebetStorage != null)
            freebetStorage.addChangeListener(this);
    }

    public void onActivityPause()
    {
        activityActive = false;
        stopUpdateTimer();
        if (freebetStorage != null)
            freebetStorage.removeChangeListener(this);
    }

    public void onLogin()
    {
        mOverviewWasShown = false;
        updateFreeBetViews();
        startUpdateTimer();
    }

    public void onLogout()
    {
        mOverviewWasShown = false;
        stopUpdateTimer();
        if (freebetStorage != null)
            freebetStorage.clear();
        updateFreeBetViews();
    }

    @Override
    public void onFreebetStorageChange()
    {
        updateFreeBetViews();
    }

    private void startUpdateTimer()
    {
        // Stopped first so that each call restarts the timer from a stopped state.
        stopUpdateTimer();
        updateTimer.start(false);
    }

    private void stopUpdateTimer()
    {
        updateTimer.stop();
    }

    public void updateFreeBets()
    {
        new FreebetUpdateTask()
        {
            @Override
            protected void onPostExecute(List<FreeBet> freeBets)
            {

                // Re-checked after the fetch, because the activity may have paused or the session
                // ended while it ran; in that case the result is discarded.
                if (!isFreebetUpdateAllowed())
                {
                    freebetStorage.clear();
                    return;
                }

                if (freebetStorage != null)
                    freebetStorage.update(freeBets);
            }

        }.execute();
    }

    private void updateFreeBetViews()
    {
        if (!isFreebetViewsUpdateAllowed())
            return;

        if (activity != null)
        {
            activity.get().updateApplicationMenu();
        }
        application.getEventBus().sendEvent(new ListUpdateEvent());
    }

    /**
     * Returns the stored count only while the overview is closed, has not been shown since the
     * last login or logout, and the user is logged in; otherwise returns 0.
     */
    public int getCountForMenuBadge()
    {
        // Freebets Overview got never opened then show the badge for available freebets
        return (!mOverviewOpen && !mOverviewWasShown && activity.get().isLoggedIn()) ?
                freebetStorage.getCount() : 0;
    }

    private boolean isFreebetUpdateAllowed()
    {
        return AppConfig.instance().getFeaturesConfig().isEnableFreeBets()
                && activity.get() != null && activityActive && Session.instance().isValid();
    }

    private boolean isFreebetViewsUpdateAllowed()
    {
        return activity.get() != null && activityActive;
    }

    public void onResumeOverview()
    {
        mOverviewOpen = true;
        mOverviewWasShown = true;
        updateTimer.setInterval(FREEBET_UPDATE_INTERVAL_MS, true);
    }

    public void onPauseOverview()
    {
        mOverviewOpen = false;
        updateTimer.setInterval(FREEBETS_UPDATE_INTERVAL_MS, false);
    }

}
