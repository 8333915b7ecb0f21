package com.dalmenia.betdroid_lib.data.background_job;

import com.dalmenia.betdroid_lib.data.info.Info;
import com.dalmenia.betdroid_lib.favourites.UFSportsListMember;
import com.dalmenia.betdroid_lib.favourites.UserFavourites;

import java.util.List;

/**
 * Fills the given favourites with their overview (event count, live state, names) from the bet
 * search service. The list is updated in place, so the job has no Info of its own.
 */
public class FavoritesOverviewBackgroundJob extends BackgroundJob<Info> {

    private final List<UFSportsListMember> mFavourites;

    public FavoritesOverviewBackgroundJob(List<UFSportsListMember> favourites) {
        mFavourites = favourites;
    }

    @Override
    protected Info requestData() {
        UserFavourites.fillWIthOverview(mFavourites);
        return null;
    }
}
