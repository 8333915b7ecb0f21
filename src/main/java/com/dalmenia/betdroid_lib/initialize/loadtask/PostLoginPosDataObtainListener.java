package com.dalmenia.betdroid_lib.initialize.loadtask;

import com.dalmenia.betdroid_lib.pos.PosData;

/**
 * Told about each periodic post-login POS data load; the data is null after a failed load or a
 * stop.
 */
public interface PostLoginPosDataObtainListener {
    void onDataLoaded(PosData data);
}
