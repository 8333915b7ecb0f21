package com.dalmenia.betdroid_lib.search;

import com.dalmenia.betdroid_lib.data.BetSearchResponseData;
import com.dalmenia.betdroid_lib.exceptions.TechnicalError;
import com.dalmenia.betdroid_lib.favourites.Favourite;

import java.util.Map;

/**
 * Holds the Search client that AppConfig builds from the configured bet search URL. Calls made
 * before any client is configured fail with a TechnicalError, which the background jobs record as
 * their error.
 */
public class SearchManager {

    private static final SearchManager INSTANCE = new SearchManager();

    private volatile Search mSearch;

    public static SearchManager instance() {
        return INSTANCE;
    }

    public void configure(Search search) {
        mSearch = search;
    }

    private Search search() {
        Search search = mSearch;
        if (search == null) {
            throw new TechnicalError("Bet search is not configured");
        }
        return search;
    }

    public Map<String, Favourite.Overview> getFavouritesOverview(String favourites) {
        return search().getFavouritesOverviewData(favourites);
    }

    public Event getEventByIdWithMarketGroupFilter(String id, long marketGroupFilter, boolean isLive) {
        return search().getEventByIdWithMarketGroupFilter(id, marketGroupFilter, isLive);
    }

    public BetSearchResponseData getLiveData(int marketFilterId) {
        return search().getLiveData(false, null, null, null, marketFilterId);
    }
}
