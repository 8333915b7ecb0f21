/*
 * Drives a tooltip shown at the result view the user has just selected. Selecting a result sets a
 * flag, stores the view and re-checks the rules, so the tooltip is ready once a result has been
 * selected and that view is still shown. A long click resolves the communicator through setState,
 * which also dismisses a dialog still held. A content page pause drops the stored view, so a view
 * from a paused page is never targeted.
 */
package com.dalmenia.betdroid_lib.rtc;

import android.view.View;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.view.gameresult.GameResultView;

import java.util.HashMap;
import java.util.Map;

/**
 * Tooltip explaining quick betting (a long click on a result), shown at the result the user has
 * just selected. A long click on a result resolves it.
 */
class QuickBetCommunicator extends Communicator {
    static final String KEY = "QuickBetCommunicator";

    /**
     * Set on the first selection and kept from then on; it records only that a selection has
     * happened.
     */
    private boolean mBetSelected;
    private GameResultView mSelectedResultView;

    QuickBetCommunicator(@NonNull Listener listener) {
        super(KEY, listener);
    }

    @NonNull
    @Override
    Map<String, Rule> createRules() {
        final Map<String, Rule> rules = new HashMap<>();
        rules.put(BetSelectedRule.KEY, new BetSelectedRule());
        return rules;
    }

    @NonNull
    @Override
    AbstractCommunicatorDialog createDialog(@NonNull HomeActivity activity) {
        // A 4 dp gap, smaller than the 8 dp the other tooltips here use.
        return TooltipCommDialog.createInstance(activity.getString(R.string.string_empty), -activity.getPixelForDP(4));
    }

    @NonNull
    @Override
    TargetViewOnScreenRule createTargetViewOnScreenRule() {
        return new TargetViewOnScreenRule() {
            @Override
            boolean happened(@NonNull HomeActivity activity) {
                // The stored view must still be shown; after a pause it is null and the rule fails
                // until the next selection.
                mTargetView = (mSelectedResultView != null && mSelectedResultView.isShown()) ? mSelectedResultView : null;
                return mTargetView != null;
            }
        };
    }

    /**
     * @return true when this selection brings up the quick bet tooltip
     */
    boolean onSelectBet(HomeActivity activity, GameResultView view) {
        mBetSelected = true;
        mSelectedResultView = view;
        checkForUpdate(activity);
        // READY means checkForUpdate has just reported it to the listener, and SHOWING covers a
        // tooltip already on screen. For example, a selection from WAITING with the view shown
        // ends in READY and returns true, while a resolved communicator stays resolved and returns
        // false.
        return getState() == STATE_READY || getState() == STATE_SHOWING;
    }

    /**
     * The user found quick betting on their own.
     */
    void onLongClickBet(HomeActivity activity, View view) {
        if (!resolved()) {
            // setState with RESOLVED also dismisses a dialog still held, so a long click while the
            // tooltip is up takes it away.
            setState(STATE_RESOLVED);
        }
    }

    void onContentFragmentResume(HomeActivity activity) {
        checkForUpdate(activity);
    }

    void onContentFragmentPause(HomeActivity activity) {
        // Only the view is dropped; mBetSelected stays true, so the next selection is enough to
        // pass the rules again.
        mSelectedResultView = null;
    }

    private class BetSelectedRule extends Rule {
        static final String KEY = "BetSelectedRule";

        BetSelectedRule() {
            super(KEY);
        }

        @Override
        boolean happened(@NonNull HomeActivity activity) {
            return mBetSelected;
        }
    }
}
