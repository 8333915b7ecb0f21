package com.dalmenia.betdroid_lib.slidergame;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.slidergamelib.SliderGameScrollListener;

/**
 * Announces inside the app when the slider game panel has been opened or closed, so screens that
 * wait for the panel (for example a game requested by a deep link) can react.
 */
public class SliderScrollListener implements SliderGameScrollListener {

    @Override
    public void onSliderScrolling(int position, float positionOffset, int positionOffsetPixels) {
        // only the final states are announced
    }

    @Override
    public void onSliderStartScrolling() {
        // only the final states are announced
    }

    @Override
    public void onSliderOpened(boolean fromTop) {
        send(InitializeManager.SLIDER_GAME_SHOWN);
    }

    @Override
    public void onSliderClosed() {
        send(InitializeManager.SLIDER_GAME_HIDDEN);
    }

    private void send(String action) {
        LocalBroadcastManager.getInstance(BetdroidApplication.instance()).sendBroadcast(new Intent(action));
    }
}
