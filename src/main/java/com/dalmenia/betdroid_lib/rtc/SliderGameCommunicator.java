/*
 * Drives a tooltip at the slider game handle. It becomes ready once an event page has loaded at
 * least once, the handle is shown and not collapsed to a strip, and the slider game is not open.
 * Event page loads and collapse changes arrive without an activity, so both re-check through the
 * activity held between onActivityStarted and onActivityStopped. While the activity is stopped,
 * they only update their flags.
 */
package com.dalmenia.betdroid_lib.rtc;

import android.view.View;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Tooltip pointing at the slider game handle, shown once the user has opened an event page and
 * while the handle is shown at full size.
 */
class SliderGameCommunicator extends Communicator {
    static final String KEY = "SliderGameCommunicator";

    private HomeActivity mActivity;
    /**
     * Set by the first event page load and kept from then on.
     */
    private boolean mEventPageSeen;
    /**
     * Mirrors the last collapse callback; it starts false, so the handle counts as full size until
     * a callback says otherwise.
     */
    private boolean mHandleCollapsed;

    SliderGameCommunicator(@NonNull Listener listener) {
        super(KEY, listener);
    }

    @NonNull
    @Override
    Map<String, Rule> createRules() {
        final Map<String, Rule> rules = new HashMap<>();
        rules.put(EventPageRule.KEY, new EventPageRule());
        return rules;
    }

    @NonNull
    @Override
    AbstractCommunicatorDialog createDialog(@NonNull HomeActivity activity) {
        return TooltipCommDialog.createInstance(activity.getString(R.string.string_empty), -activity.getPixelForDP(8));
    }

    @NonNull
    @Override
    TargetViewOnScreenRule createTargetViewOnScreenRule() {
        return new TargetViewOnScreenRule() {
            @Override
            boolean happened(@NonNull HomeActivity activity) {
                final View slider = activity.getSliderGameView();
                // All four conditions must hold; for example, a shown, full-size handle with the
                // slider game open still yields null and fails the rule.
                mTargetView = (slider != null && slider.isShown() && !mHandleCollapsed && !activity.isSliderGameOpened()) ? slider : null;
                return mTargetView != null;
            }
        };
    }

    @Override
    public void onActivityStarted(HomeActivity activity) {
        // Kept for the callbacks that get no activity; cleared in onActivityStopped, so after that
        // they skip the check.
        mActivity = activity;
        super.onActivityStarted(activity);
    }

    @Override
    public void onActivityStopped(HomeActivity activity) {
        super.onActivityStopped(activity);
        mActivity = null;
    }

    void onEventFragmentEndContentLoad(Event event) {
        mEventPageSeen = true;
        checkForUpdate(mActivity);
    }

    /**
     * @param isStrip true while the handle is collapsed to a thin strip
     */
    void onCollapsedStateChanged(boolean isStrip) {
        // Updated even while the activity is stopped, so the value is current when the activity
        // starts again and re-checks the rules.
        mHandleCollapsed = isStrip;
        checkForUpdate(mActivity);
    }

    private class EventPageRule extends Rule {
        static final String KEY = "EventPageRule";

        EventPageRule() {
            super(KEY);
        }

        @Override
        boolean happened(@NonNull HomeActivity activity) {
            return mEventPageSeen;
        }
    }
}
