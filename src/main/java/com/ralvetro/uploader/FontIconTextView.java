package com.ralvetro.uploader;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Icon text of the upload dialog, drawn with the app's icon font. The dialog keeps this typeface
 * when it applies its text font to the other texts.
 */
public class FontIconTextView extends com.dalmenia.betdroid_lib.ui.view.FontIconTextView {

    public FontIconTextView(Context context) {
        super(context);
    }

    public FontIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
