package com.dalmenia.betdroid_lib.ui.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;

/**
 * Shared animation helpers.
 */
public final class BwinAnimationUtils {

    public static final Interpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();

    private BwinAnimationUtils() {
    }

    /**
     * Makes the view visible with a fade-in. A view that is already visible and not animating is left alone.
     */
    public static void toAppearView(Context context, View view) {
        if (view == null) {
            return;
        }
        final Animation running = view.getAnimation();
        if (view.getVisibility() == View.VISIBLE && (running == null || running.hasEnded())) {
            return;
        }
        if (running != null) {
            // The cancelled fade-out must not hide the view when it ends.
            running.setAnimationListener(null);
        }
        view.clearAnimation();
        view.setVisibility(View.VISIBLE);
        view.startAnimation(fade(context, 0f, 1f));
    }

    /**
     * Fades the view out and hides it (GONE) when the fade has finished.
     */
    public static void toDisappearView(Context context, final View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.clearAnimation();
        final Animation animation = fade(context, 1f, 0f);
        animation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation a) {
                view.setVisibility(View.GONE);
            }
        });
        view.startAnimation(animation);
    }

    private static Animation fade(Context context, float from, float to) {
        final AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
        return animation;
    }
}
