package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.dalmenia.betdroid_lib.R;

/**
 * The favourite star (also the stars of the rating). A checked star is drawn in the brand colour,
 * an unchecked one in the colours of its layout.
 */
public class FavouriteIconView extends FontIconTextView {

    private ColorStateList mUncheckedColors;
    private boolean mChecked;

    public FavouriteIconView(Context context) {
        super(context);
        mUncheckedColors = getTextColors();
    }

    public FavouriteIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mUncheckedColors = getTextColors();
    }

    public void setChecked(boolean checked) {
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        setActivated(checked);
        if (checked) {
            setTextColor(ContextCompat.getColor(getContext(), R.color.brand_color));
        } else {
            setTextColor(mUncheckedColors);
        }
    }
}
