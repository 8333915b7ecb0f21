package com.dalmenia.betdroid_lib.pos;

import android.content.Context;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.login.PortalKibanaLogInput;
import com.dalmenia.betdroid_lib.login.PosSession;
import com.dalmenia.betdroid_lib.pos.sitecore.SitecoreUtil;
import com.dalmenia.betdroid_lib.search.ComboRestriction;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.search.Game;
import com.dalmenia.betdroid_lib.search.GameGroup;
import com.dalmenia.betdroid_lib.search.Participant;
import com.dalmenia.betdroid_lib.search.Result;
import com.dalmenia.betdroid_lib.util.BwinLanguage;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.OddsFormatter;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.TimeHelper;
import com.dalmenia.kibana.model.KibanaAPIDetailsEvent;
import com.dalmenia.kibana.model.KibanaEnumType;
import com.turbomanage.httpclient.ParameterMap;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POS interface implementation.
 */
public class PosImpl implements Pos
{

    private static final String TAG;

    protected URI apiURIAccount = null;
    protected URI bettingApiURI = null;

    @Override
    public List<Coupon> getCoupons(int sportID) {

        try {
            ParameterMap params = new ParameterMap();
            params.put("sportId", String.valueOf(sportID));
            params.put("lang", BwinLanguage.getLanguagePrefix());

            // The format is read once and also handed to the parser. This keeps the request and
            // the interpretation of "formattedOdds" in agreement even if the setting changes in
            // between.
            String selectedOddsFormat = OddsFormatter.getCurrentOddsFormatName();
            params.put("oddsFormat", selectedOddsFormat);

            String countryID = BetdroidApplication.instance().getCountryID();
            // The country code is sent only when one is known.
            if (!StringHelper.isEmptyString(countryID))
            {
                params.put("countryCode", countryID);
            }

            String resp = sendGetRequest(null, "/V3/Coupon.svc/All/", null, bettingApiURI, params);

            return parseCoupons(resp, selectedOddsFormat, sportID);

        } catch (Exception e) {
            // Any failure, including network errors and number parsing inside the parser, yields
            // null. JSON structure errors yield a possibly empty list instead, so callers have to
            // handle both cases.
            return null;
        }
    }

    private List<Coupon> parseCoupons(String jsonResp, String selectedOddsFormat, long sportID) {
        List<Coupon> couponList = new ArrayList<Coupon>();
        try {
            JSONObject jobj = new JSONObject(jsonResp);

            JSONArray couponsArray = jobj.getJSONArray("coupons");

            for (int i = 0; i < couponsArray.length(); i++)
            {
                JSONObject couponObj = couponsArray.getJSONObject(i);

                String couponTitle = couponObj.has("title") ? couponObj.getString("title") : null;
                // Coupons without a non-empty title are dropped before any other field is read.
                if (StringHelper.isEmptyString(couponTitle)) {
                    continue;
                }

                Coupon c = new Coupon(couponTitle);

                if (couponObj.has("couponType")) {
                    c.setType(couponObj.getInt("couponType"));
                }

                if (couponObj.has("events")) {
                    // Events get the requested sportID, not the coupon's own "sportId" field.
                    List<Event> couponEventList = parseCouponEvents(couponObj.getJSONArray("events"), selectedOddsFormat, sportID);
                    c.setEvents(couponEventList);
                }

                if (couponObj.has("icon")) {
                    c.setIconUrl(SitecoreUtil.getStringImgURL(couponObj.getString("icon")));
                }

                if (couponObj.has("id")) {
                    c.setId(couponObj.getInt("id"));
                }

                if (couponObj.has("isTopCoupon")) {
                    c.setTop(couponObj.getBoolean("isTopCoupon"));
                }

                if (couponObj.has("longDescription")) {
                    c.setLongDescription(couponObj.getString("longDescription"));
                }

                if (couponObj.has("marketTemplates")) {
                    c.setMarketTemplates(parseCouponMarketTemplates(couponObj.getJSONArray("marketTemplates")));
                }

                if (couponObj.has("maximumEvents")) {
                    c.setMaximumEvents(couponObj.getInt("maximumEvents"));
                }

                if (couponObj.has("minimumEvents")) {
                    c.setMinimumEvents(couponObj.getInt("minimumEvents"));
                }

                if (couponObj.has("name")) {
                    c.setName(couponObj.getString("name"));
                }

                if (couponObj.has("order")) {
                    c.setOrder(couponObj.getInt("order"));
                }

                if (couponObj.has("shortDescription")) {
                    c.setShortDescription(couponObj.getString("shortDescription"));
                }

                if (couponObj.has("sportId")) {
                    c.setSportId(couponObj.getInt("sportId"));
                }

                if (couponObj.has("sportName")) {
                    c.setSportName(couponObj.getString("sportName"));
                }

                if (couponObj.has("validFromUtc")) {
                    c.setValidFrom(TimeHelper.decodeDotNetDateToTimeObject(couponObj.getString("validFromUtc")));
                }

                if (couponObj.has("validToUtc")) {
                    c.setValidTo(TimeHelper.decodeDotNetDateToTimeObject(couponObj.getString("validToUtc")));
                }

                // Only coupons of type 1 are kept
                if (c.getType() == 1) {
                    couponList.add(c);
                }
            }

        } catch (JSONException e) {
            // A malformed coupon stops the loop. The coupons kept up to that point are still
            // returned, so callers may get a partial or empty list rather than null.
            e.printStackTrace();
        }

        return couponList;
    }

    private List<MarketTemplate> parseCouponMarketTemplates(JSONArray marketTemplateArray) throws JSONException {
        List<MarketTemplate> marketTemplateList = new ArrayList<MarketTemplate>();

        for (int i = 0; i < marketTemplateArray.length(); i++)
        {
            MarketTemplate mt = new MarketTemplate();
            JSONObject mtObj = marketTemplateArray.getJSONObject(i);

            if (mtObj.has("id")) {
                mt.setId(mtObj.getInt("id"));
            }

            if (mtObj.has("name")) {
                mt.setName(mtObj.getString("name"));
            }

            if (mtObj.has("optionTemplates")) {
                JSONArray optArray = mtObj.getJSONArray("optionTemplates");
                List<OptionTemplate> optTemplateList = new ArrayList<OptionTemplate>();
                for (int x = 0; x < optArray.length(); x++)
                {
                    JSONObject optItem = optArray.getJSONObject(x);
                    OptionTemplate opt = new OptionTemplate();
                    if (optItem.has("id")) {
                        opt.setId(optItem.getInt("id"));
                    }

                    if (optItem.has("name")) {
                        opt.setName(optItem.getString("name"));
                    }

                    optTemplateList.add(opt);
                }
                mt.setOptionTemplates(optTemplateList);
            }
            marketTemplateList.add(mt);
        }

        return marketTemplateList;
    }

    private List<Event> parseCouponEvents(JSONArray couponEventsArray, String selectedOddsFormat, long sportID) throws JSONException {
        List<Event> eventList = new ArrayList<Event>();

        for (int i = 0; i < couponEventsArray.length(); i++)
        {
            JSONObject couponEvent = couponEventsArray.getJSONObject(i);
            Event event = new Event();
            // The sport comes from the request, and the partner id is fixed for every coupon
            // event.
            event.setSportId(sportID);
            event.setPartnerId("bwin");

            if (couponEvent.has("date")) {
                event.setStartTime(TimeHelper.decodeDotNetDateToTimeObject(couponEvent.getString("date")));
            }

            if (couponEvent.has("id")) {
                event.setId(couponEvent.getLong("id"));
            }

            if (couponEvent.has("groupEventId")) {
                event.setEventGroupId(couponEvent.getLong("groupEventId"));
            }

            if (couponEvent.has("isLive")) {
                event.setLive(couponEvent.getBoolean("isLive"));
            }

            if (couponEvent.has("leagueId")) {
                event.setLeagueId(couponEvent.getLong("leagueId"));
            }

            if (couponEvent.has("leagueGroupId")) {
                event.setLeagueGroupId(couponEvent.getLong("leagueGroupId"));
                // Only events carrying "leagueGroupId" are marked playable. Other events keep
                // whatever default Event has.
                event.setPlayable(true);
            }

            if (couponEvent.has("leagueName")) {
                event.setLeagueName(couponEvent.getString("leagueName"));
            }

            if (couponEvent.has("name")) {
                event.setName(couponEvent.getString("name"));
            }

            if (couponEvent.has("shortName")) {
                event.setEventShortName(couponEvent.getString("shortName"));
            }

            // Exactly two participants are always added, in player order. Their names are null
            // when the keys are absent.
            List<Participant> participantList = new ArrayList<>(2);
            participantList.add(parseParticipant(couponEvent, "player1Name", "player1ShortName"));
            participantList.add(parseParticipant(couponEvent, "player2Name", "player2ShortName"));
            event.setParticipants(participantList);

            if (couponEvent.has("markets")) {
                // All markets of one event are collected into a single group, which is added only
                // when "markets" exists.
                GameGroup marketGrp = parseMarkets(couponEvent.getJSONArray("markets"), event, selectedOddsFormat);
                event.addGameGroup(marketGrp);
            }

            eventList.add(event);
        }
        return eventList;
    }

    private Participant parseParticipant(JSONObject participantObject, String nameKey, String shortNameKey) throws JSONException {
        String name = participantObject.has(nameKey) ? participantObject.getString(nameKey) : null;
        String shortName = participantObject.has(shortNameKey) ? participantObject.getString(shortNameKey) : null;
        return new Participant(name, shortName);
    }

    private GameGroup parseMarkets(JSONArray marketArray, Event parentEvent, String selectedOddsFormat) throws JSONException {

        GameGroup gameGroup = new GameGroup();

        for (int i = 0; i < marketArray.length(); i++)
        {
            Game market = new Game(parentEvent);
            JSONObject marketJson = marketArray.getJSONObject(i);

            if (marketJson.has("id")) {
                market.setId(marketJson.getLong("id"));
            }

            if (marketJson.has("name")) {
                market.setName(marketJson.getString("name"));
            }

            if (marketJson.has("marketTemplateId")) {
                market.setMarketTemplateId(marketJson.getInt("marketTemplateId"));
            }

            if (marketJson.has("marketType")) {
                String marketTypeString = marketJson.getString("marketType");
                // The match is exact and case-sensitive, so only "ThreeWay" and "TwoWay" count as
                // 2/3-way. Any other value sets false, and a missing key leaves the default
                // untouched.
                market.set23Way(marketTypeString.equals("ThreeWay") || marketTypeString.equals("TwoWay"));
            }

            // A restriction is built only when both prevention values are present. A single value
            // on its own is ignored.
            if (marketJson.has("comboBetPrevention1") && marketJson.has("comboBetPrevention2")) {
                ComboRestriction crestriction = new ComboRestriction(
                        marketJson.getInt("comboBetPrevention1"),
                        marketJson.getInt("comboBetPrevention2"));
                market.setComboRestriction(crestriction);
            }

            if (marketJson.has("options")) {
                JSONArray optionArray = marketJson.getJSONArray("options");
                for (int x = 0; x < optionArray.length(); x++)
                {
                    JSONObject optionJson = optionArray.getJSONObject(x);
                    Result.InfoBuilder infoBuilder = new Result.InfoBuilder();

                    if (optionJson.has("id")) {
                        infoBuilder.id(optionJson.getLong("id"));
                    }

                    if (optionJson.has("name")) {
                        infoBuilder.name(optionJson.getString("name"));
                    }

                    if (optionJson.has("shortName")) {
                        infoBuilder.shortName(optionJson.getString("shortName"));
                    }

                    if (optionJson.has("sign")) {
                        infoBuilder.signature(optionJson.getString("sign"));
                    }

                    if (optionJson.has("visible")) {
                        infoBuilder.online(optionJson.getBoolean("visible"));
                    }

                    if (optionJson.has("odds")) {
                        String euOdds = optionJson.getString("odds");
                        // A non-numeric "odds" string throws NumberFormatException here. That is
                        // not a JSONException, so parseCoupons does not catch it, and getCoupons
                        // ends up returning null instead of a partial list.
                        Double decimalOdds = Double.valueOf(euOdds);
                        infoBuilder.euOdds(euOdds);

                        // Server-formatted odds are used for the selected format, the others are computed locally
                        String newFormattedOdds = optionJson.optString("formattedOdds");
                        // Server-formatted odds are used for the one format that is currently
                        // selected, and the other two formats are derived from the decimal value.
                        // When "formattedOdds" is missing or empty, or the format is EU, both UK
                        // and US odds are computed locally. With a non-empty "formattedOdds" and
                        // any format other than EU, US or UK, neither UK nor US odds are set.
                        if (StringHelper.isEmptyString(newFormattedOdds) || selectedOddsFormat.equals("EU"))
                        {
                            infoBuilder.ukOdds(OddsFormatter.getFormattedOddsUK(decimalOdds));
                            infoBuilder.usOdds(OddsFormatter.getUSOdds(decimalOdds));
                        }
                        else if (selectedOddsFormat.equals("US"))
                        {
                            infoBuilder.usOdds(newFormattedOdds);
                            infoBuilder.ukOdds(OddsFormatter.getFormattedOddsUK(decimalOdds));
                        }
                        else if (selectedOddsFormat.equals("UK"))
                        {
                            infoBuilder.ukOdds(newFormattedOdds);
                            infoBuilder.usOdds(OddsFormatter.getUSOdds(decimalOdds));
                        }
                    }

                    // Every option yields a result, even one with none of the keys present.
                    market.getResultsList().add(new Result(infoBuilder.build(), market));

                }
            }

            if (marketJson.has("visible")) {
                market.setOnline(marketJson.getBoolean("visible"));
            }

            gameGroup.addGame(market);
        }

        return gameGroup;
    }

    @Override
    public Date getUserRegistrationDate(PosSession posSession) {
        try {
            String response = sendGetRequest(posSession, "Account.svc/RegistrationDate", null,
                    this.apiURIAccount);
            JSONObject jsonObject = new JSONObject(response);
            return parseOnDateData(jsonObject.getString("registrationDate"));
        } catch (Exception e) {
            // Any request or parse failure is logged and mapped to null.
            Logger.e(Logger.Type.Request, "Error while getUserRegistrationDate e=" + e.toString());
            Logger.e(e);
            return null;
        }
    }

    @Override
    public String getPublicIp(String hostName) {
        try {
            // The URI is empty, so the request targets hostName directly. Any failure returns
            // null.
            return sendGetRequestInit(hostName, "", new URI(""));
        } catch (ResponseError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getPosPublicIp() {
        try {
            String ipaddressResponse = sendGetRequestPreLogin("GeoLocation.svc/IP/", null, this.apiURIAccount);

            Logger.e("ipaddress-api", ipaddressResponse + "raw-response");

            JSONObject jsonObject = new JSONObject(ipaddressResponse);

            if (ipaddressResponse != null) {
                // "resolvedIP" takes precedence. Otherwise the address is extracted from
                // "message", and with neither key the method returns null.
                if (jsonObject.has("resolvedIP")) {
                     Logger.e("ipAddress-api", jsonObject.getString("resolvedIP") +  "-insideapi");
                    return jsonObject.getString("resolvedIP");
                } else if (jsonObject.has("message")) {
                    return StringHelper.getIpaddress(jsonObject.getString("message"));
                }
            }

        } catch (Exception e) {
             Logger.e("ipaddress-api", e.toString() +  "Exception");
            Logger.e(Logger.Type.Request, "Error while getUserRegistrationDate e=" + e.toString());
            Logger.e(e);
            return null;
        }
        return null;
    }

    @Override
    public boolean postPortalKibanaLog(Context context, PortalKibanaLogInput kibanaLoggerModel) {
        String response;
        try {
            // The model's string form must be a JSON object. It is sent wrapped in a one-element
            // array, and any exception before the response returns false.
            JSONObject jsonObject = new JSONObject(kibanaLoggerModel.toString());
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject);
            response = sendPostRequest("", "application/json", jsonArray.toString(), new URI(Prefs.getKibanaLoggerUrl(context)));
        } catch (Exception e) {
            Logger.e(TAG, "Exception in postUserSettings" + e);
            return false;
        }
        return isResponseStatusOk(response);
    }

    public String getKibanaAPIRequestType(String url) {
        // The first matching substring wins, and the match is case-sensitive. For example, a URL
        // containing "Wallet.svc/Balance" maps to wallet, and anything unmatched maps to Other.
        if (url.contains("Batch.svc/")) {
            return KibanaEnumType.KibanaAPIRequestType.siteCore.name();
        } else if (url.contains("Wallet.svc/Balance")) {
            return KibanaEnumType.KibanaAPIRequestType.wallet.name();
        } else if (url.contains("Notification.svc")) {
            return KibanaEnumType.KibanaAPIRequestType.cns.name();
        } else if (url.contains("Mailing.svc")) {
            return KibanaEnumType.KibanaAPIRequestType.feedBack.name();
        } else if (url.contains("Upload.svc")) {
            return KibanaEnumType.KibanaAPIRequestType.uploadDocument.name();
        } else
            return KibanaEnumType.KibanaAPIRequestType.Other.name();
    }

    /**
     * Returns elapsed milliseconds only when the URL's request type equals the event's type,
     * otherwise an empty string. For example, startTime 1000 with the clock at 1250 gives "250".
     */
    public String getKibanaApiCallDuration(long startTime, String url, KibanaAPIDetailsEvent kibanaAPIDetailsEventType) {
        try {
            if (getKibanaAPIRequestType(url).equals(kibanaAPIDetailsEventType.getRequestType())) {
                long endTime = System.currentTimeMillis();
                return String.valueOf(endTime - startTime);
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    private PrePromptDialogsContent parsePermissionPromptContentList(String response){
        try {
            JSONObject jsonObject =  new JSONObject(response);
            // The content must sit under an "Item" object. A JSON error returns null.
            JSONObject itemData = jsonObject.getJSONObject("Item");
            return new PrePromptDialogsContent(itemData);
        }catch (JSONException jsonException){
            jsonException.printStackTrace();
        }
        return null;
    }
}
