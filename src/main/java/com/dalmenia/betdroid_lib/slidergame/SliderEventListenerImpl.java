package com.dalmenia.betdroid_lib.slidergame;

import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;
import com.dalmenia.slidergamelib.SliderGameEventListener;

/**
 * Answers the slider game library for the home screen: a game asked for while logged out opens
 * the login and is opened once the login succeeded.
 */
public class SliderEventListenerImpl implements SliderGameEventListener {

    private static final int NO_GAME = -1;

    private final HomeActivity mActivity;
    private int mGameWaitingForLogin = NO_GAME;

    public SliderEventListenerImpl(HomeActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onLoginRequired(int gameType) {
        mGameWaitingForLogin = gameType;
        mActivity.getHomeFManager().openLogin(SlideDirection.DOWN, false);
    }

    @Override
    public void onGameOpened(int gameType) {
        Tracker.handleSliderGameOpen(gameType);
        Tracker.handleSliderGameActivityStart(mActivity, gameType);
    }

    /**
     * Opens the game that was asked for before the login, if any. The home fragment manager asks
     * for a screen name first when the user has none.
     */
    public void onLoggedIn() {
        if (mGameWaitingForLogin != NO_GAME) {
            final int gameType = mGameWaitingForLogin;
            mGameWaitingForLogin = NO_GAME;
            mActivity.getHomeFManager().openSliderGame(gameType);
        }
    }
}
