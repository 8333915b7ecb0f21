/*
 * A carousel entry for one slider game, whose equality and hash also cover the game id.
 */
package com.dalmenia.betdroid_lib.carousel.item;

import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.content_description.ContentDescriptionType;

/**
 * An entry that opens one slider game.
 */
public class SliderGameItem extends CarouselItem {

    private final int mGameId;

    public SliderGameItem(int gameId, String title, String fontIcon) {
        super(CarouselType.SLIDER_GAME,
                new ContentDescription(ContentDescriptionType.slider_game, CarouselType.SLIDER_GAME, title, fontIcon));
        mGameId = gameId;
    }

    public int getGameId() {
        return mGameId;
    }

    @Override
    public boolean equals(Object o) {
        // The cast cannot fail, because super.equals has already required the same class. Two
        // entries with the same type, name and icon but different game ids are unequal.
        return super.equals(o) && mGameId == ((SliderGameItem) o).mGameId;
    }

    @Override
    public int hashCode() {
        // Folds the game id into the base hash, e.g. base 7 and id 3 give 31*7+3 = 220.
        return 31 * super.hashCode() + mGameId;
    }
}
