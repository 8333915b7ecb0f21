package com.dalmenia.betdroid_lib.deeplinking.actions;

import android.net.Uri;

import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.util.StringHelper;

/**
 * "bwinex://slider[?gameType=N]": opens the slider game, the given game type when there is one.
 */
public class SliderAction extends DeepLinkAction {

    private static final String GAME_TYPE = "gameType";

    private final Uri mUri;

    public SliderAction(Uri uri) {
        mUri = uri;
    }

    @Override
    public void runInternalDeeplink(HomeActivity activity) {
        if (activity.isSliderGameOpened()) {
            return;
        }
        String gameType = StringHelper.getQueryParameterIgnoreCase(mUri, GAME_TYPE);
        try {
            activity.openSliderGame(Integer.parseInt(gameType));
        } catch (NumberFormatException e) {
            // no or no numeric game type: the current one
            activity.openSliderGame();
        }
    }
}
