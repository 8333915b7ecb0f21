/*
 * Drives a tooltip whose rules are that an event page has finished loading and that a view tagged
 * with TARGET_TAG is visible in the current application fragment. The load callback sets a flag
 * that EventPageLoadedRule reports, then re-checks the rules through the activity held between
 * onActivityStarted and onActivityStopped. The target rule looks the view up again on every check
 * and stores it for the dialog to point at.
 */
package com.dalmenia.betdroid_lib.rtc;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Tooltip pointing at the favourites and live-alerts buttons of an event page, shown once such a
 * page has loaded. The page tags the buttons' container with {@link #TARGET_TAG}.
 */
class FavoritesAndLACommunicator extends Communicator {
    static final String KEY = "FavoritesAndLACommunicator";
    static final String TARGET_TAG = "favourites_and_live_alerts";

    /**
     * Held only while the activity is started, so a load callback at any other time passes null to
     * checkForUpdate, which then returns without checking.
     */
    private HomeActivity mActivity;
    /**
     * Set by the load callback and never cleared in this class, so one loaded page satisfies the
     * rule for the rest of this object's life.
     */
    private boolean mEventPageLoaded;

    FavoritesAndLACommunicator(@NonNull Listener listener) {
        super(KEY, listener);
    }

    @NonNull
    @Override
    Map<String, Rule> createRules() {
        final Map<String, Rule> rules = new HashMap<>();
        rules.put(EventPageLoadedRule.KEY, new EventPageLoadedRule());
        return rules;
    }

    @NonNull
    @Override
    AbstractCommunicatorDialog createDialog(@NonNull HomeActivity activity) {
        // A negative offset leaves a gap between tooltip and target: 8 dp, turned into pixels by
        // the activity.
        return TooltipCommDialog.createInstance(activity.getString(R.string.string_empty), -activity.getPixelForDP(8));
    }

    @NonNull
    @Override
    TargetViewOnScreenRule createTargetViewOnScreenRule() {
        return new TargetViewOnScreenRule() {
            @Override
            boolean happened(@NonNull HomeActivity activity) {
                // Searches only the current application fragment; when none is set,
                // findVisibleTaggedView returns null and the rule fails.
                mTargetView = findVisibleTaggedView(activity.getCurrentApplicationFragment(), TARGET_TAG);
                return mTargetView != null;
            }
        };
    }

    @Override
    public void onActivityStarted(HomeActivity activity) {
        // Kept because later load callbacks get no activity of their own and need one to re-check
        // the rules.
        mActivity = activity;
        super.onActivityStarted(activity);
    }

    @Override
    public void onActivityStopped(HomeActivity activity) {
        super.onActivityStopped(activity);
        mActivity = null;
    }

    void onEventFragmentEndContentLoad(Event event) {
        mEventPageLoaded = true;
        // With mActivity null (activity stopped) the re-check is skipped, but the flag stays set,
        // so the check in the next onActivityStarted can still pass.
        checkForUpdate(mActivity);
    }

    private class EventPageLoadedRule extends Rule {
        static final String KEY = "EventPageLoadedRule";

        EventPageLoadedRule() {
            super(KEY);
        }

        @Override
        boolean happened(@NonNull HomeActivity activity) {
            return mEventPageLoaded;
        }
    }
}
