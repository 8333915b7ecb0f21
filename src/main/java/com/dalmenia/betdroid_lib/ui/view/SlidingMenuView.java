package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;

import com.slidingmenu.lib.SlidingMenu;

/**
 * The sliding app menu of the home screen. Its menu can be sized as a share of the screen width,
 * which follows the width when it changes (for example on rotation).
 */
public class SlidingMenuView extends SlidingMenu {

    /** Share of the width the revealed menu takes, in percent. */
    private static final int BEHIND_WIDTH_PERCENT = 80;

    private boolean mBehindWidthInPercents;

    public SlidingMenuView(Context context) {
        super(context);
    }

    /**
     * Makes the menu take {@value #BEHIND_WIDTH_PERCENT} percent of the width.
     */
    public void setBehindWidthInPercents() {
        mBehindWidthInPercents = true;
        final int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        setBehindWidth(width * BEHIND_WIDTH_PERCENT / 100);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mBehindWidthInPercents && w != oldw) {
            final int behindWidth = w * BEHIND_WIDTH_PERCENT / 100;
            // Posted: the new width is applied in the next layout pass, not inside this one.
            post(new Runnable() {
                @Override
                public void run() {
                    setBehindWidth(behindWidth);
                }
            });
        }
    }
}
