/*
 * Lays out a single horizontally scrolling row of text items built from content descriptions, each
 * tap reporting the item's index to one listener. setItems rebuilds the whole row on every call,
 * and show and hide switch visibility either through the app's animation helpers or at once.
 */
package com.dalmenia.betdroid_lib.ui.lobby;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.ui.animation.BwinAnimationUtils;

/**
 * Horizontal strip under the carousel that shows the navigation path of the content (or a menu)
 * as a row of tappable items. The selected item is shown in bold.
 */
public class ExpandedNavigationPanel extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    private static final String SEPARATOR = "\u203A";

    /**
     * A HorizontalScrollView takes a single child, so all items and separators live in this row.
     */
    private final LinearLayout mRow;
    private OnItemClickListener mListener;

    public ExpandedNavigationPanel(Context context) {
        this(context, null);
    }

    public ExpandedNavigationPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        mRow.setGravity(Gravity.CENTER_VERTICAL);
        // Wrap-content width lets the row grow wider than the panel, which is what makes it
        // scroll.
        addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Shows the items, separated by arrows, and scrolls to the selected one.
     */
    public void setItems(ContentDescription[] items, int selectedIndex) {
        mRow.removeAllViews();
        // 8 dp on each side of an item, e.g. 16 px at density 2.0.
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        View selected = null;
        for (int i = 0; i < items.length; i++) {
            // Separators go only between items, so n items give 2n-1 children and child positions
            // differ from item indices; each listener therefore reports its own captured index.
            if (i > 0) {
                final TextView separator = new TextView(getContext());
                separator.setText(SEPARATOR);
                mRow.addView(separator);
            }
            final TextView item = new TextView(getContext());
            item.setText(items[i].getItemName());
            item.setPadding(padding, 0, padding, 0);
            // A selectedIndex outside the items leaves every item normal and skips the scroll
            // below.
            item.setTypeface(null, i == selectedIndex ? Typeface.BOLD : Typeface.NORMAL);
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(index);
                    }
                }
            });
            mRow.addView(item);
            if (i == selectedIndex) {
                selected = item;
            }
        }
        final View target = selected;
        if (target != null) {
            // Posted because the new item has no position until the next layout pass; getLeft
            // would read 0 if called now.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(target.getLeft(), 0);
                }
            });
        }
    }

    public void show(boolean animated) {
        if (animated) {
            BwinAnimationUtils.toAppearView(getContext(), this);
        } else {
            // Stops any fade still running from an earlier animated call before the visibility is
            // set directly.
            clearAnimation();
            setVisibility(VISIBLE);
        }
    }

    public void hide(boolean animated) {
        if (animated) {
            BwinAnimationUtils.toDisappearView(getContext(), this);
        } else {
            clearAnimation();
            setVisibility(GONE);
        }
    }
}
