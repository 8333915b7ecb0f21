package com.dalmenia.slidergamelib;

/**
 * Events the slider game library hands back to the app.
 */
public interface SliderGameEventListener {

    /**
     * The user asked for a game while no slider session exists.
     */
    void onLoginRequired(int gameType);

    /**
     * A game of the given type was opened in the panel.
     */
    void onGameOpened(int gameType);
}
