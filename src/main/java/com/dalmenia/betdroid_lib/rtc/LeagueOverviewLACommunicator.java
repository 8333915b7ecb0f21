/*
 * Drives a tooltip that has no rule besides its target rule. It becomes ready as soon as a visible
 * view tagged TARGET_TAG is found in the current content fragment while no application fragment is
 * in front. This class adds no callbacks of its own, so checks come from the base class and its
 * callers.
 */
package com.dalmenia.betdroid_lib.rtc;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Tooltip pointing at the live-alerts button of a league overview page. The page tags that button
 * with {@link #TARGET_TAG}.
 */
class LeagueOverviewLACommunicator extends Communicator {
    static final String KEY = "LeagueOverviewLACommunicator";
    static final String TARGET_TAG = "league_live_alerts";

    LeagueOverviewLACommunicator(@NonNull Listener listener) {
        super(KEY, listener);
    }

    @NonNull
    @Override
    Map<String, Rule> createRules() {
        // Empty; the base constructor adds the target rule, so readiness rests on that rule alone.
        return new HashMap<>();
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
                // An application fragment in front covers the content page, so while one is set
                // the lookup is skipped and the target cleared.
                mTargetView = activity.getCurrentApplicationFragment() == null
                        ? findVisibleTaggedView(activity.getCurrentContentFragment(), TARGET_TAG) : null;
                return mTargetView != null;
            }
        };
    }
}
