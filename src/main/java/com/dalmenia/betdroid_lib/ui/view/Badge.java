package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.util.UiHelper;

/**
 * Round counter badge (free bets, bonuses, bet slip). The count is drawn in the counter colour on
 * a round background in the badge colour.
 */
public class Badge extends TextView {

    private final GradientDrawable mBackground = new GradientDrawable();
    private int mCount;

    public Badge(Context context) {
        super(context);
        init();
    }

    public Badge(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mBackground.setShape(GradientDrawable.OVAL);
        setBackground(mBackground);
        setGravity(Gravity.CENTER);
        setText(String.valueOf(mCount));
    }

    public void setCount(int count) {
        mCount = Math.max(0, count);
        setText(String.valueOf(mCount));
    }

    /**
     * Adds delta to the count; with animate the badge pulses once.
     */
    public void increaseCount(int delta, boolean animate) {
        setCount(mCount + delta);
        if (animate) {
            setScaleX(1.3f);
            setScaleY(1.3f);
            animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        }
    }

    public void setBadgeColor(int color) {
        mBackground.setColor(color);
        invalidate();
    }

    public void setCounterColor(int color) {
        setTextColor(color);
    }

    /**
     * @return the centre of the badge on the screen, in pixels
     */
    public Point getCenter() {
        return UiHelper.getLocationOfViewCenterOnScreen(this);
    }
}
