package com.dalmenia.betdroid_lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws an icon-font glyph on a filled circle, for large notification icons.
 */
public final class BigNotificationIconRenderer {

    /** Glyph height relative to the circle's diameter. */
    private static final float GLYPH_SCALE = 0.6f;

    private BigNotificationIconRenderer() {
    }

    /**
     * @param characters      the glyph(s) to draw, in the icon font
     * @param color           glyph colour
     * @param backgroundColor circle colour
     * @param sizeDp          width and height of the bitmap in dp
     */
    public static Bitmap render(Context context, String characters, int color, int backgroundColor, int sizeDp) {
        int size = Math.max(1, Math.round(sizeDp * context.getResources().getDisplayMetrics().density));
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
        background.setColor(backgroundColor);
        background.setStyle(Paint.Style.FILL);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, background);

        if (characters != null && !characters.isEmpty()) {
            Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
            text.setColor(color);
            text.setTypeface(FontIconSelector.getUsedTypeface(context));
            text.setTextSize(size * GLYPH_SCALE);
            text.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = text.getFontMetrics();
            float baseline = size / 2f - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(characters, size / 2f, baseline, text);
        }
        return bitmap;
    }
}
