package com.dalmenia.betdroid_lib.ui.navigation;

import android.view.View;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Set as the scroll listener of the home screen lists. It passes the scroll callbacks on to every
 * registered listener and tells direction listeners whether the list moves up or down.
 */
public class ListViewCallbackDispatcher implements AbsListView.OnScrollListener {

    public interface ScrollDirectionListener {
        /**
         * The content moves down (the user scrolls towards the top of the list).
         */
        void onScrollUp();

        /**
         * The content moves up (the user scrolls towards the end of the list).
         */
        void onScrollDown();
    }

    private final List<AbsListView.OnScrollListener> mScrollListeners = new ArrayList<>();
    private final List<ScrollDirectionListener> mDirectionListeners = new ArrayList<>();

    private AbsListView mLastList;
    private int mLastFirstVisible;
    private int mLastFirstTop;

    public void addOnScrollListener(AbsListView.OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void removeOnScrollListener(AbsListView.OnScrollListener listener) {
        mScrollListeners.remove(listener);
    }

    public void addOnScrollDirectionListener(ScrollDirectionListener listener) {
        mDirectionListeners.add(listener);
    }

    public void removeScrollDirectionListener(ScrollDirectionListener listener) {
        mDirectionListeners.remove(listener);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        for (AbsListView.OnScrollListener listener : new ArrayList<>(mScrollListeners)) {
            listener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        final View first = view.getChildAt(0);
        final int firstTop = first != null ? first.getTop() : 0;

        // Positions are compared only within the same list; switching lists starts over.
        if (view == mLastList) {
            final int direction;
            if (firstVisibleItem != mLastFirstVisible) {
                direction = firstVisibleItem > mLastFirstVisible ? 1 : -1;
            } else {
                direction = firstTop < mLastFirstTop ? 1 : (firstTop > mLastFirstTop ? -1 : 0);
            }
            if (direction != 0) {
                for (ScrollDirectionListener listener : new ArrayList<>(mDirectionListeners)) {
                    if (direction > 0) {
                        listener.onScrollDown();
                    } else {
                        listener.onScrollUp();
                    }
                }
            }
        }
        mLastList = view;
        mLastFirstVisible = firstVisibleItem;
        mLastFirstTop = firstTop;

        for (AbsListView.OnScrollListener listener : new ArrayList<>(mScrollListeners)) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
