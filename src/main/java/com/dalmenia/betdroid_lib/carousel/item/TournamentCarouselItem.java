/*
 * A carousel entry built from a TournamentData, whose page is that tournament's page and whose
 * equality also needs the same tournament key.
 */
package com.dalmenia.betdroid_lib.carousel.item;

import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.content_description.ContentDescTournament;
import com.dalmenia.betdroid_lib.pos.tournament.TournamentData;

/**
 * An entry for one special tournament, shown with the tournament's short title.
 */
public class TournamentCarouselItem extends CarouselItem {

    private final TournamentData mTournamentData;

    public TournamentCarouselItem(TournamentData tournamentData, String fontIcon) {
        // tournamentData must not be null, because its short title is read here and the getters
        // below dereference it.
        super(CarouselType.TOURNAMENT,
                new ContentDescTournament(tournamentData, tournamentData.getShortTournamentTitle(), fontIcon));
        mTournamentData = tournamentData;
    }

    public String getTournamentName() {
        return mTournamentData.getTournamentName();
    }

    public String getTournamentKey() {
        return mTournamentData.getTournamentKey();
    }

    @Override
    public boolean equals(Object o) {
        // The key check is added to class, type, shown name and icon, so two tournaments with the
        // same short title stay distinct when their keys differ. Two null keys count as equal.
        return super.equals(o) && equal(getTournamentKey(), ((TournamentCarouselItem) o).getTournamentKey());
    }

    @Override
    public int hashCode() {
        // A null key adds 0, so the hash stays defined, consistent with equals treating null keys
        // as equal.
        String key = getTournamentKey();
        return 31 * super.hashCode() + ((key == null) ? 0 : key.hashCode());
    }
}
