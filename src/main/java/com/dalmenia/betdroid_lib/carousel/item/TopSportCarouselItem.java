/*
 * A carousel entry for one sport whose page is a bet search narrowed to that sport only, with
 * equality also keyed by the sport id.
 */
package com.dalmenia.betdroid_lib.carousel.item;

import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.content_description.ContentDescMS2BetSearch;

/**
 * An entry for one top sport; its page is the bet search page of that sport.
 */
public class TopSportCarouselItem extends CarouselItem {

    private final long mSportId;

    public TopSportCarouselItem(long sportId, String name, String fontIcon) {
        // Region and league are passed as null, so the page covers the whole sport.
        super(CarouselType.TOP_SPORT,
                new ContentDescMS2BetSearch(CarouselType.TOP_SPORT, name, fontIcon, sportId, null, null));
        mSportId = sportId;
    }

    public long getSportId() {
        return mSportId;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && mSportId == ((TopSportCarouselItem) o).mSportId;
    }

    @Override
    public int hashCode() {
        // XOR-ing the upper and lower 32 bits folds the long id into an int. For example, id 5
        // gives 5 ^ 0 = 5, and the result is 31*base+5.
        return 31 * super.hashCode() + (int) (mSportId ^ (mSportId >>> 32));
    }
}
