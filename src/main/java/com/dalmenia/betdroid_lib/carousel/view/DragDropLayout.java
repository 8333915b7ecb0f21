/*
 * A horizontal LinearLayout that, while drag mode is on, takes every touch from its children and
 * moves a child live as the finger passes over other children. The drag state is the dragged view
 * plus its starting index. ACTION_DOWN sets it, ACTION_UP reports the net move to the listener,
 * ACTION_CANCEL puts the child back, and endDrag clears it and turns a DragDropScroll parent's
 * scrolling back on.
 */
package com.dalmenia.betdroid_lib.carousel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

/**
 * Horizontal row whose children can be reordered by dragging while drag mode is on. A dragged
 * child swaps places with the child under the finger; when the finger lifts, the listener hears
 * the child's old and new index. While a drag runs, a scrolling parent that implements
 * DragDropScroll stops scrolling.
 */
public class DragDropLayout extends LinearLayout {

    /**
     * A scrolling container of a DragDropLayout.
     */
    public interface DragDropScroll {
        void setScrollTouchEnabled(boolean scrollTouchEnabled);

        void setScrollListener(OnScrollChangedListener listener);
    }

    /**
     * Scroll changes of a DragDropScroll, with its start and end reached.
     */
    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onScrollStart();

        void onScrollEnd();
    }

    public interface OnItemMovedListener {
        void onItemMoved(int from, int to);
    }

    private boolean mDragEnabled;
    private View mDraggedChild;
    /**
     * Holds -1 while no drag runs. Otherwise it is the child's index at ACTION_DOWN, kept so the
     * net move can be reported or undone.
     */
    private int mDragFrom = -1;
    private OnItemMovedListener mItemMovedListener;

    public DragDropLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public DragDropLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setDragEnabled(boolean dragEnabled) {
        mDragEnabled = dragEnabled;
        if (!dragEnabled) {
            endDrag();
        }
    }

    public void setOnItemMovedListener(OnItemMovedListener listener) {
        mItemMovedListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While drag mode is on, every touch is intercepted here, so the children's own click
        // handlers never receive it.
        return mDragEnabled || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragEnabled) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDraggedChild = childAt(ev.getX());
                if (mDraggedChild == null) {
                    // Returning false for a down outside every child declines the gesture, so the
                    // rest of it is not delivered here.
                    return false;
                }
                mDragFrom = indexOfChild(mDraggedChild);
                setParentScrollEnabled(false);
                return true;
            case MotionEvent.ACTION_MOVE:
                View target = childAt(ev.getX());
                if (mDraggedChild != null && target != null && target != mDraggedChild) {
                    // The dragged child takes the target's index. In A B C D, dragging B over D
                    // removes B (A C D) and inserts it at 3, giving A C D B. Dragging D over A
                    // gives D A B C.
                    int to = indexOfChild(target);
                    removeView(mDraggedChild);
                    addView(mDraggedChild, to);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDraggedChild != null) {
                    // Only the net move is reported, e.g. 1 to 3 after several swaps, and a drag
                    // that ends where it began reports nothing. The state is cleared before the
                    // callback, so a listener that rebuilds the children or turns drag mode off
                    // sees no leftover drag.
                    int to = indexOfChild(mDraggedChild);
                    int from = mDragFrom;
                    endDrag();
                    if (from != to && mItemMovedListener != null) {
                        mItemMovedListener.onItemMoved(from, to);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture restores the child to its starting index, so the row again
                // matches the order the listener holds, which never heard of the move.
                if (mDraggedChild != null && indexOfChild(mDraggedChild) != mDragFrom) {
                    removeView(mDraggedChild);
                    addView(mDraggedChild, mDragFrom);
                }
                endDrag();
                return true;
            default:
                return true;
        }
    }

    private void endDrag() {
        mDraggedChild = null;
        mDragFrom = -1;
        setParentScrollEnabled(true);
    }

    private View childAt(float x) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The left edge is inclusive and the right edge exclusive, so a point on a shared
            // border belongs to the right-hand child. Both x and the child bounds are in this
            // layout's coordinates.
            if (x >= child.getLeft() && x < child.getRight()) {
                return child;
            }
        }
        return null;
    }

    private void setParentScrollEnabled(boolean enabled) {
        ViewParent parent = getParent();
        // Only a direct parent that implements DragDropScroll is switched; any other parent is
        // left alone.
        if (parent instanceof DragDropScroll) {
            ((DragDropScroll) parent).setScrollTouchEnabled(enabled);
        }
    }
}
