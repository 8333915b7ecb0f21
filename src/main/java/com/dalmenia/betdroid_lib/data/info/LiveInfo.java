package com.dalmenia.betdroid_lib.data.info;

import com.dalmenia.betdroid_lib.data.BetSearchResponseData;

/**
 * Loaded live page data. The update end is the System.nanoTime() reading taken when the data
 * arrived, so readers can tell how old it is.
 */
public class LiveInfo extends Info {

    private final BetSearchResponseData mData;
    private final long mUpdateTimeEnd;

    public LiveInfo(BetSearchResponseData data) {
        mData = data;
        mUpdateTimeEnd = System.nanoTime();
    }

    public long getUpdateTimeEnd() {
        return mUpdateTimeEnd;
    }
}
