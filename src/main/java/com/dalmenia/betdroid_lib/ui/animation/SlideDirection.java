package com.dalmenia.betdroid_lib.ui.animation;

/**
 * Direction a screen slides in from; NONE opens it without animation.
 */
public enum SlideDirection {
    NONE,
    LEFT,
    DOWN
}
