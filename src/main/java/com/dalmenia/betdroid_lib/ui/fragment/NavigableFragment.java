package com.dalmenia.betdroid_lib.ui.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.nineoldandroids.animation.Animator;

/**
 * A screen of the home activity that takes part in its navigation: the content fragment below and
 * the stack of application fragments above it. The navigation calls it when it enters, is covered
 * by another screen, comes back and leaves.
 */
public interface NavigableFragment {

    /**
     * @return the fragment itself
     */
    Fragment getInstance();

    CarouselType getType();

    /**
     * @return what the screen shows, or null for screens that are not described by content
     */
    ContentDescription getContentDescription();

    /**
     * @return true for the content fragment under the application fragments
     */
    boolean isContent();

    boolean isLoggedInRequired();

    /**
     * The screen is already on top and is asked to show new arguments instead of a new instance
     * being pushed.
     */
    void onChangedContent(Bundle arguments);

    /**
     * @return true when the screen consumed the back press
     */
    boolean onBackPressed();

    void onActivityResume();

    void onActivityPause();

    /**
     * Another screen is opened over this one.
     */
    void onCover(NavigableFragment coveringFragment);

    /**
     * The screen over this one was closed.
     */
    void onUncover();

    void onStartEnter(boolean animated);

    void onEndEnter();

    /**
     * @param previous the screen shown again once this one has left; may be null
     */
    void onStartExit(NavigableFragment previous);

    /**
     * @return the animation that brings the view (width x height pixels) in
     */
    Animator getEnterAnimation(int width, int height);

    /**
     * @return the animation that takes the view out
     */
    Animator getExitAnimation();
}
