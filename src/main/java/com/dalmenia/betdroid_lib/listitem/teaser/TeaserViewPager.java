/*
 * Automatically advances the pager every 8000 ms while it is attached to a window, and wraps from
 * the last page back to the first. mAutoScrollTask drives a self-reposting loop through
 * performAutoscroll, and the isAttachedToWindow flag ends that loop after detach. The page-change
 * listener keeps the radio-group indicator in step with the selected page. It also pauses the
 * timer while the user drags and restarts it when the drag ends. While a finger is down, the
 * nearest enclosing SwipeRefreshLayoutEx is disabled.
 */
package com.dalmenia.betdroid_lib.listitem.teaser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

import com.dalmenia.betdroid_lib.ui.view.SwipeRefreshLayoutEx;
import com.dalmenia.betdroid_lib.ui.view.pager.InfiniteViewPager;
import com.dalmenia.betdroid_lib.ui.view.pager.ViewPagerRadioGroup;
import com.dalmenia.betdroid_lib.util.Logger;

/**
 * {@link ViewPager} which supports autoscroll with a fixed interval.
 */
public class TeaserViewPager extends InfiniteViewPager implements View.OnTouchListener {
    /**
     * Delay in milliseconds before the first advance and between each later advance.
     */
    private static final int TEASER_AUTOSCROLL_INTERVAL = 8000;

    private ViewPagerRadioGroup mPagerIndicator;
    /**
     * Tracks whether the pager is currently in SCROLL_STATE_DRAGGING, so a drag stops and restarts
     * the timer only once rather than on every state callback.
     */
    private boolean isDragging;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; read through isTouched().
     */
    private boolean isTouched;
    /**
     * A task that runs after detach sees false here and does not repost, which ends the loop.
     */
    private boolean isAttachedToWindow;

    /**
     * Autoscroll task Runnable
     */
    private Runnable mAutoScrollTask = new Runnable() {
        @Override
        public void run() {
            performAutoscroll();
        }
    };

    /**
     * {@link ViewPager.OnPageChangeListener} implementation that updates the indicator
     * and pauses autoscroll while dragging
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            if (mPagerIndicator != null) {
                mPagerIndicator.setRadioButtonChecked(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            // Only a transition into or out of dragging acts. For DRAGGING, then SETTLING, then
            // IDLE, the timer stops once at DRAGGING and restarts once at SETTLING, so the full
            // 8000 ms wait counts from the end of the drag.
            if (state == ViewPager.SCROLL_STATE_DRAGGING && !isDragging) {
                isDragging = true;
                stopAutoscroll();
            } else if (state != ViewPager.SCROLL_STATE_DRAGGING && isDragging) {
                isDragging = false;
                startAutoScroll();
            }
        }
    };

    /**
     * Next pager item scroll
     */
    private void performAutoscroll() {
        if (isAttachedToWindow) {
            // With zero or one page there is nothing to advance, but the repost below still
            // happens, so the loop keeps running if pages are added later.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                int currentItem = getCurrentItem();
                // Wraps past the last page: with 5 pages, current item 4 gives 5, which is >= 5,
                // so the next item is 0.
                int nextScrollItem = currentItem + 1;
                if (nextScrollItem >= getAdapter().getCount()) {
                    nextScrollItem = 0;
                }
                setCurrentItem(nextScrollItem, true);
            }
            // Reposting here is what makes the task repeat until stopAutoscroll removes it or the
            // view detaches.
            postDelayed(mAutoScrollTask, TEASER_AUTOSCROLL_INTERVAL);
            Logger.i(Logger.Type.View, "TeaserViewPager.performAutoscroll()");
        } else {
            Logger.i(Logger.Type.View, "TeaserViewPager mAutoScrollTask finished");
        }
    }

    public TeaserViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeaserViewPager(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set before startAutoScroll so that the first scheduled run sees the view as attached.
        isAttachedToWindow = true;
        startAutoScroll();
        addOnPageChangeListener(mPageChangeListener);
        setDispatchTouchListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared first so that a run already in progress does not repost; stopAutoscroll below
        // removes any pending run.
        isAttachedToWindow = false;
        super.onDetachedFromWindow();
        stopAutoscroll();
        removeOnPageChangeListener(mPageChangeListener);
        setDispatchTouchListener(null);
    }

    public void startAutoScroll() {
        // Removing any pending run first keeps at most one scheduled, so repeated calls restart
        // the 8000 ms countdown instead of stacking extra advances.
        stopAutoscroll();
        postDelayed(mAutoScrollTask, TEASER_AUTOSCROLL_INTERVAL);
    }

    private void stopAutoscroll() {
        removeCallbacks(mAutoScrollTask);
    }

    public void setPagerIndicator(ViewPagerRadioGroup indicator) {
        mPagerIndicator = indicator;
    }

    public boolean isTouched() {
        return isTouched;
    }

    /**
     * When touching teasers disable SwipeToRefreshLayout for it.
     * It prevents SwipeToRefreshLayout from blocking ViewPager autoscroll
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isTouched = true;
                setSwipeToRefreshParentEnabled(false);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isTouched = false;
                setSwipeToRefreshParentEnabled(true);
                break;
            default: break;
        }
        // Every action returns false; the listener only records touch state and toggles the
        // refresh parent.
        return false;
    }

    private void setSwipeToRefreshParentEnabled(boolean enabled) {
        ViewParent parent = getParent();
        // Walks up the hierarchy and toggles only the nearest SwipeRefreshLayoutEx ancestor; if
        // there is none, nothing changes.
        while (parent != null) {
            if (parent instanceof SwipeRefreshLayoutEx) {
                SwipeRefreshLayoutEx swipeRefreshVertical = (SwipeRefreshLayoutEx) parent;
                swipeRefreshVertical.setEnabled(enabled);
                break;
            }
            parent = parent.getParent();
        }
    }
}
