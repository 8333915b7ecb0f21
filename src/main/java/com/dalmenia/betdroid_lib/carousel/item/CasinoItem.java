package com.dalmenia.betdroid_lib.carousel.item;

import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.content_description.ContentDescriptionType;

/**
 * A casino entry: a casino category (CASINO) or a single casino game (CUSTOM_CASINO_GAME,
 * LIVE_CASINO). mValue is the category id or the game id.
 */
public class CasinoItem extends CarouselItem {

    public final String mValue;

    public CasinoItem(CarouselType type, String title, String fontIcon, String value) {
        super(type, new ContentDescription(ContentDescriptionType.casino, type, title, fontIcon));
        mValue = value;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && equal(mValue, ((CasinoItem) o).mValue);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + ((mValue == null) ? 0 : mValue.hashCode());
    }
}
