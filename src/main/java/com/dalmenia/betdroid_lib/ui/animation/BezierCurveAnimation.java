package com.dalmenia.betdroid_lib.ui.animation;

import android.graphics.Point;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view along a quadratic Bezier curve from start to end, bent towards the control point.
 * The points are translations of the view, in pixels.
 */
public class BezierCurveAnimation extends Animation {

    private final Point mStart;
    private final Point mControl;
    private final Point mEnd;

    public BezierCurveAnimation(Point start, Point control, Point end) {
        mStart = new Point(start);
        mControl = new Point(control);
        mEnd = new Point(end);
    }

    @Override
    protected void applyTransformation(float t, Transformation transformation) {
        // B(t) = (1-t)^2 * P0 + 2(1-t)t * P1 + t^2 * P2
        final float u = 1 - t;
        final float x = u * u * mStart.x + 2 * u * t * mControl.x + t * t * mEnd.x;
        final float y = u * u * mStart.y + 2 * u * t * mControl.y + t * t * mEnd.y;
        transformation.getMatrix().setTranslate(x, y);
    }
}
