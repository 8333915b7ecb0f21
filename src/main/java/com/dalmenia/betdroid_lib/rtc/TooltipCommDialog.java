/*
 * Builds the tooltip content as a single TextView and hands the stored offset to
 * AbstractCommunicatorDialog for placing. Instances come only from createInstance, because the
 * constructor is private.
 */
package com.dalmenia.betdroid_lib.rtc;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Tooltip made of one text.
 */
class TooltipCommDialog extends AbstractCommunicatorDialog {

    private final String mText;
    private final int mOffset;

    private TooltipCommDialog(String text, int offset) {
        mText = text;
        mOffset = offset;
    }

    /**
     * @param offset pixels the tooltip overlaps its target; a negative value leaves a gap
     */
    static TooltipCommDialog createInstance(String text, int offset) {
        return new TooltipCommDialog(text, offset);
    }

    @NonNull
    @Override
    View createContentView(@NonNull Context context) {
        // 12 dp converted to pixels with the display density, so the padding keeps the same
        // physical size across screen densities.
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        final TextView text = new TextView(context);
        text.setText(mText);
        text.setTextColor(Color.WHITE);
        // ARGB colour: alpha E0 gives a mostly opaque black behind the white text.
        text.setBackgroundColor(0xE0000000);
        text.setPadding(padding, padding, padding, padding);
        return text;
    }

    @Override
    int getOffset() {
        return mOffset;
    }
}
