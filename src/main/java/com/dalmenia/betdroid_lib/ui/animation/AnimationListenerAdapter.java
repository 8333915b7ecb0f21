package com.dalmenia.betdroid_lib.ui.animation;

import android.view.animation.Animation;

/**
 * {@link Animation.AnimationListener} with empty callbacks, so users override only the ones they
 * need.
 */
public abstract class AnimationListenerAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
