package com.dalmenia.betdroid_lib.slidergame;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.slidergamelib.SliderGameDisplayable;

/**
 * Plays the slider handle promotion once per app version: after the logged-in user has left the
 * home screen idle for a while on a screen that shows the slider.
 */
public class SliderPromotion {

    /** Idle time before the promotion plays, in milliseconds. */
    private static final long IDLE_DELAY = 10000;

    private final HomeActivity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mResumed;
    private boolean mScreenShowsSlider;

    private final Runnable mPromotionTask = new Runnable() {
        @Override
        public void run() {
            if (canPlay()) {
                Prefs.setLastShownSliderGamePrompterVersion(mActivity, ActivityHelper.versionName(mActivity));
                mActivity.prompt();
            }
        }
    };

    public SliderPromotion(HomeActivity activity) {
        mActivity = activity;
    }

    public void onResume() {
        mResumed = true;
        schedule();
    }

    public void onPause() {
        mResumed = false;
        mHandler.removeCallbacks(mPromotionTask);
    }

    public void onLoggedIn() {
        schedule();
    }

    /**
     * Any interaction restarts the idle time.
     */
    public void onUserInteraction() {
        schedule();
    }

    public void onFragmentChanged(Fragment fragment) {
        mScreenShowsSlider = fragment instanceof SliderGameDisplayable
                && ((SliderGameDisplayable) fragment).isShowSliderGame();
        schedule();
    }

    private void schedule() {
        mHandler.removeCallbacks(mPromotionTask);
        if (canPlay()) {
            mHandler.postDelayed(mPromotionTask, IDLE_DELAY);
        }
    }

    private boolean canPlay() {
        return mResumed
                && mScreenShowsSlider
                && mActivity.isLoggedIn()
                && !mActivity.isSliderGameOpened()
                && InitializeManager.isNeedToShowSliderGamePrompter();
    }
}
