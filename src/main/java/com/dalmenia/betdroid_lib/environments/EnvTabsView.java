package com.dalmenia.betdroid_lib.environments;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontally scrolling row of environment tabs, built from an EnvTabsAdapter. A tap on a tab
 * is passed to the listener; selectTab only changes the highlight.
 */
public class EnvTabsView extends HorizontalScrollView {

    public interface OnTabSelectListener {
        int onTabSelected(int position);
    }

    private static final int SELECTED_COLOR = Color.LTGRAY;

    private final LinearLayout mTabs;
    private OnTabSelectListener mListener;

    public EnvTabsView(Context context) {
        this(context, null);
    }

    public EnvTabsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnvTabsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTabs = new LinearLayout(context);
        mTabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces all tabs with the adapter's views.
     */
    public void setAdapter(EnvTabsAdapter adapter) {
        mTabs.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getView(i, null, mTabs);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onTabSelected(position);
                    }
                }
            });
            mTabs.addView(tab);
        }
    }

    public void setOnTabSelectorListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /**
     * Highlights the tab at position and scrolls it into view. A position out of range only clears
     * the highlight.
     */
    public void selectTab(int position) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            View tab = mTabs.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
        }
        final View tab = getTabViewAtIndex(position);
        if (tab != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft(), 0);
                }
            });
        }
    }

    /**
     * Null when there is no tab at index.
     */
    public View getTabViewAtIndex(int index) {
        if (index < 0 || index >= mTabs.getChildCount()) {
            return null;
        }
        return mTabs.getChildAt(index);
    }
}
