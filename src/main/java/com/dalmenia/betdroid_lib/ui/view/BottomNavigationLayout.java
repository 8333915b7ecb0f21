package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.ui.compat.LinearLayout;

/**
 * The bottom navigation of the home screen: a bar of five tabs (icon over label) and a badge that
 * replaces the bar while the bar is collapsed. Only one tab is selected at a time.
 */
public class BottomNavigationLayout extends FrameLayout {

    private static final int ITEM_COUNT = 5;
    private static final int BAR_HEIGHT_DP = 56;
    private static final int BADGE_SIZE_DP = 40;
    private static final float UNSELECTED_ALPHA = 0.6f;

    private final LinearLayout mBar;
    private final Badge mBadge;
    private final int mBarHeight;
    private int mSelectedIndex = -1;

    public BottomNavigationLayout(Context context) {
        this(context, null);
    }

    public BottomNavigationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBarHeight = dp(BAR_HEIGHT_DP);

        mBar = new LinearLayout(context);
        mBar.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < ITEM_COUNT; i++) {
            final android.widget.LinearLayout item = new android.widget.LinearLayout(context);
            item.setOrientation(android.widget.LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            item.setVisibility(GONE);
            final TextView icon = new TextView(context);
            icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            icon.setGravity(Gravity.CENTER);
            item.addView(icon);
            final TextView label = new TextView(context);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            label.setGravity(Gravity.CENTER);
            label.setSingleLine(true);
            item.addView(label);
            item.setAlpha(UNSELECTED_ALPHA);
            mBar.addView(item, new android.widget.LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        addView(mBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBarHeight, Gravity.BOTTOM));

        mBadge = new Badge(context);
        mBadge.setVisibility(GONE);
        final LayoutParams badgeParams = new LayoutParams(dp(BADGE_SIZE_DP), dp(BADGE_SIZE_DP), Gravity.BOTTOM | Gravity.END);
        badgeParams.setMargins(0, 0, dp(16), dp(16));
        addView(mBadge, badgeParams);
    }

    public LinearLayout getBarLayout() {
        return mBar;
    }

    public Badge getBadge() {
        return mBadge;
    }

    /**
     * @return the height kept free at the bottom of the content for the bar, in pixels
     */
    public int getReservedHeight() {
        return mBarHeight;
    }

    /**
     * Fills one tab of the bar.
     *
     * @param itemLayout  a child of {@link #getBarLayout()}
     * @param nameVisible false hides the label
     */
    public void setItemState(ViewGroup itemLayout, Typeface font, String fontIcon, String name, boolean nameVisible) {
        final TextView icon = (TextView) itemLayout.getChildAt(0);
        final TextView label = (TextView) itemLayout.getChildAt(1);
        icon.setTypeface(font);
        icon.setText(fontIcon);
        label.setText(name);
        label.setVisibility(nameVisible ? VISIBLE : GONE);
        itemLayout.setVisibility(VISIBLE);
    }

    /**
     * @return the index of the selected tab, or -1 when none is selected
     */
    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * Selects the tab at index; an index outside the bar clears the selection.
     */
    public void setSelectedAt(int index) {
        mSelectedIndex = (index >= 0 && index < mBar.getChildCount()) ? index : -1;
        for (int i = 0; i < mBar.getChildCount(); i++) {
            final View item = mBar.getChildAt(i);
            item.setSelected(i == mSelectedIndex);
            item.setAlpha(i == mSelectedIndex ? 1f : UNSELECTED_ALPHA);
        }
    }

    /**
     * Shows the navigation with the bar expanded.
     */
    public void show() {
        setVisibility(VISIBLE);
        showBar();
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void showBar() {
        mBar.setVisibility(VISIBLE);
        mBadge.setVisibility(GONE);
    }

    /**
     * Collapses the bar to the badge.
     */
    public void showBadge() {
        mBar.setVisibility(GONE);
        mBadge.setVisibility(VISIBLE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
