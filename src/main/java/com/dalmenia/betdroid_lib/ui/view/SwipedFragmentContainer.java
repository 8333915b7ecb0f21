/*
 * Watches the touches headed for the fragment's views in onInterceptTouchEvent, and once a move
 * qualifies it takes the gesture so that onTouchEvent can finish it. The down position and the
 * mSwiping flag carry one gesture's state between the two methods. setNavigableFragment must be
 * called first, because canSwipeBack refuses while no fragment is set.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.fragment.NavigableFragment;
import com.dalmenia.betdroid_lib.util.UiHelper;

/**
 * Container of one application fragment. A horizontal swipe to the right over it closes the
 * fragment like the back key, while swipe-back is available and the fragment is the one on top.
 */
public class SwipedFragmentContainer extends FrameLayout {

    private NavigableFragment mFragment;
    /**
     * Where the first finger went down, in this view's coordinates; every move is measured from
     * here.
     */
    private float mDownX;
    private float mDownY;
    private boolean mSwiping;

    public SwipedFragmentContainer(Context context) {
        super(context);
    }

    public void setNavigableFragment(NavigableFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Reset on each new gesture so a swipe flag left from a cancelled gesture cannot
                // carry over.
                mSwiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float dx = ev.getX() - mDownX;
                // dx keeps its sign, so a leftward move is negative and never qualifies; for
                // example dx 60 and dy 20 passes the 2 * dy test because 60 > 40.
                final float dy = Math.abs(ev.getY() - mDownY);
                // Only a mainly horizontal move to the right is taken from the children.
                if (dx > UiHelper.MIN_SWIPE_DISTANCE && dx > 2 * dy && canSwipeBack()) {
                    mSwiping = true;
                    // Returning true makes the framework send ACTION_CANCEL to the children and
                    // route the rest of the gesture to onTouchEvent.
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mSwiping) {
            return super.onTouchEvent(event);
        }
        // The back action runs only when the finger lifts; the cast holds because mSwiping is set
        // only after canSwipeBack has confirmed the context is a HomeActivity.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            mSwiping = false;
            ((HomeActivity) getContext()).handleBackPressed();
        } else if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            mSwiping = false;
        }
        return true;
    }

    private boolean canSwipeBack() {
        if (mFragment == null || !AppHelper.getInstance().isSwipeBackAvailable() || !(getContext() instanceof HomeActivity)) {
            return false;
        }
        // A container lying under another fragment ignores the gesture, because only the fragment
        // currently on top may be swiped away.
        return ((HomeActivity) getContext()).getHomeFManager().getCurrentVisibleFragment() == mFragment;
    }
}
