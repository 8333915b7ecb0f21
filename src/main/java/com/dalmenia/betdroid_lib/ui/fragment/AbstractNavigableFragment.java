package com.dalmenia.betdroid_lib.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.ui.Refreshable;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.Locale;

/**
 * Base of the home activity's screens. It inflates the content layout with its MS2 header, slides
 * the view in from the bottom and out again, and locks the UI while it moves. A covered screen
 * stops refreshing and refreshes again when it comes back.
 */
public abstract class AbstractNavigableFragment extends Fragment implements NavigableFragment, Refreshable {

    protected HomeActivity mHomeActivity;
    protected BetdroidApplication mApplication = BetdroidApplication.instance();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HomeActivity) {
            mHomeActivity = (HomeActivity) context;
        }
    }

    /**
     * @return the layout of the screen, or 0 when the subclass builds its view itself
     */
    public int getContentLayoutID() {
        return 0;
    }

    /**
     * @return the string shown in the MS2 header of the layout, or 0 to leave it as it is
     */
    public int getHeaderPanelTitleID() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final int layoutId = getContentLayoutID();
        if (layoutId == 0) {
            return null;
        }
        final View view = inflater.inflate(layoutId, container, false);

        final View title = view.findViewById(R.id.ms2_header_title_textview);
        if (title instanceof TextView && getHeaderPanelTitleID() != 0) {
            ((TextView) title).setText(getString(getHeaderPanelTitleID()).toUpperCase(Locale.getDefault()));
        }
        final View close = view.findViewById(R.id.ms2_header_close_button);
        if (close instanceof TextView) {
            UiHelper.setupMS2HeaderCloseButton((TextView) close);
        }
        // Touches must not fall through to the screens below this one.
        UiHelper.setClickListenerMock(view);
        return view;
    }

    @Override
    public Fragment getInstance() {
        return this;
    }

    @Override
    public ContentDescription getContentDescription() {
        return null;
    }

    @Override
    public boolean isContent() {
        return false;
    }

    @Override
    public boolean isLoggedInRequired() {
        return false;
    }

    /**
     * Keeps the new arguments, so the screen reads them like the ones it was created with.
     */
    @Override
    public void onChangedContent(Bundle arguments) {
        if (arguments != null && !isStateSaved()) {
            setArguments(arguments);
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Hook: the home activity resumed while this screen is on top. The fragment's own onResume
     * follows as usual.
     */
    @Override
    public void onActivityResume() {
    }

    /**
     * Hook: the home activity pauses while this screen is on top.
     */
    @Override
    public void onActivityPause() {
    }

    @Override
    public void onCover(NavigableFragment coveringFragment) {
        stopRefresh();
    }

    @Override
    public void onUncover() {
        if (getView() != null) {
            refresh();
        }
    }

    /**
     * Hook: reloads what the screen shows. Subclasses with live data override it.
     */
    @Override
    public void refresh() {
    }

    /**
     * Hook: stops periodic reloading. Subclasses with live data override it.
     */
    @Override
    public void stopRefresh() {
    }

    @Override
    public void onStartEnter(boolean animated) {
        if (animated) {
            ActivityHelper.setLockedUI(true);
        }
    }

    @Override
    public void onEndEnter() {
        ActivityHelper.setLockedUI(false);
    }

    @Override
    public void onStartExit(NavigableFragment previous) {
        ActivityHelper.setLockedUI(true);
    }

    /**
     * Slides the view up from below the screen.
     */
    @Override
    public Animator getEnterAnimation(int width, int height) {
        return ObjectAnimator.ofFloat(getView(), "translationY", height, 0);
    }

    /**
     * Slides the view down out of the screen and unlocks the UI when it is gone.
     */
    @Override
    public Animator getExitAnimation() {
        final View view = getView();
        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0, view != null ? view.getHeight() : 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ActivityHelper.setLockedUI(false);
            }
        });
        return animator;
    }
}
