/*
 * Gates in-app tutorials from a fixed set of communicators so they run only while the home screen
 * is visible and no blocking UI is up. Activity lifecycle callbacks and UI listeners flip blocking
 * flags and call activate or deactivate. Activate posts run, which sets the active flag only when
 * every flag is clear and then starts each communicator. Communicators report readiness and
 * closing back here, and a FIFO queue lets one tutorial show at a time. On deactivation each
 * communicator's stop result is saved to shared preferences and fed back through parse on the next
 * construction.
 */
package com.dalmenia.betdroid_lib.rtc;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.ui.InAppNotificationManager;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.view.gameresult.GameResultView;
import com.dalmenia.slidergamelib.SliderGameScrollListener;
import com.slidingmenu.lib.SlidingMenu;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RealTimeCommunication. Coordinates the tutorials of its communicators and reacts to UI state changes.
 */
@SuppressWarnings("ConstantConditions")
public final class RealTimeCommunication implements Runnable, Application.ActivityLifecycleCallbacks, InAppNotificationManager.NotificationStateListener, SliderGameScrollListener, SlidingMenu.OnOpenListener, SlidingMenu.OnClosedListener, Communicator.Listener {

    private static final String TAG = "RealTimeCommunication";

    /**
     * The tracked home activity, set when a HomeActivity is created or by onShowContent and
     * cleared on its destruction; activate and deactivate skip their work while it is null.
     */
    private HomeActivity mHomeActivity;
    /**
     * Set only by run after it finds no blocking flag; cleared by deactivate and resetFlags.
     */
    private boolean mActive = false;
    /**
     * Guards registration and deregistration so listeners are added and removed once per
     * start/stop cycle.
     */
    private boolean mRegistered = false;

    /**
     * Starts true and, like mSplashOpen, is untouched by resetFlags, so it survives a recreated
     * HomeActivity; only onCloseMainTutorial clears it.
     */
    private boolean mWillShowMainTutorial = true;
    private boolean mVideoFullScreenOn = false;
    private boolean mNotificationOpen = false;
    private boolean mSliderPromotion = false;
    private boolean mScreenLockViewOpened = false;
    private boolean mSplashOpen = true;
    private boolean mDialogOpen = false;
    private boolean mSliderOpen = false;
    private boolean mMenuOpen = false;

    /**
     * Keyed by each communicator's getKey; insertion order fixes the order of start, stop and
     * lifecycle calls.
     */
    private final Map<String, Communicator> mCommunicators = new LinkedHashMap<>();
    /**
     * Ready communicators waiting for the currently showing tutorial to close; emptied on
     * deactivation.
     */
    private final LinkedList<Communicator> mShowingQueue = new LinkedList<>();

    public RealTimeCommunication(@NonNull Application application) {
        add(new LiveCommunicator(this));
        add(new QuickBetCommunicator(this));
        add(new SliderGameCommunicator(this));
        add(new MoreOptionsCommunicator(this));
        add(new FavoritesAndLACommunicator(this));
        add(new LeagueOverviewLACommunicator(this));

        // Restores state saved by deactivate: each stored string is a JSON object whose
        // "communicator" field selects the communicator that parses it, and entries with unknown
        // keys are skipped.
        final Set<String> events = Prefs.getDefaultSharedPreferences(application).getStringSet(TAG, null);
        if (events != null && !events.isEmpty()) {
            // The try encloses the whole loop, so a malformed entry ends restoring for it and for
            // every entry iterated after it.
            try {
                for (String json : events) {
                    final JSONObject source = new JSONObject(json);
                    if (source.has("communicator")) {
                        final String communicatorKey = source.getString("communicator");
                        if (mCommunicators.containsKey(communicatorKey)) {
                            mCommunicators.get(communicatorKey).parse(source.toString());
                        }
                    }
                }
            } catch (JSONException ignored) {
            }
        }

        // Registered only after the map is filled, so every callback sees all communicators.
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Called when a HomeActivity is created; mSplashOpen, mWillShowMainTutorial and mRegistered
     * keep their values.
     */
    private void resetFlags() {
        mActive = false;
        mScreenLockViewOpened = false;
        mVideoFullScreenOn = false;
        mNotificationOpen = false;
        mSliderPromotion = false;
        mDialogOpen = false;
        mMenuOpen = false;
        mSliderOpen = false;
    }

    /**
     * A communicator whose key is already present replaces the earlier one.
     */
    private void add(Communicator communicator) {
        mCommunicators.put(communicator.getKey(), communicator);
    }

    @UiThread
    private void registration() {
        // Reached from both onActivityStarted and onShowContent; the guard keeps listeners from
        // being added twice.
        if (mRegistered) return;

        mHomeActivity.addSliderScrollListener(this);
        mHomeActivity.getInAppNotificationUiManager().addStateListener(this);

        // Resolved communicators get no lifecycle calls here or in deregistration.
        for (Communicator communicator : mCommunicators.values()) {
            if (!communicator.resolved()) {
                communicator.onActivityStarted(mHomeActivity);
            }
        }

        mRegistered = true;
    }

    @UiThread
    private void deregistration() {
        if (!mRegistered) return;

        mHomeActivity.removeSliderScrollListener(this);
        mHomeActivity.getInAppNotificationUiManager().removeStateListener(this);

        for (Communicator communicator : mCommunicators.values()) {
            if (!communicator.resolved()) {
                communicator.onActivityStopped(mHomeActivity);
            }
        }

        mRegistered = false;
    }

    /**
     * Does not set mActive itself; it posts run to the activity's task handler, and run decides
     * whether all blocking flags are clear.
     */
    private void activate() {
        if (mActive) return;

        if (mHomeActivity != null) {
            mHomeActivity.getTaskHandler().post(this);
        }
    }

    private void deactivate() {
        if (!mActive) return;

        mActive = false;

        // Removing the pending run keeps an earlier activate from starting communicators after
        // this deactivation.
        if (mHomeActivity != null) {
            mHomeActivity.getTaskHandler().removeCallbacks(this);
            mShowingQueue.clear();

            // Each stop result is persisted under TAG and read back by the constructor; equal
            // strings collapse into one set entry.
            final Set<String> events = new HashSet<>();
            for (Communicator communicator : mCommunicators.values()) {
                events.add(communicator.stop(mHomeActivity));
            }

            Prefs.getDefaultSharedPreferences(mHomeActivity).edit().putStringSet(TAG, events).apply();
        }
    }

    @Override
    public void run() {
        // An already active instance does not start its communicators a second time.
        if (mActive) return;

        // Example: with the splash gone and the main tutorial closed, an open menu alone keeps
        // this false, and onClosed later posts run again to retry.
        mActive = (mHomeActivity != null)
                && mHomeActivity.isActive()
                && !mScreenLockViewOpened
                && !mWillShowMainTutorial
                && !mVideoFullScreenOn
                && !mNotificationOpen
                && !mSliderPromotion
                && !mSplashOpen
                && !mDialogOpen
                && !mMenuOpen
                && !mSliderOpen;

        if (mActive) {
            // Every communicator is started, resolved ones included, in map order.
            for (Communicator communicator : mCommunicators.values()) {
                communicator.start(mHomeActivity);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Only HomeActivity instances are tracked; a newly created one replaces the previous
        // reference and clears the per-screen flags.
        if (activity instanceof HomeActivity) {
            mHomeActivity = (HomeActivity) activity;
            resetFlags();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Lifecycle callbacks do nothing until onShowContent clears mSplashOpen, and onShowContent
        // does the first registration and activation itself.
        if ((mHomeActivity == activity) && !mSplashOpen) {
            registration();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if ((mHomeActivity == activity) && !mSplashOpen) {
            activate();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if ((mHomeActivity == activity) && !mSplashOpen) {
            deactivate();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if ((mHomeActivity == activity) && !mSplashOpen) {
            deregistration();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity is forgotten; destroying an older instance after a newer one
        // was created keeps the newer reference.
        if (mHomeActivity == activity) {
            mHomeActivity = null;
        }
    }

    @Override
    public void onSliderScrolling(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onSliderStartScrolling() {
        // 6: the slider game tutorial is currently showing
        if (mCommunicators.get("SliderGameCommunicator").getState() != 6) {
            // Reached only when the slider game tutorial is not showing, so scrolling during that
            // tutorial does not deactivate anything.
            mSliderOpen = true;
            deactivate();
        }
    }

    @Override
    public void onSliderOpened(boolean fromTop) {
        mSliderOpen = true;
        deactivate();
    }

    @Override
    public void onSliderClosed() {
        mSliderOpen = false;
        activate();
    }

    /**
     * Forwards to communicators looked up by key; each cast requires the map to hold that class
     * under that key, as the constructor sets up.
     */
    public void onContentFragmentResume(HomeActivity homeActivity) {
        ((LiveCommunicator) mCommunicators.get("LiveCommunicator")).onContentFragmentResume(homeActivity);
        ((MoreOptionsCommunicator) mCommunicators.get("MoreOptionsCommunicator")).onContentFragmentResume(homeActivity);
        ((QuickBetCommunicator) mCommunicators.get("QuickBetCommunicator")).onContentFragmentResume(homeActivity);
    }

    public void onContentFragmentPause(HomeActivity homeActivity) {
        ((MoreOptionsCommunicator) mCommunicators.get("MoreOptionsCommunicator")).onContentFragmentPause(homeActivity);
        ((QuickBetCommunicator) mCommunicators.get("QuickBetCommunicator")).onContentFragmentPause(homeActivity);
    }

    /**
     * Moves the live communicator to state 3 unless it is already resolved.
     */
    public void onLiveRequested() {
        final Communicator communicator = mCommunicators.get("LiveCommunicator");
        if (!communicator.resolved()) {
            communicator.setState(3);
        }
    }

    public void onEventFragmentEndContentLoad(Event event) {
        ((SliderGameCommunicator) mCommunicators.get("SliderGameCommunicator")).onEventFragmentEndContentLoad(event);
        ((FavoritesAndLACommunicator) mCommunicators.get("FavoritesAndLACommunicator")).onEventFragmentEndContentLoad(event);
    }

    public void onCollapsedStateChanged(boolean isStrip) {
        final Communicator communicator = mCommunicators.get("SliderGameCommunicator");
        if (!communicator.resolved()) {
            ((SliderGameCommunicator) communicator).onCollapsedStateChanged(isStrip);
        }
    }

    /**
     * Marks a dialog open and deactivates before moving the more options communicator to state 3.
     */
    public void onShowMoreOptionsPopup() {
        onShowDialog();
        final Communicator communicator = mCommunicators.get("MoreOptionsCommunicator");
        if (!communicator.resolved()) {
            communicator.setState(3);
        }
    }

    /**
     * Returns the quick bet communicator's answer unchanged.
     */
    public boolean onSelectBet(HomeActivity homeActivity, GameResultView view) {
        return ((QuickBetCommunicator) mCommunicators.get("QuickBetCommunicator")).onSelectBet(homeActivity, view);
    }

    public void onLongClickBet(HomeActivity homeActivity, View view) {
        ((QuickBetCommunicator) mCommunicators.get("QuickBetCommunicator")).onLongClickBet(homeActivity, view);
    }

    public void onWindowFocusChanged(HomeActivity homeActivity, boolean hasFocus) {
    }

    @Override
    public void onCommunicatorReady(@NonNull Communicator communicator) {
        // Readiness reported while inactive is dropped rather than queued.
        if (!mActive) return;

        // Example: while A's tutorial shows, B becomes ready and waits here; when A closes,
        // onCloseTutorial takes B from the head.
        mShowingQueue.addLast(communicator);

        if (!mShowingQueue.isEmpty() && !hasShowingTutorial()) {
            final Communicator next = mShowingQueue.getFirst();
            mShowingQueue.removeFirstOccurrence(next);

            next.showTutorial(mHomeActivity);
        }
    }

    @Override
    public void onCloseTutorial(@NonNull Communicator communicator) {
        // The activity is notified before the active check, so it hears of every close.
        mHomeActivity.onCloseRTCDialog();

        if (!mActive) return;

        if (!mShowingQueue.isEmpty() && !hasShowingTutorial()) {
            final Communicator next = mShowingQueue.getFirst();
            mShowingQueue.removeFirstOccurrence(next);

            // A queued communicator may no longer be ready; it is set to state 2 and the method
            // recurses to try the next one, so recursion depth is at most the queue length.
            if (next.ready(mHomeActivity)) {
                next.showTutorial(mHomeActivity);
            } else {
                next.setState(2);
                onCloseTutorial(next);
            }
        }
    }

    /**
     * Scans every communicator instead of tracking one, so state 6 on any of them holds back the
     * queue.
     */
    public boolean hasShowingTutorial() {
        for (Communicator communicator : mCommunicators.values()) {
            // 6: tutorial is showing
            if (communicator.getState() == 6) {
                return true;
            }
        }
        return false;
    }

    public void onShowContent(@NonNull HomeActivity homeActivity) {
        // Showing content ends the splash phase and enables the lifecycle callbacks.
        mSplashOpen = false;

        // An activity already tracked from onActivityCreated is kept.
        if (mHomeActivity == null) {
            mHomeActivity = homeActivity;
        }

        registration();
        activate();
    }

    public void onCloseMainTutorial() {
        mWillShowMainTutorial = false;
        activate();
    }

    /**
     * Each show/hide pair below sets its blocking flag and deactivates, or clears it and tries to
     * activate; activation still waits for every other flag.
     */
    public void videoFullScreenOn() {
        mVideoFullScreenOn = true;
        deactivate();
    }

    public void videoFullScreenOff() {
        mVideoFullScreenOn = false;
        activate();
    }

    public void onShowDialog() {
        mDialogOpen = true;
        deactivate();
    }

    public void onDismissDialog() {
        mDialogOpen = false;
        activate();
    }

    /**
     * SlidingMenu callbacks: an open menu blocks tutorials just as a dialog does.
     */
    @Override
    public void onClosed() {
        mMenuOpen = false;
        activate();
    }

    @Override
    public void onOpen() {
        mMenuOpen = true;
        deactivate();
    }

    @Override
    public void onShowNotification() {
        mNotificationOpen = true;
        deactivate();
    }

    @Override
    public void onHideNotification() {
        mNotificationOpen = false;
        activate();
    }

    public void onShowScreenLockView() {
        mScreenLockViewOpened = true;
        deactivate();
    }

    public void onHideScreenLockView() {
        mScreenLockViewOpened = false;
        activate();
    }

    public void onSliderPromotionStart() {
        mSliderPromotion = true;
        deactivate();
    }

    public void onSliderPromotionFinish() {
        mSliderPromotion = false;
        activate();
    }
}
