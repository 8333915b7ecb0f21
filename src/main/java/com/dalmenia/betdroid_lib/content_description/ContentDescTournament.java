/*
 * Describes one special tournament's page, and two descriptions are equal only when their
 * tournament keys also match.
 */
package com.dalmenia.betdroid_lib.content_description;

import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.pos.tournament.TournamentData;

/**
 * A special tournament page.
 */
public class ContentDescTournament extends ContentDescription {

    private final TournamentData mTournamentData;

    public ContentDescTournament(TournamentData tournamentData, String itemName, String itemFontIcon) {
        super(ContentDescriptionType.tournament, CarouselType.TOURNAMENT, itemName, itemFontIcon);
        mTournamentData = tournamentData;
    }

    public TournamentData getTournamentData() {
        return mTournamentData;
    }

    @Override
    public boolean equals(Object o) {
        // mTournamentData must not be null on either side, because its key is read directly.
        // Matching keys, including two null keys, count as equal.
        return super.equals(o)
                && equal(mTournamentData.getTournamentKey(), ((ContentDescTournament) o).mTournamentData.getTournamentKey());
    }

    @Override
    public int hashCode() {
        // A null key adds 0, which matches equals treating two null keys as equal.
        String key = mTournamentData.getTournamentKey();
        return 31 * super.hashCode() + ((key == null) ? 0 : key.hashCode());
    }
}
