package com.dalmenia.betdroid_lib.ui.view.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * View pager whose pages are cycled through (the caller wraps from the last page to the first). A
 * dispatch touch listener sees every touch before the pager and its pages do.
 */
public class InfiniteViewPager extends ViewPager {

    private View.OnTouchListener mDispatchTouchListener;

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param listener sees each touch first; its result is ignored, so it cannot consume touches
     */
    public void setDispatchTouchListener(View.OnTouchListener listener) {
        mDispatchTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mDispatchTouchListener != null) {
            mDispatchTouchListener.onTouch(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
