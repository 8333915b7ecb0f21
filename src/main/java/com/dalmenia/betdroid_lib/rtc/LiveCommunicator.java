/*
 * Drives a tooltip anchored on the live tab of the bottom navigation bar, with the target rule as
 * its only rule. The rule finds the tab by position: the bar's children are taken to follow the
 * order of CarouselProvider's bottom navigation items, so the index of the first LIVE item picks
 * the child. onContentFragmentResume re-checks the rules because the bar's visibility can change
 * when content pages switch.
 */
package com.dalmenia.betdroid_lib.rtc;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.carousel.CarouselProvider;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.carousel.item.CarouselItem;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.compat.LinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Tooltip pointing at the live tab of the bottom navigation. Opening live on one's own resolves
 * it.
 */
class LiveCommunicator extends Communicator {
    static final String KEY = "LiveCommunicator";

    LiveCommunicator(@NonNull Listener listener) {
        super(KEY, listener);
    }

    @NonNull
    @Override
    Map<String, Rule> createRules() {
        // No extra rules; the base constructor adds the target rule.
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
                if (activity.getBottomNavLayout() == null) {
                    return false;
                }
                final LinearLayout bar = activity.getBottomNavLayout().getBarLayout();
                // isShown is also false when an ancestor is hidden, so a bar inside a hidden
                // layout does not count.
                if (!bar.isShown()) {
                    return false;
                }
                // Counts items up to the first LIVE one; for example, if LIVE is the third item,
                // index is 2 and the bar's third child becomes the target.
                int index = 0;
                for (CarouselItem item : CarouselProvider.instance().getBottomNavigationItems()) {
                    if (item.getType() == CarouselType.LIVE) {
                        mTargetView = bar.getChildAt(index);
                        // getChildAt returns null when the bar has fewer children than that index
                        // needs, and the rule then fails.
                        return mTargetView != null;
                    }
                    index++;
                }
                // No LIVE item in the list means there is no target.
                return false;
            }
        };
    }

    /**
     * A content page came to the front; the bar may show the live tab now.
     */
    void onContentFragmentResume(HomeActivity activity) {
        checkForUpdate(activity);
    }
}
