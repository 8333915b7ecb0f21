/*
 * Toggles between masked and plain password text when an up event lands on the end compound
 * drawable. init places the eye icon and applies the masked state. Every toggle goes through
 * applyVisibility, which swaps the transformation method and keeps the cursor.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Password field with an eye icon at its end: a tap on the icon shows the password as plain text,
 * the next tap hides it again.
 */
public class ShowHidePasswordEditText extends TextInputEditText {

    private boolean mPasswordVisible;

    public ShowHidePasswordEditText(Context context) {
        super(context);
        init();
    }

    public ShowHidePasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShowHidePasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        final Drawable eye = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_view);
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, eye, null);
        applyVisibility();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of the relative drawables is the end slot; if the icon was removed, touches fall
        // through to normal editing.
        final Drawable eye = getCompoundDrawablesRelative()[2];
        // Only the up event toggles; the matching down event still reaches the superclass.
        if (eye != null && event.getActionMasked() == MotionEvent.ACTION_UP && isOverEndIcon(event.getX(), eye)) {
            mPasswordVisible = !mPasswordVisible;
            applyVisibility();
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOverEndIcon(float x, Drawable icon) {
        // Example in left-to-right layout: width 600, right padding 20, icon 48 and drawable
        // padding 8 give a hit zone from x 524 to the right edge.
        final int iconWidth = icon.getBounds().width() + getCompoundDrawablePadding();
        // In right-to-left layout the end icon sits on the left, so the zone is measured from the
        // left padding.
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            return x <= getPaddingLeft() + iconWidth;
        }
        return x >= getWidth() - getPaddingRight() - iconWidth;
    }

    private void applyVisibility() {
        // The cursor position is read before switching the transformation and restored afterwards;
        // -1 means there is no cursor, so nothing is restored.
        final int selection = getSelectionEnd();
        setTransformationMethod(mPasswordVisible
                ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        if (selection >= 0) {
            setSelection(selection);
        }
    }
}
