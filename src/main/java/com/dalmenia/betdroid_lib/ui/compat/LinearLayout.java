package com.dalmenia.betdroid_lib.ui.compat;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Linear layout of the app. It does not delay the pressed state of its children, as a plain
 * LinearLayout inside a scrolling container would.
 */
public class LinearLayout extends android.widget.LinearLayout {

    public LinearLayout(Context context) {
        super(context);
    }

    public LinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }
}
