/*
 * fillPagerIndicator builds the dots, while setRadioButtonChecked, setColor and setColorActive
 * only store state and recolour the dots already there through updateDots. They have no visible
 * effect until a fill has created dots. Colours are ARGB ints.
 */
package com.dalmenia.betdroid_lib.ui.view.pager;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Page indicator of a view pager: a row of dots, the dot of the current page in the active colour.
 */
public class ViewPagerRadioGroup extends LinearLayout {

    private static final int DOT_SIZE_DP = 8;

    /**
     * By default inactive dots are white at alpha 0x66 (about 40%) and the active dot is opaque
     * white.
     */
    private int mColor = 0x66FFFFFF;
    private int mColorActive = 0xFFFFFFFF;
    /**
     * -1 matches no index, so no dot is active; an out-of-range position likewise leaves every dot
     * inactive.
     */
    private int mChecked = -1;

    public ViewPagerRadioGroup(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public ViewPagerRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setColor(int color) {
        mColor = color;
        updateDots();
    }

    public void setColorActive(int color) {
        mColorActive = color;
        updateDots();
    }

    /**
     * Creates one dot per page and marks the current page.
     */
    public void fillPagerIndicator(int count, int current) {
        // Old dots are removed so a refill replaces them rather than adding to them; a count of
        // zero leaves the row empty.
        removeAllViews();
        final int size = dp(DOT_SIZE_DP);
        for (int i = 0; i < count; i++) {
            final View dot = new View(getContext());
            // Each dot gets its own drawable, so updateDots can recolour one dot without changing
            // the others.
            final GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.OVAL);
            dot.setBackground(background);
            final LayoutParams params = new LayoutParams(size, size);
            // Half a dot on each side leaves one dot width between neighbours: dots 8 dp wide sit
            // 8 dp apart.
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        mChecked = current;
        updateDots();
    }

    public void setRadioButtonChecked(int position) {
        mChecked = position;
        updateDots();
    }

    private void updateDots() {
        // The cast holds for children created by fillPagerIndicator.
        for (int i = 0; i < getChildCount(); i++) {
            ((GradientDrawable) getChildAt(i).getBackground()).setColor(i == mChecked ? mColorActive : mColor);
        }
    }

    private int dp(int value) {
        // Scales by screen density and truncates: 8 dp gives 24 px at density 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
