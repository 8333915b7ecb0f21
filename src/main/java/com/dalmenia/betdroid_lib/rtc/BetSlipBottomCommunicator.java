/*
 * Points a tooltip at the bet slip tab of the bottom navigation bar. The rules are an app-start
 * rule that is always met and a target-view rule that finds the tab's view and stores it as the
 * target. While the home activity is started, the target-view rule listens for bottom-bar state
 * changes and for fragment attach and detach. Each of those events calls checkForUpdate to
 * re-check the rules. Stopping the activity removes both listeners.
 */
package com.dalmenia.betdroid_lib.rtc;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.carousel.CarouselProvider;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.carousel.item.CarouselItem;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.compat.LinearLayout;
import com.dalmenia.betdroid_lib.ui.navigation.BNBController;

import java.util.HashMap;
import java.util.Map;

class BetSlipBottomCommunicator extends Communicator {
    static final String KEY = "BetSlipBottomCommunicator";

    BetSlipBottomCommunicator(@NonNull Listener listener) {
        super(KEY, listener);
    }

    @NonNull
    @Override
    Map<String, Rule> createRules() {
        Map<String, Rule> rules = new HashMap<>();

        rules.put(StartAppRule.KEY, new StartAppRule());

        return rules;
    }

    @NonNull
    @Override
    AbstractCommunicatorDialog createDialog(@NonNull HomeActivity activity) {
        // The tooltip gets the empty-string resource as its text and an offset of minus 8 dp,
        // which the activity converts to pixels.
        return TooltipCommDialog.createInstance(activity.getString(R.string.string_empty),
                        -activity.getPixelForDP(8));
    }

    @NonNull
    @Override
    Communicator.TargetViewOnScreenRule createTargetViewOnScreenRule() {
        return new TargetViewOnScreenRule();
    }

    @Override
    public void onActivityStarted(HomeActivity activity) {
        super.onActivityStarted(activity);

        // The cast relies on the entry under this literal key being the TargetViewOnScreenRule
        // that createTargetViewOnScreenRule builds.
        TargetViewOnScreenRule rule = (TargetViewOnScreenRule) mRuleMap.get("TargetViewOnScreenRule");

        activity.getBNBController().addStateListener(rule);
        activity.registerFragmentChangeListener(rule);
    }

    @Override
    public void onActivityStopped(HomeActivity activity) {
        super.onActivityStopped(activity);

        // Removes the same rule from the same two sources it was added to in onActivityStarted, so
        // a stopped activity gets no more callbacks through it.
        TargetViewOnScreenRule rule = (TargetViewOnScreenRule) mRuleMap.get("TargetViewOnScreenRule");

        activity.getBNBController().removeStateListener(rule);
        activity.unregisterFragmentChangeListener(rule);
    }


    private class StartAppRule extends Rule {
        private static final String KEY = "StartAppRule";

        StartAppRule() {
            super(KEY);
        }

        @Override
        boolean happened(@NonNull HomeActivity activity) {
            // Always met, so this rule never holds the communicator back.
            return true;
        }
    }

    private class TargetViewOnScreenRule extends Communicator.TargetViewOnScreenRule
            implements BNBController.Listener, HomeActivity.FragmentsChangeListener {

        private TargetViewOnScreenRule() {
            super();
        }

        /**
         * Only succeeds while the bar is shown and the navigation items contain a BETSLIP entry.
         * For example, with items HOME, SPORTS, BETSLIP, the loop reaches index 2 and the bar's
         * third child becomes the target. Otherwise it returns false and leaves mTargetView
         * unchanged.
         */
        @Override
        boolean happened(@NonNull HomeActivity activity) {
            LinearLayout barLayout = activity.getBottomNavLayout().getBarLayout();

            if (barLayout.isShown()) {
                int index = 0;

                // the bet slip tab's position in the bar matches its position in the navigation items
                for (CarouselItem carouselItem : CarouselProvider.instance().getBottomNavigationItems()) {
                    if (carouselItem.getType() == CarouselType.BETSLIP) {
                        // Writes the outer communicator's target view, which this inner rule
                        // shares with it.
                        BetSlipBottomCommunicator.this.mTargetView = barLayout.getChildAt(index);

                        return true;
                    }

                    index++;
                }
            }

            return false;
        }

        @Override
        public void onStateChanged() {
            // The current activity comes from AppHelper and is cast to HomeActivity, because this
            // callback carries no activity of its own.
            checkForUpdate((HomeActivity) AppHelper.getInstance().getCurrentActivity());
        }

        @Override
        public void onAttachFragment(@NonNull Fragment fragment) {
            // Fragment attach and detach both re-run the check, using the activity of the fragment
            // involved.
            checkForUpdate((HomeActivity) fragment.getActivity());
        }

        @Override
        public void onDetachFragment(@NonNull Fragment fragment) {
            checkForUpdate((HomeActivity) fragment.getActivity());
        }
    }
}
