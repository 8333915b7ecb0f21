package com.dalmenia.betdroid_lib.data.info;

import com.dalmenia.betdroid_lib.content_description.BetSearchListType;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;

/**
 * The items a bet search page shows: which page (its content description) and which kind of
 * list (sports, regions, leagues, events or tournaments).
 */
public class BetSearchItemsInfo extends Info {

    private final ContentDescription mContentDescription;
    private final BetSearchListType mBetSearchListType;

    public BetSearchItemsInfo(ContentDescription contentDescription, BetSearchListType betSearchListType) {
        mContentDescription = contentDescription;
        mBetSearchListType = betSearchListType;
    }

    public ContentDescription getContentDescription() {
        return mContentDescription;
    }

    public BetSearchListType getBetSearchListType() {
        return mBetSearchListType;
    }
}
