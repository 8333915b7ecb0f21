package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of rating stars that is rated by touching or sliding a finger over the stars. The listener
 * gets the index of the star under the finger.
 */
public class RatingContainer extends LinearLayout {

    public interface SlideListener {
        void onChildTouch(int childIndex);
    }

    private SlideListener mSlideListener;

    public RatingContainer(Context context) {
        super(context);
    }

    public RatingContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideListener(SlideListener listener) {
        mSlideListener = listener;
    }

    /**
     * The container takes every touch, so the stars themselves never handle them.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                final int index = childIndexAt(event.getX());
                if (index >= 0 && mSlideListener != null) {
                    mSlideListener.onChildTouch(index);
                }
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
            default:
                return true;
        }
    }

    /**
     * Left of the first star gives the first, right of the last star the last one.
     */
    private int childIndexAt(float x) {
        final int count = getChildCount();
        if (count == 0) {
            return -1;
        }
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (x < child.getRight()) {
                return i;
            }
        }
        return count - 1;
    }
}
