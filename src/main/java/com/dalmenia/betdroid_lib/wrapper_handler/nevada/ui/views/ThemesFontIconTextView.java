/*
 * A TextView that draws with the bundled theme icon font, so that glyph characters appear as
 * icons. It can also draw its content rotated about its centre.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.dalmenia.betdroid_lib.R;

public class ThemesFontIconTextView extends AppCompatTextView {

    private float rotationAngle;

    public ThemesFontIconTextView(Context context) {
        super(context);
        initialize(context);
    }

    public ThemesFontIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ThemesFontIconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * Every constructor loads the font resource and sets it, so any glyph text the view shows
     * renders as an icon.
     */
    private void initialize(Context context) {
        Typeface typeface = ResourcesCompat.getFont(context, R.font.themeicons);
        this.setTypeface(typeface);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring the canvas around the rotation confines it to this view's own
        // drawing. The angle is in degrees. The pivot uses integer division, so a width of 25
        // gives a pivot x of 12.
        canvas.save();
        canvas.rotate(rotationAngle, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
        canvas.restore();
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
        // We need to trigger this draw else setting the rotation does not trigger redraw.
        invalidate();
    }
}
