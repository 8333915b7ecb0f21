package com.dalmenia.betdroid_lib.search;

import com.dalmenia.betdroid_lib.content_description.BetSearchContentType;

/**
 * Base of the bet search items that a list shows; records which bet search section produced them.
 */
public abstract class AbstractContent {

    private BetSearchContentType mContentType;

    public void setContentType(BetSearchContentType contentType) {
        mContentType = contentType;
    }
}
