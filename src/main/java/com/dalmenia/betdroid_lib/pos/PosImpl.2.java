package com.dalmenia.betdroid_lib.pos;

import android.content.Context;
import android.os.Build;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SiteCoreConfig;
import com.dalmenia.betdroid_lib.login.PosSession;
import com.dalmenia.betdroid_lib.pos.sitecore.SitecoreFields;
import com.dalmenia.betdroid_lib.pos.sitecore.SitecoreItems;
import com.dalmenia.betdroid_lib.pos.sitecore.SitecoreUtil;
import com.dalmenia.betdroid_lib.pos.tournament.CountdownData;
import com.dalmenia.betdroid_lib.pos.tournament.TournamentData;
import com.dalmenia.betdroid_lib.pos.tournament.TournamentParticipant;
import com.dalmenia.betdroid_lib.pos.tournament.TournamentSportType;
import com.dalmenia.betdroid_lib.pos.tournament.TournamentsEvents;
import com.dalmenia.betdroid_lib.pos.tournament.TournamentsLeague;
import com.dalmenia.betdroid_lib.search.Teaser;
import com.dalmenia.betdroid_lib.util.BwinLanguage;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.turbomanage.httpclient.ParameterMap;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches Sitecore items for cross-sale offers, special tournaments and lobby teasers and maps
 * them to model objects. Most parsing methods return null instead of throwing when the JSON does
 * not have the expected shape.
 */
public class PosImpl implements Pos {
	private static final String TAG;

    protected URI apiURIAccount;

    /**
     * The Sitecore config is read once, when the instance is created.
     */
    private SiteCoreConfig siteCoreConfig = AppConfig.instance().getSiteCoreConfig();

    @Override
    public CrossSaleOfferData getCrossSaleOfferSiteCoreData(PosSession posSession) {
        String moreApps = siteCoreConfig.getMoreApps();
        if (!StringHelper.isEmptyString(moreApps)) {
            String crossSaleOfferData = requestToSiteCore(posSession, moreApps);
            if (crossSaleOfferData != null) {
                return parseCrossSaleOfferData(crossSaleOfferData);
            }
        }
        return null;
    }

    private CrossSaleOfferData parseCrossSaleOfferData(String crossSaleOfferData) {
        try {
            // The response must contain Item.Fields. If either is missing, or any field lacks
            // "Key", an error is logged and null is returned.
            JSONArray fields = new JSONObject(crossSaleOfferData).getJSONObject("Item").getJSONArray("Fields");
            String title = null;
            String link = null;
            boolean isNew = false;
            for (int i = 0; i < fields.length(); i++) {
                JSONObject field = fields.getJSONObject(i);
                // Keys are matched case-sensitively. A repeated key overwrites the earlier value.
                if (field.getString("Key").equals("title"))
                    title = field.getString("Content");
                if (field.getString("Key").equals("link"))
                    link = SitecoreUtil.getTitleUrl(field.getString("Content"));
                if (field.getString("Key").equals("isnew"))
                    isNew = "1".equals(field.getString("Content"));
            }
            // Both title and link are required; isNew defaults to false when "isnew" is absent.
            if (title != null && link != null) {
                return new CrossSaleOfferData(title, link, isNew);
            }
        } catch (Exception e) {
            Logger.e(TAG, "ResponseError" + e);
        }
        return null;
    }

    private String requestToSiteCore(PosSession posSession, String url) {
        try {
	        // Every request failure is turned into null, so callers cannot tell a failed request
	        // from an empty answer.
	        return sendGetRequest(posSession, url, null, apiURIAccount, getSiteCoreMandatoryParams());
        } catch (Exception e) {
            return null;
        }
    }

    private String requestToSiteCore(PosSession posSession, String url, ParameterMap additionalParams) {
        try {
            ParameterMap mandatoryParams = getSiteCoreMandatoryParams();
            // additionalParams must not be null; a null makes this method return null. The
            // mandatory map is built fresh on each call, so merging never changes another
            // request's parameters. Additional entries replace mandatory ones with the same key.
            if (!additionalParams.isEmpty()) {
                mandatoryParams.putAll(additionalParams);
            }
            return sendGetRequest(posSession, url, null, apiURIAccount, mandatoryParams);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Extract string content for static messages.
     *
     * @param jsonObject -> sitecore response
     * @return -> content of the "strings" field, or null if there is none
     * @throws JSONException
     */
    private String getContentFromSitecoreResponse(JSONObject jsonObject) throws JSONException {
        String message = null;

        JSONArray fields = jsonObject.getJSONObject("Item")
                .getJSONArray("Fields");

        for (int i = 0; i < fields.length(); i++) {
            JSONObject field = fields.getJSONObject(i);

            String strings = "strings";
            if (field.getString("Key").equals(strings) ) {
                message = field.getString("Content");
                // The first "strings" field wins, unlike the other parsers, where the last match
                // wins.
                break;
            }
        }
        return message;
    }

    private HelpData parseTermsAndConditionHelp(String termsAndConditionHelpData) throws JSONException {
        HelpData helpData = new HelpData();
        JSONArray fields = new JSONObject(termsAndConditionHelpData)
                .getJSONObject("Item")
                .getJSONArray("Fields");

        for (int i = 0; i < fields.length(); i++) {
            JSONObject field = fields.getJSONObject(i);

            if (field.getString("Key").equals("text")) {
                helpData.setMessage(field.getString("Content"));
            }
            if (field.getString("Key").equals("title")) {
                helpData.setHeaderText(field.getString("Content"));
            }
        }
        return helpData;
    }

    /**
     * Returns null on malformed JSON and an empty list when neither key is present. Entries from
     * "leagues" leave the event id unset.
     */
    private List<NoPointsConfig> parseNoPointsConfig(JSONObject responseBody) {
        List<NoPointsConfig> noPointsLeagues = new ArrayList<NoPointsConfig>();
        try {
            JSONArray fields = responseBody.getJSONObject("Item").getJSONArray("Fields");

            final String leagues = "leagues";
            final String events = "events";

            for (int i = 0; i < fields.length(); i++) {
                JSONObject field = fields.getJSONObject(i);

                // The field content is itself a JSON array encoded as a string, so it is parsed a
                // second time.
                if (field.getString("Key").equals(leagues)) {
                    String leaguesStr = field.getString("Content");
                    JSONArray leaguesJsonArray = new JSONArray(leaguesStr);
                    for (int leagueIndex = 0; leagueIndex < leaguesJsonArray.length(); leagueIndex++) {
                        JSONObject league = leaguesJsonArray.getJSONObject(leagueIndex);

                        NoPointsConfig noPointsConfig = new NoPointsConfig();
                        noPointsConfig.setSportId(league.getLong("sportId"));
                        noPointsConfig.setLeagueId(league.getLong("leagueId"));
                        noPointsLeagues.add(noPointsConfig);
                    }
                } else if (field.getString("Key").equals(events)) {
                    String eventsStr = field.getString("Content");
                    JSONArray eventsJsonArray = new JSONArray(eventsStr);
                    for (int eventIndex = 0; eventIndex < eventsJsonArray.length(); eventIndex++) {
                        JSONObject event = eventsJsonArray.getJSONObject(eventIndex);

                        NoPointsConfig noPointsConfig = new NoPointsConfig();
                        noPointsConfig.setSportId(event.getLong("sportId"));
                        noPointsConfig.setLeagueId(event.getLong("leagueId"));
                        noPointsConfig.setEventId(event.getLong("eventId"));
                        noPointsLeagues.add(noPointsConfig);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return noPointsLeagues;
    }

    ////Sitecore api stuff//////////
    public ParameterMap getSiteCoreMandatoryParams() {
        ParameterMap mandatoryParams = new ParameterMap();
        mandatoryParams.put("lang", BwinLanguage.getLanguagePrefix());
        mandatoryParams.put("culture", "en-US");

        // The same environment value is sent as both "environment" and "source". Both are omitted
        // when it is null or empty.
        String env = AppConfig.instance().getSiteCoreConfig().getEnvironment();
        if (env != null && !env.isEmpty()) {
            mandatoryParams.put("environment", env);
            mandatoryParams.put("source", env);
        }

        final Context context = BetdroidApplication.instance();

        boolean isTablet = context.getResources().getBoolean(R.bool.is_tablet);
        // IsKnown is true whenever a last username is stored, e.g. a stored name gives "true".
        boolean isFirstLaunch = !StringHelper.isEmptyString(Prefs.getLastUsername(context));
        mandatoryParams.put("IsKnown", String.valueOf(isFirstLaunch));
        mandatoryParams.put("IsTablet", String.valueOf(isTablet));
        mandatoryParams.put("OSVersion", Build.VERSION.RELEASE);
        return mandatoryParams;
    }

    ////Special tournaments start/////
    @Override
    public List<TournamentData> getSpecialTournamentsData(PosSession posSession) {
        String specialTournament = siteCoreConfig.getSpecialTournament();
        if (!StringHelper.isEmptyString(specialTournament)) {
            ParameterMap additionalParams = new ParameterMap();
            additionalParams.put("depth", "3");
            String specialTournamentsData = requestToSiteCore(posSession, specialTournament, additionalParams);
            if (specialTournamentsData != null) {
                return parseSiteCoreSpecialTournamentsData(specialTournamentsData);
            }
        }
        return null;
    }

    private List<TournamentData> parseSiteCoreSpecialTournamentsData(String specialTournamentsDataStr) {
        List<TournamentData> enabledSpecialTournamentDatas = new ArrayList<TournamentData>();
        try {
            JSONObject jsonObject = new JSONObject(specialTournamentsDataStr);
            JSONObject siteCoreJsonObject = jsonObject.getJSONObject("Item");

            List<JSONObject> sportsTournamentList = new ArrayList<JSONObject>();
            JSONArray itemList = siteCoreJsonObject.getJSONArray("Items");
            JSONObject participantJsonData = null;
            for (int i = 0; i < itemList.length(); i++) {
                JSONObject item = itemList.getJSONObject(i);
                // The participants item is set aside and never treated as a tournament. Template
                // names match case-insensitively, but keys must match exactly.
                if (item.getString("Key").equals("participants")) {
                    participantJsonData = item;
                    continue;
                }
                if (item.getString("Template").equalsIgnoreCase("sportstournament")) {
                    sportsTournamentList.add(item);
                }
            }
            // Without a "participants" item the whole result is null, not an empty list. Callers
            // must handle both null and empty.
            if (participantJsonData == null) return null;
            SitecoreItems countriesSitecoreItems = null;
            SitecoreItems clubsSitecoreItems = null;

            JSONArray countryClubsItemsJsonArray = participantJsonData.getJSONArray("Items");
            for (int j = 0; j < countryClubsItemsJsonArray.length(); j++) {
                JSONObject countryClubJSonObject = countryClubsItemsJsonArray.getJSONObject(j);
                if (countryClubJSonObject.getString("Key").equals("countries")) {
                    countriesSitecoreItems = new SitecoreItems(countryClubJSonObject);
                } else if (countryClubJSonObject.getString("Key").equals("clubs")) {
                    clubsSitecoreItems = new SitecoreItems(countryClubJSonObject);
                }
            }
            // A tournament is kept only if it has a non-empty breadcrumbtitle, which sets its
            // short title.
            for (JSONObject specialTournamentJSonObject : sportsTournamentList) {
                TournamentData tournamentData = getSpecialTournamentsData(specialTournamentJSonObject, countriesSitecoreItems, clubsSitecoreItems);
                if (tournamentData != null) {
                    String shortTournamentTitle = tournamentData.getShortTournamentTitle();
                    if (shortTournamentTitle != null && !shortTournamentTitle.isEmpty()) {
                        enabledSpecialTournamentDatas.add(tournamentData);
                    }
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return enabledSpecialTournamentDatas;
    }

    private TournamentData getSpecialTournamentsData(JSONObject tournamentJsonData, SitecoreItems countriesSitecoreItems, SitecoreItems clubSitecoreItems) {

        try {
            TournamentData tournamentData = new TournamentData();
            String tournamentName = tournamentJsonData.getString("Name");
            tournamentData.setTournamentName(tournamentName);


            String tournamentKey = tournamentJsonData.getString("Key");
            tournamentData.setTournamentKey(tournamentKey);


            SitecoreFields sitecoreFieldsTournamentData = new SitecoreFields(tournamentJsonData);
            SitecoreItems leaguesSitecoreItems = new SitecoreItems(tournamentJsonData);


            TournamentParticipant leftTeam = null;
            if (sitecoreFieldsTournamentData.findField("teamleft")) {
                // Only the part before the first "|" is used, trimmed. Countries are searched
                // before clubs, so a path present in both resolves to a country.
                String countryOrCLubPath = sitecoreFieldsTournamentData.getFoundContent().split("\\|")[0].trim();
                if (countriesSitecoreItems.findItemByPath(countryOrCLubPath)) {
                    leftTeam = getTournamentParticipant(countriesSitecoreItems.getFoundItem());
                } else if (clubSitecoreItems.findItemByPath(countryOrCLubPath)) {
                    leftTeam = getTournamentParticipant(clubSitecoreItems.getFoundItem());
                }


            }
            TournamentParticipant rightTeam = null;
            if (sitecoreFieldsTournamentData.findField("teamright")) {
                String countryOrCLubPath = sitecoreFieldsTournamentData.getFoundContent().split("\\|")[0].trim();
                if (countriesSitecoreItems.findItemByPath(countryOrCLubPath)) {
                    rightTeam = getTournamentParticipant(countriesSitecoreItems.getFoundItem());
                } else if (clubSitecoreItems.findItemByPath(countryOrCLubPath)) {
                    rightTeam = getTournamentParticipant(clubSitecoreItems.getFoundItem());
                }
            }

            List<TournamentsLeague> tournamentsLeagueList = new ArrayList<TournamentsLeague>();
            if (sitecoreFieldsTournamentData.findFieldContent("pickleagues")) {
                // League keys are not trimmed, unlike the team paths above, so surrounding spaces
                // make a lookup fail.
                String leaguesArray[] = sitecoreFieldsTournamentData.getFoundContent().split("\\|");
                for (String leaguesKey : leaguesArray) {

                    if (leaguesSitecoreItems.findItemByPath(leaguesKey)) {
                        JSONObject leaguesJsonData = leaguesSitecoreItems.getFoundItem();
                        SitecoreFields sitecoreFields = new SitecoreFields(leaguesJsonData);
                        TournamentsLeague tournamentsLeague = new TournamentsLeague();
                        // The league is added before its fields are read. A parse error later
                        // still drops the whole tournament, so a half-filled league is never
                        // returned.
                        tournamentsLeagueList.add(tournamentsLeague);

                        tournamentsLeague.setGroupName(leaguesJsonData.getString("Name"));

                        if (sitecoreFields.findField("leaguename")) {
                            tournamentsLeague.setTitleString(sitecoreFields.getFoundContent());
                        }
                        if (sitecoreFields.findField("leaguemain")) {

                            String mainLeagueJsonString = sitecoreFields.getFoundContent();
                            JSONArray mainLeagueJsonArray = new JSONArray(mainLeagueJsonString);
                            // Only the first sport, region and league are read. The ids come
                            // through getString and Long.parseLong, so a JSON number or a numeric
                            // string both work, e.g. 4 or "4" gives 4L. A value like "4.5" throws
                            // and drops the tournament.
                            JSONObject mainLeague = mainLeagueJsonArray.getJSONObject(0);
                            JSONObject region = mainLeague.getJSONArray("regions").getJSONObject(0);
                            JSONObject league = region.getJSONArray("leagues").getJSONObject(0);
                            long mainSportId = Long.parseLong(mainLeague.getString("sportId"));
                            long mainRegionId = Long.parseLong(region.getString("regionId"));
                            long mainLeagueId = Long.parseLong(league.getString("leagueId"));
                            //here is main params                                                       
                            tournamentsLeague.setMainSportId(mainSportId);
                            tournamentsLeague.setMainRegionId(mainRegionId);
                            tournamentsLeague.setMainLeagueId(mainLeagueId);
                        }
                        if (sitecoreFields.findField("leaguelive")) {

                            String mainLeagueJsonString = sitecoreFields.getFoundContent();
                            JSONArray leagueJsonArray = new JSONArray(mainLeagueJsonString);
                            JSONObject mainLeague = leagueJsonArray.getJSONObject(0);
                            JSONObject region = mainLeague.getJSONArray("regions").getJSONObject(0);
                            JSONObject league = region.getJSONArray("leagues").getJSONObject(0);
                            long liveSportId = Long.parseLong(mainLeague.getString("sportId"));
                            long liveRegionId = Long.parseLong(region.getString("regionId"));
                            long liveLeagueId = Long.parseLong(league.getString("leagueId"));
                            //here is live params
                            tournamentsLeague.setLiveSportId(liveSportId);
                            tournamentsLeague.setLiveRegionId(liveRegionId);
                            tournamentsLeague.setLiveLeagueId(liveLeagueId);
                        }

                        List<TournamentParticipant> tournamentParticipantsList = new ArrayList<TournamentParticipant>();
                        // The list is attached before it is filled; the additions below show up
                        // through the same reference.
                        tournamentsLeague.setParticipants(tournamentParticipantsList);

                        if (sitecoreFields.findFieldContent("regions")) {
                            String participantsArray[] = sitecoreFields.getFoundContent().split("\\|");
                            for (String participantKey : participantsArray) {
                                // This is not an else-if, so a key found in both countries and
                                // clubs adds two participants. The club one is marked with type 1.
                                if (countriesSitecoreItems.findItemByPath(participantKey)) {
                                    TournamentParticipant tournamentParticipant = getTournamentParticipant(countriesSitecoreItems.getFoundItem());
                                    tournamentParticipantsList.add(tournamentParticipant);
                                }
                                // This is the only place clubs are null-checked. The countries
                                // lookups here and for the teams above are not, so a participants
                                // item without a countries entry throws and drops the whole
                                // tournament.
                                if (clubSitecoreItems != null && clubSitecoreItems.findItemByPath(participantKey)) {
                                    TournamentParticipant tournamentParticipant = getTournamentParticipant(clubSitecoreItems.getFoundItem());
                                    tournamentParticipant.setType(1);
                                    tournamentParticipantsList.add(tournamentParticipant);
                                }
                            }
                        }
                    }
                }
            }
            tournamentData.setTournamentsLeagueList(tournamentsLeagueList);
            // A JSONException inside this call stops at the first bad field and skips its
            // remaining setters. The events setters are among them, so they stay unset.
            getTournamentInfo(tournamentData, sitecoreFieldsTournamentData);
            tournamentData.setCountdown(getCountdowndata(sitecoreFieldsTournamentData));

            CountdownData countdownData = tournamentData.getCountdown();
            // The countdown is null when "countdownevent" is missing or malformed. In that case
            // the left and right teams parsed above are discarded.
            if (countdownData != null) {
                countdownData.setParticipantLeft(leftTeam);
                countdownData.setParticipantRight(rightTeam);
            }
            if (AppConfig.instance().getFeaturesConfig().isEnableTeasers()) {
                tournamentData.setTeaser(getTournamentTeaser(sitecoreFieldsTournamentData, leaguesSitecoreItems));
            }
            return tournamentData;
        } catch (Exception e) {
            return null;
        }
    }

    private TournamentParticipant getTournamentParticipant(JSONObject item) throws JSONException {
        SitecoreFields sitecoreFields = new SitecoreFields(item);
        TournamentParticipant tournamentParticipant = new TournamentParticipant();
        if (sitecoreFields.findField("name")) {
            tournamentParticipant.setTitle(sitecoreFields.getFoundContent());
        }
        if (sitecoreFields.findField("shortname")) {
            tournamentParticipant.setShotTitle(sitecoreFields.getFoundContent());
        }
        if (sitecoreFields.findField("regionid")) {
            try {
                // A non-numeric regionid is ignored and leaves the participant's default region
                // id.
                tournamentParticipant.setRegionId(Integer.parseInt(sitecoreFields.getFoundContent()));
            } catch (NumberFormatException ignored) {
            }
        }
        return tournamentParticipant;
    }

    private void getTournamentInfo(TournamentData tournamentData, SitecoreFields data) {
        try {
            if (data.findField("tournamenttitle")) {
                tournamentData.setTournamentTitle(data.getFoundContent());
            }
            if (data.findField("breadcrumbtitle")) {
                tournamentData.setShortTournamentTitle(data.getFoundContent());
            }
            if (data.findField("ishiddencountdown")) {
                tournamentData.setHideCountdown("1".equals(data.getFoundContent()));
            }
            if (data.findField("ishiddenleagues")) {
                tournamentData.setHideLeague("1".equals(data.getFoundContent()));
            }
            if (data.findField("leaguetitle")) {
                tournamentData.setLeagueTitle(data.getFoundContent());
            }
            if (data.findField("sportstype")) {
                JSONArray jsonArray = new JSONArray(data.getFoundContent());
                List<TournamentSportType> tournamentSportTypes = new ArrayList<TournamentSportType>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    TournamentSportType tournamentSportType = new TournamentSportType();
                    JSONObject sportType = jsonArray.getJSONObject(i);
                    // Missing keys give null names and a sport id of 0.
                    tournamentSportType.setEntityType(sportType.has("entityType") ? sportType.getString("entityType") : null);
                    tournamentSportType.setSportName(sportType.has("sport") ? sportType.getString("sport") : null);
                    tournamentSportType.setSportId(sportType.has("sportId") ? sportType.getLong("sportId") : 0L);
                    tournamentSportTypes.add(tournamentSportType);
                }
                tournamentData.setTournamentTypes(tournamentSportTypes);
            }
            TournamentsEvents tournamentsEventsLive = new TournamentsEvents();
            TournamentsEvents tournamentsEventsMain = new TournamentsEvents();

            if (data.findField("titlemainbook")) {
                tournamentsEventsMain.setTitle(data.getFoundContent());
            }
            if (data.findField("maxamountofmainevents")) {
                tournamentsEventsMain.setCount(data.getFoundIntContent());
            }
            if (data.findField("ishiddenmainbook")) {
                tournamentsEventsMain.setHidden("1".equals(data.getFoundContent()));
            }
            if (data.findField("liveeventstitle")) {
                tournamentsEventsLive.setTitle(data.getFoundContent());
            }
            if (data.findField("maxamountofliveevents")) {
                tournamentsEventsLive.setCount(data.getFoundIntContent());
            }
            if (data.findField("ishiddenlive")) {
                tournamentsEventsLive.setHidden("1".equals(data.getFoundContent()));
            }
            if (data.findField("showinfiltersection")) {
                tournamentData.setShowInFilterSection("1".equals(data.getFoundContent()));
            }
            if (data.findField("showinbreadcrumb")) {
                tournamentData.setShowInBreadcrumb("1".equals(data.getFoundContent()));
            }
            tournamentData.setTournamentsEventsLive(tournamentsEventsLive);
            tournamentData.setTournamentsEventsMain(tournamentsEventsMain);
        } catch (JSONException e) {
            return;
        }
    }

    /**
     * Only the first sport, region, league and event are used. Any missing level logs a stack
     * trace and gives null.
     */
    private CountdownData getCountdowndata(SitecoreFields data) {
        if (data.findField("countdownevent")) {
            CountdownData countdownData = new CountdownData();
            try {
                JSONArray main = new JSONArray(data.getFoundContent());
                JSONObject mainObject = main.getJSONObject(0);
                JSONArray regionsArray = mainObject.getJSONArray("regions");
                JSONObject regionsArrayObject = regionsArray.getJSONObject(0);
                JSONArray leaguesArray = regionsArrayObject.getJSONArray("leagues");
                JSONObject leaguesArrayObject = leaguesArray.getJSONObject(0);
                JSONArray eventsArray = leaguesArrayObject.getJSONArray("events");
                JSONObject eventsArrayObject = eventsArray.getJSONObject(0);
                countdownData.setSportId(mainObject.getLong("sportId"));
                countdownData.setRegionId(regionsArrayObject.getLong("regionId"));
                countdownData.setLeagueId(leaguesArrayObject.getLong("leagueId"));
                countdownData.setEventId(eventsArrayObject.getLong("eventId"));
                return countdownData;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    private Teaser getTournamentTeaser(SitecoreFields siteCoreField, SitecoreItems sitecoreItems) {
        try {
            // The teaser path is looked up among this tournament's own items, not in the
            // participants lists.
            if (siteCoreField.findField("pickteaser")
                    && sitecoreItems.findItemByPath(siteCoreField.getFoundContent())) {
                SitecoreFields sitecoreFields = new SitecoreFields(sitecoreItems.getFoundItem());
                return parseTournamentTeaser(sitecoreFields);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    private Teaser parseTournamentTeaser(SitecoreFields data) throws JSONException {
        Teaser teaser = new Teaser();

        if (data.findField("additional info")) {
            teaser.setInfoMessage(data.getFoundContent());
        }
        if (data.findField("displaycountryleague")) {
            teaser.setShowLeagueName("1".equals(data.getFoundContent()));
        }
        if (data.findField("teaserevent")) {
            // Only the first event of the first league of the first region is used; any missing
            // level throws to the caller, which returns null.
            long eventId = new JSONArray(data.getFoundContent()).
                    getJSONObject(0).getJSONArray("regions").getJSONObject(0).
                    getJSONArray("leagues").getJSONObject(0).getJSONArray("events")
                    .getJSONObject(0).getLong("eventId");
            teaser.setEventId(eventId);
        }
        if (data.findField("teaserimage")) {
            teaser.setImageUrl(SitecoreUtil.getStringImgURL(data.getFoundContent()));
        }
        if (data.findField("teasersubtitle")) {
            teaser.setSubTitle(data.getFoundContent());
        }
        if (data.findField("displayodds")) {
            teaser.setShowOdds("1".equals(data.getFoundContent()));
        }
        // Empty content leaves the teaser's default type. Otherwise "1" means promotional and any
        // other value means editorial.
        if (data.findField("ispromotionalteaser") && !StringHelper.isEmptyString(data.getFoundContent())) {
            teaser.setType("1".equals(data.getFoundContent()) ? Teaser.Type.PROMOTIONAL : Teaser.Type.EDITORIAL);
        }
        if (data.findField("teasertitle")) {
            teaser.setTitle(data.getFoundContent());
        }
        if (data.findField("authenticatedusersonly")) {
            teaser.setForAuthenticatedUsersOnly("1".equals(data.getFoundContent()));
        }
        if (data.findField("teasernativelink")) {
            teaser.setDeepLink(SitecoreUtil.getTitleUrl(data.getFoundContent()));
        }
        return teaser;
    }

	@Override
	public List<Teaser> getLobbyPageTeasers(PosSession posSession) {
		try {
			final BetdroidApplication bdApp = BetdroidApplication.instance();
			String teasersGetUrl = bdApp.getString(R.string.lobby_teasers_url);

			ParameterMap params = getSiteCoreMandatoryParams();
			params.add("label", "m2." + BetdroidApplication.instance().getString(R.string.label_url));
			String countryId = bdApp.getCountryID();
			// The country parameter is sent only when a country id is known.
			if (countryId != null) {
				params.add("country", countryId);
			}

			params.add("count", String.valueOf(AppConfig.instance().getFeaturesConfig().getCountTeasers()));

			String sitecoreResponse = sendGetRequest(posSession, teasersGetUrl, null, apiURIAccount, params);
			// The result differs by outcome: null when the request yields nothing, an empty list
			// on any exception, and otherwise the parsed teasers.
			return (sitecoreResponse != null) ? parseLobbyPageTeasers(sitecoreResponse) : null;
		} catch (Exception e) {
			return Collections.emptyList();
		}
	}

	private List<Teaser> parseLobbyPageTeasers(String sitecoreResponse) throws JSONException {
		final JSONObject cregoData = new JSONObject(sitecoreResponse);

		// A missing "rotatingTeasers" array throws, and getLobbyPageTeasers turns that into an
		// empty list.
		JSONArray teasersJson = cregoData.getJSONArray("rotatingTeasers");
		List<Teaser> teasers = new ArrayList<Teaser>();
		for (int i = 0; i < teasersJson.length(); i++) {
			JSONObject teaserJson = teasersJson.getJSONObject(i);
			// A teaser that fails to parse is skipped without affecting the others. Teasers
			// without an image URL are dropped.
			try {
				final Teaser teaser = parseTeaser(teaserJson);
				if (teaser.getImageUrl() != null) {
					teasers.add(teaser);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return teasers;
	}
}
