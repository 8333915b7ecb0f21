/*
 * Builds and sends HTTP requests to an event search service and turns the JSON replies into
 * events, sports, leagues, tournaments, results and counters. Each public query method assembles a
 * list of name/value Params, picks a service path and a ResponseParser, and calls requestJSON.
 * requestJSON goes through sendRequest, which builds the URL with urlString (adding country,
 * partner, label and media-provider parameters and replacing the first XX with a language prefix),
 * then through performRequestWithRepeat, which makes up to three attempts. Failures surface as
 * HttpConnectionError when the network manager reports no connection, otherwise as TechnicalError.
 * Once requestJSON returns, each caller reads its results from the parser it passed in; the only
 * instance state is the base URI, client id and label set by create.
 */
package com.dalmenia.betdroid_lib.search;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.BwinConstants;
import com.dalmenia.betdroid_lib.adapters.MarketFilter;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.content_description.BetSearchContentType;
import com.dalmenia.betdroid_lib.data.BetSearchResponseData;
import com.dalmenia.betdroid_lib.data.info.EventsData;
import com.dalmenia.betdroid_lib.exceptions.HttpConnectionError;
import com.dalmenia.betdroid_lib.exceptions.TechnicalError;
import com.dalmenia.betdroid_lib.favourites.Favourite;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.OfferConfig;
import com.dalmenia.betdroid_lib.network.http.HttpHelper;
import com.dalmenia.betdroid_lib.network.http.HttpResponse;
import com.dalmenia.betdroid_lib.pos.Userdata;
import com.dalmenia.betdroid_lib.search.jackson.IResponseParserCategories;
import com.dalmenia.betdroid_lib.search.jackson.ResponseParser;
import com.dalmenia.betdroid_lib.search.jackson.ResponseParserBetSearchCommonData;
import com.dalmenia.betdroid_lib.search.jackson.ResponseParserCategories;
import com.dalmenia.betdroid_lib.search.jackson.ResponseParserEvents;
import com.dalmenia.betdroid_lib.search.jackson.ResponseParserEventsCategories;
import com.dalmenia.betdroid_lib.search.jackson.ResponseParserFavouritesOverview;
import com.dalmenia.betdroid_lib.search.jackson.ResponseParserLeagueCategories;
import com.dalmenia.betdroid_lib.search.jackson.ResponseParserLobbyPage;
import com.dalmenia.betdroid_lib.search.jackson.ResponseParserSportCategories;
import com.dalmenia.betdroid_lib.search.jackson.ResponseParserSports;
import com.dalmenia.betdroid_lib.search.jackson.ResponseParserTournaments;
import com.dalmenia.betdroid_lib.util.BwinLanguage;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.TimeHelper;
import com.dalmenia.common_lib.Logger;
import com.turbomanage.httpclient.HttpMethod;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SearchImpl implements Search {
    /**
     * These three fields are written only in create and only read afterwards, so each instance
     * uses one base URI, client id and label for every request it sends.
     */
    private URI apiurl;
    private String clientid;
    private String label;

    /**
     * Create instance of class Search.
     *
     * @return Interface to the search.
     */
    public static Search create(URI apiurl, String clientid, String label) {
        // The fields are assigned here rather than through a constructor; no other method in the
        // class writes them.
        SearchImpl s = new SearchImpl();
        s.apiurl = apiurl;
        s.clientid = clientid;
        s.label = label;
        return s;
    }


    /**
     * Add to the URL a list of parameters.
     */
    private String urlString(URI apiurl, String servicepath, List<Param> parms, String langPrefix) {
        // A null list is replaced so the fixed parameters below can still be added; a non-null
        // list belongs to the caller and is extended in place, so passing the same list to a
        // second request would send these entries twice.
        if (parms == null) {
            parms = new ArrayList<Param>();
        }

        // Both variables start as the app's country id. Only the request country may be replaced
        // below, so ipcountry always reports the getCountryID value, or NONE when that is null.
        String ipCountryCode = BetdroidApplication.instance().getCountryID();
        String requestCountryCode = BetdroidApplication.instance().getCountryID();

        // A non-empty country from the user data takes priority for the country parameter;
        // getCountryCode returns an empty string when there is no user data or no country, and
        // then the app country id stays.
        String serverCountry = getCountryCode();
        if (!StringHelper.isEmptyString(serverCountry)) {
            requestCountryCode = serverCountry;
        }

        // country is left out entirely when both sources are empty, whereas ipcountry is always
        // sent.
        if (!StringHelper.isEmptyString(requestCountryCode)) {
            parms.add(new Param("country", requestCountryCode));
        }
        parms.add(new Param("ipcountry", (ipCountryCode == null) ? "NONE" : ipCountryCode));
        parms.add(new Param("partnerid", clientid));
        parms.add(new Param("label", label));
        parms.add(new Param("mediaprovider", "unas,perform,imgdge"));

        StringBuilder url = new StringBuilder(apiurl.toString());
        url.append(servicepath);

        url.append("?");

        // Joins the parameters as name=value pairs separated by '&' with no trailing separator:
        // with three parameters last is 2, so '&' follows entries 0 and 1 only. Values are
        // appended exactly as they are stored in each Param. The list is never empty here, because
        // at least four fixed parameters were just added.
        int i = 0;
        int last = parms.size() - 1;
        for (Param p : parms) {
            url.append(p.name);
            url.append("=");
            url.append(p.value);
            if (i++ < last)
                url.append("&");
        }
        // replaceFirst treats XX as a regular expression and replaces only its first occurrence in
        // the whole URL, the base URI and the query string included.
        if (langPrefix == null) {
            langPrefix = BwinLanguage.getLanguagePrefix();
        }

        // Replace the language placeholder in the URL
        return url.toString().replaceFirst("XX", langPrefix);
    }


    /**
     * It either returns a response, which may be null or carry a non-200 status, or it throws. Any
     * exception from the retries goes to handleRequestIssue, which always throws, so the timing
     * log below runs only when no exception occurred.
     */
    private HttpResponse sendRequest(HttpMethod method,
                                     URI apiurl,
                                     String servicepath,
                                     List<Param> parms,
                                     String lang,
                                     String data,
                                     Map<String, String> requestHeaders,
                                     ResponseParser responseParser) {
        Logger.d(getClass().getName(), " creating URL String");
        String urlString = urlString(apiurl, servicepath, parms, lang);

        Logger.d(getClass().getName(), " sending request:" + urlString);
        long startTime = System.currentTimeMillis();

        HttpResponse httpResponse = null;
        try {
            // A null header map is replaced; a map passed in by the caller is modified in place.
            // Accept-Language always uses the current app language prefix, even when lang selects
            // a different prefix for the URL.
            if (requestHeaders == null) {
                requestHeaders = new HashMap<>();
            }

            requestHeaders.put("Accept-Language", BwinLanguage.getLanguagePrefix());
            requestHeaders.put("Accept", "application/json");

            // performRequestWithRepeat can return null or a non-200 response without throwing;
            // requestJSON is the place where those cases become errors.
            httpResponse = performRequestWithRepeat(method, urlString, data, requestHeaders, responseParser);
        } catch (Exception e) { // It's used to throw TechnicalError from the inner to the outer methods
            Logger.e(getClass().getName(), ".sendRequest() " + e.toString(), e);
            handleRequestIssue(null, e);
        }

        long time = System.currentTimeMillis() - startTime;
        Logger.d(getClass().getName(), " http request: " + time + " ms");

        return httpResponse;
    }

    /**
     * Performs the request up to three times until a response with status 200 is received.
     * If no response was received at all, the last exception is re-thrown.
     */
    private HttpResponse performRequestWithRepeat(HttpMethod method,
                                                  String urlString,
                                                  String data,
                                                  Map<String, String> requestHeaders,
                                                  ResponseParser responseParser) throws Exception {
        // Each of the three attempts starts with httpResponse reset to null, so the values left
        // after the loop describe only the last attempt. A 200 breaks out at once, a non-200
        // response on the last try is returned, and an exception on the last try is rethrown even
        // if an earlier attempt got a response.
        HttpResponse httpResponse = null;
        Exception exception = null;
        for (int i = 0; i < 3; i++) {
            httpResponse = null;
            try {
                // Only GET and POST send anything; any other method yields a null response with no
                // exception, so null is returned after three rounds.
                switch (method) {
                    case GET:
                        httpResponse = HttpHelper.instance()
                                .performGet(urlString, requestHeaders, null, responseParser, null);
                        break;
                    case POST:
                        // POST sends data as bytes in the platform default charset with an
                        // application/json content type. data must not be null, otherwise every
                        // attempt throws and the last exception is rethrown.
                        httpResponse = HttpHelper.instance()
                                .performPost(urlString,
                                        "application/json",
                                        data.getBytes(), requestHeaders,
                                        responseParser);
                        break;
                    default:
                        httpResponse = null;
                        break;
                }

                // Clearing the exception after an attempt that did not throw keeps the error from
                // an earlier round from being rethrown.
                exception = null;
            } catch (Exception e) {
                // Do nothing, just repeat the request
                exception = e;
            }

            if ((httpResponse != null) && (httpResponse.getStatus() == HttpURLConnection.HTTP_OK)) {
                break;
            }
        }

        // Example: attempt 1 returns 503, attempt 2 throws, attempt 3 returns 500; the 500
        // response is returned, and requestJSON then reports its status as a TechnicalError.
        if ((httpResponse == null) && (exception != null)) {
            throw exception;
        }

        return httpResponse;
    }

    @Override
    public List<AbstractContent> getLeaguesById(List<String> leagueIds) {
        // Each id becomes its own leagueid parameter, so ids [4, 9] produce leagueid=4&leagueid=9;
        // an empty list sends only content=OVERVIEW.
        List<Search.Param> parms = new ArrayList<Search.Param>();
        for (int i = 0; i < leagueIds.size(); i++) {
            Search.Param p = new Search.Param("leagueid", leagueIds.get(i));
            parms.add(p);
        }

        Param p = new Search.Param("content", "OVERVIEW");
        parms.add(p);

        ResponseParserSports responseParser = new ResponseParserSports();
        String servicepath = "/events/search"; // TODO avoid static string
        this.requestJSON(servicepath, parms, null, responseParser);

        // TODO remove check
        if (responseParser.getSports().size() > 0) {
            // The leagues of all returned sports are flattened into one list in sport order, then
            // each is tagged with the AZSports content type before being returned as
            // AbstractContent.
            List<Sport> sports = responseParser.getSports();

            List<League> leaguesSource = new ArrayList<League>();
            for (int i = 0; i < sports.size(); i++) {
                Sport sport = sports.get(i);
                for (int j = 0; j < sport.getLeagues().size(); j++) {
                    leaguesSource.add(sport.getLeagues().get(j));
                }
            }
            List<AbstractContent> leagues = new ArrayList<AbstractContent>();
            for (League abstractContent : leaguesSource) {
                ((League) abstractContent).setContentType(BetSearchContentType.AZSports);
                leagues.add(abstractContent);
            }

            return leagues;
        } else {
            // A reply without sports gives an immutable empty list rather than null.
            return Collections.emptyList();
        }
    }


    /**
     * Call a search server and pass the response to the given parser.
     *
     * @param servicepath Path of the service, for example: /type1/type2 ...
     * @param parms       List of parameters. If there is no parameter then this can be null.
     * @param lang        Language Identifier. If null, the current language prefix is used.
     */
    private void requestJSON(String servicepath, List<Param> parms, String lang, ResponseParser responseParser) {
        // Shorthand for a GET against the instance's base URI with no body and no extra headers.
        requestJSON(HttpMethod.GET, apiurl, servicepath, parms, lang, null, null, responseParser);
    }

    /**
     * A missing or non-200 response is turned into an exception through handleRequestIssue.
     * HttpConnectionError and TechnicalError pass through unchanged and any other exception is
     * wrapped in a TechnicalError, so callers only see those two types. Nothing is returned: the
     * parser passed in holds the results once this method returns normally.
     */
    private void requestJSON(HttpMethod method,
                             URI apiurl,
                             String servicepath,
                             List<Param> parms,
                             String lang,
                             String data,
                             Map<String, String> headers,
                             ResponseParser responseParser) {
        try {
            HttpResponse httpResponse = sendRequest(method, apiurl, servicepath, parms, lang, data, headers, responseParser);

            if ((httpResponse == null) || (httpResponse.getStatus() != HttpURLConnection.HTTP_OK)) {
                handleRequestIssue(httpResponse, null);
            }

            Logger.d(getClass().getName(), " successfully sent http request");
        }
        // Re-throw known exceptions in outer try/catch block
        catch (HttpConnectionError e) {
            Logger.d(getClass().getName(), " HttpConnectionError");
            throw e;
        } catch (TechnicalError e) {
            Logger.d(getClass().getName(), " TechnicalError");
            throw e;
        } catch (Exception e) { // It's used to throw TechnicalError from the inner to the outer methods
            Logger.d(getClass().getName(), " TechnicalError(e)");
            throw new TechnicalError(e);
        } finally {
            Logger.d(getClass().getName(), " finished requestJSON");
        }
    }


    /**
     * Always throws. The connection check comes first, so while the network manager reports no
     * connection the result is HttpConnectionError even when an exception or a status is at hand;
     * otherwise the exception is wrapped, or else the status is reported, e.g. a 404 reply gives a
     * TechnicalError whose message contains code(404).
     */
    private void handleRequestIssue(HttpResponse httpResponse, Exception e) {
        if (!BetdroidApplication.instance().getNetworkManager().isConnected()) {
            throw new HttpConnectionError();
        } else if (e != null) {
            throw new TechnicalError(e);
        } else if (httpResponse != null) {
            throw new TechnicalError("ApacheHttpClientCompat code(" + httpResponse.getStatus() + ")");
        } else {
            throw new TechnicalError(this.getClass().getName() + " Unknown error.");
        }
    }


    @Override
    public Event getEventByIdWithMarketGroupFilter(String id, long marketGroupFilter, boolean isLive) {
        // Requests one event by id, offline events included (only_online=false), as flat content
        // with a market-group list and the scoreboard; livesplit is added only when isLive is
        // true.
        ArrayList<Search.Param> parms = new ArrayList<Search.Param>();
        Param onlyOnline = new Param("only_online", String.valueOf(false));
        parms.add(onlyOnline);
        Param param = new Param("content", "FLAT");
        parms.add(param);
        Param flatMG = new Param("mglist", String.valueOf(true));
        parms.add(flatMG);
        // The filter id maps to mgfilter: MG_UNDEFINED_ID gives default, MG_MAIN_ID gives main,
        // and any other id is appended to default, so 42 gives default,42.
        if (marketGroupFilter == BwinConstants.MG_UNDEFINED_ID) {
            param = new Param("mgfilter", "default");
        } else if (marketGroupFilter == BwinConstants.MG_MAIN_ID) {
            param = new Param("mgfilter", "main");
        } else {
            param = new Param("mgfilter", "default" + "," + marketGroupFilter);
        }
        parms.add(param);

        param = new Param("showscoreboard", Boolean.TRUE.toString());
        parms.add(param);

        if (isLive) {
            Param flatliveSplit = new Param("livesplit", Boolean.TRUE.toString());
            parms.add(flatliveSplit);
        }

        // The parser is built with the flag true here and in getBcaUnavailableEventData, while the
        // other event queries use the no-argument constructor.
        ResponseParserEvents rpe = new ResponseParserEvents(true);
        String servicepath = "/events/id/" + id; //TODO avoid static string
        this.requestJSON(servicepath, parms, null, rpe);

        // TODO should receive only one event - if not, throw exception.
        if (rpe.getEvents().size() > 0) {
            return rpe.getEvents().get(0);
        } else {
            return null;
        }
    }

    @Override
    public Event getBcaUnavailableEventData(String id) {
        ArrayList<Search.Param> parms = new ArrayList<Search.Param>();
        // Only event ids and the video-related media fields are requested; the first returned
        // event is the result, or null when there is none.
        Param fields = new Param("fields", "eventids.(id),media.(video,video_published,videoProvider)");
        parms.add(fields);

        ResponseParserEvents rpe = new ResponseParserEvents(true);
        String servicepath = "/events/id/" + id; //TODO avoid static string
        this.requestJSON(servicepath, parms, null, rpe);

        List<Event> foundEvents = rpe.getEvents();
        return foundEvents.isEmpty() ? null : foundEvents.get(0);
    }

    /**
     * Null or empty ids are skipped, and each remaining id gets a fixed literal prefix and is sent
     * as its own eventid parameter. Up to 500 events are asked for in one page, and an empty reply
     * yields an immutable empty list.
     */
    public List<Event> getEventsForTest(@NonNull String[] ids) {
        ArrayList<Search.Param> parms = new ArrayList<Search.Param>();
        Search.Param p = new Search.Param("fields", "eventids,details.(name,location,sports,starts_at,league,participants,top_badge_displayed,team_left,team_right,group_id,top,gtop,playable,games_count,short_name),score_board.(time_string,time,period_name,period,currently_serving,match_type,scores,timer_visible),media,type,non_live");
        parms.add(p);

        p = new Search.Param("page_size", "500");
        parms.add(p);

        for (String eventId : ids) {
            if (eventId != null && !eventId.isEmpty()) {
                p = new Search.Param("eventid", "bwin_" + eventId);
                parms.add(p);
            }
        }

        ResponseParserEvents rpe = new ResponseParserEvents();
        String servicepath = "/events/search"; //TODO avoid static string
        this.requestJSON(servicepath, parms, null, rpe);

        if (rpe.getEvents().size() > 0) {
            return rpe.getEvents();
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public List<Event> getEventsForTeaser(String[] ids) {
        ArrayList<Search.Param> parms = new ArrayList<Search.Param>();
        Search.Param p = new Search.Param("fields", "score_board.(period_name,period),eventids,details.(sports,participants,starts_at,group_id,league),games[0]");
        parms.add(p);

        // The page size is fixed at 10 whatever the number of ids.
        p = new Search.Param("page_size", Integer.toString(10));
        parms.add(p);

        // Unlike getEventsForTest, only null ids are skipped here; an empty string still becomes
        // an eventid made of the prefix alone.
        for (String eventId : ids) {
            if (eventId != null) {
                p = new Search.Param("eventid", "bwin_" + eventId);
                parms.add(p);
            }
        }

        ResponseParserEvents rpe = new ResponseParserEvents();
        String servicepath = "/events/search"; //TODO avoid static string
        this.requestJSON(servicepath, parms, null, rpe);

        if (rpe.getEvents().size() > 0) {
            return rpe.getEvents();
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public Event getEventForEmptyBetSlip(String id) {
        // Uses the same field list as getEventsForTest, but takes the id in the service path and
        // includes offline events; returns the first event or null.
        ArrayList<Param> parms = new ArrayList<Param>();
        Param p = new Param("only_online", String.valueOf(false));
        parms.add(p);

        p = new Param("fields", "eventids,details.(name,location,sports,starts_at,league,participants,top_badge_displayed,team_left,team_right,group_id,top,gtop,playable,games_count,short_name),score_board.(time_string,time,period_name,period,currently_serving,match_type,scores,timer_visible),media,type,non_live");
        parms.add(p);

        ResponseParserEvents rpe = new ResponseParserEvents();
        String servicepath = "/events/id/" + id; //TODO avoid static string
        this.requestJSON(servicepath, parms, null, rpe);

        // TODO should receive only one event - if not, throw exception.
        if (rpe.getEvents().size() > 0) {
            return rpe.getEvents().get(0);
        } else {
            return null;
        }
    }

    @Override
    public List<Result> getGameResults(List<Long> gameIDs) {
        List<Result> results = new ArrayList<>();

        // An empty id list returns an empty mutable list without sending any request.
        if (gameIDs.isEmpty()) {
            return results;
        }

        ArrayList<Param> parms = new ArrayList<Param>();
        StringBuilder gameIdsBuilder = new StringBuilder();
        // The ids are joined into one comma-separated value, e.g. [5, 9, 12] gives 5,9,12, and
        // sent as a single id parameter.
        for (Iterator<Long> iterator = gameIDs.iterator(); iterator.hasNext(); ) {
            gameIdsBuilder.append(iterator.next());

            if (iterator.hasNext()) {
                gameIdsBuilder.append(",");
            }
        }
        String gameIDsLine = gameIdsBuilder.toString();

        Param p = new Param("id", gameIDsLine, false);
        parms.add(p);

        ResponseParserEvents rpe = new ResponseParserEvents();
        String servicepath = "/events/results/"; //TODO avoid static string
        this.requestJSON(servicepath, parms, null, rpe);

        // The results of every game of every returned event are flattened into one list in
        // response order; a game with an empty results array adds nothing.
        for (Iterator<Event> eventIterator = rpe.getEvents().iterator(); eventIterator.hasNext(); ) {
            Event event = eventIterator.next();

            for (Iterator<Game> gameIterator = event.getGames().iterator(); gameIterator.hasNext(); ) {
                Game game = gameIterator.next();

                Result[] gameResults = game.getResults();
                for (int i = 0; i < gameResults.length; i++) {
                    results.add(gameResults[i]);
                }
            }
        }
        return results;

    }

    @Override
    public List<Event> getFirstBestsellerLiveEventForEmptyBetSlip() {
        // Asks for at most one live event flagged gtop, with the same fields as the bet-slip
        // lookups. The parser's list is returned as it is and may be empty.
        ResponseParserEvents rpe = new ResponseParserEvents();

        ArrayList<Param> parms = new ArrayList<Param>();
        Param p = new Param("gtop", Boolean.toString(true));
        parms.add(p);
        p = new Param("fields", "eventids,details.(name,location,sports,starts_at,league,participants,top_badge_displayed,team_left,team_right,group_id,top,gtop,playable,games_count,short_name),score_board.(time_string,time,period_name,period,currently_serving,match_type,scores,timer_visible),media,type,non_live");
        parms.add(p);
        p = new Param("page_size", "1");
        parms.add(p);
        p = new Param("eventtype", "live");
        parms.add(p);

        String servicepath = "/events/search"; //TODO avoid static string
        this.requestJSON(servicepath, parms, null, rpe);

        return rpe.getEvents();
    }

    @Override
    public EventSearchResult events(String eventType, String[] q,
                                    long[] sportIds, long[] regionIds, long[] leagueIds,
                                    int pageSize, int pageNumber) {
        // Builds a paged text search: eventtype only when it is non-empty, all text terms as one q
        // value, one parameter per sport, region and league id, then content, paging and fuzzy
        // options.
        ArrayList<Search.Param> parms = new ArrayList<Search.Param>();
        Search.Param p;

        if ((eventType != null) && (!eventType.isEmpty())) {
            p = new Search.Param("eventtype", eventType);
            parms.add(p);
        }

        // make query string
        addStringParam(parms, "q", q);

        // make list of sport ids
        addParams(parms, "sportid", sportIds);
        // make list of region ids
        addParams(parms, "regionid", regionIds);
        // make list of league ids
        addParams(parms, "leagueid", leagueIds);
        p = new Param("content", "LIST");
        parms.add(p);
        p = new Param("page_size", String.valueOf(pageSize));
        parms.add(p);
        p = new Param("page_number", String.valueOf(pageNumber));
        parms.add(p);
        // make server also to search not only from the beginning of words.
        p = new Param("fuzzy", String.valueOf(true));
        parms.add(p);

        ResponseParserEvents rpe = new ResponseParserEvents();

        String servicepath = "/events/search"; //TODO avoid static string
        this.requestJSON(servicepath, parms, null, rpe);

        // Market templates, events, the total count, the page size and the page number are all
        // read from the parser after the request.
        return new EventSearchResult(rpe.getMarketTemplates(), rpe.getEvents(),
                rpe.getEventsCount(),
                rpe.getPageSize(),
                rpe.getPageNumber());
    }

    /**
     * Adds nothing when the array is null, empty or holds only null or empty strings. Otherwise
     * each remaining term goes through HttpHelper.getUTF8EncodedURL and the terms are joined with
     * %20, e.g. [goal, null, cup] gives goal%20cup. If encoding throws
     * UnsupportedEncodingException, the parameter is left out entirely.
     */
    private void addStringParam(List<Param> parms, String paramName, String[] paramValue) {
        if (paramValue == null)
            return;

        if (paramValue.length == 0)
            return;

        ArrayList<String> arrayList = new ArrayList<String>(paramValue.length);
        for (String string : paramValue) {
            if (string == null)
                continue;
            if (string.isEmpty())
                continue;
            arrayList.add(string);
        }

        if (arrayList.isEmpty()) {
            return;
        }

        // URL-encode each value and join them with an encoded space
        StringBuilder values = new StringBuilder();
        try {
            values.append(HttpHelper.getUTF8EncodedURL(arrayList.get(0)));
            for (int i = 1; i < arrayList.size(); i++) {
                values.append("%20");
                values.append(HttpHelper.getUTF8EncodedURL(arrayList.get(i)));
            }
        } catch (UnsupportedEncodingException e) {
            return;
        }
        Param p = new Param(paramName, values.toString(), false);
        parms.add(p);
    }

    /**
     * Adds one parameter per value under the same name: [1, 4] adds two sportid parameters, 1 and
     * 4. A null or empty array adds nothing.
     */
    private void addParams(List<Param> parms, String parmName, long[] parmValues) {
        if (parmValues == null)
            return;

        for (int i = 0; i < parmValues.length; i++) {
            Param p = new Param(parmName, String.valueOf(parmValues[i]));
            parms.add(p);
        }
    }

    @Override
    public EventsData getEventsForFavourite(
            String favourites,
            int marketFilterId,
            String languagePrefix) {
        // The favourites string is sent as the POST body; languagePrefix replaces the language
        // placeholder in the URL, and null means the current language.
        ArrayList<Search.Param> parms = new ArrayList<Search.Param>();
        Search.Param p = new Search.Param("fields", "details,eventids,type,media,live,non_live,miniscoreboard");
        parms.add(p);
        p = new Search.Param("content", "LIST");
        parms.add(p);
        p = new Search.Param("eventtype", "all");
        parms.add(p);
        p = new Search.Param("grid", "true");
        parms.add(p);
        // With the top-results filter no filter parameters are sent; any other id asks for that
        // market template at game level, e.g. 7 adds filterlevel=game and markettemplateid=7.
        if (marketFilterId != MarketFilter.TOP_RESULTS.getId()) {
            p = new Search.Param("filterlevel", "game");
            parms.add(p);
            p = new Search.Param("markettemplateid", Integer.toString(marketFilterId));
            parms.add(p);
        }

        ResponseParserEvents rpe = new ResponseParserEvents();
        String servicepath = "/events/favorite/"; //TODO avoid static string
        this.requestJSON(HttpMethod.POST, apiurl, servicepath, parms, languagePrefix, favourites, null, rpe);

        return new EventsData(rpe.getMarketTemplates(), rpe.getEvents());
    }

    @Override
    public Map<String, Favourite.Overview> getFavouritesOverviewData(String favourites) {
        // An explicit Content-Type header is set here in addition to the content type that
        // performPost is given; the favourites string is the POST body.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");

        ArrayList<Search.Param> parms = new ArrayList<Param>();
        Search.Param p = new Search.Param("eventtype", "all");
        parms.add(p);

        ResponseParserFavouritesOverview rpe = new ResponseParserFavouritesOverview();
        this.requestJSON(HttpMethod.POST, apiurl, "/events/favorites", parms, null, favourites, headers, rpe);

        return rpe.getFavouritesOverviewData();
    }

    @Override
    public TournamentsList getSpecialTournamentsList(TournamentsRequestParams reuqestParams) {
        // Collects the tournament data for the given leagues and events over a window from the
        // epoch to the start of tomorrow. Example: leagues [3, null, 8] and events [11] give
        // leagueid=3,8 and one eventid holding 11 with the fixed prefix.
        List<Param> parms = new ArrayList<Param>();

        List<Long> leagues = checkedIds(reuqestParams.getLeagues());
        StringBuilder leagueIds = new StringBuilder();
        int leaguesSize = leagues.size();
        for (int i = 0; i < leaguesSize; i++) {
            if (i > 0) {
                leagueIds.append(',');
            }

            leagueIds.append(leagues.get(i));
        }
        String leaguesParam = leagueIds.toString();
        // No league ids sends leagueid=0. leaguesParam itself stays empty, so the check before the
        // request still sees that no leagues were given.
        if (StringHelper.isEmptyString(leaguesParam)) {
            parms.add(new Param("leagueid", "0"));
        } else {
            parms.add(new Param("leagueid", leaguesParam));
        }

        List<Long> events = checkedIds(reuqestParams.getEvents());
        StringBuilder eventIds = new StringBuilder();
        int eventsSize = events.size();
        for (int i = 0; i < eventsSize; i++) {
            if (i > 0) {
                eventIds.append(',');
            }

            eventIds.append("bwin_");
            eventIds.append(events.get(i));
        }

        String eventsParam = eventIds.toString();
        // eventid is always added, with an empty value when there are no events.
        parms.add(new Param("eventid", eventsParam));

        // highlights and todaysection are sent only for positive counts.
        if (reuqestParams.getHighlightsCount() > 0) {
            parms.add(new Param("highlights", Integer.toString(reuqestParams.getHighlightsCount())));
        }

        if (reuqestParams.getTodayCount() > 0) {
            parms.add(new Param("todaysection", Integer.toString(reuqestParams.getTodayCount())));
        }

        // Both ends of the window are formatted by the GMT formatter from TimeHelper.
        DateFormat dateFormatter = TimeHelper.getGmtDateFormatter();
        String startFrom = dateFormatter.format(getTournamentStartFromTime());
        String startTo = dateFormatter.format(getTournamentEndToTime());
        parms.add(new Param("startfrom", startFrom));
        parms.add(new Param("startto", startTo));

        addMarketFilterParameter(reuqestParams.getMarketFilterId(), parms);

        ResponseParserTournaments parser = new ResponseParserTournaments();
        try {
            // With neither events nor leagues no request is made and four empty lists are
            // returned. Any exception, including HttpConnectionError and TechnicalError from
            // requestJSON, is caught and printed and the method returns null, so callers must
            // expect null.
            if (!StringHelper.isEmptyString(eventsParam) || !StringHelper.isEmptyString(leaguesParam)) {
                requestJSON("/events/st", parms, null, parser);
            } else {
                return new TournamentsList(new ArrayList<>(),
                        new ArrayList<>(),
                        new ArrayList<>(),
                        new ArrayList<>());
            }
            return parser.getResult();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A Calendar set to millisecond 0 of the epoch; the calendar's time zone does not change that
     * instant.
     */
    private Date getTournamentStartFromTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(0);
        return calendar.getTime();
    }

    /**
     * Moves the current time one day ahead, then clears the time fields with TimeHelper, giving
     * the end of the tournament window.
     */
    private Date getTournamentEndToTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        TimeHelper.clearTime(calendar);
        return calendar.getTime();
    }

    /**
     * Returns a new list with the null entries removed and the order kept; the input list must not
     * be null.
     */
    private List<Long> checkedIds(List<Long> leagues) {
        List<Long> checkedLeagues = new ArrayList<Long>();
        for (int i = 0, size = leagues.size(); i < size; i++) {
            Long l = leagues.get(i);
            if (l != null) {
                checkedLeagues.add(l);
            }
        }
        return checkedLeagues;
    }

    @Override
    public Map<LobbyGroup.Type, LobbyGroup> getLobbyPageEvents() {
        // Only the groups the parser produced are put in the map, so a missing highlights, live or
        // upcoming group is absent and the map may be empty.
        ResponseParserLobbyPage rpe = new ResponseParserLobbyPage();
        this.requestJSON("/events/ms2gridlobby", getLobbyEventsRequestParameters(), null, rpe);

        Map<LobbyGroup.Type, LobbyGroup> lobbyGroups = new HashMap<LobbyGroup.Type, LobbyGroup>();
        if (rpe.getHighlightsGroup() != null) {
            lobbyGroups.put(LobbyGroup.Type.HIGHLIGHTS, rpe.getHighlightsGroup());
        }

        if (rpe.getLiveHighlightsGroup() != null) {
            lobbyGroups.put(LobbyGroup.Type.LIVE, rpe.getLiveHighlightsGroup());
        }

        if (rpe.getUpcomingHighlightsGroup() != null) {
            lobbyGroups.put(LobbyGroup.Type.UPCOMING, rpe.getUpcomingHighlightsGroup());
        }
        return lobbyGroups;
    }

    private List<Param> getLobbyEventsRequestParameters() {
        List<Param> parameters = new ArrayList<Param>();

        // The selector is a JSON object built from the OfferConfig counts. With 10 highlights, 3
        // live sports, 2 events per live sport, 4 upcoming sports and 2 events per upcoming sport
        // it reads
        // {"highlights":{"amount":10},"liveHighlights":{"sportAmount":3,"eventsPerSport":2},"upcoming":{"sportAmount":4,
        // "eventsPerSport":2}, "counts":{"live":true}}.
        OfferConfig config = AppConfig.instance().getOfferConfig();
        String selector =
                "{" +
                        "\"highlights\":" +
                        "{\"amount\":" + config.getHomePageHighlightsEventCount() + "}," +
                        "\"liveHighlights\":" +
                        "{\"sportAmount\":" + config.getHomePageLiveHighlightsSportCount() +
                        ",\"eventsPerSport\":" + config.getHomePageLiveHighlightsEventsPerSport() + "}," +
                        "\"upcoming\":" +
                        "{\"sportAmount\":" + config.getHomePageUpcomingSportCount() +
                        ", \"eventsPerSport\":" + config.getHomePageUpcomingEventsPerSport() + "}" +
                        ", \"counts\":{\"live\":true}" +
                        "}";
        parameters.add(new Param("selector", selector));
        parameters.add(new Param("fields", "details,eventids,type,media,live,non_live,score_board"));
        parameters.add(new Param("topgames", Boolean.TRUE.toString()));
        return parameters;
    }

    /**
     * Returns a new Calendar for now with its time fields cleared by TimeHelper; each call builds
     * a fresh instance, so a caller may change it freely.
     */
    public Calendar getTodayStartTime() {
        Calendar currentCalendar = Calendar.getInstance();
        TimeHelper.clearTime(currentCalendar);

        return currentCalendar;
    }

    public Calendar getTodayEndTime() {
        Calendar currentCalendar = getTodayStartTime();
        currentCalendar.add(Calendar.DAY_OF_YEAR, 1); // Add 1 day to start time

        return currentCalendar;
    }

    @Override
    public List<Sport> getSpecialTopSportsList() {
        // Asks for an overview sorted and aggregated at sport level and returns the parser's
        // sports list directly.
        List<Param> parms = new ArrayList<Param>();

        Search.Param p = new Search.Param("content", "OVERVIEW");
        parms.add(p);
        p = new Search.Param("smartsortlevel", "sport");
        parms.add(p);
        p = new Search.Param("overviewlevel", "sport");
        parms.add(p);

        ResponseParserSports rpe = new ResponseParserSports();
        String servicepath = "/events/search"; //TODO avoid static string
        this.requestJSON(servicepath, parms, null, rpe);

        return rpe.getSports();
    }

    /**
     * Returns the country stored in the user data, or an empty string when there is no user data
     * or no country, so urlString can test the value with isEmptyString.
     */
    private String getCountryCode() {
        Userdata userData = BetdroidApplication.instance().getUserData();
        if (userData != null) {
            String country = userData.getCountry();
            return (country == null) ? "" : country;
        }

        return "";
    }

    @Override
    public BetSearchData.GroupCounters getEventsGroupCounters() {
        DateFormat dateFormatter = TimeHelper.getGmtDateFormatter();

        // counts is repeated four times; the last one carries a today range from the start of
        // today to the start of tomorrow, both dates from the GMT formatter. The parser gets a
        // null content type and the top-results filter, and only the group counters of its result
        // are returned.
        List<Param> parms = new ArrayList<Param>();

        parms.add(new Param("counts", "all"));
        parms.add(new Param("counts", "live"));
        parms.add(new Param("counts", "coupons"));
        parms.add(new Param("counts", "{today:[\""
                + dateFormatter.format(getTodayStartTime().getTime()) + "\",\""
                + dateFormatter.format(getTodayEndTime().getTime()) + "\"]}"));

        ResponseParserBetSearchCommonData parser = new ResponseParserBetSearchCommonData(null, MarketFilter.TOP_RESULTS.getId());
        requestJSON("/events/ms2common", parms, null, parser);

        return parser.getBetSearchDataResponse().getFilters();
    }

    @Override
    public BetSearchResponseData getTodayData(boolean isNeedHuge, String sportId, String regionId, int marketFilterId) {
        // getThresholdCount returns 30, which goes into overview_or_events_switch as events:30.
        int thresholdCount = getThresholdCount(isNeedHuge);

        DateFormat dateFormatter = TimeHelper.getGmtDateFormatter();

        List<Param> parms = new ArrayList<Param>();

        // Events and overview are each requested twice, once as main and once limited to today's
        // range.
        parms.add(new Param("events", "main"));
        parms.add(new Param("events", "{range:[\"" + dateFormatter.format(getTodayStartTime().getTime()) +
                "\",\"" + dateFormatter.format(getTodayEndTime().getTime()) + "\"]}"));

        parms.add(new Param("overview", "main"));
        parms.add(new Param("overview", "{range:[\"" + dateFormatter.format(getTodayStartTime().getTime()) + "\",\""
                + dateFormatter.format(getTodayEndTime().getTime()) + "\"]}"));

        parms.add(new Param("overview", "{col_league_by_locations:0}"));
        parms.add(new Param("overview_or_events_switch", "{events:" + thresholdCount + ",locations:1,keep_overview:true}"));

        // regionid is sent only together with a non-empty sportId; a region given without a sport
        // is dropped.
        if (!StringHelper.isEmptyString(sportId)) {
            parms.add(new Param("sportid", sportId));
            if (!StringHelper.isEmptyString(regionId)) {
                parms.add(new Param("regionid", regionId));
            }
        }

        parms.add(new Param("grid", "true"));

        // raw is false, so the top-results filter adds no topgames parameter, while any other id
        // adds markettemplateid.
        addMarketFilterParameter(marketFilterId, parms, false);

        parms.add(new Param("page_size", "500"));

        // setToday marks the parser for today data before the request fills it.
        ResponseParserBetSearchCommonData parser = new ResponseParserBetSearchCommonData(BetSearchContentType.Today, marketFilterId);
        parser.setToday(true);

        requestJSON("/events/ms2common", parms, null, parser);

        return parser.getBetSearchDataResponse();
    }

    @Override
    public BetSearchResponseData getSoonData(boolean isNeedHuge, String sportId, String regionId, int marketFilterId) {
        int thresholdCount = getThresholdCount(isNeedHuge);

        // The soon window runs from now to one hour later: at 14:20 it covers 14:20 to 15:20, with
        // both ends formatted in GMT.
        Calendar todayCalendar = Calendar.getInstance();

        DateFormat dateFormatter = TimeHelper.getGmtDateFormatter();
        Date startDate = todayCalendar.getTime();
        todayCalendar.add(Calendar.HOUR_OF_DAY, 1);
        Date endDate = todayCalendar.getTime();

        List<Param> parms = new ArrayList<Param>();

        parms.add(new Param("events", "main"));
        parms.add(new Param("events", "{range:[\"" + dateFormatter.format(startDate) + "\",\""
                + dateFormatter.format(endDate) + "\"]}"));

        parms.add(new Param("overview", "main"));
        parms.add(new Param("overview", "{col_league_by_locations:0}"));
        parms.add(new Param("overview", "{range:[\"" + dateFormatter.format(startDate) + "\",\""
                + dateFormatter.format(endDate) + "\"]}"));
        // sportid is added without the empty check used in getTodayData, while regionid still
        // needs a non-empty value.
        parms.add(new Param("sportid", sportId));
        if (!StringHelper.isEmptyString(regionId)) {
            parms.add(new Param("regionid", regionId));
        }
        parms.add(new Param("overview_or_events_switch", "{events:" + thresholdCount + ",locations:1,keep_overview:true}"));

        parms.add(new Param("grid", "true"));

        addMarketFilterParameter(marketFilterId, parms, false);

        parms.add(new Param("page_size", "500"));

        ResponseParserBetSearchCommonData parser = new ResponseParserBetSearchCommonData(BetSearchContentType.Soon, marketFilterId);

        requestJSON("/events/ms2common", parms, null, parser);

        return parser.getBetSearchDataResponse();
    }

    @Override
    public BetSearchResponseData getLiveData(boolean isNeedHuge, String sportId, String regionId, String leagueId, int marketFilterId) {
        getThresholdCount(isNeedHuge);

        List<Param> parms = new ArrayList<Param>();

        // Live events and the live overview are requested together with top games; the switch
        // value here is fixed at events:500 instead of the threshold count.
        parms.add(new Param("events", "live"));

        parms.add(new Param("overview", "live"));

        parms.add(new Param("topgames", Boolean.TRUE.toString()));

        parms.add(new Param("overview", "{col_league_by_locations:0}"));
        parms.add(new Param("overview_or_events_switch", "{events:500,locations:1,keep_overview:true}"));

        // The filters nest: regionid is sent only with a sport and leagueid only with both; a
        // league also adds the overview entry exp_league_by_count:500.
        if (!StringHelper.isEmptyString(sportId)) {
            parms.add(new Param("sportid", sportId));

            if (!StringHelper.isEmptyString(regionId)) {
                parms.add(new Param("regionid", regionId));

                if (!StringHelper.isEmptyString(leagueId)) {
                    parms.add(new Param("leagueid", leagueId));
                    parms.add(new Param("overview", "{exp_league_by_count:500}"));
                }
            }
        }

        // raw is true here, so the top-results filter adds topgames=true next to the one added
        // above, and any other id adds markettemplateid.
        addMarketFilterParameter(marketFilterId, parms);

        parms.add(new Param("page_size", "500"));

        ResponseParserBetSearchCommonData parser = new ResponseParserBetSearchCommonData(BetSearchContentType.Live, marketFilterId);
        parser.setLive(true);

        requestJSON("/events/ms2common", parms, null, parser);

        return parser.getBetSearchDataResponse();
    }

    @Override
    public BetSearchResponseData getAllSportsData(boolean isNeedHuge,
                                                  String sportId,
                                                  String locationId,
                                                  String tournamentId,
                                                  String leagueId,
                                                  boolean topLeaguesSelected,
                                                  int marketFilterId) {
        // The parameters depend on which selection is set, checked in this order: no sport, top
        // leagues, tournament, sport alone, location without league, league. Every branch carries
        // the threshold count in its overview switch.
        int thresholdCount = getThresholdCount(isNeedHuge);

        Calendar todayCalendar = Calendar.getInstance();

        DateFormat dateFormatter = TimeHelper.getGmtDateFormatter();
        Date startDate = todayCalendar.getTime();
        todayCalendar.add(Calendar.HOUR_OF_DAY, 1);
        Date endDate = todayCalendar.getTime();

        List<Param> parms = new ArrayList<Param>();

        // With no sport only the overview switch is added; sportid is omitted and tournamentlist
        // below becomes false.
        if (StringHelper.isEmptyString(sportId)) { // All sports
            parms.add(new Param("overview_or_events_switch", "{events:" + thresholdCount + ",locations:1,keep_overview:true}"));
        } else {
            // Top leagues ask for top, coupons and all counts plus counts for the next hour (soon)
            // and for today, up to 500 top leagues and 5 highlights.
            if (topLeaguesSelected) {
                parms.add(new Param("counts", "top"));
                parms.add(new Param("counts", "coupons"));
                parms.add(new Param("counts", "all"));
                parms.add(new Param("counts", "{soon:[\"" + dateFormatter.format(startDate) + "\",\"" + dateFormatter.format(endDate) + "\"]}"));
                parms.add(new Param("counts", "{today:[\"" + dateFormatter.format(getTodayStartTime().getTime()) + "\",\"" + dateFormatter.format(getTodayEndTime().getTime()) + "\"]}"));

                parms.add(new Param("topleagues", "{\"total\":" + 500 + "}"));
                parms.add(new Param("highlights", "{\"total\":" + 5 + "}"));

                parms.add(new Param("sportid", sportId));

                parms.add(new Param("overview_or_events_switch", "{events:" + thresholdCount + ",locations:1,keep_overview:true}"));
            } else {
                // A tournament selection sends sportid and tournamentid with live counts and 5
                // highlights; location and league are not sent in this branch.
                if (!StringHelper.isEmptyString(tournamentId)) {
                    parms.add(new Param("overview_or_events_switch", "{events:" + thresholdCount + ",locations:1,keep_overview:true}"));

                    parms.add(new Param("sportid", sportId));
                    parms.add(new Param("tournamentid", tournamentId));

                    parms.add(new Param("counts", "live"));
                    parms.add(new Param("highlights", "{\"total\":" + 5 + "}"));
                } else {
                    // Sport alone, with neither location nor league: sportid, live counts and 5
                    // highlights.
                    if (StringHelper.isEmptyString(locationId) && StringHelper.isEmptyString(leagueId)) {
                        parms.add(new Param("overview_or_events_switch", "{events:" + thresholdCount + ",locations:1,keep_overview:true}"));

                        parms.add(new Param("sportid", sportId));
                        parms.add(new Param("counts", "live"));
                        parms.add(new Param("highlights", "{\"total\":" + 5 + "}"));
                    } else {
                        // Location without league: regionid carries locationId, and the switch
                        // also sets leagues:1.
                        if (StringHelper.isEmptyString(leagueId)) {
                            parms.add(new Param("counts", "live"));
                            parms.add(new Param("highlights", "{\"total\":" + 5 + "}"));

                            parms.add(new Param("overview_or_events_switch", "{events:" + thresholdCount + ",locations:1,leagues:1,keep_overview:true}"));

                            parms.add(new Param("regionid", locationId));
                            parms.add(new Param("sportid", sportId));
                        } else {
                            // A league selection sends leagueid, adds regionid only when a
                            // location is given, and sends no highlights or extra counts in this
                            // branch.
                            parms.add(new Param("leagueid", leagueId));
                            if (!StringHelper.isEmptyString(locationId)) {
                                parms.add(new Param("regionid", locationId));
                            }

                            parms.add(new Param("overview_or_events_switch", "{events:" + thresholdCount + ",locations:1,leagues:1,keep_overview:true}"));

                            parms.add(new Param("sportid", sportId));
                        }
                    }
                }
            }
        }

        addMarketFilterParameter(marketFilterId, parms, false);

        parms.add(new Param("overview", "")); // in order to switch off the overview
        parms.add(new Param("events", "")); // in order to turn off the events

        parms.add(new Param("page_size", "500"));
        parms.add(new Param("grid", "true"));

        // counts=live is appended in every case, so branches that already added it send it twice;
        // tournamentlist is true exactly when sportId is non-empty.
        parms.add(new Param("counts", "live"));
        parms.add(new Param("tournamentlist", Boolean.valueOf(!StringHelper.isEmptyString(sportId)).toString()));

        ResponseParserBetSearchCommonData parser = new ResponseParserBetSearchCommonData(BetSearchContentType.AZSports, marketFilterId);

        requestJSON("/events/ms2common", parms, null, parser);

        return parser.getBetSearchDataResponse();
    }

    @Override
    public BetSearchResponseData getTopEventsData(boolean isNeedHuge, String sportId, String regionId, int marketFilterId) {
        // Requests gtop and main events for the given sport, up to 500, in grid form, with the
        // market filter applied without the raw topgames flag.
        List<Param> parms = new ArrayList<Param>();

        parms.add(new Param("events", "gtop"));

        parms.add(new Param("events", "main"));

        parms.add(new Param("sportid", sportId));

        addMarketFilterParameter(marketFilterId, parms, false);

        parms.add(new Param("page_size", "500"));
        parms.add(new Param("grid", "true"));

        ResponseParserBetSearchCommonData parser = new ResponseParserBetSearchCommonData(BetSearchContentType.TopEvents, marketFilterId);

        requestJSON("/events/ms2common", parms, null, parser);

        return parser.getBetSearchDataResponse();
    }

    /**
     * Default overload with raw set to true, used by getSpecialTournamentsList and getLiveData.
     */
    private void addMarketFilterParameter(int marketFilterId, List<Param> parms) {
        addMarketFilterParameter(marketFilterId, parms, true);
    }

    /**
     * With the top-results id, raw decides whether topgames=true is added; every other id becomes
     * a markettemplateid parameter, e.g. 7 gives markettemplateid=7.
     */
    private void addMarketFilterParameter(int marketFilterId, List<Param> parms, boolean raw) {
        if (marketFilterId == MarketFilter.TOP_RESULTS.getId()) {
            if (raw) {
                parms.add(new Param("topgames", Boolean.TRUE.toString()));
            }
        } else {
            parms.add(new Param("markettemplateid", Integer.toString(marketFilterId)));
        }
    }

    /**
     * Array form: an empty array behaves like the top-results case. Otherwise each id is followed
     * by a comma, so [3, 7] gives markettemplateid=3,7, with the trailing comma.
     */
    private void addMarketFilterParameter(int[] marketFilterIds, List<Param> parms, boolean raw) {
        if (marketFilterIds.length == 0) {
            if (raw) {
                parms.add(new Param("topgames", Boolean.TRUE.toString()));
            }
        } else {
            String serverRequest = "";
            for (int i = 0; i < marketFilterIds.length; i++) {
                serverRequest += marketFilterIds[i] + ",";
            }
            parms.add(new Param("markettemplateid", serverRequest));
        }
    }

    @Override
    public BetSearchResponseData getLiveVideoData() {
        // Requests live top-game events with videopublished=0,1 and tags each returned event
        // LiveVideo. A null event list from the parser becomes an immutable empty list, so
        // setEvents never receives null.
        List<Param> parms;

        parms = new ArrayList<Param>();

        Param p = new Param("topgames", Boolean.TRUE.toString());
        parms.add(p);
        p = new Param("content", "list");
        parms.add(p);

        p = new Param("videopublished", "0,1");
        parms.add(p);
        p = new Param("fields", "details,eventids,type,media,live,non_live,miniscoreboard");
        parms.add(p);

        ResponseParserEvents rpe = new ResponseParserEvents();
        String servicepath = "/events/live"; //TODO avoid static string
        this.requestJSON(servicepath, parms, null, rpe);

        BetSearchResponseData responseData = new BetSearchResponseData();

        List<Event> events = rpe.getEvents() == null ? Collections.<Event>emptyList() : rpe.getEvents();
        for (Event e : events) {
            e.setContentType(BetSearchContentType.LiveVideo);
        }
        responseData.setEvents(events);

        return responseData;
    }

    @Override
    public Map<Long, MyAlertsData> getNamesByIds(String parameterType, HashMap<String, String> parameterIds) {
        // Each entry of parameterIds becomes a parameter named by its key, e.g. a leagueid key
        // mapped to 12 adds leagueid=12, with up to 500 results. parameterType then picks the
        // content options and the parser: sportid uses sport categories, leagueid a league-level
        // overview with sport, location and league fields, eventid flat event names. The returned
        // map comes from that parser's getCategories.
        ArrayList<Search.Param> parms = new ArrayList<Param>();

        for (Map.Entry<String, String> id : parameterIds.entrySet()) {
            Param param = new Param(id.getKey(), id.getValue());
            parms.add(param);
        }

        Param param = new Param("page_size", Integer.toString(500));
        parms.add(param);

        IResponseParserCategories responseParserCategories = null;

        String servicepath = "/events/search"; //TODO avoid static string

        switch (parameterType) {
            case "sportid":
                param = new Param("content", "CATEGORIES");
                parms.add(param);
                param = new Param("category", "SPORTS");
                parms.add(param);

                responseParserCategories = new ResponseParserCategories();
                break;

            case "leagueid":
                param = new Param("overviewlevel", "league");
                parms.add(param);
                param = new Param("content", "OVERVIEW");
                parms.add(param);
                param = new Param("fields", "sports.(id,name,location.(region,id,league.(id,group_id,name)))");
                parms.add(param);

                responseParserCategories = new ResponseParserLeagueCategories();
                break;

            case "eventid":
                param = new Param("content", "FLAT");
                parms.add(param);
                param = new Param("liveswitch", "100000");
                parms.add(param);
                param = new Param("fields", "eventids.id,details.(name,short_name,group_id)");
                parms.add(param);

                responseParserCategories = new ResponseParserEventsCategories();
                break;

            default:
                break;
        }

        this.requestJSON(servicepath, parms, null, responseParserCategories);

        return responseParserCategories.getCategories();
    }

    @Override
    public List<Event> getEventsNameByLeagueId(String selectedLeagueId) {
        // Playable events of one league, up to 500, with only ids, names, group id and start time.
        ResponseParserEvents rpe = new ResponseParserEvents();

        ArrayList<Param> parms = new ArrayList<Param>();

        Param p = new Param("leagueid", selectedLeagueId);
        parms.add(p);

        p = new Param("playable", Boolean.TRUE.toString());
        parms.add(p);

        p = new Param("page_size", Integer.toString(500));
        parms.add(p);

        p = new Param("fields", "eventids,details.(name,short_name,group_id,starts_at)");
        parms.add(p);

        String servicepath = "/events/search"; //TODO avoid static string
        this.requestJSON(servicepath, parms, null, rpe);

        return rpe.getEvents();
    }

    @Override
    public String getSportNameBySportId(long selectedSportId) {
        // Looks up one sport's categories and returns the name of the first category, or null when
        // the reply has none.
        ResponseParserSportCategories rpe = new ResponseParserSportCategories();

        ArrayList<Param> parms = new ArrayList<Param>();

        Param p = new Param("sportid", Long.toString(selectedSportId));
        parms.add(p);

        p = new Param("content", "CATEGORIES");
        parms.add(p);

        p = new Param("category", "SPORTS");
        parms.add(p);

        String servicepath = "/events/search"; //TODO avoid static string
        this.requestJSON(servicepath, parms, null, rpe);

        String selectedSportName = null;

        if (rpe.getCategories().size() > 0) {
            selectedSportName = rpe.getCategories().get(0).getName();
        }
        return selectedSportName;
    }

    @Override
    public List<Event> getEventsByIds(List<String> ids) {
        // All ids go into one comma-separated eventid value, each with the fixed prefix, and
        // page_size equals the number of ids, e.g. two ids give two prefixed ids and page_size=2.
        // An empty list sends an empty eventid and page_size=0.
        List<Param> param = new ArrayList<Param>();

        ResponseParserEvents rpe = new ResponseParserEvents();

        StringBuilder idsBuilder = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            idsBuilder.append("bwin_").append(ids.get(i));
            if (i != ids.size() - 1)
                idsBuilder.append(",");
        }
        String events = idsBuilder.toString();
        Param p = new Param("eventid", events);
        param.add(p);
        p = new Param("content", "FLAT");
        param.add(p);
        p = new Param("page_size", String.valueOf(ids.size()));
        param.add(p);
        p = new Param("liveswitch", "100000");
        param.add(p);

        String servicepath = "/events/search"; //TODO avoid static string
        this.requestJSON(servicepath, param, null, rpe);
        return rpe.getEvents();
    }

    @Override
    public EventsData getMS2LiveEvents(int[] marketFilterId) {
        // Asks the ms2live service in raw data mode for the listed event fields, applying the
        // given market filters without the raw topgames flag. The parser is built with the
        // top-results filter id whatever filters were requested, and only the market templates and
        // events of its result are returned.
        List<Param> parms = new ArrayList<Param>();

        parms.add(new Param("grid", "true"));
        parms.add(new Param("selector", "{\"rawDataMode\":true," +
                "\"eventFields\":\"details,eventids,type,media,live,non_live,score_board\"}"));
        addMarketFilterParameter(marketFilterId, parms, false);

        ResponseParserBetSearchCommonData responseParse = new ResponseParserBetSearchCommonData(BetSearchContentType.Live, MarketFilter.TOP_RESULTS.getId());
        responseParse.setLive(true);

        requestJSON("/events/ms2live", parms, null, responseParse);

        BetSearchResponseData responseData = responseParse.getBetSearchDataResponse();

        return new EventsData(responseData.getMarketTemplates(), responseData.getEvents());
    }

    /**
     * Returns 30 for both values of isNeedHuge.
     */
    private int getThresholdCount(boolean isNeedHuge) {
        return 30;
    }
}
