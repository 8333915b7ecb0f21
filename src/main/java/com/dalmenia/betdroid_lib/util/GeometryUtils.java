package com.dalmenia.betdroid_lib.util;

import android.graphics.Point;

/**
 * Plane geometry on screen points.
 */
public final class GeometryUtils {

    private GeometryUtils() {
    }

    /**
     * Rotates point about pivot by angle radians, in place. Screen y grows downwards, so a
     * positive angle turns clockwise on screen. The result is rounded to whole pixels.
     */
    public static void rotatePoint(Point point, Point pivot, double angle) {
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        double dx = point.x - pivot.x;
        double dy = point.y - pivot.y;
        point.x = (int) Math.round(pivot.x + dx * cos - dy * sin);
        point.y = (int) Math.round(pivot.y + dx * sin + dy * cos);
    }
}
