package com.dalmenia.betdroid_lib.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a view as pressed while a finger is on it, for views whose background has no pressed
 * state of its own. The touch is not consumed, so clicks still reach the view.
 */
public class OnPressedTouchListener implements View.OnTouchListener {

    private static final float PRESSED_ALPHA = 0.5f;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                v.setAlpha(PRESSED_ALPHA);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                v.setAlpha(1f);
                break;
            default:
                break;
        }
        return false;
    }
}
