/*
 * Declares the bet search client operations, each returning the library's search types or raw
 * response data, plus Param, which carries one query parameter with its value URL-encoded on
 * construction. SearchManager forwards its calls to whatever implementation of this interface is
 * configured, so these signatures are what its callers depend on.
 */
package com.dalmenia.betdroid_lib.search;

import com.dalmenia.betdroid_lib.data.BetSearchResponseData;
import com.dalmenia.betdroid_lib.data.info.EventsData;
import com.dalmenia.betdroid_lib.favourites.Favourite;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client of the bet search service. SearchImpl is the implementation; SearchManager holds the
 * configured instance.
 */
public interface Search {

    /**
     * One query parameter. The value is URL-encoded on construction unless encode is false, for
     * values that are already encoded or must keep their separators (for example "5,7,9").
     */
    class Param {
        /**
         * Parameter name; unlike the value, it is never encoded, so it must already be fit to
         * place in a query string.
         */
        public final String name;
        public final String value;

        public Param(String name, String value) {
            this(name, value, true);
        }

        public Param(String name, String value, boolean encode) {
            this.name = name;
            // A null value stays null whatever encode says, so null is never passed to URLEncoder.
            this.value = (encode && value != null) ? encode(value) : value;
        }

        private static String encode(String value) {
            try {
                // Form encoding as URLEncoder does it: a space becomes "+" and a comma becomes
                // "%2C", so "5,7,9" would arrive as "5%2C7%2C9". That is why such lists use the
                // three-argument constructor with encode false.
                return URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported
                throw new IllegalStateException(e);
            }
        }
    }

    List<AbstractContent> getLeaguesById(List<String> leagueIds);

    Event getEventByIdWithMarketGroupFilter(String id, long marketGroupFilter, boolean isLive);

    Event getBcaUnavailableEventData(String id);

    List<Event> getEventsForTeaser(String[] ids);

    Event getEventForEmptyBetSlip(String id);

    List<Result> getGameResults(List<Long> gameIDs);

    List<Event> getFirstBestsellerLiveEventForEmptyBetSlip();

    EventSearchResult events(String eventType, String[] q, long[] sportIds, long[] regionIds,
                             long[] leagueIds, int pageSize, int pageNumber);

    EventsData getEventsForFavourite(String favourites, int marketFilterId, String languagePrefix);

    Map<String, Favourite.Overview> getFavouritesOverviewData(String favourites);

    TournamentsList getSpecialTournamentsList(TournamentsRequestParams reuqestParams);

    /**
     * Keyed by lobby group type; ResponseParserLobbyPage reads one group per LobbyGroup.Type and
     * leaves a group that is absent from the answer null.
     */
    Map<LobbyGroup.Type, LobbyGroup> getLobbyPageEvents();

    List<Sport> getSpecialTopSportsList();

    BetSearchData.GroupCounters getEventsGroupCounters();

    BetSearchResponseData getTodayData(boolean isNeedHuge, String sportId, String regionId, int marketFilterId);

    BetSearchResponseData getSoonData(boolean isNeedHuge, String sportId, String regionId, int marketFilterId);

    /**
     * SearchManager.getLiveData calls this with isNeedHuge false and null sport, region and league
     * ids, passing only the market filter.
     */
    BetSearchResponseData getLiveData(boolean isNeedHuge, String sportId, String regionId, String leagueId,
                                      int marketFilterId);

    BetSearchResponseData getAllSportsData(boolean isNeedHuge, String sportId, String locationId,
                                           String tournamentId, String leagueId,
                                           boolean topLeaguesSelected, int marketFilterId);

    BetSearchResponseData getTopEventsData(boolean isNeedHuge, String sportId, String regionId, int marketFilterId);

    BetSearchResponseData getLiveVideoData();

    Map<Long, MyAlertsData> getNamesByIds(String parameterType, HashMap<String, String> parameterIds);

    List<Event> getEventsNameByLeagueId(String selectedLeagueId);

    String getSportNameBySportId(long selectedSportId);

    List<Event> getEventsByIds(List<String> ids);

    EventsData getMS2LiveEvents(int[] marketFilterId);
}
