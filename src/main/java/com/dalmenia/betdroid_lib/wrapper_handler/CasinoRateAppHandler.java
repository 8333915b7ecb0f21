package com.dalmenia.betdroid_lib.wrapper_handler;

import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

/**
 * The rate-the-app handler of the casino lobby: the same "OpenRateMyApp" handling as the bingo
 * lobby's.
 */
public class CasinoRateAppHandler extends BingoRateAppHandler {

    public CasinoRateAppHandler(HomeActivity homeActivity) {
        super(homeActivity);
    }
}
