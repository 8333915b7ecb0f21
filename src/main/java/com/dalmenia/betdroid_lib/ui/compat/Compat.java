package com.dalmenia.betdroid_lib.ui.compat;

import android.animation.LayoutTransition;
import android.view.ViewGroup;

/**
 * Helpers for platform features that differ between Android versions.
 */
public final class Compat {

    private Compat() {
    }

    /**
     * Animates children being added, removed or resized inside the group.
     */
    public static void setLayoutTransition(ViewGroup group) {
        final LayoutTransition transition = new LayoutTransition();
        transition.enableTransitionType(LayoutTransition.CHANGING);
        group.setLayoutTransition(transition);
    }
}
