/*
 * Talks to the account and betting back ends over HTTP and turns their JSON and XML answers into
 * app objects such as login responses, balances, video links, tournaments, teasers, free bets,
 * coupons and cash-out results. Nearly every public call builds a relative path and a query map
 * and hands them to one of the sendGetRequest or sendPostRequest wrappers. These funnel into
 * requestJSON, which adds headers and session tokens, repeats a request that got no answer,
 * records a tracking event and turns non-200 statuses into exceptions. The three base URIs set in
 * the constructor, together with the partner id and user agent, are the shared state every request
 * reads. Batch helpers bundle several relative URIs into one Batch.svc POST and return the answers
 * keyed by entry id, which the post-login, quick-deposit and content getters then pick apart with
 * batchEntry. Many parsers swallow their own errors and return null, an empty list or a partly
 * filled object.
 */
package com.dalmenia.betdroid_lib.pos;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.environments.PosUrls;
import com.dalmenia.betdroid_lib.exceptions.HttpConnectionError;
import com.dalmenia.betdroid_lib.favourites.UFSportsListMember;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SiteCoreConfig;
import com.dalmenia.betdroid_lib.login.LoginResponse;
import com.dalmenia.betdroid_lib.login.PosSession;
import com.dalmenia.betdroid_lib.login.ReadOnlyPosSession;
import com.dalmenia.betdroid_lib.network.http.HttpHelper;
import com.dalmenia.betdroid_lib.network.http.HttpResponse;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.TimeHelper;
import com.dalmenia.betdroid_lib.util.Tuple;
import com.turbomanage.httpclient.ParameterMap;
import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import android.os.Build;
import com.dalmenia.betdroid_lib.Prefs;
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
import java.util.ArrayList;
import java.util.Collections;
import com.dalmenia.betdroid_lib.favourites.UserFavourites;
import com.dalmenia.betdroid_lib.live_alerts.LiveAlertSubscriptionParams;
import com.dalmenia.betdroid_lib.regulations.CountryRegulationData;
import com.dalmenia.betdroid_lib.settings.BettingSettings;
import com.dalmenia.betdroid_lib.settings.UserSettings;
import android.text.format.Time;
import com.dalmenia.betdroid_lib.exceptions.DataRefreshException;
import com.dalmenia.betdroid_lib.exceptions.ParserException;
import com.dalmenia.betdroid_lib.login.TaCContent;
import com.dalmenia.betdroid_lib.search.jackson.ResponseParser;
import com.dalmenia.betdroid_lib.util.JsonUtils;
import com.dalmenia.kibana.model.KibanaAPIDetailsEvent;
import com.dalmenia.kibana.model.KibanaEventTracker;
import com.turbomanage.httpclient.HttpMethod;
import java.io.UnsupportedEncodingException;
import com.dalmenia.betdroid_lib.environments.EnvironmentManager;
import com.dalmenia.betdroid_lib.exceptions.TechnicalError;
import com.dalmenia.betdroid_lib.freebet.FreeBet;
import com.dalmenia.betdroid_lib.search.League;
import com.dalmenia.betdroid_lib.search.Sport;
import com.dalmenia.betdroid_lib.settings.NotificationOptions;
import java.net.HttpURLConnection;
import androidx.annotation.Nullable;
import com.dalmenia.betdroid_lib.FontIcons;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.carousel.item.CarouselItem;
import com.dalmenia.betdroid_lib.carousel.item.CasinoItem;
import com.dalmenia.betdroid_lib.carousel.item.SliderGameItem;
import com.dalmenia.betdroid_lib.pos.earlypayout.CashOutParams;
import com.dalmenia.betdroid_lib.pos.earlypayout.CashOutResponse;
import com.dalmenia.betdroid_lib.pos.earlypayout.CashOutResponseError;
import com.dalmenia.betdroid_lib.pos.earlypayout.EarlyPayout;
import com.dalmenia.betdroid_lib.pos.sitecore_data.DepositCTADetailsPageData;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import java.util.LinkedHashMap;
import android.util.Base64;
import com.dalmenia.betdroid_lib.pos.bonuses.MyBonuses;
import com.dalmenia.betdroid_lib.runningball.RunningBallConnectionData;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.util.EmailData;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import com.dalmenia.betdroid_lib.login.PortalKibanaLogInput;
import com.dalmenia.betdroid_lib.search.ComboRestriction;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.search.Game;
import com.dalmenia.betdroid_lib.search.GameGroup;
import com.dalmenia.betdroid_lib.search.Participant;
import com.dalmenia.betdroid_lib.search.Result;
import com.dalmenia.betdroid_lib.util.OddsFormatter;
import com.dalmenia.kibana.model.KibanaEnumType;

/**
 * POS client that builds URLs, sends requests and parses responses for login, balance, video,
 * favourites and terms-and-conditions data.
 */
public class PosImpl implements Pos {

	private static final String TAG = PosImpl.class.getCanonicalName();

	/**
	 * Appended to both the account and the bets base URL in the constructor, so relative paths
	 * such as Wallet.svc/Balance resolve under this version segment.
	 */
	public static final String API_VERSION = "/V3/";
	private static final String BALANCE_PATH = "Wallet.svc/Balance";
	public static final String BATCH_PATH = "Batch.svc/";
	private static final String QUICK_DEPOSIT_PATH = "Wallet.svc/QuickDeposit";
	/**
	 * Batch entry ids. The same texts are written as literals in the endpoint lists and in
	 * getPostLoginData, parsePostLoginPosDataResponse and parseQuickDeposit, and the server
	 * answers each entry under the id it was sent, so an id must change in all of those places at
	 * once.
	 */
	private static final String BATCH_ID_CONFIG_SETTING = "CONFIG_SETTING";
	private static final String BATCH_ID_BALANCE = "BALANCE";
	private static final String BATCH_ID_MY_BONUSES = "MY_BONUSES";
	private static final String BATCH_ID_MY_FREESPINS = "MY_FREESPINS";
	private static final String BATCH_ID_FREEBET = "FREEBET";
	private static final String BATCH_ID_QUICKDEPOSIT = "QUICKDEPOSIT";
	private static final String BATCH_ID_EP_CONSTRAINT = "EP_CONSTRAINT";
	private static final String BATCH_ID_TAC = "TAC";
	private static final String BATCH_ID_BETPROTECTOR = "BETPROTECTOR";
	/**
	 * Like the content ids below, this is a batch entry id and not a path;
	 * getSiteCoreBatchRequestEndPoints writes it and getSiteCoreData reads it back as the same
	 * literal text.
	 */
	private static final String POPUP_CONTENT_PATH = "POPUP_CONTENT_PATH";
	private static final String PRE_PROMPT_DIALOG_CONTENT_PATH = "PRE_PROMPT_DIALOG_CONTENT_PATH";
	private static final String TOUCHID_FACEID_POPUP_KEY = "TOUCHID_FACEID_POPUP_CONTENT_PATH";

	private static final String BATCH_ID_USER_SETTINGS = "USER_SETTINGS";
	public static final String BATCH_DYNACON_CONFIG = "DYNACON_CONFIG";
	public static final String BATCH_GEOLOCATION_CONFIG = "GEOLOCATION_DATA";

	/**
	 * Content batch ids. Each must match both the id given in getSiteCoreBatchRequestEndPoints and
	 * the id read back in getSiteCoreData, or the answer is never found.
	 */
	private static final String BATCH_SITECORE_STRING_RESOURCES = "STRING_RESOURCES";
	private static final String BATCH_SITECORE_COUNTRY_REGULATIONS = "COUNTRY_REGULATIONS";

	private static final String BATCH_SITECORE_DEPOSIT_CTA_DETAILS = "DEPOSIT_CTA_DETAILS";
	private static final String BATCH_SITECORE_TOURNAMENT = "TOURNAMENT";
	private static final String BATCH_SITECORE_TUTORIAL = "TUTORIAL";
	private static final String BATCH_SITECORE_HOME_PAGE_QUICK_LINKS = "HOME_PAGE_QUICK_LINKS";
	private static final String BATCH_SITECORE_NO_POINTS_CONFIG = "NO_POINTS_CONFIG";
	private static final String BATCH_SITECORE_BOTTOM_NAVIGATION_ITEMS = "BOTTOM_NAVIGATION_ITEMS";
	private static final String PLAY_STORE_POPUP_CONTENT = "PLAY_STORE_POPUP_CONTENT";
	private static final String TOUCH_ID_POPUP_QUICK_LINKS = "TOUCH_ID_QUICK_LINKS";


	/**
	 * Evaluated when the class is loaded, so BetdroidApplication.instance() must already return
	 * the running application before PosImpl is first touched; the path ends with the artifact
	 * name that instance supplies.
	 */
	public static final String DYNACON_CONFIG_PATH = "Common.svc/Configuration/"
			+ BetdroidApplication.instance().getDynaconServiceArtifact();
	public static final String DYNACON_INIT_CONFIG_PATH = "Common.svc/Configuration/"
			+ BetdroidApplication.instance().getIntitDynaconServiceArtifact();
	public static final String GEOLOCATION_PATH = "GeoLocation.svc/IP/";
	public static final String AWS_BASE_URL = "https://s3-eu-west-1.amazonaws.com/game-clients/antiblocking";

	/**
	 * Bets base URL plus the version segment; the betting, settings, early-payout, free-bet, media
	 * and notification-setup calls resolve against it.
	 */
	protected URI apiURIBets;
	/**
	 * Bets base URL without the version segment; getCoupons resolves against it and carries the
	 * version segment in its own relative path.
	 */
	protected URI bettingApiURI;
	/**
	 * Account base URL plus the version segment; authentication, wallet, account data, geolocation
	 * and content-service requests resolve against it.
	 */
	protected URI apiURIAccount;
	/**
	 * Read once in the constructor; the content getters take their folder paths for tournaments,
	 * quick links, tutorials, popups and other content from it.
	 */
	private SiteCoreConfig siteCoreConfig;

	/**
	 * Sent as the access-id header by getHeadersMap, getHeadersMapPreLogin and
	 * requestWithJSONData, and passed to the login helper.
	 */
	protected String partnerID;

	protected String userAgent;

	/**
	 * Each URI is the configured base URL concatenated with API_VERSION, or the bare bets URL for
	 * bettingApiURI. If one of them is not a valid URI the exception is swallowed, and that field
	 * plus every field assigned after it in the try block stays null; for example a bad account
	 * URL leaves partnerID, userAgent and both bets URIs unset as well.
	 */
	public PosImpl(PosUrls urls, String userAgent) {
		siteCoreConfig = AppConfig.instance().getSiteCoreConfig();
		try {
			this.apiURIAccount = new URI(urls.base_url_account + API_VERSION);
			this.partnerID = urls.partner_id;
			this.userAgent = userAgent;
			this.apiURIBets = new URI(urls.base_url_bets + API_VERSION);
			this.bettingApiURI = new URI(urls.base_url_bets);
		} catch (URISyntaxException e) {
		}
	}

	/**
	 * Wraps a server-side error in an otherwise empty LoginResponse, so login callers check
	 * getResponseError on the result instead of catching exceptions.
	 */
	public static LoginResponse makeErrorLoginResponse(ResponseError responseError) {
		LoginResponse loginResponse = new LoginResponse();
		loginResponse.setResponseError(responseError);
		return loginResponse;
	}

	/**
	 * Used when the login JSON cannot be parsed: the error carries 600 and -1 with an empty string
	 * resource as its message, and the exception's own text is not copied into it.
	 */
	@NonNull
	public static LoginResponse makeErrorLoginResponse(JSONException e) {
		Context context = BetdroidApplication.instance();
		LoginResponse loginResponse = new LoginResponse();
		ResponseError responseError = new ResponseError(600, -1, context.getString(R.string.string_empty), "");
		loginResponse.setResponseError(responseError);
		return loginResponse;
	}

	/**
	 * Fallback for any other login failure: the same 600 first value as the JSON variant, but 2 as
	 * the second value and the exception's own message as the text.
	 */
	public static LoginResponse makeErrorLoginResponse(Exception e) {
		LoginResponse loginResponse = new LoginResponse();
		ResponseError responseError = new ResponseError(600, 2, e.getMessage(), "");
		loginResponse.setResponseError(responseError);
		return loginResponse;
	}

	/**
	 * Builds a LoginResponse from the authentication JSON. Balance, lastLoginUTC, lastLogoutUTC,
	 * userName, accountId, the session, SSO and user tokens, language, screenName and workflowType
	 * are required, so a missing one throws JSONException to the caller, which turns it into an
	 * error response. accountCategoryId, ClaimValues and PostLoginValues are optional.
	 */
	public static LoginResponse makeLoginResponse(String json) throws JSONException {
		LoginResponse loginResponse = new LoginResponse();
		JSONObject jsonObject = new JSONObject(json);
		Userdata userData = new Userdata();
		// parseBalanceData swallows its own JSON errors, so a malformed Balance object yields a
		// null balance instead of a failed login; only a missing Balance key aborts here.
		userData.setBalance(parseBalanceData(jsonObject.getJSONObject("Balance")));
		// isNull is true both for an absent key and for a JSON null, so either case skips the copy
		// and leaves the response's own collections as they were.
		if (!jsonObject.isNull("ClaimValues")) {
			fillClaimValues(jsonObject.getJSONArray("ClaimValues"), loginResponse.getClaimValues());
		}
		if (!jsonObject.isNull("PostLoginValues")) {
			fillPostLoginValues(jsonObject.getJSONArray("PostLoginValues"), loginResponse.getPostLoginValues());
		}
		// Both times go through parseOnDateData, which cuts the millisecond count out of its
		// wrapper text.
		userData.setLastLogin(parseOnDateData(jsonObject.getString("lastLoginUTC")));
		userData.setLastLogout(parseOnDateData(jsonObject.getString("lastLogoutUTC")));
		// A stored logout time after the epoch marks the previous session as ended by the user; a
		// logout time of exactly zero leaves the flag at its default.
		if (userData.getLastLogout().getTime() > 0) {
			userData.setLogoutManually(true);
		}
		userData.setUserName(jsonObject.getString("userName"));

		if (jsonObject.has("accountCategoryId")) {
			userData.setAccountCategory(jsonObject.getInt("accountCategoryId"));
		}

		userData.setAccountId(jsonObject.getInt("accountId"));
		loginResponse.setAccountId(jsonObject.getInt("accountId"));
		loginResponse.setSessionToken(jsonObject.getString("sessionToken"));
		loginResponse.setSsoToken(jsonObject.getString("ssoToken"));
		loginResponse.setUserToken(jsonObject.getString("userToken"));
		loginResponse.setLanguage(jsonObject.getString("language"));

		String screenName = jsonObject.getString("screenName");
		loginResponse.setScreenName(screenName);
		userData.setScreenName(screenName);

		// The real-player flag and the name identifier come from the claims copied above, so this
		// must run after fillClaimValues; when getValue yields null, Boolean.parseBoolean gives
		// false.
		userData.setRealPlayer(Boolean.parseBoolean(loginResponse.getClaimValues()
				.getValue("http://api.ralvetro.com/v3/user/realplayer")));
		userData.setNameIdentifier(loginResponse.getClaimValues()
				.getValue("http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier"));

		loginResponse.setUserName(jsonObject.getString("userName"));
		loginResponse.setWorkflowType(jsonObject.getInt("workflowType"));
		loginResponse.setUserData(userData);
		return loginResponse;
	}

	/**
	 * Never returns null: each text field falls back to null and each coordinate to NaN when its
	 * key is absent, and a JSON error leaves the object with whatever was set before it.
	 * Coordinates are read as strings and converted with Float.valueOf, so a non-numeric value
	 * throws NumberFormatException, which the JSONException catch does not take.
	 */
	@NonNull
	public static GeoLocationData parseGeoLocationData(String stringInfo) {
		GeoLocationData geoLocationData = new GeoLocationData();
		try {
			JSONObject json = new JSONObject(stringInfo);
			geoLocationData.setAreaCode(json.has("areaCode") ? json.getString("areaCode") : null);
			geoLocationData.setCity(json.has("city") ? json.getString("city") : null);
			geoLocationData.setCountryCode(json.has("countryCode") ? json.getString("countryCode") : null);
			geoLocationData.setCountryName(json.has("countryName") ? json.getString("countryName") : null);
			geoLocationData.setLatitude(json.has("latitude") ? Float.valueOf(json.getString("latitude")) : Float.NaN);
			geoLocationData.setLongitude(json.has("longitude") ? Float.valueOf(json.getString("longitude")) : Float.NaN);
			geoLocationData.setMetroCode(json.has("metroCode") ? json.getString("metroCode") : null);
			geoLocationData.setRegion(json.has("region") ? json.getString("region") : null);
			geoLocationData.setRegionCode(json.has("regionCode") ? json.getString("regionCode") : null);
			geoLocationData.setResolvedIP(json.has("resolvedIP") ? json.getString("resolvedIP") : null);
			geoLocationData.setZip(json.has("zip") ? json.getString("zip") : null);
			geoLocationData.setDomain(json.has("domain") ? json.getString("domain") : null);
			geoLocationData.setIsp(json.has("isp") ? json.getString("isp") : null);
		} catch (JSONException e) {
			Logger.e(TAG + " getGeoLocation", e.getLocalizedMessage() + e);
		}
		return geoLocationData;
	}

	/**
	 * Cuts the millisecond count out of a serialized date such as /Date(1500000000000)/ or
	 * /Date(1500000000000+0100)/. Index 6 skips the six characters before the number; without a
	 * plus sign the last two characters are dropped, with one the last seven, which covers the
	 * offset and the closing characters. Both examples give 1500000000000, and the offset is
	 * discarded rather than applied. Input shorter than these cuts throws
	 * StringIndexOutOfBoundsException.
	 */
	public static Date parseOnDateData(String dateData) {
		String tmp;
		if (dateData.indexOf('+') == -1) {
			tmp = dateData.substring(6, dateData.length() - 2);
		} else {
			tmp = dateData.substring(6, dateData.length() - 7);
		}
		return new Date(Long.valueOf(tmp));
	}

	/**
	 * Returns the URL unchanged when either the map or the URL is empty; otherwise appends the
	 * query built by getStringUrlWithParams. Keys and values are not encoded here, so a value with
	 * spaces makes new URI throw URISyntaxException, which is why checkScreenNameAvailability
	 * encodes its value first.
	 */
	public static URI getURIWithParams(String url, ParameterMap params) throws URISyntaxException {
		if (params.isEmpty() || url.isEmpty()) {
			return new URI(url);
		}
		url = getStringUrlWithParams(url, params);

		return new URI(url);
	}

	/**
	 * Appends ?key=value pairs in whatever order the map's keySet yields, writing keys and values
	 * exactly as given. A URL with {lang=en, depth=3} becomes url?lang=en&depth=3, or the same
	 * pairs in the other order.
	 */
	public static String getStringUrlWithParams(String url, ParameterMap params) {
		if (!params.isEmpty() && !url.isEmpty()) {
			StringBuilder buf = new StringBuilder(url);
			buf.append("?");

			int i = 0;
			for (Iterator<String> iter = params.keySet().iterator(); iter.hasNext(); ) {
				String key = iter.next();
				String value = params.get(key);
				buf.append(key);
				buf.append("=");
				buf.append(value);

				// With n pairs, separators are written after the first n-1 only, because i
				// advances only together with an ampersand.
				if (i < params.size() - 1) {
					buf.append("&");
					i++;
				}
			}

			return buf.toString();
		}
		return url;
	}

	/**
	 * Builds the JSON body of a batch POST by hand: one GET entry per tuple, with a as the id and
	 * b as the relative URI. Neither part is escaped, so both must be free of double quotes and
	 * backslashes. An empty list gives an Entries array with nothing in it; one tuple (TUTORIAL,
	 * path?depth=7) gives a single entry with id TUTORIAL and relativeUri path?depth=7.
	 */
	public static String buildJsonRequestBody(List<Tuple.AB> requests) {
		StringBuilder requestBody = new StringBuilder();
		requestBody.append("{\n\"Entries\": [\n");
		for (int i = 0; i < requests.size(); i++) {
			Tuple.AB req = requests.get(i);
			requestBody.append("{ \"id\":\"");
			requestBody.append(req.a);
			requestBody.append("\",\n\"method\": \"GET\", \n\"relativeUri\":\"");
			requestBody.append(req.b);
			// The comma is left off the last entry, which keeps the array valid JSON.
			requestBody.append("\"\n }").append(i == requests.size() - 1 ? "" : ",").append("\n");
		}
		requestBody.append("]\n}");
		return requestBody.toString();
	}

	/**
	 * Returns the named object inside one batch answer, or null when the id is absent, the entry
	 * lacks the key, or the value is not an object. For example batchEntry(map, "BALANCE",
	 * "Balance") reads the Balance object of the answer stored under BALANCE.
	 */
	public static JSONObject batchEntry(HashMap<String, JSONObject> entries, String batchId, String setting) {
		JSONObject batchEntry = entries.get(batchId);
		if (batchEntry != null && batchEntry.has(setting)) {
			try {
				return batchEntry.getJSONObject(setting);
			} catch (JSONException e) {
				Logger.i(Logger.Type.Exception, String.format("Parse JSON error: %s", e.getMessage()) + e);
			}
		}
		return null;
	}

	/**
	 * Needs accountBalance and accountCurrency; owedAmount is optional. Any JSON error is logged
	 * and null is returned, so callers must accept a null balance. The argument itself must be
	 * non-null, since only JSONException is caught.
	 */
	private static Balance parseBalanceData(JSONObject balanceData) {
		Balance balance = null;
		try {
			balance = new Balance(balanceData.getDouble("accountBalance"), balanceData.getString("accountCurrency"));
			if (balanceData.has("owedAmount")) {
				balance.setOwedAmount(balanceData.getDouble("owedAmount"));
			}
		} catch (JSONException e) {
			Logger.e(e);
		}
		return balance;
	}

	/**
	 * Copies each {Key, Value} pair into claims. A null array or target does nothing, and a pair
	 * missing either key aborts with JSONException after the earlier pairs were already copied.
	 */
	public static void fillClaimValues(JSONArray claimJSON, ClaimValues claims) throws JSONException {
		if (claims == null || claimJSON == null) {
			return;
		}

		for (int i = 0; i < claimJSON.length(); i++) {
			claims.put(claimJSON.getJSONObject(i).getString("Key"), claimJSON.getJSONObject(i).getString("Value"));
		}
	}

	/**
	 * Same copy as fillClaimValues, applied to the post-login key/value pairs.
	 */
	public static void fillPostLoginValues(JSONArray postLoginJSON, PostLoginValues postLogins) throws JSONException {
		if (postLogins == null || postLoginJSON == null) {
			return;
		}

		for (int i = 0; i < postLoginJSON.length(); i++) {
			postLogins.put(postLoginJSON.getJSONObject(i).getString("Key"), postLoginJSON.getJSONObject(i).getString("Value"));
		}
	}

	/**
	 * Adds the session and user tokens only when the session reports them valid; with a null
	 * session or invalid tokens the request goes out without token headers.
	 */
	protected static void addTokensToHeader(PosSession posSession, Map<String, String> headers) {
		if (posSession == null) {
			return;
		}
		ReadOnlyPosSession sessionTokens = posSession.getPosTokens();
		if (sessionTokens.isValid()) {
			headers.put("x-bwin-session-token", sessionTokens.getSessionToken());
			headers.put("x-bwin-user-token", sessionTokens.getUserToken());
		}
	}

	/**
	 * Reads serverTimeUTC from the account service settings. Any failure, network or parse, falls
	 * back to the device clock; the UTC calendar does not change epoch milliseconds, so the
	 * fallback equals the current system time.
	 */
	@Override
	public long getServerTimeUtc(PosSession posSession) {
		try {
			String result = sendGetRequest(posSession, "common.svc/ServerSettings", null, this.apiURIAccount);

			JSONObject rootNode = new JSONObject(result);
			return TimeHelper.decodeDotNetDateToUtcMiliseconds(rootNode.getString("serverTimeUTC"));
		} catch (Exception e) {
			return Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();
		}
	}

	public String getUserAgent() {
		return this.userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	@Override
	public String getPartnerId() {
		return this.partnerID;
	}

	/**
	 * Default start of the bets history window: 89 days before the given server time, so a server
	 * time on day 100 gives day 11.
	 */
	protected Date getDefaultMyBetsFromDate(long serverTime) {
		return new Date(serverTime - TimeUnit.DAYS.toMillis(89));
	}

	/**
	 * Signs a stream for one of three providers and then resolves the playable link. The provider
	 * name picks both the signing endpoint and the follow-up resolver. An unknown provider sends
	 * no request and returns null; so does any request failure, including a null provider or a
	 * null eventId on the branch that needs it, because those throw inside the try.
	 */
	@Override
	public VideoData getVideoData(PosSession posSession,Long eventId,  String channelId, String videoProvider) {
		String result = null;

		try {
			ParameterMap parameters = new ParameterMap();
			parameters.put("streamId", channelId);

			// The stream id goes into every signing request; only the providerUnas endpoint also
			// needs the event id.
			if (videoProvider.equalsIgnoreCase(VideoData.providerPerform)) {
				result = sendGetRequest(posSession, "Media.svc/SignPerfomStreamCommand",null, this.apiURIBets, parameters);
			} else if (videoProvider.equalsIgnoreCase(VideoData.providerUnas)) {
				parameters.put("eventId", eventId.toString());
				result = sendGetRequest(posSession, "Media.svc/SignAkamaiUriCommandV2", null, this.apiURIBets, parameters);
			}else if (videoProvider.equalsIgnoreCase(VideoData.providerImgdge)) {
				result = sendGetRequest(posSession, "Media.svc/SignImgUriCommand", null, this.apiURIBets, parameters);
			}

			Logger.e(TAG,String.format("PosImpl.getVideoData videoProvider: %s", videoProvider));

			// Null when no provider matched or the signing answer had no body.
			if (result == null) {
				return null;
			}

		} catch (ResponseError e) {
			Logger.e(TAG,String.format("ResponseError message is:  %s", e));
			return null;
		} catch (HttpConnectionError e) {
			Logger.e(TAG,String.format("HttpConnectionError message is:  %s", e));
			return null;
		} catch (Exception e) {
			return null;
		}

		Logger.i(Logger.Type.Request,String.format("The Video Data string: %s",result));

		// The signing answer only yields an intermediate URL; the provider-specific update below
		// replaces it on the same object with the final stream link or records an error code
		// there.
		VideoData videoAuthentication = parseVideoResponse(result);
		videoAuthentication.setVideoProvider(videoProvider);

		// The resolver choice repeats the provider test above with equalsIgnoreCase, so a provider
		// name in any letter case reaches the same resolver it was signed with.
		if (videoProvider.equalsIgnoreCase(VideoData.providerPerform)) {
			updateVideoPerformlink(videoAuthentication);
		} else if (videoProvider.equalsIgnoreCase(VideoData.providerUnas)) {
			updateUNASVideolink(videoAuthentication);
		}else if (videoProvider.equalsIgnoreCase(VideoData.providerImgdge)) {
			updateImgdgeVideolink(videoAuthentication);
		}
		return videoAuthentication;
	}

	/**
	 * Fetches the signed URL and expects JSON with a statusCode. A 200 with hlsUrl replaces the
	 * video URL; any other status is stored together with a comment built from message and
	 * statusText, with empty as the placeholder for a missing one. An empty body stores the HTTP
	 * status, and any exception, such as a missing statusCode, stores 401.
	 */
	private void updateImgdgeVideolink(VideoData videoAuthentication) {

		try{
			Map<String, String> headers = null;
			// The signed URL is fetched without headers, so no session tokens or user agent from
			// this class go with it.
			HttpResponse result = HttpHelper.instance().performGet(videoAuthentication.getVideoUrl(), null,	null, headers,true);
			String responseString = result.getBodyAsString();
			Logger.i(Logger.Type.other,String.format("The responseString string: %s",responseString));

			if(StringHelper.isEmptyString(responseString)){
				videoAuthentication.setErrorCode(result.getStatus());
			}else {
				JSONObject mainObject = new JSONObject(responseString.trim());
				int status =	mainObject.getInt("statusCode");
				// Success is decided by the statusCode inside the JSON, not by the HTTP status of
				// the fetch.
				if(status == 200 && mainObject.has("hlsUrl") ){
					videoAuthentication.setVideoUrl(mainObject.getString("hlsUrl").trim());
				}else {
					videoAuthentication.setErrorCode(status);
					videoAuthentication.setErrorComment("message: "+(mainObject.has("message") ? mainObject.getString("message") : "empty" )+", statusText: "+(mainObject.has("statusText") ? mainObject.getString("statusText") : "empty"));
				}

			}

		}catch (Exception e){
			videoAuthentication.setErrorCode(401);
			e.printStackTrace();
		}
	}

	/**
	 * Reads Error and the URL from the Uri object's backing-field key, strips CDATA markers and
	 * rewrites one fixed host/path pair and the protocol parameter by plain string replacement. On
	 * a JSON error the object keeps whatever was set before the failure, possibly no URL at all,
	 * and getVideoData still passes it on to the resolver.
	 */
	private VideoData parseVideoResponse(String result) {
		VideoData video = new VideoData();

		try {
			JSONObject jsonObject = new JSONObject(result);
			video.setErrorType(jsonObject.getString("Error"));
			video.setVideoUrl(
					jsonObject.getJSONObject("Uri")
							.getString("<Url>k__BackingField")
							.replace("<![CDATA[", "")
							.replace("]]>", "")
							.replace("streamaccess.unas.tv/flash/3a", "mobilestreamaccess.unas.tv/multistreaming/3")
							.replace("protocol=hls", "protocol=android_mp4")
							.trim()
			);
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return video;
	}


	/**
	 * Fetches the signed URL and scans the XML for token elements, copying their url, status and
	 * comment attributes. A missing or non-numeric status throws inside the loop and is only
	 * logged, after the URL of that token was already replaced.
	 */
	private void updateUNASVideolink(VideoData videoAuthentication) {
		String responseString = null;
		try {
			Map<String, String> headers = null;
			HttpResponse result = HttpHelper.instance().performGet(videoAuthentication.getVideoUrl(), null,	null, headers,true);
			responseString = result.getBodyAsString().trim();

			Logger.e(Logger.Type.className,String.format("The responseString string: %s",responseString));

			XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
			xmlFactoryObject.setNamespaceAware(true);
			XmlPullParser xmlParser = xmlFactoryObject.newPullParser();
			xmlParser.setInput(new StringReader(responseString));

			int event = xmlParser.getEventType();

			// The loop runs to the end of the document with no break, so when several token
			// elements exist the last one wins.
			while (event != XmlPullParser.END_DOCUMENT) {

				if (event == XmlPullParser.START_TAG) {
					String name=xmlParser.getName();


					if (name.equals("token")) {
						videoAuthentication.setVideoUrl(xmlParser.getAttributeValue(null, "url"));
						videoAuthentication.setErrorCode(Integer.valueOf(xmlParser.getAttributeValue(null, "status")));

						videoAuthentication.setErrorComment(xmlParser.getAttributeValue(null, "comment"));

					}
				}


				event = xmlParser.next();
			}
		} catch (XmlPullParserException  e) {
			Logger.e(Logger.Type.className,String.format("The responseString string: %s",responseString));

		}catch (IOException  e) {
			Logger.e(Logger.Type.className,String.format("The response string not valid: %s",responseString));
		} catch (Exception e) {
			Logger.e(Logger.Type.className,String.format("The response string not valid: %s",responseString));
		}
	}

	/**
	 * Fetches the signed URL. An HTML answer is an error page whose text before the first HTML
	 * comment is mapped to an error code: geoblocked gives -1, invalidkey and invalidpartnerid
	 * give -4, and every other text, listed or not, gives 1. Parsing continues either way: the
	 * loop waits for a playerAlias element with one fixed text, and the first streamLaunchCode
	 * element after it supplies the URL. A missing Content-Type header throws before anything is
	 * set, leaving the video data untouched.
	 */
	private void updateVideoPerformlink(VideoData videoAuthentication) {
		String responseString = null;
		try {
			Map<String, String> headers = null;
			HttpResponse result = HttpHelper.instance().performGet(videoAuthentication.getVideoUrl(), null,	null, headers,true);
			// Only the first Content-Type value is compared, and only an exact text/html in any
			// case triggers the error mapping; a value with a charset suffix does not.
			String header = result.getHeaders().get("Content-Type").get(0);

			responseString = result.getBodyAsString().trim();
			
			// An HTML answer carries an error text instead of the stream description
			if (header.equalsIgnoreCase("text/html")){
				String text = responseString.split("<!--")[0].trim();
				videoAuthentication.setErrorComment(text);
				if (text.equalsIgnoreCase("geoblocked")){
					videoAuthentication.setErrorCode(-1);
				}else if (text.equalsIgnoreCase("invalideventid")){
					videoAuthentication.setErrorCode(1);
				}else if (text.equalsIgnoreCase("eventover")){ 
					videoAuthentication.setErrorCode(1);
				}else if (text.equalsIgnoreCase("noencoder")){
					videoAuthentication.setErrorCode(1);
				}else if (text.equalsIgnoreCase("invalidkey")){
					videoAuthentication.setErrorCode(-4);
				}else if (text.equalsIgnoreCase("invalidpartnerid")){
					videoAuthentication.setErrorCode(-4);
				}else if (text.equalsIgnoreCase("eventnotstarted")){
					videoAuthentication.setErrorCode(1);
				}else if (text.equalsIgnoreCase("fairusebreach")){
					videoAuthentication.setErrorCode(1);
				}else {
				videoAuthentication.setErrorCode(1);
				}

				Logger.e(Logger.Type.className,String.format("PosImpl.updateVideoPerformlink error: %s",text));
			}

			// The XML pass also runs after an HTML error page; if that page is not valid XML the
			// parse error is only logged and the error code set above stays.
			XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
			xmlFactoryObject.setNamespaceAware(true);

			XmlPullParser xmlParser = xmlFactoryObject.newPullParser();
			xmlParser.setInput(new StringReader(responseString));

			int event = xmlParser.getEventType();
			boolean foundrightNode = false;

			while (event != XmlPullParser.END_DOCUMENT) {

				if (event == XmlPullParser.START_TAG) {
					String name=xmlParser.getName();

					// After a playerAlias start tag the parser advances once and checks the text
					// event; the flag then stays set for the rest of the document, so any later
					// streamLaunchCode element is accepted.
					if (name.equals("playerAlias")) {

						event = xmlParser.next();

						if (event == XmlPullParser.TEXT && xmlParser.getText().equals("iPhonewab")){

							foundrightNode = true;
						}

					}
				}
				if (foundrightNode){

					if (event == XmlPullParser.START_TAG) {

						String name=xmlParser.getName();

						if (name.equals("streamLaunchCode")){
							// next() moves onto the element's text, whose trimmed value becomes
							// the URL; the loop stops at this first match.
							event = xmlParser.next();
							videoAuthentication.setVideoUrl(xmlParser.getText().trim());
							break;
						}

					}
				}

				event = xmlParser.next();
			}
		} catch (XmlPullParserException  e) {
			Logger.e(Logger.Type.className,String.format("The responseString string: \n %s",responseString));

		}catch (IOException  e) {
			Logger.e(Logger.Type.className,String.format("The response string not valid: \n %s",responseString));
		} catch (Exception e) {
			Logger.e(Logger.Type.className,String.format("The response string not valid: \n %s",responseString));

		}


	}

	/**
	 * Serializes favourites into the same Settings XML that postUserSettings posts. Only the
	 * favourite string is HTML-encoded; keys go in as given, so they must be free of quotes and
	 * angle brackets. An empty array posts an empty Settings element.
	 */
	@Override
	public boolean postFavourites(PosSession posSession, UFSportsListMember[] favourites) {
		StringBuilder xml = new StringBuilder();
		xml.append("<Settings>");
		for (UFSportsListMember member : favourites) {
			String value = TextUtils.htmlEncode(member.getFavouriteString());
			xml.append("<UserSetting key=\"" + member.getKey() + "\" value=\"" + value + "\"/>");
		}
		xml.append("</Settings>");

		return this.postUserSettings(posSession, xml.toString());
	}

	/**
	 * True only when the body parses as JSON with a Status field equal to ok in any letter case. A
	 * null body, invalid JSON or a missing Status all give false.
	 */
	protected boolean isResponseStatusOk(String response) {

		if (response == null) {
			return false;
		}

		try {
			JSONObject rootNode = new JSONObject(response);
			// getString throws when Status is missing, and the catch below turns that into false.
			String stat = rootNode.getString("Status");

			boolean responseOk = stat.equalsIgnoreCase("ok");

			if (responseOk) {
				Logger.e(Logger.Type.className,String.format("JSON response is: \n %s", response));
			}
			return responseOk;
		} catch (Exception e) {
			Logger.e(Logger.Type.Exception, "Exception in isResponseStatusOk" + e);
			return false;
		}

	}

	/**
	 * Returns null when no TaC path is configured, when the request fails (requestToSiteCore maps
	 * every error to null) or when the answer cannot be parsed.
	 */
	@Override
	public HelpData getTermsAndConditionsHelpSiteCoreData(PosSession posSession) {
		String path = siteCoreConfig.getTaC();
		if (!StringHelper.isEmptyString(path)) {
			String jsonResult = requestToSiteCore(posSession,path);
			if (jsonResult != null) {
				try {
					return parseTermsAndConditionHelp(jsonResult);
				} catch (JSONException e) {
					return null;
				}
			} else return null;
		} else return null;
	}


    /**
     * Null unless the content path is configured, the request succeeds and parseCrossSaleOfferData
     * finds both a title and a link.
     */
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

    /**
     * Walks Item.Fields and picks title, link and isnew by key; isnew is true only for the exact
     * text 1, and a repeated key overwrites the earlier value. Any failure, including a link that
     * SitecoreUtil cannot read, is logged and gives null.
     */
    private CrossSaleOfferData parseCrossSaleOfferData(String crossSaleOfferData) {
        try {
            JSONArray fields = new JSONObject(crossSaleOfferData).getJSONObject("Item").getJSONArray("Fields");
            String title = null;
            String link = null;
            boolean isNew = false;
            for (int i = 0; i < fields.length(); i++) {
                JSONObject field = fields.getJSONObject(i);
                if (field.getString("Key").equals("title"))
                    title = field.getString("Content");
                if (field.getString("Key").equals("link"))
                    link = SitecoreUtil.getTitleUrl(field.getString("Content"));
                if (field.getString("Key").equals("isnew"))
                    isNew = "1".equals(field.getString("Content"));
            }
            if (title != null && link != null) {
                return new CrossSaleOfferData(title, link, isNew);
            }
        } catch (Exception e) {
            Logger.e(TAG, "ResponseError" + e);
        }
        return null;
    }

    /**
     * Content requests always carry the mandatory query parameters; every exception, including the
     * unchecked network and refresh errors, is turned into null.
     */
    private String requestToSiteCore(PosSession posSession, String url) {
        try {
	        return sendGetRequest(posSession, url, null, apiURIAccount, getSiteCoreMandatoryParams());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Adds caller parameters such as depth on top of the mandatory ones.
     * getSiteCoreMandatoryParams builds a new map on every call, so the merge never leaks into
     * other requests.
     */
    private String requestToSiteCore(PosSession posSession, String url, ParameterMap additionalParams) {
        try {
            ParameterMap mandatoryParams = getSiteCoreMandatoryParams();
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
        // Walks Item.Fields; missing Item or Fields throws JSONException to the caller.
        String message = null;

        JSONArray fields = jsonObject.getJSONObject("Item")
                .getJSONArray("Fields");

        for (int i = 0; i < fields.length(); i++) {
            JSONObject field = fields.getJSONObject(i);

            String strings = "strings";
            // The first field keyed strings wins; later fields are not read.
            if (field.getString("Key").equals(strings) ) {
                message = field.getString("Content");
                break;
            }
        }
        return message;
    }

    /**
     * Copies the text and title fields of Item.Fields into a HelpData; a repeated key overwrites
     * the earlier value and other keys are ignored. Missing Item or Fields throws JSONException to
     * the caller.
     */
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
     * Each field's Content is itself a JSON array in text form and is parsed a second time.
     * Entries from leagues get sport and league ids only; entries from events also get an event
     * id, and both kinds land in the same list. Any JSON error discards the partial list and
     * returns null, so one malformed entry removes the whole configuration.
     */
    private List<NoPointsConfig> parseNoPointsConfig(JSONObject responseBody) {
        List<NoPointsConfig> noPointsLeagues = new ArrayList<NoPointsConfig>();
        try {
            JSONArray fields = responseBody.getJSONObject("Item").getJSONArray("Fields");

            final String leagues = "leagues";
            final String events = "events";

            for (int i = 0; i < fields.length(); i++) {
                JSONObject field = fields.getJSONObject(i);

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
        // Builds a fresh map on each call, so callers may add keys such as depth without affecting
        // other requests. lang comes from the current language prefix, while culture is fixed.
        ParameterMap mandatoryParams = new ParameterMap();
        mandatoryParams.put("lang", BwinLanguage.getLanguagePrefix());
        mandatoryParams.put("culture", "en-US");

        // environment and source both carry the configured environment and are sent only when it
        // is non-empty.
        String env = AppConfig.instance().getSiteCoreConfig().getEnvironment();
        if (env != null && !env.isEmpty()) {
            mandatoryParams.put("environment", env);
            mandatoryParams.put("source", env);
        }

        final Context context = BetdroidApplication.instance();

        boolean isTablet = context.getResources().getBoolean(R.bool.is_tablet);
        // IsKnown is sent as true when a last user name is stored in preferences and false
        // otherwise; IsTablet comes from a resource flag and OSVersion from the platform release
        // string.
        boolean isFirstLaunch = !StringHelper.isEmptyString(Prefs.getLastUsername(context));
        mandatoryParams.put("IsKnown", String.valueOf(isFirstLaunch));
        mandatoryParams.put("IsTablet", String.valueOf(isTablet));
        mandatoryParams.put("OSVersion", Build.VERSION.RELEASE);
        return mandatoryParams;
    }

    ////Special tournaments start/////
    @Override
    public List<TournamentData> getSpecialTournamentsData(PosSession posSession) {
        // Requests the tournament folder three levels deep. Returns null when no path is
        // configured or the request fails, otherwise the parsed list, which may be empty or, for a
        // malformed answer, null.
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

    /**
     * Splits Item.Items into the participants folder and the items whose template is
     * sportstournament; other items are ignored. Without a participants folder the whole result is
     * null. Each tournament is parsed on its own and kept only when it has a non-empty short
     * title, so a tournament that fails to parse comes back null and drops out without affecting
     * the others.
     */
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
                if (item.getString("Key").equals("participants")) {
                    participantJsonData = item;
                    continue;
                }
                // Template names compare in any letter case; the participants folder is recognised
                // by its key instead and never counts as a tournament.
                if (item.getString("Template").equalsIgnoreCase("sportstournament")) {
                    sportsTournamentList.add(item);
                }
            }
            if (participantJsonData == null) return null;
            SitecoreItems countriesSitecoreItems = null;
            SitecoreItems clubsSitecoreItems = null;

            // Inside participants, countries and clubs are separate folders; either may be absent,
            // in which case its variable stays null.
            JSONArray countryClubsItemsJsonArray = participantJsonData.getJSONArray("Items");
            for (int j = 0; j < countryClubsItemsJsonArray.length(); j++) {
                JSONObject countryClubJSonObject = countryClubsItemsJsonArray.getJSONObject(j);
                if (countryClubJSonObject.getString("Key").equals("countries")) {
                    countriesSitecoreItems = new SitecoreItems(countryClubJSonObject);
                } else if (countryClubJSonObject.getString("Key").equals("clubs")) {
                    clubsSitecoreItems = new SitecoreItems(countryClubJSonObject);
                }
            }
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

    /**
     * Builds one tournament from its fields and child items. Team references and league and
     * participant lists are paths split on the pipe character, looked up in the countries and
     * clubs folders or among the tournament's own child items. Any exception, such as a team
     * lookup when the countries folder is absent, ends in null for this tournament only.
     */
    private TournamentData getSpecialTournamentsData(JSONObject tournamentJsonData, SitecoreItems countriesSitecoreItems, SitecoreItems clubSitecoreItems) {

        try {
            TournamentData tournamentData = new TournamentData();
            String tournamentName = tournamentJsonData.getString("Name");
            tournamentData.setTournamentName(tournamentName);


            String tournamentKey = tournamentJsonData.getString("Key");
            tournamentData.setTournamentKey(tournamentKey);


            // The fields drive the tournament settings, while the same object's child items hold
            // the league and teaser entries that paths below point at.
            SitecoreFields sitecoreFieldsTournamentData = new SitecoreFields(tournamentJsonData);
            SitecoreItems leaguesSitecoreItems = new SitecoreItems(tournamentJsonData);


            TournamentParticipant leftTeam = null;
            if (sitecoreFieldsTournamentData.findField("teamleft")) {
                // Only the text before the first pipe is used as the path; countries are searched
                // before clubs, so a path present in both resolves to the country.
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
            // pickleagues holds pipe-separated paths of child items; a path without a matching
            // child is skipped without error.
            if (sitecoreFieldsTournamentData.findFieldContent("pickleagues")) {
                String leaguesArray[] = sitecoreFieldsTournamentData.getFoundContent().split("\\|");
                for (String leaguesKey : leaguesArray) {

                    if (leaguesSitecoreItems.findItemByPath(leaguesKey)) {
                        JSONObject leaguesJsonData = leaguesSitecoreItems.getFoundItem();
                        SitecoreFields sitecoreFields = new SitecoreFields(leaguesJsonData);
                        TournamentsLeague tournamentsLeague = new TournamentsLeague();
                        // The league is added to the list before its fields are read, so it stays
                        // there even when its optional fields are absent.
                        tournamentsLeagueList.add(tournamentsLeague);

                        tournamentsLeague.setGroupName(leaguesJsonData.getString("Name"));

                        if (sitecoreFields.findField("leaguename")) {
                            tournamentsLeague.setTitleString(sitecoreFields.getFoundContent());
                        }
                        if (sitecoreFields.findField("leaguemain")) {

                            // leaguemain holds a JSON array in text form; only the first sport,
                            // its first region and that region's first league are read, and their
                            // ids arrive as strings that Long.parseLong converts. For example
                            // [{sportId:"4",regions:[{regionId:"14",leagues:[{leagueId:"102"}]}]}]
                            // gives 4, 14 and 102.
                            String mainLeagueJsonString = sitecoreFields.getFoundContent();
                            JSONArray mainLeagueJsonArray = new JSONArray(mainLeagueJsonString);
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

                            // Same first-entry walk as for leaguemain, filling the live ids
                            // instead of the main ones.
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

                        // The list is attached to the league before it is filled, so the league
                        // sees every participant added below.
                        List<TournamentParticipant> tournamentParticipantsList = new ArrayList<TournamentParticipant>();
                        tournamentsLeague.setParticipants(tournamentParticipantsList);

                        // regions holds pipe-separated participant paths for this league.
                        if (sitecoreFields.findFieldContent("regions")) {
                            String participantsArray[] = sitecoreFields.getFoundContent().split("\\|");
                            for (String participantKey : participantsArray) {
                                // A key is checked against both folders independently; if it
                                // matches in both, two participants are added, and only the club
                                // one is marked with type 1.
                                if (countriesSitecoreItems.findItemByPath(participantKey)) {
                                    TournamentParticipant tournamentParticipant = getTournamentParticipant(countriesSitecoreItems.getFoundItem());
                                    tournamentParticipantsList.add(tournamentParticipant);
                                }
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
            // Order matters: the countdown is built from the fields first, then the left and right
            // teams resolved above are attached to it, and those teams are discarded when there is
            // no countdown event.
            getTournamentInfo(tournamentData, sitecoreFieldsTournamentData);
            tournamentData.setCountdown(getCountdowndata(sitecoreFieldsTournamentData));

            CountdownData countdownData = tournamentData.getCountdown();
            if (countdownData != null) {
                countdownData.setParticipantLeft(leftTeam);
                countdownData.setParticipantRight(rightTeam);
            }
            // Teasers are parsed only when the teaser feature is enabled; otherwise the tournament
            // carries none.
            if (AppConfig.instance().getFeaturesConfig().isEnableTeasers()) {
                tournamentData.setTeaser(getTournamentTeaser(sitecoreFieldsTournamentData, leaguesSitecoreItems));
            }
            return tournamentData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads title, short title and region id from an item's fields; a region id that is not an
     * integer is ignored, leaving the participant's default.
     */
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
                tournamentParticipant.setRegionId(Integer.parseInt(sitecoreFields.getFoundContent()));
            } catch (NumberFormatException ignored) {
            }
        }
        return tournamentParticipant;
    }

    /**
     * Fills display settings from the tournament fields. A JSONException, for example from an
     * invalid sportstype array, returns early, so the main and live event settings further down
     * are then never attached to the tournament.
     */
    private void getTournamentInfo(TournamentData tournamentData, SitecoreFields data) {
        try {
            if (data.findField("tournamenttitle")) {
                tournamentData.setTournamentTitle(data.getFoundContent());
            }
            if (data.findField("breadcrumbtitle")) {
                tournamentData.setShortTournamentTitle(data.getFoundContent());
            }
            if (data.findField("ishiddencountdown")) {
                // Flags here and below are true only for the exact text 1.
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
                    tournamentSportType.setEntityType(sportType.has("entityType") ? sportType.getString("entityType") : null);
                    tournamentSportType.setSportName(sportType.has("sport") ? sportType.getString("sport") : null);
                    // Absent keys give null names and a sport id of 0.
                    tournamentSportType.setSportId(sportType.has("sportId") ? sportType.getLong("sportId") : 0L);
                    tournamentSportTypes.add(tournamentSportType);
                }
                tournamentData.setTournamentTypes(tournamentSportTypes);
            }
            // The main-book and live blocks are attached whenever parsing gets this far, even when
            // none of their fields exist.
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
     * Null when there is no countdownevent field or its JSON cannot be walked. The content is read
     * as the first sport, first region, first league and first event, whose ids must all be
     * numeric.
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

    /**
     * pickteaser names the path of a child item; when both the field and that item exist, the
     * item's fields become the teaser. Any failure gives null.
     */
    private Teaser getTournamentTeaser(SitecoreFields siteCoreField, SitecoreItems sitecoreItems) {
        try {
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

    /**
     * Builds a teaser from field values; boolean fields are true only for the text 1. The event id
     * is the first event of the first league of the first region of the first sport in
     * teaserevent. The type is set only when ispromotionalteaser is non-empty: 1 means promotional
     * and anything else editorial.
     */
    private Teaser parseTournamentTeaser(SitecoreFields data) throws JSONException {
        Teaser teaser = new Teaser();

        if (data.findField("additional info")) {
            teaser.setInfoMessage(data.getFoundContent());
        }
        if (data.findField("displaycountryleague")) {
            teaser.setShowLeagueName("1".equals(data.getFoundContent()));
        }
        if (data.findField("teaserevent")) {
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

	/**
	 * Sends the lobby teaser request with the mandatory parameters plus label, optional country
	 * and the configured count. A null body returns null, while any exception, network or parse,
	 * returns an empty list.
	 */
	@Override
	public List<Teaser> getLobbyPageTeasers(PosSession posSession) {
		try {
			final BetdroidApplication bdApp = BetdroidApplication.instance();
			String teasersGetUrl = bdApp.getString(R.string.lobby_teasers_url);

			ParameterMap params = getSiteCoreMandatoryParams();
			params.add("label", "m2." + BetdroidApplication.instance().getString(R.string.label_url));
			String countryId = bdApp.getCountryID();
			if (countryId != null) {
				params.add("country", countryId);
			}

			// The number of teasers requested comes from the features configuration.
			params.add("count", String.valueOf(AppConfig.instance().getFeaturesConfig().getCountTeasers()));

			String sitecoreResponse = sendGetRequest(posSession, teasersGetUrl, null, apiURIAccount, params);
			return (sitecoreResponse != null) ? parseLobbyPageTeasers(sitecoreResponse) : null;
		} catch (Exception e) {
			return Collections.emptyList();
		}
	}

	/**
	 * Reads rotatingTeasers; a teaser that fails to parse is skipped and one without an image URL
	 * is dropped. A missing rotatingTeasers array throws to getLobbyPageTeasers, which then
	 * returns an empty list.
	 */
	private List<Teaser> parseLobbyPageTeasers(String sitecoreResponse) throws JSONException {
		final JSONObject sitecoreJson = new JSONObject(sitecoreResponse);

		JSONArray teasersJson = sitecoreJson.getJSONArray("rotatingTeasers");
		List<Teaser> teasers = new ArrayList<Teaser>();
		for (int i = 0; i < teasersJson.length(); i++) {
			JSONObject teaserJson = teasersJson.getJSONObject(i);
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


    /**
     * Each key is applied only when present and not JSON null. Unlike the tournament teasers,
     * flags here are real JSON booleans, and teaserEvent is a JSON array in text form whose first
     * element is the event id.
     */
    private Teaser parseTeaser(JSONObject jo) throws JSONException {
        Teaser teaser = new Teaser();

        if (jo.has("additionalInfo") && !jo.isNull("additionalInfo"))
            teaser.setInfoMessage(jo.getString("additionalInfo"));

        if (jo.has("displayCountryLeague") && !jo.isNull("displayCountryLeague"))
            teaser.setShowLeagueName(jo.getBoolean("displayCountryLeague"));

        if (jo.has("teaserEvent") && !jo.isNull("teaserEvent")) {
            JSONArray ja = new JSONArray(jo.getString("teaserEvent"));
            // An empty teaserEvent array leaves the event id unset.
            if (ja.length() > 0)
                teaser.setEventId(ja.getLong(0));
        }

        if (jo.has("teaserImage") && !jo.isNull("teaserImage"))
            teaser.setImageUrl(SitecoreUtil.getStringImgURL(jo.getString("teaserImage")));

        if (jo.has("teaserSubtitle") && !jo.isNull("teaserSubtitle"))
            teaser.setSubTitle(jo.getString("teaserSubtitle"));

        if (jo.has("displayOdds") && !jo.isNull("displayOdds"))
            teaser.setShowOdds(jo.getBoolean("displayOdds"));

        if (jo.has("isPromotionalTeaser") && !jo.isNull("isPromotionalTeaser"))
            teaser.setType(jo.getBoolean("isPromotionalTeaser") ? Teaser.Type.PROMOTIONAL :
                    Teaser.Type.EDITORIAL);

        if (jo.has("teaserTitle") && !jo.isNull("teaserTitle"))
            teaser.setTitle(jo.getString("teaserTitle"));

        if (jo.has("authenticatedUsersOnly") && !jo.isNull("authenticatedUsersOnly"))
            teaser.setForAuthenticatedUsersOnly(jo.getBoolean("authenticatedUsersOnly"));

        // teaserNativeLink is an object: its href becomes the deep link and its link text the
        // label shown for it.
        if (jo.has("teaserNativeLink") && !jo.isNull("teaserNativeLink")) {
            JSONObject linkObject = jo.getJSONObject("teaserNativeLink");
            if (linkObject.has("href") && !linkObject.isNull("href"))
                teaser.setDeepLink(linkObject.getString("href"));
            if (linkObject.has("link") && !linkObject.isNull("link"))
                teaser.setDeepLinkText(linkObject.getString("link"));
        }

        return teaser;
    }

    /**
     * Returns a list holding at most one regulation, built from Item; the entry is left out when
     * its text is empty, which gives an empty list, and a JSON error gives null.
     */
    private List<CountryRegulationData> parseCountryRegulationsData(JSONObject data) {
        try {

            JSONObject regulationObjects = data.getJSONObject("Item");
            if (regulationObjects != null) {
                List<CountryRegulationData> regulationList = new ArrayList<>();


                CountryRegulationData item = parseCountryRegulation(regulationObjects);
                if (item != null && !StringHelper.isEmptyString(item.getText())) {
                    regulationList.add(item);
                }

                return regulationList;
            }
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Null when the item has no Key. Text, image and title link are read from the fields, the last
     * two passed through SitecoreUtil.
     */
    private CountryRegulationData parseCountryRegulation(JSONObject jo) {
        CountryRegulationData regulationData = new CountryRegulationData();
        try {
            regulationData.setArticleKey(jo.getString("Key"));

            SitecoreFields scFields = new SitecoreFields(jo);

            if (scFields.findField("text")) {
                regulationData.setText(scFields.getFoundContent());
            }
            if (scFields.findField("image")) {
                regulationData.setImageURL(SitecoreUtil.getStringImgURL(scFields.getFoundContent()));
            }
            if (scFields.findField("titlelink")) {
                regulationData.setTitleLink(SitecoreUtil.getTitleUrl(scFields.getFoundContent()));
            }

            return regulationData;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Each child of Item.Items is one tutorial: parseTutorialData turns it into pages, empty pages
     * are removed, and a tutorial with no pages left is dropped. Any exception returns null for
     * the whole folder instead of a partial list.
     */
    public List<TutorialDataWrapper> parseTutorialFolder(JSONObject data) {

        List<TutorialDataWrapper> tutorialDataListWrappers = new ArrayList<>();
        try {

            JSONObject item = data.getJSONObject("Item");
            List<JSONObject> tutorialDataObjectsList = new ArrayList<>();

            JSONArray itemsJSONArray = item.getJSONArray("Items");
            for (int i = 0; i < itemsJSONArray.length(); i++) {
                JSONObject jo = itemsJSONArray.getJSONObject(i);
                tutorialDataObjectsList.add(jo);
            }

            for (JSONObject tutorialDataObject : tutorialDataObjectsList) {
                final TutorialDataWrapper tutorialDataWrapper = parseTutorialData(tutorialDataObject);
                if (tutorialDataWrapper != null && tutorialDataWrapper.getTutorialDataList() != null && tutorialDataWrapper.getTutorialDataList().size() > 0) {

                    //filter out any empty pages
                    List<TutorialData> tutorialDataFilteredList = new ArrayList<>();
                    for (TutorialData tutorialData : tutorialDataWrapper.getTutorialDataList()) {
                        if (!tutorialData.isTutorialPageEmpty()) {
                            tutorialDataFilteredList.add(tutorialData);
                        }
                    }

                    // A tutorial whose pages were all empty or filtered out by feature disappears
                    // completely.
                    if (!tutorialDataFilteredList.isEmpty()) {
                        tutorialDataListWrappers.add(new TutorialDataWrapper(tutorialDataWrapper.getKey(), tutorialDataFilteredList));
                    }
                }
            }

            return tutorialDataListWrappers;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Every field found marks the page as non-empty. Pages are then filtered: slider-game pages
     * need the application to report the slider page as available, pages with a related feature
     * are kept only for LiveAlerts while that feature is enabled, and pages with neither are kept.
     * A JSON error returns null for the tutorial.
     */
    private TutorialDataWrapper parseTutorialData(JSONObject jsonObject) {
        List<TutorialData> tutorialDataList = new ArrayList<>();
        String key = "";
        try {

            key = jsonObject.getString("Key");
            JSONArray dataObjectsArray = jsonObject.getJSONArray("Items");
            for (int i = 0; i < dataObjectsArray.length(); i++) {
                JSONObject jo = dataObjectsArray.getJSONObject(i);
                TutorialData tutorialData = new TutorialData();

                SitecoreFields scFields = new SitecoreFields(jo);

                if (scFields.findField("text")) {
                    tutorialData.setMainText(scFields.getFoundContent());
                    tutorialData.setTutorialPageEmpty(false);
                }
                if (scFields.findField("image")) {
                    tutorialData.setImageUrl(SitecoreUtil.getStringImgURL(scFields.getFoundContent()));
                    tutorialData.setTutorialPageEmpty(false);
                }
                if (scFields.findField("title")) {
                    tutorialData.setTitle(scFields.getFoundContent());
                    tutorialData.setTutorialPageEmpty(false);
                }
                if (scFields.findField("relatedfeature")) {
                    tutorialData.setRelatedFeature(scFields.getFoundContent());
                    tutorialData.setTutorialPageEmpty(false);
                }
                if (scFields.findField("isminigame")) {
                    tutorialData.setSliderGame(scFields.getFoundContent());
                    tutorialData.setTutorialPageEmpty(false);
                }

                // pages tied to a feature are only shown when that feature is enabled
                boolean featureEnabledCondition = false;
                if (tutorialData.isSliderGame()) {
                    featureEnabledCondition = BetdroidApplication.instance().isTutorialSliderGamePageAvailable();
                    if (featureEnabledCondition) {
                        tutorialDataList.add(tutorialData);
                    }
                } else if (!StringHelper.isEmptyString(tutorialData.getRelatedFeature())) {

                    // Only LiveAlerts is recognised; for any other feature name the condition
                    // stays false and the page is dropped.
                    if (tutorialData.getRelatedFeature().equals("LiveAlerts")) {
                        featureEnabledCondition = AppConfig.instance().getFeaturesConfig().isEnableLiveAlerts();
                    }

                    if (featureEnabledCondition) {
                        tutorialDataList.add(tutorialData);
                    }
                } else {
                    tutorialDataList.add(tutorialData);
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return new TutorialDataWrapper(key, tutorialDataList);
    }

    /**
     * Posts six settings as UserSetting XML. The SMS, email and skip-confirmation flags go out as
     * 1 or 0, matching what parseUserSettings reads back. Values are concatenated without
     * encoding, so stake strings must be free of quotes.
     */
    @Override
    public boolean setUserSettings(PosSession session, BettingSettings settings) {
        String postData = "<Settings>" +
                createSettingEntryXML(
                        "betslipDefaultStake",
                        settings.getUserStakes().getDefaultStakeAsString()) +

                createSettingEntryXML(
                        "betslipAdditionalStakes",
                        settings.getUserStakes().getPredefinedStakesPosValue()) +

                createSettingEntryXML(
                        "betslipNotification.betslipNotificationSMS",
                        settings.getNotificationOptions().isSMSEnabled() ? "1" : "0") +

                createSettingEntryXML(
                        "betslipNotification.betslipNotificationEmail",
                        settings.getNotificationOptions().isEmailEnabled() ? "1" : "0") +

                createSettingEntryXML(
                        "acceptEPValueChanges",
                        String.valueOf(settings.isAcceptAnyPayouts())) +

                createSettingEntryXML(
                        "mobileBetSlipNextButtonSkipDisplay",
                        settings.skipBetPlacementOptions() ? "1":"0") +

                "</Settings>";

        return postUserSettings(session, postData);
    }

    /**
     * No escaping is done, so key and value must be free of quotes and angle brackets.
     */
    private String createSettingEntryXML(String key, String value) {
        return "<UserSetting key=\"" + key + "\" value=\"" + value + "\"/>";
    }

    /**
     * A ResponseError or a null body gives null, and so does invalid JSON; unchecked errors from
     * requestJSON, such as HttpConnectionError, still reach the caller.
     */
    private JSONObject fetchUserSettings(PosSession session) throws NotLoggedInException {
        String userSettings;
        try {
            userSettings = sendGetRequest(session, "/Settings.svc/UserSettings/", null, apiURIBets);
            if (userSettings == null)
                return null;
        } catch (ResponseError e) {
            return null;
        }

        Logger.e(TAG, String.format("The user settings string: \n %s", userSettings));

        try {
            return new JSONObject(userSettings);
        } catch (JSONException e) {
           Logger.e(TAG, "Invalid JSON response" + e);
        }

        return null;
    }

    /**
     * Null when fetching or parsing fails.
     */
    @Override
    public UserSettings getUserSettings(PosSession session) throws NotLoggedInException {
        JSONObject json = fetchUserSettings(session);
        if(json!=null){
            return parseUserSettings(json);
        }
        return null;
    }

    /**
     * Parses favourites from the same root object, then maps known keys of the UserSettings array;
     * unknown keys are ignored and a repeated key overwrites. Flag keys compare against the text
     * 1. Any exception discards everything and returns null.
     */
    protected UserSettings parseUserSettings(@NonNull JSONObject jsonObj){
        UserSettings userSettings = new UserSettings();

        try {
            userSettings.setUserFavouritesList(UserFavourites.parseFavouritesList(jsonObj));
            JSONArray settingsArr = jsonObj.getJSONArray("UserSettings");
            for(int i=0; i<settingsArr.length(); i++){
                JSONObject jo= settingsArr.getJSONObject(i);
                String key = jo.getString("key");
                String value = jo.getString("value");

                if(key.equals("mobileBetSlipNextButtonSkipDisplay")){
                    userSettings.setSkipBetPlacementConfirmation(value.equals("1"));
                }

                if(key.equals("betslipNotification.betslipNotificationSMS"))
                    userSettings.getNotificationOptions().setSMSEnabled(value.equals("1"));

                if(key.equals("betslipNotification.betslipNotificationEmail"))
                    userSettings.getNotificationOptions().setEmailEnabled(value.equals("1"));

                if (key.equals("acceptEPValueChanges")){
                    // Integer.valueOf throws for non-numeric text, which the outer catch turns
                    // into a null result for all settings.
                    userSettings.setAcceptAnyPayouts(Integer.valueOf(value));
                }

                if(key.equals("betslipAdditionalStakes")){
                    // Pipe-separated, so 5|10|20 gives three predefined stakes.
                    userSettings.getUserStakes().setPredefinedStakesAsStrings(value.split("\\|"));
                }

                if(key.equals("betslipDefaultStake")){
                    userSettings.getUserStakes().setDefaultStake(value);
                }
            }
            return userSettings;
        } catch (Exception e) {
            Logger.e(Logger.Type.Exception, "parseUserSettings() Exception");
        }
        return null;
    }

    /**
     * Uses an empty query map; JSON and server errors give null, while other failures from
     * requestJSON propagate.
     */
    @Override
    public ConfigSettingsData getConfigSettings(PosSession session) {
        try {
            ParameterMap params = new ParameterMap();
            String configSettings = sendGetRequest(session, "/ConfigSettings.svc/Constraints/", null, apiURIBets, params);
            if (configSettings != null)
                return parseConfigSettings(new JSONObject(configSettings));
        } catch (JSONException | ResponseError e) {
        }

        return null;
    }

    /**
     * Reads winningsTaxRate, winningsMinimumOdds and minimumStake from the Setting array; other
     * names are ignored and absent ones leave the defaults. A JSON error gives null.
     */
    protected ConfigSettingsData parseConfigSettings(JSONObject jsonObject) {
        try {
            ConfigSettingsData configSettingsData = new ConfigSettingsData();

            JSONArray jsonArray = jsonObject.getJSONArray("Setting");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject childJSONObject = jsonArray.getJSONObject(i);
                if(childJSONObject.getString("name").equals("winningsTaxRate")){
                    // Only the first element of each Value array is used.
                    configSettingsData.setTaxRate(childJSONObject.getJSONArray("Value").getDouble(0));
                } else if(childJSONObject.getString("name").equals("winningsMinimumOdds")){
                    configSettingsData.setMinimumOdds(childJSONObject.getJSONArray("Value").getDouble(0));
                } else if ((childJSONObject.getString("name").equals("minimumStake"))) {
                    configSettingsData.setMinimumStake(childJSONObject.getJSONArray("Value").getDouble(0));
                }
            }

            return configSettingsData;
        } catch (JSONException e) {
            Logger.e(TAG, String.format("Parse JSON error: %s", e.getMessage()) + e);
            return null;
        }
    }

    /**
     * @param apiURI is the base API uri of the method
     * @return a HashMap containing JSONObjects from batch answers
     */
    private HashMap<String, JSONObject> jsonBatchRequest(PosSession session, URI apiURI, List<Tuple.AB> entries) {
        // Null for a null list. Posts the body from buildJsonRequestBody to Batch.svc and keys
        // every answer entry by its id. Any failure gives null; a ResponseError is not logged.
        if (entries == null)
            return null;

        HashMap<String, JSONObject> dataMap;
        String requestMethod = "Batch.svc/";
        String batch;
        try {
            // Batch.svc is resolved against apiURI, so the account and bets services each batch
            // only their own endpoints.
            batch = sendPostRequest(session, requestMethod, "application/json", buildJsonRequestBody(entries), apiURI);
            dataMap = new HashMap<>(entries.size());
            // Loop through the response entries.
            JSONArray dataArray = new JSONObject(batch).getJSONArray("Entries");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject entryObj = dataArray.getJSONObject(i);
                // Store each entry object under its id in the map.
                dataMap.put(entryObj.getString("id"), entryObj);
                // Entries carrying an Error are logged but kept in the map; batchEntry later
                // returns null for them when the expected key is missing.
                if (entryObj.has("Error")) {
                    Logger.e(TAG, "apiUri=" + apiURI + " id=" + entryObj.getString("id") + " Error=" + entryObj.getJSONObject("Error"));
                }
            }

            return dataMap;
        } catch (ResponseError e) {
        } catch (JSONException e) {
            Logger.e(TAG, String.format("Parse JSON error: %s", e.getMessage()) + e);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage() + e);
        }
        return null;
    }

    /**
     * @param apiURI     the base API uri of the method
     * @param parameters the id + the relative uri of each entry
     * @return a HashMap containing JSONObjects from batch answers
     */
    protected HashMap<String, JSONObject> batchRequest(PosSession session, URI apiURI, Tuple.AB<String, String>... parameters) {
        // XML counterpart of jsonBatchRequest: each tuple becomes an Entry element with id and
        // relativeUri attributes written unescaped, so both must be free of quotes and ampersands.
        // The JSON answer is mapped by id exactly as in jsonBatchRequest, and any failure gives
        // null.
        StringBuilder sb = new StringBuilder();
        sb.append("<Batch>");
        for (Tuple.AB<String, String> param : parameters) {
            sb.append("<Entry id=\"");
            sb.append(param.a);
            sb.append("\" method=\"GET\" relativeUri=\"");
            sb.append(param.b);
            sb.append("\"/>");
        }
        sb.append("</Batch>");

        String requestMethod = "Batch.svc/";
        String batch;
        try {
            batch = sendPostRequest(session, requestMethod, "application/xml", sb.toString(), apiURI);
            // The map is sized to the request count; entries the server adds beyond it are still
            // stored.
            HashMap<String, JSONObject> dataMap = new HashMap<String, JSONObject>(parameters.length);

            // Loop through the response entries.
            JSONArray dataArray = new JSONObject(batch).getJSONArray("Entries");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject entryObj = dataArray.getJSONObject(i);
                // Store each entry object under its id in the map.
                dataMap.put(entryObj.getString("id"), entryObj);
                if (entryObj.has("Error")) {
                    Logger.e(TAG, "apiUri=" + apiURI + " id=" + entryObj.getString("id") + " Error=" + entryObj.getJSONObject("Error"));
                }
            }

            return dataMap;
        } catch (ResponseError e) {
        } catch (JSONException e) {
            Logger.e(TAG, String.format("Parse JSON error: %s", e.getMessage()) + e);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage() + e);
        }

        return null;
    }

    /**
     * Network or server failures are logged and leave the response null, which
     * parseKycDataResponse turns into a null result.
     */
    @Override
    public KYCData getKYCData(PosSession session) {
        String kycDataResponse = null;
        try {
            kycDataResponse = sendGetRequest(session, "/KYC.svc/KycStatus", null, apiURIAccount);
        } catch (Exception e) {
            Logger.e(TAG, String.format("KYC Data error: %s", e.getMessage()) + e);
        }
        return parseKycDataResponse(kycDataResponse);
    }

    /**
     * Needs verificationStatus and verificationDaysLeft as integers; otherwise null.
     */
    private KYCData parseKycDataResponse(String kycDataResponse) {
        if (kycDataResponse == null) {
            return null;
        }
        try {

            JSONObject jsonObject = new JSONObject(kycDataResponse);
            KYCData kycData = new KYCData();

            kycData.setVerificationStatus(jsonObject.getInt("verificationStatus"));
            kycData.setVerificationDaysLeft(jsonObject.getInt("verificationDaysLeft"));

            return kycData;

        } catch (JSONException e) {
        }

        return null;
    }

    /**
     * Posts the accepted version number as JSON to the path built from tac. Success means only
     * that no exception was thrown; the response body is not read.
     */
    @Override
    public boolean acceptTermsAndConditions(PosSession session, String tac, long version) {
        try {
            sendPostRequest(
                    session,
                    String.format("Community.svc/Tac/%s/Accept", tac),
                    "application/json",
                    String.format("{ \"version\":%s }", version),
                    apiURIBets);

            return true;
        } catch (ResponseError e) {
            Logger.e(Logger.Type.Request, "acceptTermsAndConditions ResponseError" + e.errorCode + " " + e.errorMessage);
        } catch (Exception e) {
            Logger.e(e);
        }

        return false;
    }

    /**
     * Appends one entry per TaC object to the given list and returns that same list. A JSON error
     * stops the loop but keeps the entries already added, so a bad third object leaves two.
     */
    private List<TermsAndConditionData> parseTermsAndConditionsArray(JSONArray tacsArray, List<TermsAndConditionData> listToAddResults) {
        try {
            for (int i = 0; i < tacsArray.length(); ++i) {
                JSONObject tAndCArray = tacsArray.getJSONObject(i);
                TermsAndConditionData parsedTerm = new TermsAndConditionData();

                parsedTerm.setAccepted(tAndCArray.getBoolean("Accepted"));

                parsedTerm.setLatestVersion(tAndCArray.getInt("LatestVersion"));

                parsedTerm.setMandatory(tAndCArray.getBoolean("Mandatory"));

                parsedTerm.setType(tAndCArray.getString("self"));

                listToAddResults.add(parsedTerm);
            }
        } catch (JSONException e) {
        }

        return listToAddResults;
    }

    /**
     * Only products whose metrics name is SPORTS, in any case, send subscriptions; all others get
     * false without a request. An empty or failed body also gives false, as does any request
     * failure.
     */
    @Override
    public boolean liveAlertSubscription(PosSession session, List<LiveAlertSubscriptionParams> subscriptionParamsList) {

        if (BetdroidApplication.instance().getBrandConfig().getPlayerMetricsProductName()
                        .equalsIgnoreCase("SPORTS")) {
            String endPoint = "Notification.svc/Subscription/Livescore";

            String jsonSubscriptionRequestAsString = getJsonSubscriptionRequestAsString(subscriptionParamsList);
            if (StringHelper.isEmptyString(jsonSubscriptionRequestAsString)) {
                return false;
            }

            try {
                sendPostRequest(session, endPoint, "application/json", jsonSubscriptionRequestAsString, apiURIAccount);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Builds {subscriptions:[...]} with sportId, action, score ids and event and league blocks.
     * Because action is sent as the enum ordinal and read back with values()[n], the order of
     * SubscriptionAction must stay fixed. A JSON error gives null.
     */
    private String getJsonSubscriptionRequestAsString(List<LiveAlertSubscriptionParams> subscriptionParamsList) {

        JSONObject subscriptionRequestJson = new JSONObject();

        JSONArray subscriptionArray = new JSONArray();
        try {
            for (LiveAlertSubscriptionParams subscriptionParams : subscriptionParamsList) {
                JSONObject subscriptionJson = new JSONObject();

                // The score id list is iterated directly, so it must be non-null.
                List<Integer> scoreIdsList = subscriptionParams.getCNSScoreIds();
                JSONArray scoresJSONArray = new JSONArray();
                for (Integer scoreId : scoreIdsList) {
                    scoresJSONArray.put(scoreId);
                }

                // Ids that are null or not positive are sent as 0.
                subscriptionJson.put("sportId", isIdAvailable(subscriptionParams.getSportId()) ? subscriptionParams.getSportId() : 0);
                subscriptionJson.put("action", subscriptionParams.getAction().ordinal());
                subscriptionJson.put("scores", scoresJSONArray);

                /** event */
                JSONObject eventJson = new JSONObject();
                // IdType is 1 only for a non-null true live flag; null and false both give 0.
                eventJson.put("IdType", subscriptionParams.isEventLive() != null && subscriptionParams.isEventLive() ? 1 : 0);
                eventJson.put("Id", isIdAvailable(subscriptionParams.getEventId()) ? subscriptionParams.getEventId() : 0);
                eventJson.put("GroupId", isIdAvailable(subscriptionParams.getEventGroupId()) ? subscriptionParams.getEventGroupId() : 0);
                subscriptionJson.put("event", eventJson);

                /** league */
                JSONObject leagueJson = new JSONObject();
                leagueJson.put("IdType", subscriptionParams.isLeagueLive() != null && subscriptionParams.isLeagueLive() ? 1 : 0);
                leagueJson.put("Id", isIdAvailable(subscriptionParams.getLeagueId()) ? subscriptionParams.getLeagueId() : 0);
                leagueJson.put("GroupId", isIdAvailable(subscriptionParams.getLeagueGroupId()) ? subscriptionParams.getLeagueGroupId() : 0);
                subscriptionJson.put("league", leagueJson);

                subscriptionArray.put(subscriptionJson);
            }

            // The array goes under subscriptions, while the list answer read later uses
            // subscription as its key.
            subscriptionRequestJson.put("subscriptions", subscriptionArray);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return subscriptionRequestJson.toString();
    }

    /**
     * True only for a non-null positive id, so null, 0 and -5 all count as absent.
     */
    private boolean isIdAvailable(Long id) {
        return id != null && id > 0;
    }

    /**
     * Same product check as liveAlertSubscription; request failures are printed and give null.
     */
    @Override
    public List<LiveAlertSubscriptionParams> getLiveAlertListSubscriptions(PosSession session) {

        if (BetdroidApplication.instance().getBrandConfig().getPlayerMetricsProductName()
                .equalsIgnoreCase("SPORTS")) {
            String endPoint = "Notification.svc/Subscription/Livescore";

            String response;
            try {
                response = sendGetRequest(session, endPoint, null, apiURIAccount);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            return parseLiveAlertListSubscriptionsResponse(response);
        }
        return null;
    }

    /**
     * Reads the subscription array, each object becoming one params object. Fields are set only
     * when present and non-empty, IdType 1 marks a live id, and action must be a valid ordinal of
     * SubscriptionAction. A JSON error returns null for the whole list.
     */
    private List<LiveAlertSubscriptionParams> parseLiveAlertListSubscriptionsResponse(String response) {
        if (response == null) {
            return null;
        }

        List<LiveAlertSubscriptionParams> subscriptionParamsList = new ArrayList<>();

        try {
            JSONObject subscriptionRequestJson = new JSONObject(response);

            JSONArray subscriptionArray = subscriptionRequestJson.getJSONArray("subscription");
            for (int i = 0; i < subscriptionArray.length(); i++) {
                LiveAlertSubscriptionParams subscriptionParams = new LiveAlertSubscriptionParams();

                JSONObject subscriptionJson = subscriptionArray.getJSONObject(i);
                if (isValidField(subscriptionJson, "action")) {
                    subscriptionParams.setAction(LiveAlertSubscriptionParams.SubscriptionAction.values()[subscriptionJson.getInt("action")]);
                }

                if (isValidField(subscriptionJson, "sportId")) {
                    subscriptionParams.setSportId(subscriptionJson.getLong("sportId"));
                }

                /** event */
                if (isValidField(subscriptionJson, "event")) {
                    JSONObject eventJson = subscriptionJson.getJSONObject("event");

                    if (isValidField(eventJson, "Id")) {
                        subscriptionParams.setEventId(eventJson.getLong("Id"));
                    }

                    if (isValidField(eventJson, "GroupId")) {
                        subscriptionParams.setEventGroupId(eventJson.getLong("GroupId"));
                    }

                    if (isValidField(eventJson, "IdType")) {
                        subscriptionParams.setEventLive(eventJson.getInt("IdType") == 1);
                    }
                }

                /** league */
                if (isValidField(subscriptionJson, "league")) {
                    JSONObject leagueJson = subscriptionJson.getJSONObject("league");

                    if (isValidField(leagueJson, "Id")) {
                        subscriptionParams.setLeagueId(leagueJson.getLong("Id"));
                    }

                    if (isValidField(leagueJson, "GroupId")) {
                        subscriptionParams.setLeagueGroupId(leagueJson.getLong("GroupId"));
                    }

                    if (isValidField(leagueJson, "IdType")) {
                        subscriptionParams.setLeagueLive(leagueJson.getInt("IdType") == 1);
                    }
                }

                /** scores */
                if (isValidField(subscriptionJson, "scores")) {
                    JSONArray scoresArray = subscriptionJson.getJSONArray("scores");
                    List<Integer> scoreIds = new ArrayList<>();
                    for (int j = 0; j < scoresArray.length(); j++) {
                        scoreIds.add(scoresArray.getInt(j));
                    }
                    subscriptionParams.setCNSScoreIds(scoreIds);
                }

                subscriptionParamsList.add(subscriptionParams);
            }

            return subscriptionParamsList;

        } catch (JSONException e) {
            Logger.e(TAG, String.format("Parse JSON error: %s", e.getMessage()) + e);
            return null;
        }
    }


    /**
     * Return true if given field is valid one (i.e. if there is field
     * with given name and if not empty)
     */
    private boolean isValidField(JSONObject jsonObject, String iField) throws JSONException {
        // Uses getString, which also returns the text of numbers and nested objects, so an object
        // field such as event counts as valid whenever it is present and its text is non-empty.
        return jsonObject.has(iField) && !StringHelper.isEmptyString(jsonObject.getString(iField));
    }

    /*
     * Get the screen name
     */
    public String getScreenName(PosSession iPosSession) throws HttpConnectionError, ResponseError, ParserException {
        // Connection and server errors are rethrown; a null body gives null, and a body without
        // name becomes ParserException.
        String jsonStr = null;
        try {
            jsonStr = sendGetRequest(iPosSession, "/Account.svc/ScreenName", null, apiURIAccount);
        } catch (HttpConnectionError ex) {
            throw ex;
        } catch (ResponseError ex) {
            ex.printStackTrace();
            throw ex;
        }
        if (jsonStr != null) {
            JSONObject jsonObj;
            try {
                jsonObj = new JSONObject(jsonStr);
                return jsonObj.getString("name");
            } catch (JSONException ex) {
                throw new ParserException(ex);
            }
        }
        return null;
    }

    /**
     * The name is HTML-encoded into the attribute. True when a non-null body comes back, false for
     * any failure other than connection and server errors, which are rethrown.
     */
    public boolean setScreenName(PosSession iPosSession, String iScreenName) throws HttpConnectionError,
            ResponseError {
        // escape the name so it cannot break out of the XML attribute
        String escapedName = iScreenName == null ? null : TextUtils.htmlEncode(iScreenName);
        String xmlStr = String.format("<ScreenName name=\"%s\"/>", escapedName);
        String jsonStr;
        try {
            jsonStr = sendPostRequest(iPosSession, "/Account.svc/ScreenName", "application/xml", xmlStr, apiURIAccount);
            return jsonStr != null;

        } catch (HttpConnectionError ex) {
            throw ex;
        } catch (ResponseError ex) {
            throw ex;
        } catch (Exception ex) {
            return false;
        }
    }

    public boolean checkScreenNameAvailability(PosSession iPosSession, String iName) throws HttpConnectionError,
            ResponseError {
        String encodedValue;
        try {
            encodedValue = HttpHelper.getUTF8EncodedURL(iName);
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is reported as a ResponseError with zero code values and the
            // encoder's message.
            throw new ResponseError(0, 0, e.getMessage(), "");
        }
        ParameterMap httpParams = new ParameterMap();
        // The name is URL-encoded above because getStringUrlWithParams appends values as given.
        httpParams.put("name", encodedValue);
        // we do not need to get the results because response will contain error
        // if screen name already in use
        String tokenRequest = null;
        String urlCheckScreenName = "Account.svc/CheckScreenName";
        sendGetRequest(iPosSession, urlCheckScreenName, tokenRequest, apiURIAccount, httpParams);
        return true;
    }

    /**
     * Ends the current workflow and returns the resulting login response.
     */
    @NonNull
    public LoginResponse finalizeWorkflow(PosSession session) {
        // Posts an empty XML body. Every failure, including an empty answer, is turned into a
        // LoginResponse carrying an error, so the result is never null.
        LoginResponse res = null;
        try {
            String workflowResult = requestJSON(session, "Authentication.svc/FinalizeWorkflow", "", HttpMethod.POST, apiURIAccount);
            // A null body throws at length() and ends in the generic error branch below.
            Logger.e(TAG, "PosImpl : finalizeWorkFlow() JSON received, length = " + workflowResult.length());
            if (workflowResult.isEmpty())
                throw new Exception("JSON responce is empty!");
            res = makeLoginResponse(workflowResult);
        } catch (ResponseError ex) {
            Logger.e(TAG, "In finalizeWorkFlow() method : ResponseError" + ex);
            res = makeErrorLoginResponse(ex);
        } catch (JSONException e) {
            Logger.e(TAG, "In finalizeWorkFlow() method : JSONException" + e);
            res = makeErrorLoginResponse(e);
        } catch (Exception e1) {
            res = makeErrorLoginResponse(e1);
        }
        return res;
    }

    /**
     * This method will be used to cancel workflow.
     *
     * @return false if the request failed
     */
    public boolean cancelWorkFlow(PosSession session) {
        // True only when the call returns. ResponseError and HttpConnectionError give false;
        // NotLoggedInException and DataRefreshException are not caught here and reach the caller.
        try {
            requestJSON(session, "Authentication.svc/CancelWorkflows", "", HttpMethod.POST, apiURIAccount);

        } catch (ResponseError responseError) {
            Logger.e(TAG, "In cancelWorkFlow() method : ResponseError" + responseError);
            return false;
        } catch (HttpConnectionError connectionError) {
            Logger.e(TAG, "In cancelWorkFlow() method : HttpConnectionError" + connectionError);
            return false;
        }
        return true;
    }

    /**
     * Fetches the security questions with a GET and rethrows server and connection errors after
     * logging them.
     */
    public SLLQuestions getSLLQuestions(PosSession session) throws ResponseError, HttpConnectionError {
        try {
            String jsonResult = requestJSON(session, "Account.svc/SllQuestions", null, HttpMethod.GET, apiURIAccount);
            return parseOnSLLQuestions(jsonResult);
        } catch (ResponseError ex) {
            Logger.e(TAG, "In getSLLQuestions() method : ResponseError" + ex);
            throw ex;
        } catch (HttpConnectionError ex) {
            Logger.e(TAG, "In getSLLQuestions() method : HttpConnectionError" + ex);
            throw ex;
        }
    }

    /**
     * Following method parses the SLL questions from the JSON response
     *
     * @return the questions, or null if none could be parsed
     */
    private SLLQuestions parseOnSLLQuestions(String jsonResult) {
        // Needs currentAttempts, maxAttempts and a Questions array; ids map to question texts, so
        // a repeated id keeps the last text. Zero questions or any JSON error give null.
        Map<String, String> questions = new HashMap<>();
        int currentAttempt;
        int maxAttempt;
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            currentAttempt = jsonObject.getInt("currentAttempts");
            maxAttempt = jsonObject.getInt("maxAttempts");
            JSONArray questionArray = jsonObject.getJSONArray("Questions");
            int len = questionArray.length();
            for (int i = 0; i < len; i++) {
                questions.put(
                        questionArray.getJSONObject(i).getString("id"),
                        questionArray.getJSONObject(i).getString("question")
                );
            }
        } catch (JSONException jsOff) {
            Logger.e(TAG, "In parseOnSLLQuestions() method : JSONException" + jsOff);
            return null;
        }
        if (questions.size() == 0) {
            return null;
        } else {
            return new SLLQuestions(questions, currentAttempt, maxAttempt);
        }
    }

    /**
     * Posts the answers as XML. With an empty map getSLLAnswerXML returns null, and requestJSON
     * then fails on the null body and throws DataRefreshException.
     */
    public String sendSLLAnswers(PosSession session, Map<String, String> answers) throws ResponseError {

        String xmlData = getSLLAnswerXML(answers);
        try {
            return sendPostRequest(session, "Account.svc/SllQuestions", "application/xml", xmlData, apiURIBets);
        } catch (ResponseError responseError) {
            Logger.e(TAG, "In sendSLLAnswers() method : ResponseError" + responseError);
            throw responseError;
        }
    }

    /**
     * This method takes list of answers and returns the XML so that it can be posted
     * on correspinding pos url
     */
    private String getSLLAnswerXML(Map<String, String> answers) {
        // Null for an empty map. Only the answer is HTML-encoded; ids go in raw. Entries follow
        // the map's iteration order, which a HashMap does not fix.
        if (answers.size() == 0) {
            return null;
        }
        StringBuilder strBuffer = new StringBuilder();
        strBuffer.append("<AccountRequest> <Answers>");
        Iterator iterator = answers.keySet().iterator();
        while (iterator.hasNext()) {
            String id = (String) iterator.next();
            String answer = answers.get(id);
            // escape the answer so it cannot break out of the XML attribute
            String escapedAnswer = answer == null ? null : TextUtils.htmlEncode(answer);
            strBuffer.append(String.format("<Answer id=\"%s\" answer=\"%s\"/>", id, escapedAnswer));
        }
        strBuffer.append("</Answers> </AccountRequest>");
        return strBuffer.toString();
    }

    /**
     * Parses the wallet balance; JSON and server errors give null, while unchecked connection
     * errors reach the caller.
     */
    @Override
    public Balance getBalance(PosSession session) throws NotLoggedInException {
        try {
            String jsonStr = sendGetRequest(session, "Wallet.svc/Balance", null, apiURIAccount);
            return parseBalanceData(new JSONObject(jsonStr));
        } catch (JSONException e) {
            return null;
        } catch (ResponseError e) {
            return null;
        }
    }

    /**
     * Fills the passed object in place and returns it, even when filling stopped partway.
     */
    @Override
    public Userdata addAdditionalInfoToUserData(PosSession iPosSession, Userdata iExistingUserData) {
        fillUserData(iPosSession, iExistingUserData, false);
        return iExistingUserData;
    }

    /**
     * Returns the cached country when present; otherwise loads user data into the given object, or
     * into a new one when none is passed, and returns its country, which stays null on failure.
     */
    @Override
    public String getUserCountry(PosSession iPosSession, Userdata iUserData) {
        if (iUserData != null && iUserData.getCountry() != null) {
            return iUserData.getCountry();
        }
        if (iUserData == null) {
            iUserData = new Userdata();
        }
        fillUserData(iPosSession, iUserData, false);
        return iUserData.getCountry();
    }

    /**
     * Loads account data and copies name, email, country, phone and birth date onto iUserData.
     * ResponseError becomes a RuntimeException and connection errors are rethrown as a new
     * HttpConnectionError. A JSON error returns null, but fields copied before it stay on the
     * object.
     */
    private Userdata fillUserData(PosSession iPosSession, Userdata iUserData, boolean isAsyncReqeust) throws NotLoggedInException {
        String jsonStr;
        try {
            jsonStr = sendUserDataRequest(iPosSession);
            Logger.e(TAG, String.format("Userdata json: \n %s", jsonStr));
        } catch (ResponseError e1) {
            // The cause is replaced by a fixed message, so callers do not see the server's error
            // code.
            throw new RuntimeException("could not connect to backend.");
        } catch (HttpConnectionError e) {
            throw new HttpConnectionError("could not connect to backend.");
        }

        if (jsonStr == null) {
            return null;
        }

        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(jsonStr);

            iUserData.setFirstName(jsonObj.getString("firstname"));
            iUserData.setLastName(jsonObj.getString("lastname"));
            iUserData.seteMailAdress(jsonObj.getString("email"));
            // Email notification follows the presence of an email address only; no server flag is
            // read for it.
            iUserData.setMailNotificationEnabled(checkUserDataParam(iUserData.getEmailAdress()));
            iUserData.setCountry(jsonObj.getString("country"));
            // SMS Notification is considered as Enabled, if its CountryCode and Mobile nulber exists
            iUserData.setPhoneCountryCode(jsonObj.getString("mobileCountryCode"));
            // dateOfBirth uses the same serialized date form as the login times.
            iUserData.setDateOfBirth(parseOnDateData(jsonObj.getString("dateOfBirth")));

            // Holds whether the phone country code is non-empty; SMS notification is enabled below
            // only when the number is present as well.
            boolean isTakenApartAvailable = checkUserDataParam(iUserData.getPhoneCountryCode());

            iUserData.setPhoneNumber(jsonObj.getString("MobileNumber"));
            if (checkUserDataParam(iUserData.getPhoneNumber()) && isTakenApartAvailable) {
                iUserData.setSMSNotificationEnabled(true);
            } else {
                iUserData.setSMSNotificationEnabled(false);
            }


            // The balance is fetched only when the flag forces it or none is stored yet; both
            // calls in this class pass false, so an existing balance is kept.
            if (isAsyncReqeust || (iUserData.getBalance() == null)) {
                iUserData.setBalance(getBalance(iPosSession));
            }

        } catch (JSONException e) {
            Logger.e(TAG, "Error in JSON parsing for userdata" + e);
            return null;
        }
        return iUserData;
    }

    /**
     * Repeats the request once after a 500 ms pause when the first attempt fails at connection
     * level; a second failure propagates. An interrupt during the pause is ignored.
     */
    private String sendUserDataRequest(PosSession session) throws ResponseError {
        try {
            return sendGetRequest(session, "Account.svc/UserData", null, apiURIAccount);
        } catch (HttpConnectionError e) {
            // retry once after a short pause
            try {
                Thread.sleep(500);
            } catch (InterruptedException e1) {
                // do nothing
            }
            return sendGetRequest(session, "Account.svc/UserData", null, apiURIAccount);
        }
    }

    /**
     * True for any string StringHelper.isEmptyString does not consider empty.
     */
    private boolean checkUserDataParam(String param) {
        if (!StringHelper.isEmptyString(param)) {
            return true;
        }
        return false;
    }

    /**
     * Calls the refresh endpoint and stores the new session token on the session; all errors are
     * only logged, so the old token stays.
     */
    @Override
    public void refreshSessionToken(PosSession iPosSession) {
        try {
            String jsonStr = sendGetRequest(iPosSession, "/Authentication.svc/Refresh", null, apiURIAccount);
            Logger.e(TAG, "Refresh sessionToken: response received");
            JSONObject jsonObj = new JSONObject(jsonStr);

            iPosSession.updateSessionToken(jsonObj.getString("sessionToken"));

        } catch (Exception e) {
            Logger.e(TAG, e.getMessage() + e);
        }
    }

    /**
     * Same refresh call as refreshSessionToken: tokens count as valid when the call succeeds and
     * yields a sessionToken, which is stored as a side effect.
     */
    @Override
    public boolean isSessionTokensValid(PosSession iPosSession) {
        try {
            String jsonStr = sendGetRequest(iPosSession, "/Authentication.svc/Refresh", null, apiURIAccount);
            Logger.e(TAG, "Validate sessionTokens: response received");
            JSONObject jsonObj = new JSONObject(jsonStr);
            iPosSession.updateSessionToken(jsonObj.getString("sessionToken"));
            return true;
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage() + e);
        }
        return false;
    }

    /**
     * Reads the product closure details and the closure limits; any failure gives null.
     */
    @Override
    public ClosureData getClosureData(PosSession session) {
        try {
            String jsonStr = sendGetRequest(session, "/Account.svc/ClosureDetails", null, apiURIAccount);
            JSONObject jsonObj = new JSONObject(jsonStr);
            ClosureData.ClosureDetails[] closureDetailsList = parseClosureDetailsArray(jsonObj.getJSONArray("closureDetails"));
            // All four keys are required; the constructor receives minClosureDays before
            // maxClosureDays, the reverse of the reading order.
            int fixedMinClosureHours = jsonObj.getInt("fixedMinClosureHours");
            int maxClosureDays = jsonObj.getInt("maxClosureDays");
            int minClosureDays = jsonObj.getInt("minClosureDays");

            return new ClosureData(closureDetailsList, fixedMinClosureHours, minClosureDays, maxClosureDays);

        } catch (Exception e) {
            return null;
        }

    }

    /**
     * One ClosureDetails per array entry, with both block dates decoded by TimeHelper; a missing
     * field aborts the whole array with JSONException.
     */
    private ClosureData.ClosureDetails[] parseClosureDetailsArray(JSONArray array) throws JSONException {
        ClosureData.ClosureDetails[] productsDetailsList = new ClosureData.ClosureDetails[array.length()];

        for (int i = 0; i < array.length(); i++) {
            JSONObject closurObj = array.getJSONObject(i);
            Time blockedOn = TimeHelper.decodeDotNetDateToTimeObject(closurObj.getString("blockedOn"));
            Time blockedTill = TimeHelper.decodeDotNetDateToTimeObject(closurObj.getString("blockedTill"));
            boolean isBlocked = closurObj.getBoolean("isBlocked");
            boolean isBlockedIndefinitely = closurObj.getBoolean("isBlockedIndefinitely");
            String productId = closurObj.getString("productId");
            productsDetailsList[i] = new ClosureData.ClosureDetails(productId, isBlocked, isBlockedIndefinitely, blockedOn, blockedTill);


        }
        return productsDetailsList;
    }

    /**
     * Login the User and return the login response
     */
    @Override
    public LoginResponse login(String iUsername, String iPassword) {
        // Delegates to PosImplLogin with the account URI, partner id and user agent; the null date
        // is the only difference from the overload below.
        return PosImplLogin.login(iUsername, iPassword, apiURIAccount, partnerID, getUserAgent(), null);
    }

    public LoginResponse login(String iUsername, String iPassword, Date date) {
        return PosImplLogin.login(iUsername, iPassword, apiURIAccount, partnerID, getUserAgent(), date);
    }


    /**
     * Auto-login the User with an SSO token and return the login response
     */
    @NonNull
    public LoginResponse autoLogin(String iToken) {
        // Builds the JSON body by concatenation with the SSO token and language prefix, so the
        // token must be free of quotes. No session is passed, so no token headers go out and no
        // session-token update can happen. Every failure becomes an error LoginResponse.
        String data = "{\"ssoToken\":"
                + "\"" + iToken + "\""
                + ", \"language\":" + "\"" + BwinLanguage.getLanguagePrefix() + "\""
                + "}";
        String jsonResult = null;
        LoginResponse res = null;
        try {
            jsonResult = requestJSON(null, "Authentication.svc/AutoLogin", "application/json", data, HttpMethod.POST, apiURIAccount);
            res = makeLoginResponse(jsonResult);
        } catch (JSONException e) {
            res = makeErrorLoginResponse(e);
        } catch (ResponseError responseError) {
            res = makeErrorLoginResponse(responseError);
        } catch (Exception e) {
            Logger.e(TAG, "In autoLogin method" + e);
            res = makeErrorLoginResponse(e);
        }
        return res;
    }

    /***
     * This method will return TaC content
     **/
    public TaCContent getTacContent() throws ResponseError, HttpConnectionError {
        // No session is sent. Returns null when no TaC path is configured; request errors
        // propagate to the caller.
        String tacURL = siteCoreConfig.getTaC();
        if (!StringHelper.isEmptyString(tacURL)) {
            String json = sendGetRequest(null, tacURL, null, apiURIAccount, getSiteCoreMandatoryParams());
            // The JSON is converted by JsonUtils, so its format rules live there.
            return JsonUtils.TaCDataFromJson(json);
        } else {
            return null;
        }
    }

    /**
     * Logout the user; errors are only logged
     */
    @Override
    public void logout(PosSession iPosSession) {
        // Posts an empty XML body; every exception is logged and swallowed, so the caller never
        // sees a logout failure.
        try {
            requestJSON(iPosSession, "Authentication.svc/Logout", "", HttpMethod.POST, apiURIAccount);
        } catch (Exception ex) {
            Logger.e(TAG, "In logout() method : Exception" + ex);
        }
    }

    /**
     * Convenience GET with an empty query map and no response parser; the path is appended to
     * iApiURI.
     */
    protected String sendGetRequest(PosSession session,
                                    String iMethod,
                                    String requestBody,
                                    URI iApiURI
    ) throws ResponseError {
        return requestJSON(session, iMethod, "application/xml", requestBody, HttpMethod.GET, iApiURI, new ParameterMap(), null);
    }

    /**
     * Pre-login GET: JSON content type, no session and the reduced header set from
     * getHeadersMapPreLogin.
     */
    protected String sendGetRequestPreLogin(String iMethod,
                                            String requestBody,
                                            URI iApiURI
    ) throws ResponseError {
        return requestJSONPrelogin(iMethod, "application/json", requestBody, HttpMethod.GET, iApiURI, new ParameterMap(), null);
    }

    /**
     * Bootstrap GET through requestJSONInit: minimal headers, two attempts and no tracking event.
     */
    protected String sendGetRequestInit(String iMethod,
                                        String requestBody,
                                        URI iApiURI
    ) throws ResponseError {
        return requestJSONInit(iMethod, "application/xml", requestBody, HttpMethod.GET, iApiURI, new ParameterMap(), null);
    }

    protected String sendGetRequest(PosSession session,
                                    String iMethod,
                                    String requestBody,
                                    URI iApiURI,
                                    ParameterMap iHttpParams
    ) throws ResponseError {
        return requestJSON(session, iMethod, "application/xml", requestBody, HttpMethod.GET, iApiURI, iHttpParams, null);
    }

    protected String sendGetRequest(PosSession session,
                                    String iMethod,
                                    String requestBody,
                                    URI iApiURI,
                                    ParameterMap iHttpParams,
                                    ResponseParser iParser) throws ResponseError {
        return requestJSON(session, iMethod, "application/xml", requestBody, HttpMethod.GET, iApiURI, iHttpParams, iParser);
    }

    /**
     * POST with the caller's content type; xmlData becomes the body and must be non-null.
     */
    protected String sendPostRequest(PosSession iPosSession,
                                     String iMethod,
                                     String iContentType,
                                     String xmlData,
                                     URI iApiURI
    ) throws ResponseError {
        return requestJSON(iPosSession, iMethod, iContentType, xmlData, HttpMethod.POST, iApiURI, new ParameterMap(), null);
    }

    /**
     * Session-less POST through the generic requestJSON, which sends to iApiURI itself and does
     * not append iMethod.
     */
    protected String sendPostRequest(String iMethod,
                                     String iContentType,
                                     String xmlData,
                                     URI iApiURI
    ) throws ResponseError {
        return requestJSON(iMethod, iContentType, xmlData, HttpMethod.POST, iApiURI, new ParameterMap(), null);
    }

    protected String sendPostRequest(PosSession session,
                                     String iMethod,
                                     String iContentType,
                                     String xmlData,
                                     URI iApiURI,
                                     ResponseParser parser) throws ResponseError {
        return requestJSON(session, iMethod, iContentType, xmlData, HttpMethod.POST, iApiURI, new ParameterMap(), parser);
    }


    /**
     * Shortcut with an empty query map and no parser, used by the workflow and login calls that
     * pick their own content type.
     */
    private String requestJSON(PosSession session,
                               String iMethod,
                               String iContentType,
                               String xmlData,
                               HttpMethod iHttpMethod,
                               URI iApiURI) throws ResponseError {
        return requestJSON(session, iMethod, iContentType, xmlData, iHttpMethod, iApiURI, new ParameterMap(), null);
    }

    /**
     * Shortcut that fixes the content type to application/xml; used by logout, the workflow calls
     * and postUserSettings.
     */
    private String requestJSON(PosSession session,
                               String iMethod,
                               String requestBody, HttpMethod iHttpMethod,
                               URI iApiURI) throws ResponseError {
        return requestJSON(session, iMethod, "application/xml", requestBody, iHttpMethod, iApiURI, new ParameterMap(), null);
    }


    /**
     * Core request path. The URL is iApiURI followed by iMethod and the query. A 200 returns the
     * body and, with a session, stores a new session token from the response header; any other
     * status becomes NotLoggedInException for an invalid security token or ResponseError
     * otherwise. Each outcome sends one tracking event. URI errors come out as HttpConnectionError
     * and other failures as DataRefreshException; these and NotLoggedInException are unchecked
     * here, since only ResponseError is declared.
     */
    protected String requestJSON(PosSession session,
                                 String iMethod, String iContentType,
                                 String requestBody, HttpMethod iHttpMethod,
                                 URI iApiURI,
                                 ParameterMap iHttpParams, ResponseParser iResponseParser
    ) throws ResponseError {
        String jsonResponse = null;
        HttpResponse httpResponse = null;
        // Headers are built once and reused by both attempts.
        Map<String, String> headermap = getHeadersMap(session, iContentType);
        long requestStartTime = System.currentTimeMillis();

        // Fill analysis event before calling methods that can generate error
        KibanaAPIDetailsEvent event = new KibanaAPIDetailsEvent();
        if (iMethod != null) {
            // The request type is derived from the relative path; getKibanaApiCallDuration later
            // compares against it and reports a duration only when the two match.
            event.setRequestType(getKibanaAPIRequestType(iMethod));
        }
        try {
            URI uriWithParams = getURIWithParams(iApiURI.toString() + iMethod, iHttpParams);

            if (uriWithParams != null) {
                // add to analysis event
                event.setRequestUrl(uriWithParams.toString());
            }

            // At most two attempts, repeating only when no response or status 0 came back. The
            // recorded count is 2 - i: success on the first try records 0, on the second 1, and
            // two failures record 2.
            int i = 2;
            while (i > 0) {
                if (iHttpMethod == HttpMethod.GET) {
                    httpResponse = HttpHelper.instance().performGet(uriWithParams.toString(), headermap, null, iResponseParser, null);
                } else if (iHttpMethod == HttpMethod.POST) {
                    // POST needs a non-null requestBody, because its bytes form the body. This is why
                    // callers without a payload pass "" instead of null.
                    httpResponse = HttpHelper.instance().performPost(uriWithParams.toString(), iContentType, requestBody.getBytes(), headermap, iResponseParser);
                }
                if (httpResponse != null && httpResponse.getStatus() != 0) {
                    // add to analysis event
                    event.setRetriesCount(String.valueOf(2 - i));

                    break;
                }
                i--;
                event.setRetriesCount(String.valueOf(2 - i));
            }
            // Status 0 is treated like no response at all: both mean the connection failed.
            if (httpResponse == null || httpResponse.getStatus() == 0) {
                // add to analysis event
                event.setApiCallDuration(getKibanaApiCallDuration(requestStartTime, iMethod, event));
                event.setErrorMsg("Network error");
                event.setResponseStatus("false");
                throw new HttpConnectionError("Network error!");
            } else {
                Logger.e(TAG, String.format("Statuscode is: %s", httpResponse.getStatus()));
                // Only 200 counts as success; other 2xx codes such as 204 go down the error
                // branch.
                if (httpResponse.getStatus() == HttpURLConnection.HTTP_OK) {
                    // add to analysis event
                    event.setApiCallDuration(getKibanaApiCallDuration(requestStartTime, iMethod, event));
                    event.setResponseCode(""+httpResponse.getStatus());
                    event.setResponseStatus("true");

                    // The success event is sent before the body is read.
                    KibanaEventTracker.getInstance().sendAPIEvent(event);

                    Map headers = httpResponse.getHeaders();
                    if (headers.containsKey("x-bwin-session-token")) {
                        // The header value's string form has one character on each side of the
                        // token, so [abc] becomes abc after the substring.
                        String toSession = headers.get("x-bwin-session-token").toString();
                        toSession = toSession.substring(1, toSession.length() - 1);

                        // Without a session, as in autoLogin, the new token is not stored
                        // anywhere.
                        if (session != null) {
                            session.updateSessionToken(toSession);
                        }
                    }
                    jsonResponse = httpResponse.getBodyAsString();
                } else {
                    // ResponseError takes its code and message from the response.
                    ResponseError error = new ResponseError(httpResponse);

                    // add to analysis event
                    event.setApiCallDuration(getKibanaApiCallDuration(requestStartTime, iMethod, event));
                    event.setResponseCode(""+httpResponse.getStatus());
                    event.setResponseStatus("false");
                    // The server body, when present, is preferred as the event's error message
                    // over the parsed code and text.
                    if (httpResponse.getBodyAsString() != null) {
                        event.setErrorMsg(httpResponse.getBodyAsString());
                    } else {
                        event.setErrorMsg("Error Code : " + error.errorCode + " " + error.errorMessage);
                    }
                    // Both outcomes are reported by the matching catch below, which adds error
                    // details to the event before rethrowing.
                    if (error.isCausedByInvalidSecurityToken()) {
                        throw new NotLoggedInException(error.errorCode + " " + error.errorMessage);
                    } else {
                        throw error;
                    }
                }
            }
        } catch (NotLoggedInException notLoggedIn) {
            // add to analysis event
            event.setResponseStatus("false");
            event.setApiCallDuration(getKibanaApiCallDuration(requestStartTime, iMethod, event));

            KibanaEventTracker.getInstance().sendAPIEvent(event);
            throw notLoggedIn;
        } catch (ResponseError error) {
            // add to analysis event
            event.setResponseStatus("false");
            if (error.errorMessage != null) {
                event.setErrorMsg(error.errorMessage);
            }
            event.setResponseCode(error.errorCode+"");
            event.setApiCallDuration(getKibanaApiCallDuration(requestStartTime, iMethod, event));

            KibanaEventTracker.getInstance().sendAPIEvent(event);
            throw error;
        } catch (HttpConnectionError connectionError) {
            // add to analysis event
            event.setResponseStatus("false");
            if (connectionError.getMessage() != null) {
                event.setErrorMsg(connectionError.getMessage());
            }
            event.setApiCallDuration(getKibanaApiCallDuration(requestStartTime, iMethod, event));

            KibanaEventTracker.getInstance().sendAPIEvent(event);

            throw connectionError;
        } catch (URISyntaxException e) {
            // add to analysis event
            event.setResponseStatus("false");
            // When building the URI failed, the raw relative path is recorded instead, so the
            // event still names the request.
            if (event.getRequestUrl() == null && iMethod != null) {
                event.setRequestUrl(iMethod);
            }
            if (e.getMessage() != null) {
                event.setErrorMsg(e.getMessage());
            }
            event.setApiCallDuration(getKibanaApiCallDuration(requestStartTime, iMethod, event));
            KibanaEventTracker.getInstance().sendAPIEvent(event);
            // A malformed URL surfaces as HttpConnectionError wrapping the URISyntaxException.
            throw new HttpConnectionError(e);
        } catch (Exception e1) {
            // add to analysis event
            event.setResponseStatus("false");
            if (event.getRequestUrl() == null && iMethod != null) {
                event.setRequestUrl(iMethod);
            }
            if (e1.getMessage() != null) {
                event.setErrorMsg(e1.getMessage());
            }
            event.setApiCallDuration(getKibanaApiCallDuration(requestStartTime, iMethod, event));
            KibanaEventTracker.getInstance().sendAPIEvent(event);
            // Everything else, a null POST body included, surfaces as DataRefreshException.
            throw new DataRefreshException(e1);
        }
        return jsonResponse;
    }

    /**
     * Generic request for external URLs: the method argument is not used, so the request goes to
     * iApiURI plus the query. Headers come from getHeadersMapGeneric, at most two attempts are
     * made, no session token is stored and no tracking event is sent. Because the last catch takes
     * every other Exception, a NotLoggedInException raised inside arrives as DataRefreshException.
     */
    protected String requestJSON(String method,
                                 String iContentType,
                                 String requestBody, HttpMethod iHttpMethod,
                                 URI iApiURI,
                                 ParameterMap iHttpParams, ResponseParser iResponseParser
    ) throws ResponseError {
        String jsonResponse = null;
        HttpResponse httpResponse = null;
        Map<String, String> headermap = getHeadersMapGeneric(iContentType, iApiURI);
        try {
            URI uriWithParams = getURIWithParams(iApiURI.toString(), iHttpParams);
            // The loop counts down from 2, so at most two requests go out.
            for (int i = 2; i > 0; i--) {
                if (iHttpMethod == HttpMethod.GET) {
                    httpResponse = HttpHelper.instance().performGet(uriWithParams.toString(), headermap, null, iResponseParser, null);
                } else if (iHttpMethod == HttpMethod.POST) {
                    httpResponse = HttpHelper.instance().performPost(uriWithParams.toString(), iContentType, requestBody.getBytes(), headermap, iResponseParser);
                }
                if (httpResponse != null && httpResponse.getStatus() != 0) {
                    break;
                }
            }
            if (httpResponse == null || httpResponse.getStatus() == 0) {
                throw new HttpConnectionError("Network error!");
            } else {
                Logger.e(TAG, String.format("Statuscode is: %s", httpResponse.getStatus()));
                if (httpResponse.getStatus() == HttpURLConnection.HTTP_OK) {
                    Map headers = httpResponse.getHeaders();
                    if (headers.containsKey("x-bwin-session-token")) {
                        String toSession = headers.get("x-bwin-session-token").toString();
                        toSession = toSession.substring(1, toSession.length() - 1);
                    }
                    jsonResponse = httpResponse.getBodyAsString();
                } else {
                    ResponseError error = new ResponseError(httpResponse);
                    if (error.isCausedByInvalidSecurityToken()) {
                        throw new NotLoggedInException(error.errorCode + " " + error.errorMessage);
                    } else {
                        throw error;
                    }
                }
            }
        } catch (ResponseError error) {
            throw error;
        } catch (HttpConnectionError connectionError) {
            throw connectionError;
        } catch (URISyntaxException e) {
            throw new HttpConnectionError(e);
        } catch (Exception e1) {
            throw new DataRefreshException(e1);
        }
        return jsonResponse;
    }



    /**
     * Posts the serialized settings XML to the bets settings endpoint; any exception gives false,
     * otherwise the result depends on the body's Status being ok.
     */
    protected boolean postUserSettings(PosSession session, String serializedUserSettings) {
        String strResponse = "";
        try {

            // The five-argument requestJSON sends the body as application/xml.
            strResponse = requestJSON(session, "/Settings.svc/UserSettings/", serializedUserSettings, HttpMethod.POST, apiURIBets);

        } catch (Exception el) {
            Logger.e(TAG,"Exception in postUserSettings"+el);
            return false;
        }

        return isResponseStatusOk(strResponse);
    }

    /**
     * Pre-login request with up to four attempts and the reduced header set. A 404 is returned as
     * a normal body and sends no tracking event; other non-200 statuses become ResponseError, or
     * NotLoggedInException, which the final catch then wraps in DataRefreshException. Every other
     * outcome sends one event.
     */
    protected String requestJSONPrelogin(String resourceUrl, final String contentType, final String requestBody, HttpMethod method,final URI uri, ParameterMap httpParams, ResponseParser responseParser) throws ResponseError {
        HttpResponse response = null;
        final Map<String, String> headersMap = getHeadersMapPreLogin(contentType);
        Long startTime = System.currentTimeMillis();
        KibanaAPIDetailsEvent mKibanaApiDetailsEventTrack = new KibanaAPIDetailsEvent();

        if (resourceUrl != null) {
            mKibanaApiDetailsEventTrack.setRequestType(getKibanaAPIRequestType(resourceUrl));
        }

        try {
            URI reqUri = null;
            // The httpParams argument goes to getURIWithParams, not into headersMap. The request
            // headers come only from getHeadersMapPreLogin.
            reqUri = getURIWithParams(uri.toString() + resourceUrl, httpParams);

            // track request URL in kibana event
            if (reqUri != null) {
                mKibanaApiDetailsEventTrack.setRequestUrl(reqUri.toString());
            }
            // The recorded retry count is 4 - retryCount, so two failures followed by a success
            // record 2, and four failures record 4.
            int retryCount = 4;
            while (retryCount > 0) {
                if (method == HttpMethod.GET) {
                    response = HttpHelper.instance().performGet(reqUri.toString(), headersMap, null, responseParser, null);
                } else if (method == HttpMethod.POST) {
                    response = HttpHelper.instance().performPost(reqUri.toString(), contentType, requestBody.getBytes(), headersMap, responseParser);
                }
                Logger.e("ipaddress-",response+"response-inside");
                if (response == null || response.getStatus() == 0) {
                    retryCount--;
                    mKibanaApiDetailsEventTrack.setRetriesCount(String.valueOf(4 - retryCount));
                } else {
                    mKibanaApiDetailsEventTrack.setRetriesCount(String.valueOf(4 - retryCount));
                    break;
                }
            }
            if (response == null || response.getStatus() == 0) {
                String duration = getKibanaApiCallDuration(startTime, resourceUrl, mKibanaApiDetailsEventTrack);
                mKibanaApiDetailsEventTrack.setApiCallDuration(duration);
                mKibanaApiDetailsEventTrack.setErrorMsg("Network error");
                mKibanaApiDetailsEventTrack.setResponseStatus("false");
                throw new HttpConnectionError("Network error!");
            }
            Logger.e(TAG, String.format("Statuscode is: %s", response.getStatus()));

            // A 404 body is handed back to the caller as if the request had succeeded.
            if (response.getStatus() != HttpURLConnection.HTTP_OK) {
                if (response.getStatus() == HttpURLConnection.HTTP_NOT_FOUND)
                    return response.getBodyAsString();

                ResponseError responseError = new ResponseError(response);
                if (responseError.isCausedByInvalidSecurityToken()) {
                    throw new NotLoggedInException(responseError.errorCode + " " + responseError.errorMessage);
                } else {
                    // while response is not 200, track call duration, error message and status in the event
                    String duration = getKibanaApiCallDuration(startTime, resourceUrl, mKibanaApiDetailsEventTrack);
                    mKibanaApiDetailsEventTrack.setApiCallDuration(duration);

                    if (responseError.errorMessage != null) {
                        mKibanaApiDetailsEventTrack.setErrorMsg(responseError.errorMessage);
                    }
                    mKibanaApiDetailsEventTrack.setResponseStatus("false");
                    // The ResponseError catch below sends the event.
                    throw responseError;
                }
            } else {


                // when response is 200, track call duration, status and response code
                String duration = getKibanaApiCallDuration(startTime, resourceUrl, mKibanaApiDetailsEventTrack);
                mKibanaApiDetailsEventTrack.setApiCallDuration(duration);

                mKibanaApiDetailsEventTrack.setResponseStatus("true");
                mKibanaApiDetailsEventTrack.setResponseCode(String.valueOf(response.getStatus()));
                KibanaEventTracker.getInstance().sendAPIEvent(mKibanaApiDetailsEventTrack);
                // The success event is sent before the body is returned.
                return response.getBodyAsString();
            }

        } catch (ResponseError se) {
            String duration = getKibanaApiCallDuration(startTime, resourceUrl, mKibanaApiDetailsEventTrack);
            mKibanaApiDetailsEventTrack.setApiCallDuration(duration);
            mKibanaApiDetailsEventTrack.setResponseStatus("false");
            mKibanaApiDetailsEventTrack.setErrorMsg(se.getMessage());
            KibanaEventTracker.getInstance().sendAPIEvent(mKibanaApiDetailsEventTrack);

            throw se;
        } catch (HttpConnectionError se) {
            String duration = getKibanaApiCallDuration(startTime, resourceUrl, mKibanaApiDetailsEventTrack);
            mKibanaApiDetailsEventTrack.setApiCallDuration(duration);
            mKibanaApiDetailsEventTrack.setResponseStatus("false");
            mKibanaApiDetailsEventTrack.setErrorMsg(se.getMessage());
            KibanaEventTracker.getInstance().sendAPIEvent(mKibanaApiDetailsEventTrack);

            throw se;
        } catch (URISyntaxException e) {
            String duration = getKibanaApiCallDuration(startTime, resourceUrl, mKibanaApiDetailsEventTrack);
            mKibanaApiDetailsEventTrack.setApiCallDuration(duration);
            mKibanaApiDetailsEventTrack.setResponseStatus("false");
            mKibanaApiDetailsEventTrack.setErrorMsg(e.getMessage());

            KibanaEventTracker.getInstance().sendAPIEvent(mKibanaApiDetailsEventTrack);

            throw new HttpConnectionError(e);
        } catch (Exception e) {
            // for an unknown error
            String duration = getKibanaApiCallDuration(startTime, resourceUrl, mKibanaApiDetailsEventTrack);
            mKibanaApiDetailsEventTrack.setApiCallDuration(duration);
            mKibanaApiDetailsEventTrack.setResponseStatus("false");
            mKibanaApiDetailsEventTrack.setErrorMsg(e.getMessage());
            KibanaEventTracker.getInstance().sendAPIEvent(mKibanaApiDetailsEventTrack);

            throw new DataRefreshException(e);
        }
    }

    /**
     * Bootstrap request with only Accept, Content-Type and encoding headers, two attempts and no
     * tracking event. As in requestJSONPrelogin, a NotLoggedInException raised inside is caught by
     * the final catch and arrives as DataRefreshException.
     */
    protected String requestJSONInit(String resourceUrl, final String contentType, final String requestBody, HttpMethod method,final URI uri, ParameterMap httpParams, ResponseParser responseParser) throws ResponseError {
        HttpResponse response = null;
        final Map<String, String> headersMap;
        headersMap = getHeadersMapInit(contentType);
        try {
            URI reqUri = null;
            reqUri = getURIWithParams(uri.toString() + resourceUrl, httpParams);

            int retryCount = 2;
            while (retryCount > 0) {
                if (method == HttpMethod.GET) {
                    response = HttpHelper.instance().performGet(reqUri.toString(), headersMap, null, responseParser, null);
                } else if (method == HttpMethod.POST) {
                    response = HttpHelper.instance().performPost(reqUri.toString(), contentType, requestBody.getBytes(), headersMap, responseParser);
                }
                if (response == null || response.getStatus() == 0) {
                    retryCount--;
                } else {
                    break;
                }
            }
            if (response == null || response.getStatus() == 0) {
                throw new HttpConnectionError("Network error!");
            }

            Logger.e(TAG, String.format("Statuscode is: %s", response.getStatus()));
            if (response.getStatus() != HttpURLConnection.HTTP_OK) {
                ResponseError responseError = new ResponseError(response);
                if (responseError.isCausedByInvalidSecurityToken()) {
                    throw new NotLoggedInException(responseError.errorCode + " " + responseError.errorMessage);
                } else {
                    throw responseError;
                }
            }

            response.getHeaders();
            return response.getBodyAsString();
        } catch (ResponseError se) {
            throw se;
        } catch (HttpConnectionError se) {
            throw se;
        } catch (URISyntaxException e) {
            throw new HttpConnectionError(e);
        } catch (Exception e) {
            throw new DataRefreshException(e);
        }
    }

    /**
     * Full header set for authenticated calls: JSON accept, access id, language, session tokens
     * when valid, user agent, content type and gzip.
     */
    @Override
    @NonNull
    public Map<String, String> getHeadersMap(PosSession session, String contentType) {

        final Map<String, String> headersMap = new HashMap<>();
        headersMap.put("Accept", "application/json");
        headersMap.put("x-bwin-accessId", partnerID);
        headersMap.put("Accept-Language", BwinLanguage.getLanguagePrefix());
        addTokensToHeader(session, headersMap);
        headersMap.put("User-Agent", getUserAgent());
        headersMap.put("Content-Type", contentType);
        headersMap.put("Accept-Encoding", "gzip");

        // The client-ip header carries whatever override address EnvironmentManager returns.
        String ipAddress = EnvironmentManager.getOverrideGeoIpAddress();
        headersMap.put("x-bwin-client-ip", ipAddress );
        return headersMap;
    }

    /**
     * Header set for the generic request path; Origin is the whole target URI, not only its scheme
     * and host.
     */
    @NonNull
    public Map<String, String> getHeadersMapGeneric(final String contentType, final URI uri) {
        final Map<String, String> headersMap = new HashMap<>();
        String userAgent = getUserAgent();
        headersMap.put("User-Agent", userAgent);
        headersMap.put("Content-Type", contentType);
        headersMap.put("Accept-Encoding", "gzip");
        headersMap.put("Accept", "*/*");
        headersMap.put("Origin", uri.toString());
        return headersMap;
    }

    /**
     * Pre-login headers: no language, tokens or user agent.
     */
    @NonNull
    public Map<String, String> getHeadersMapPreLogin(final String contentType) {
        final Map<String, String> headersMap = new HashMap<>();
        headersMap.put("Accept", "application/json");
        headersMap.put("x-bwin-accessId", partnerID);
        headersMap.put("Content-Type", contentType);
        headersMap.put("Accept-Encoding", "gzip");
        return headersMap;
    }

    /**
     * Init headers: without the access id, nothing in them is tied to the partner.
     */
    @NonNull
    public Map<String, String> getHeadersMapInit(final String contentType) {
        final Map<String, String> headersMap = new HashMap<>();
        headersMap.put("Accept", "application/json");
        headersMap.put("Content-Type", contentType);
        headersMap.put("Accept-Encoding", "gzip");
        return headersMap;
    }



    private String stripWhitespace(String input) {
        return input != null ? input.trim() : input;
    }


    // get user's geo locationInfo
    @Override
    public GeoLocationData getGeoLocation(PosSession session) {
        // Any exception gives null, and a null body is logged and also gives null.
        // parseGeoLocationData never returns null, so a malformed answer yields an object with
        // empty fields.
        GeoLocationData data = null;
        try {
            String geoLocationResponse = sendGetRequest(session, "GeoLocation.svc/IP/", null, apiURIAccount);

            if (geoLocationResponse != null) {
                data = parseGeoLocationData(geoLocationResponse);
            } else {
                Logger.e(TAG + " getGeoLocation", "geoLocation response == null");
            }

        } catch (Exception e) {
            return null;
        }
        return data;
    }

    /**
     * Builds the notification JSON by hand from the user's phone data and options, posts it and
     * reads the Notification answer: success gives NoError, otherwise the type text is mapped by
     * SMSNotificationData. A non-200 answer is returned rather than thrown by requestWithJSONData,
     * so its body is parsed too; connection, JSON and technical errors all give UknownError.
     */
    @Override
    public SMSNotificationData.SetupResult setupNotification(PosSession session, Userdata userdata, NotificationOptions options, String betSlipNumber) {
        try {
            String prefix = userdata.getPhoneCountryCode();
            String smsNumber = userdata.getPhoneNumber();

            boolean isSMSEnabled = options.isSMSEnabled();
            boolean isEmailEnabled = options.isEmailEnabled();
            boolean isPushEnabled = options.isPushEnabled();

            // Phone values are inserted as quoted strings without escaping; a null value becomes
            // the text null inside the quotes.
            String request = "{"
                    + "\"Notification\":{"
                    + "\"PushNotification\":{"
                    + "\"notifyPerBetSlip\":" + isPushEnabled + ","
                    + "\"notifyPerResult\":false"
                    + "},"
                    + "\"betSlipNumber\":\"" + betSlipNumber + "\","
                    + "\"countryPreDial\":\"" + prefix + "\","
                    + "\"operatorPreDial\":\"\","
                    + "\"subscriberNumber\":\"" + smsNumber + "\","
                    + "\"notifyViaEmail\":" + isEmailEnabled + ","
                    + "\"notifyViaSms\":" + isSMSEnabled
                    + "}"
                    + "}";

            // The full URL is passed, since requestWithJSONData adds no base URI.
            HttpResponse response = requestWithJSONData(session, apiURIBets.toString() + "BetPlacement.svc/Notification", request);

            if (response != null) {
                JSONObject responseJSON = new JSONObject(response.getBodyAsString()).getJSONObject("Notification");
                boolean success = responseJSON.getBoolean("success");
                String type = responseJSON.getString("type");

                if (success) {
                    return SMSNotificationData.SetupResult.NoError;
                } else {
                    return SMSNotificationData.getSetupResult(type);
                }
            }

            return SMSNotificationData.SetupResult.UknownError;

        } catch (HttpConnectionError e) {
            return SMSNotificationData.SetupResult.UknownError;
        } catch (JSONException e) {
            return SMSNotificationData.SetupResult.UknownError;
        } catch (TechnicalError technicalError) {
            return SMSNotificationData.SetupResult.UknownError;

        }
    }

    /**
     * Reads fee, smsCounter and smsCounterEnabled. Server errors give null; a JSON error is
     * logged, and if it happens after the object was created that object is returned partly
     * filled. Unchecked connection errors reach the caller.
     */
    @Override
    public SMSNotificationData getSMSNotificationInfo(PosSession session) {
        SMSNotificationData data = null;
        try {
            String serverResponse = sendGetRequest(session, "BetPlacement.svc/Notification", null, apiURIBets);

            if (serverResponse != null) {
                JSONObject responseJSON = new JSONObject(serverResponse);
                data = new SMSNotificationData(); //smsEnabled, smsCounter, fee

                data.setFee(responseJSON.getDouble("fee"));
                data.setSMSCounter(responseJSON.getInt("smsCounter"));
                data.setStatus(responseJSON.getInt("smsCounterEnabled"));
            }

        } catch (ResponseError e) {

        } catch (JSONException e) {
            Logger.e(TAG, String.format("Parse JSON error: %s", e.getMessage()));
        }
        return data;
    }



    /**
     * Only for the SPORTS product. Registers the device token and push SDK id with device type 3
     * and a sub-label taken from the feature configuration or, when that is empty, from a string
     * resource. True only for a 200 answer.
     */
    public boolean registerForPushNotifications(PosSession session, String deviceToken, String pushSdkUuid) {
        if(BetdroidApplication.instance().getBrandConfig().getPlayerMetricsProductName().equalsIgnoreCase("SPORTS")){
            try {
                boolean isRegisterSuccess = false;

                String request = "{"
                    + "\"deviceToken\":\"" + deviceToken + "\","
                    + "\"subLabel\":\"" + (!TextUtils.isEmpty(AppConfig.instance().getFeaturesConfig().getCnsSubLabel1())? AppConfig.instance().getFeaturesConfig().getCnsSubLabel1() : BetdroidApplication.instance().getString(R.string.label_sub_name)) + "\","
                    + "\"deviceType\":3,"
                    + "\"deviceId\":\"" + pushSdkUuid + "\""
                    + "}";


                HttpResponse response = requestWithJSONData(session, apiURIAccount.toString() + "Notification.svc/Subscription", request);

                // requestWithJSONData throws instead of returning null, so only the status needs
                // checking.
                if (response.getStatus() == HttpURLConnection.HTTP_OK) {
                    isRegisterSuccess = true;
                }

                return isRegisterSuccess;
            } catch (HttpConnectionError e) {
                Logger.e(TAG,"In registerForPushNotifications method"+e);
                return false;
            }catch (TechnicalError t){
                Logger.e(TAG,"In registerForPushNotifications method"+t);
                return false;
            }
        }else {
            return false;
        }
    }

    /**
     * One-shot JSON POST to a full URL, with no repeat, and the authenticated header set. It
     * returns the response for any HTTP status, so callers must check the status themselves. On
     * 200 the new session token, if sent, is stored, which requires a non-null session. URI and
     * connection problems become HttpConnectionError and anything else TechnicalError.
     */
    private HttpResponse requestWithJSONData(PosSession session, String url, String request) throws TechnicalError {

        final Map<String, String> headersMap = new HashMap<>();
        headersMap.put("Accept", "application/json");
        headersMap.put("x-bwin-accessId", partnerID);
        headersMap.put("Accept-Language", BwinLanguage.getLanguagePrefix());
        addTokensToHeader(session, headersMap);
        headersMap.put("User-Agent", getUserAgent());
        headersMap.put("Content-Type", "application/json");
        headersMap.put("Accept-Encoding", "gzip");

        // kibana event tracker changes
        Long startTime = System.currentTimeMillis();
        KibanaAPIDetailsEvent mKibanaApiDetailsEventTrack = new KibanaAPIDetailsEvent();

        if (url != null) {
            mKibanaApiDetailsEventTrack.setRequestType(getKibanaAPIRequestType(url));
        }

        try {


            // An empty parameter map leaves the URL exactly as given.
            URI reqUri = getURIWithParams(url, new ParameterMap());

            // track request URL in kibana event
            if (reqUri != null) {
                mKibanaApiDetailsEventTrack.setRequestUrl(reqUri.toString());
            }
            HttpResponse response = HttpHelper.instance().performPost(reqUri.toString(), "application/json", request.getBytes(), headersMap, null);

            if (response == null || response.getStatus() == 0) {
                String duration = getKibanaApiCallDuration(startTime, url, mKibanaApiDetailsEventTrack);
                mKibanaApiDetailsEventTrack.setApiCallDuration(duration);
                mKibanaApiDetailsEventTrack.setErrorMsg("Network error");
                mKibanaApiDetailsEventTrack.setResponseStatus("false");
                KibanaEventTracker.getInstance().sendAPIEvent(mKibanaApiDetailsEventTrack);
                throw new HttpConnectionError("Network error!");
            } else {
                Logger.e(TAG, String.format("Statuscode is: %s", response.getStatus()));
                if (response.getStatus() == HttpURLConnection.HTTP_OK) {

                    String duration = getKibanaApiCallDuration(startTime, url, mKibanaApiDetailsEventTrack);
                    mKibanaApiDetailsEventTrack.setApiCallDuration(duration);
                    mKibanaApiDetailsEventTrack.setResponseStatus("true");
                    mKibanaApiDetailsEventTrack.setResponseCode(String.valueOf(response.getStatus()));
                    KibanaEventTracker.getInstance().sendAPIEvent(mKibanaApiDetailsEventTrack);


                    Map headers = response.getHeaders();
                    if (headers.containsKey("x-bwin-session-token")) {
                        // the header value's string form is wrapped in one leading and one trailing character
                        String sessionToken = headers.get("x-bwin-session-token").toString();
                        session.updateSessionToken(sessionToken.substring(1, sessionToken.length() - 1));
                    }
                } else {
                    String duration = getKibanaApiCallDuration(startTime, url, mKibanaApiDetailsEventTrack);
                    mKibanaApiDetailsEventTrack.setApiCallDuration(duration);
                    // track responsecode, status, error msg in kibana events
                    mKibanaApiDetailsEventTrack.setResponseCode("" + response.getStatus());
                    mKibanaApiDetailsEventTrack.setResponseStatus("false");
                    if (response.getBodyAsString() != null) {
                        mKibanaApiDetailsEventTrack.setErrorMsg(response.getBodyAsString());
                    }
                    KibanaEventTracker.getInstance().sendAPIEvent(mKibanaApiDetailsEventTrack);
                }

                return response;
            }
        } catch (HttpConnectionError e) {
            Logger.e(TAG, e.getMessage() + e);
            String duration = getKibanaApiCallDuration(startTime, url, mKibanaApiDetailsEventTrack);
            mKibanaApiDetailsEventTrack.setApiCallDuration(duration);
            mKibanaApiDetailsEventTrack.setResponseStatus("false");
            mKibanaApiDetailsEventTrack.setErrorMsg(e.getMessage());
            KibanaEventTracker.getInstance().sendAPIEvent(mKibanaApiDetailsEventTrack);
            throw new HttpConnectionError(e);
        } catch (URISyntaxException e) {
            Logger.e(TAG, e.getMessage() + e);
            String duration = getKibanaApiCallDuration(startTime, url, mKibanaApiDetailsEventTrack);
            mKibanaApiDetailsEventTrack.setApiCallDuration(duration);
            mKibanaApiDetailsEventTrack.setResponseStatus("false");
            mKibanaApiDetailsEventTrack.setErrorMsg(e.getMessage());
            KibanaEventTracker.getInstance().sendAPIEvent(mKibanaApiDetailsEventTrack);

            throw new HttpConnectionError(e);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage() + e);
            String duration = getKibanaApiCallDuration(startTime, url, mKibanaApiDetailsEventTrack);
            mKibanaApiDetailsEventTrack.setApiCallDuration(duration);
            mKibanaApiDetailsEventTrack.setResponseStatus("false");
            mKibanaApiDetailsEventTrack.setErrorMsg(e.getMessage());
            KibanaEventTracker.getInstance().sendAPIEvent(mKibanaApiDetailsEventTrack);
            throw new TechnicalError(e);

        }
    }


    /**
     * Loads free bets for the current language and fetches server time separately so each free bet
     * can compare its dates against it. An empty body gives false; connection, refresh, server and
     * JSON errors are logged and give false.
     */
    public boolean getFreeBets(PosSession session, Context context, List<FreeBet> freeBets) {
        try {
            String service = "FreeBets.svc/";

            ParameterMap params = new ParameterMap();
            params.add("lang", BwinLanguage.getLanguagePrefix());
            String response = sendGetRequest(session, service, null, apiURIBets,params);
            long serverTime = getServerTimeUtc(session);
            if (!StringHelper.isEmptyString(response) && (serverTime > 0)) {
                return parseFreeBets(new JSONObject(response), serverTime, freeBets);
            } else {
                return false;
            }
        } catch (HttpConnectionError e) {
            Logger.e(TAG, "In getFreeBets method"+e);
            return false;
        } catch (DataRefreshException e) {
            Logger.e(TAG, "In getFreeBets method"+e);
            return false;
        } catch (ResponseError e) {
            Logger.e(TAG, "In getFreeBets method"+e);
            return false;
        } catch (JSONException e) {
            Logger.e(TAG, "In getFreeBets method"+e);
            return false;
        }
    }

  /**
   * True when the key exists and is not JSON null.
   */
  private boolean isFieldAvailable(@NonNull JSONObject jsonObj, String fieldName) {
    return (jsonObj.has(fieldName) && !jsonObj.isNull(fieldName));
  }

  /**
   * Parses the FreeBetsResponse array, giving each FreeBet the server time. Dates are decoded by
   * TimeHelper, and an undecodable one surfaces as IllegalArgumentException. On any handled error
   * false is returned, but bets added before it stay in the list.
   */
  private boolean parseFreeBets(@NonNull JSONObject jsonObj, long serverTime, List<FreeBet> freeBets) {
    try {
      final JSONArray jsonArray = jsonObj.getJSONArray("FreeBetsResponse");

      for (int i = 0; i < jsonArray.length(); i++) {

        // The index passed to FreeBet is the position in the server array, so bets dropped later
        // leave gaps in these numbers.
        final FreeBet freeBet = new FreeBet(i);
        freeBet.setServerTime(serverTime);
        final JSONObject freeBetObj = jsonArray.getJSONObject(i);

        boolean isFreeBetCodePresented = false;
        // Presence of both Id and Code, tracked by the two flags, decides at the end whether the
        // bet is kept.
        if (isFieldAvailable(freeBetObj, "Id")) {
          freeBet.setId(freeBetObj.getLong("Id"));
          isFreeBetCodePresented = true;
        }

        boolean isFreeBetIdPresented = false;
        if (isFieldAvailable(freeBetObj, "Code")) {
          freeBet.setCode(freeBetObj.getLong("Code"));
          isFreeBetIdPresented = true;
        }

        if (isFieldAvailable(freeBetObj, "Channel")) {
          int channelId = freeBetObj.getInt("Channel");
          freeBet.setChannel(FreeBet.ChannelType.getTypeById(channelId));
        }

        if (isFieldAvailable(freeBetObj, "Amount")) {
          freeBet.setAmount(freeBetObj.getDouble("Amount"));
        }

        if (isFieldAvailable(freeBetObj, "CurrencyCode")) {
          freeBet.setCurrency(freeBetObj.getString("CurrencyCode"));
        }

        if (isFieldAvailable(freeBetObj, "Target")) {
          int targetID = freeBetObj.getInt("Target");
          freeBet.setLeaguesType(FreeBet.LeaguesType.getTypeById(targetID));
        }

        if (isFieldAvailable(freeBetObj, "OpenDate")) {
          String sDateOpen = freeBetObj.getString("OpenDate");
          // OpenDate and ExpirationDate use the serialized date form that TimeHelper decodes to
          // UTC milliseconds.
          freeBet.setOpenDate(TimeHelper.decodeDotNetDateToUtcMiliseconds(sDateOpen));
        }

        if (isFieldAvailable(freeBetObj, "ExpirationDate")) {
          String sDateExp = freeBetObj.getString("ExpirationDate");
          freeBet.setExpirationDate(TimeHelper.decodeDotNetDateToUtcMiliseconds(sDateExp));
        }

        if (isFieldAvailable(freeBetObj, "Sport")) {
          JSONObject sportJson = freeBetObj.getJSONObject("Sport");
          Sport sport = new Sport(sportJson.getLong("Id"), sportJson.getString("Name"));
          freeBet.setSport(sport);
        }
        if (isFieldAvailable(freeBetObj, "Leagues")) {
          JSONObject leaguesJSON = freeBetObj.getJSONObject("Leagues");
          if (isFieldAvailable(leaguesJSON, "Items")) {
            final JSONArray leaguesArray = leaguesJSON.getJSONArray("Items");

            List<League> leagueList = new ArrayList<>();
            for (int j = 0; j < leaguesArray.length(); j++) {
              JSONObject leagueObj = leaguesArray.getJSONObject(j);
              League league = new League();
              // Id, IsLive and Name are required for each league; Region and Sport are optional.
              league.setId(leagueObj.getLong("Id"));
              league.setLive(leagueObj.getBoolean("IsLive"));
              league.setName(leagueObj.getString("Name"));

              if (isFieldAvailable(leagueObj, "Region")) {
                JSONObject regionJSON = leagueObj.getJSONObject("Region");
                league.setRegionId(regionJSON.getLong("Id"));
                league.setRegionName( regionJSON.getString("Name") );
              }

              if (isFieldAvailable(leagueObj, "Sport")) {
                JSONObject sportJSON = leagueObj.getJSONObject("Sport");
                league.setSportId(sportJSON.getLong("Id"));
                league.setSportName(sportJSON.getString("Name"));
              }

              leagueList.add(league);
            }

            // Sports count as mixed when any league's sport id differs from the first league's, so
            // sport ids 4, 4, 7 set the flag. getSportId is unboxed here, so every league in this
            // list must have had a Sport block.
            if (leagueList.size() > 0) {
              League firstLeague = leagueList.get(0);
              for (League league : leagueList) {
                if (firstLeague.getSportId().intValue() != league.getSportId().intValue()) {
                  freeBet.setIsSportsInLeaguesMixed(true);
                }
              }
            }

            freeBet.setLeagues(leagueList);
          }
        }

        if (isFreeBetCodePresented && isFreeBetIdPresented) {
          freeBets.add(freeBet);
        }
      }

      return true;
    } catch (JSONException e) {
        Logger.e(TAG,"Invalid JSON exception in parseFreeBets method"+e);
      return false;
    } catch (IllegalArgumentException e) {
        Logger.e(TAG,"Ivalid date string in parseFreeBets() method"+e);
      return false;
    }

  }


    /**
     * Skips null or blank bet numbers and returns null when none remain. Otherwise posts them,
     * trimmed, inside one CheckPossibleEarlyPayoutByBetNumber element and maps each answer to an
     * EarlyPayout. Any failure gives null.
     */
    public List<EarlyPayout> checkPayoutByBetNumber(PosSession posSession, List<String> betNumberList) {
        StringBuilder payload = new StringBuilder();
        String uri = "EarlyPayout.svc/CheckPayoutByBetNumber";

        for (String betNumber : betNumberList) {
            if (betNumber == null || betNumber.trim().isEmpty()) {
                continue;
            }

            payload.append("<BetNumber>");
            payload.append(betNumber.trim());
            payload.append("</BetNumber>");
        }

        if (payload.length() <= 0) {
            return null;
        }

        StringBuilder payloadAllBets = new StringBuilder();
        payloadAllBets.append("<CheckPossibleEarlyPayoutByBetNumber>");
        payloadAllBets.append(payload.toString());
        payloadAllBets.append("</CheckPossibleEarlyPayoutByBetNumber>");

        try {
            String data = sendPostRequest(posSession, uri, "application/xml", payloadAllBets.toString(), apiURIBets);

            JSONObject jsonObject = new JSONObject(data);
            JSONArray earlyPayoutsList = jsonObject.getJSONArray("EarlyPayouts");

            List<EarlyPayout> payoutsList = new ArrayList<>();

            for (int i = 0; i < earlyPayoutsList.length(); i++) {
                JSONObject cashOutData = earlyPayoutsList.getJSONObject(i);
                EarlyPayout payout = new EarlyPayout();

                payout.setBetNumber(cashOutData.getString("betNumber"));
                payout.setEarlyPayoutPossible(cashOutData.getBoolean("earlyPayoutPossible"));
                payout.setEarlyPayoutValue(cashOutData.getDouble("earlyPayoutValue"));

                JSONArray earlyPayoutErrorList = cashOutData.getJSONArray("earlyPayoutErrors");

                for (int j = 0; j < earlyPayoutErrorList.length(); j++) {
                    JSONObject errorData = earlyPayoutErrorList.getJSONObject(j);
                    // When several errors are listed for a bet, each overwrites the previous one,
                    // so the last error type is kept.
                    payout.setErrorType(errorData.getString("__type"));
                }
                payoutsList.add(payout);
            }
            return payoutsList;

        } catch (ResponseError responseError) {
            Logger.e(TAG, "Exception in checkPayoutByBetNumber" + responseError);
        } catch (Exception e) {
            Logger.e(TAG, "Exception in checkPayoutByBetNumber" + e);
        }

        return null;
    }

    /**
     * Builds one PayoutRequest for a single bet with the caller's UUID as request id. An
     * acceptance value of 2 selects AcceptAnyChanges and any other value AcceptHigherPayoutAmount.
     * Any failure gives a PayoutFailed response with the fixed error type.
     */
    public CashOutResponse cashOutNow(PosSession posSession, CashOutParams params) {
        // Language and the error-message flag travel in the path itself, because sendPostRequest
        // passes an empty query map.
        String uri = "EarlyPayout.svc/?lang=" + BwinLanguage.getLanguagePrefix() + "&includeErrorMessages=true";

        StringBuilder payload = new StringBuilder();
        payload.append("<PayoutRequest requestId=\"");
        payload.append(params.getUUID());
        payload.append("\">");
        payload.append("<Bet key=\"1\">");
        payload.append("<BetNumber>");
        payload.append(params.getBetNumber());
        payload.append("</BetNumber>");

        if (params.isAcceptAnyChanges() == 2) {
            payload.append("<AcceptanceMode>AcceptAnyChanges</AcceptanceMode>");
        } else {
            payload.append("<AcceptanceMode>AcceptHigherPayoutAmount</AcceptanceMode>");
        }

        payload.append("<ExpectedPayout>")
                .append(params.getEarlyPayoutValue())
                .append("</ExpectedPayout>")
                .append("</Bet>")
                .append("</PayoutRequest>");

        try {
            String data = sendPostRequest(posSession, uri, "application/xml", payload.toString(), apiURIBets);

            return getCashOutResponse(data);
        } catch (ResponseError responseError) {
            CashOutResponseError error = new CashOutResponseError();
            error.setType("invalid_status_code_or_response_data_message");
            return new CashOutResponse("PayoutFailed", error);
        } catch (Exception e) {
            CashOutResponseError error = new CashOutResponseError();
            error.setType("invalid_status_code_or_response_data_message");
            return new CashOutResponse("PayoutFailed", error);
        }
    }

    /**
     * Polls a pending cash-out by the request id sent in cashOutNow; the answer goes through the
     * same getCashOutResponse, and failures give the same PayoutFailed fallback.
     */
    public CashOutResponse checkPendingPayOut(PosSession posSession, String requestId) {
        try {
            String uri = "EarlyPayout.svc/" + requestId + "?lang=" + BwinLanguage.getLanguagePrefix() +
                    "&includeErrorMessages=true";

            String data = sendGetRequest(posSession, uri, null, apiURIBets);

            return getCashOutResponse(data);
        } catch (ResponseError responseError) {
            CashOutResponseError error = new CashOutResponseError();
            error.setType("invalid_status_code_or_response_data_message");
            return new CashOutResponse("PayoutFailed", error);
        } catch (Exception e) {
            CashOutResponseError error = new CashOutResponseError();
            error.setType("invalid_status_code_or_response_data_message");
            return new CashOutResponse("PayoutFailed", error);
        }
    }

    /**
     * Only the first entry of PayoutStatuses is read. PayoutPending is returned with just its
     * type; PayoutSucceeded adds actual and expected payout; PayoutFailed collects each error's
     * __type; any other type, or a JSON error, becomes the generic PayoutFailed response.
     */
    private CashOutResponse getCashOutResponse(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray cashOutList = jsonObject.getJSONArray("PayoutStatuses");
            JSONObject cashOutData = cashOutList.getJSONObject(0);
            CashOutResponse response = new CashOutResponse(cashOutData.getString("__type"));

            if (!"PayoutPending".equalsIgnoreCase(response.getType())) {
                if ("PayoutSucceeded".equalsIgnoreCase(response.getType())) {
                    response.setActualPayout(cashOutData.getDouble("ActualPayout"));
                    response.setExpectedPayout(cashOutData.getDouble("ExpectedPayout"));
                } else if ("PayoutFailed".equalsIgnoreCase(response.getType())) {
                    JSONArray errors = cashOutData.getJSONArray("Errors");
                    List<CashOutResponseError> errorList = new ArrayList<>();
                    CashOutResponseError error;

                    for (int i = 0; i < errors.length(); i++) {
                        JSONObject errorData = errors.getJSONObject(i);
                        error = new CashOutResponseError();
                        error.setType(errorData.getString("__type"));
                        errorList.add(error);
                    }

                    response.setErrors(errorList);
                } else {
                    CashOutResponseError error = new CashOutResponseError();
                    error.setType("invalid_status_code_or_response_data_message");
                    return new CashOutResponse("PayoutFailed", error);
                }
            }
            return response;
        } catch (JSONException ex) {
            CashOutResponseError error = new CashOutResponseError();
            error.setType("invalid_status_code_or_response_data_message");
            return new CashOutResponse("PayoutFailed", error);
        }
    }

    /**
     * Fetches all configured content folders in one batch on the account service, then hands each
     * answer's Items object to its parser. Entries that were not requested or failed come back
     * null from batchEntry; bottom navigation items then get an empty list and the other fields
     * null. No-points configuration is read only when the brand enables it, the same condition
     * under which it was requested.
     */
    @Override
    public SiteCoreData getSiteCoreData(PosSession posSession) {
        HashMap<String, JSONObject> sitecoreData = jsonBatchRequest(posSession, apiURIAccount, getSiteCoreBatchRequestEndPoints());

        if (sitecoreData == null) {
            return null;
        }

        SiteCoreData siteCoreData = new SiteCoreData();

        batchEntry(sitecoreData, "STRING_RESOURCES", "Items");
        JSONObject jsonTutorialFolder = batchEntry(sitecoreData, "TUTORIAL", "Items");
        siteCoreData.setTutorials((jsonTutorialFolder == null) ? null : parseTutorialFolder(jsonTutorialFolder));
        JSONObject jsonTournamentsFolder = batchEntry(sitecoreData, "TOURNAMENT", "Items");

        // The tournament parser expects text, so the batch object is turned back into a JSON
        // string.
        siteCoreData.setTournaments((jsonTournamentsFolder == null) ? null : parseSiteCoreSpecialTournamentsData(jsonTournamentsFolder.toString()));

        if (BetdroidApplication.instance().getBrandConfig().isNoPointsConfigEnabled()) {
            JSONObject jsonNoPointsConfigFolder = batchEntry(sitecoreData, "NO_POINTS_CONFIG", "Items");
            siteCoreData.setNoPointsConfig((jsonNoPointsConfigFolder == null) ? null : parseNoPointsConfig(jsonNoPointsConfigFolder));
        }

        JSONObject jsonCountryRegulations = batchEntry(sitecoreData, "COUNTRY_REGULATIONS", "Items");
        siteCoreData.setCountryRegulations((jsonCountryRegulations == null) ? null : parseCountryRegulationsData(jsonCountryRegulations));

        JSONObject jsonBottomNavigationItems = batchEntry(sitecoreData, "BOTTOM_NAVIGATION_ITEMS", "Items");
        List<CarouselItem> bottomBarItems = (jsonBottomNavigationItems == null) ? new ArrayList<CarouselItem>() : parseBottomBarItems(jsonBottomNavigationItems.toString());
        siteCoreData.setBottomNavigationItems(bottomBarItems);

        JSONObject jsonTransactionPartners = batchEntry(sitecoreData, "DEPOSIT_CTA_DETAILS", "Items");
        // No null check is needed, since parseDepositCTADetailsItems returns null for null input.
        List<DepositCTADetailsPageData> transactionPartnerDetailsList = parseDepositCTADetailsItems(jsonTransactionPartners);
        siteCoreData.setDepositCTADetails(transactionPartnerDetailsList);

        JSONObject jsonQuickLinks = batchEntry(sitecoreData, "HOME_PAGE_QUICK_LINKS", "Items");
        siteCoreData.setHomePageQuickLinks((jsonQuickLinks == null) ? null : parseQuickLinks(jsonQuickLinks.toString()));

        JSONObject jsonTouchIdConfig = batchEntry(sitecoreData, "TOUCH_ID_QUICK_LINKS", "Items");
        siteCoreData.setTouchIdPopUpData((jsonTouchIdConfig == null) ? null : parseTouchIdContentList(jsonTouchIdConfig.toString()));

        JSONObject jsonUpdatePopUpConfig = batchEntry(sitecoreData, "POPUP_CONTENT_PATH", "Items");
        siteCoreData.setUpdatePopUpContent((jsonUpdatePopUpConfig == null) ? null : parsePopUpContentList(jsonUpdatePopUpConfig.toString()));

        JSONObject jsonTouchIdFaceIdPopUpConfig = batchEntry(sitecoreData, "TOUCHID_FACEID_POPUP_CONTENT_PATH", "Items");
        siteCoreData.setTouchIdFaceIdPopUpContent((jsonTouchIdFaceIdPopUpConfig == null) ? null : parseTouchFaceIdPopUpContentList(jsonTouchIdFaceIdPopUpConfig.toString()));

        JSONObject jsonPrePromptConfig = batchEntry(sitecoreData, "PRE_PROMPT_DIALOG_CONTENT_PATH", "Items");
        siteCoreData.setPrePromptDialogsContent((jsonPrePromptConfig == null) ? null : parsePermissionPromptContentList(jsonPrePromptConfig.toString()));

        JSONObject jsonComeBackPopUpConfig = batchEntry(sitecoreData, "PLAY_STORE_POPUP_CONTENT", "Items");
        siteCoreData.setPlayStorePopUpContent((jsonComeBackPopUpConfig == null) ? null : parsePlayStoreContentList(jsonComeBackPopUpConfig.toString()));

        return siteCoreData;
    }

    /**
     * Returns the popup content built from Item, or null when Item is missing.
     */
    private PlayStorePopUpContent parsePlayStoreContentList(String data) {
        PlayStorePopUpContent content;
        try {
            JSONObject json = new JSONObject(data);
            JSONObject item = json.getJSONObject("Item");

            content = new PlayStorePopUpContent(item);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return content;
    }

    /**
     * Requests the quick-link folder three levels deep; null when no path is configured, the
     * request fails or parsing fails.
     */
    @Override
    public Map<QuickLinkGroup.Type, QuickLinkGroup> getQuickLinks(PosSession posSession) {
        String url = siteCoreConfig.getHomePageQuickLinks();
        Map<QuickLinkGroup.Type, QuickLinkGroup> groupList;

        if (!StringHelper.isEmptyString(url)) {
            ParameterMap parameterMap = new ParameterMap();
            parameterMap.put("depth", "3");
            String responce = requestToSiteCore(posSession, url, parameterMap);

            groupList = (responce == null) ? null : parseQuickLinks(responce);
        } else {
            groupList = null;
        }
        return groupList;
    }

    /**
     * Returns the Touch ID popup data built from Item, or null when Item is missing.
     */
    private TouchIdPopUpData parseTouchIdContentList(String data) {
        TouchIdPopUpData content;

        try {
            JSONObject json = new JSONObject(data);
            JSONObject item = json.getJSONObject("Item");

            content = new TouchIdPopUpData(item);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return content;
    }

    /**
     * Returns the update popup content built from Item, or null when Item is missing.
     */
    private UpdatePopUpContent parsePopUpContentList(String data) {
        UpdatePopUpContent content;
        try {
            JSONObject json = new JSONObject(data);
            JSONObject item = json.getJSONObject("Item");

            content = new UpdatePopUpContent(item);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return content;
    }

    /**
     * Same construction as parsePopUpContentList, used for the biometric login popup content.
     */
    private UpdatePopUpContent parseTouchFaceIdPopUpContentList(String data) {
        UpdatePopUpContent content;
        try {
            JSONObject json = new JSONObject(data);
            JSONObject item = json.getJSONObject("Item");

            content = new UpdatePopUpContent(item);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return content;
    }

    /**
     * Maps four known group keys to a TOP or BOTTOM group and ignores all others. Both keys of one
     * side share a single QuickLinkGroup: the fallback keys fill its fallback part, the
     * sportslinkgroup keys its main part. The LinkedHashMap keeps the order in which each side
     * first appeared. Any JSON error drops everything and returns null.
     */
    @Nullable
    private Map<QuickLinkGroup.Type, QuickLinkGroup> parseQuickLinks(@Nullable String json) {
        if (json == null) {
            return null;
        }

        final String TITLE = "linktext";
        final String LINK = "link";
        final String TITLE_TOP = "sectiontitle";
        final String VISIBLE_ON_LOBBY = "visibleonlobby";

        Map<QuickLinkGroup.Type, QuickLinkGroup> groupList = new LinkedHashMap<>();
        try {
            JSONObject data = new JSONObject(json);
            data = data.getJSONObject("Item");
            JSONArray groups = data.getJSONArray("Items");

            for (int i = 0; i < groups.length(); i++) {
                JSONObject groupItemsData = groups.getJSONObject(i);
                String key = groupItemsData.getString("Key");

                // Groups without a key are skipped before the key is examined.
                if (StringHelper.isEmptyString(key)) {
                    continue;
                }

                // 1 and 2 are fallback groups; 1 and 4 go to the bottom, 2 and 3 to the top
                int fallbackType;
                switch (key) {
                    case "fallback_top":
                        fallbackType = 2;
                        break;
                    case "fallback_bottom":
                        fallbackType = 1;
                        break;
                    case "sportslinkgroup_top":
                        fallbackType = 3;
                        break;
                    case "sportslinkgroup_bottom":
                        fallbackType = 4;
                        break;
                    default:
                        fallbackType = 0;
                }

                if (fallbackType <= 0) {
                    continue;
                }

                QuickLinkGroup.Type type;

                if (fallbackType == 1 || fallbackType == 4) {
                    type = QuickLinkGroup.Type.BOTTOM;
                } else {
                    type = QuickLinkGroup.Type.TOP;
                }

                // Reusing the group already in the map lets the second key of the same side add to
                // it instead of replacing it.
                QuickLinkGroup group = groupList.containsKey(type) ? groupList.get(type) : new QuickLinkGroup(type);

                JSONArray groupFieldsData = groupItemsData.getJSONArray("Fields");
                for (int j = 0; j < groupFieldsData.length(); j++) {
                    JSONObject groupFieldData = groupFieldsData.getJSONObject(j);

                    // Section title and lobby visibility, true only for 1, go to the fallback part
                    // for fallback keys and to the main part otherwise.
                    if ((TITLE_TOP).equalsIgnoreCase(groupFieldData.getString("Key"))) {
                        String title = groupFieldData.getString("Content");

                        if (fallbackType == 1 || fallbackType == 2) {
                            group.getFallback().setTitle(title);
                        } else {
                            group.setTitle(title);
                        }
                    }

                    if (VISIBLE_ON_LOBBY.equalsIgnoreCase(groupFieldData.getString("Key"))) {
                        boolean visible = "1".equals(groupFieldData.getString("Content"));

                        if (fallbackType == 1 || fallbackType == 2) {
                            group.getFallback().setVisible(visible);
                        } else {
                            group.setVisible(visible);
                        }
                    }
                }

                // Links are rebuilt for each group key, so a repeated key replaces the links of
                // its part instead of merging them.
                List<QuickLink> links = new ArrayList<>();
                JSONArray itemsData = groupItemsData.getJSONArray("Items");

                for (int k = 0; k < itemsData.length(); k++) {
                    QuickLink item = new QuickLink();

                    JSONObject itemData = itemsData.getJSONObject(k);
                    JSONArray itemFieldsData = itemData.getJSONArray("Fields");

                    for (int j = 0; j < itemFieldsData.length(); j++) {
                        JSONObject itemFieldData = itemFieldsData.getJSONObject(j);

                        if ((TITLE).equalsIgnoreCase(itemFieldData.getString("Key"))) {
                            item.setTitle(itemFieldData.getString("Content"));
                        }
                        if ((LINK).equalsIgnoreCase(itemFieldData.getString("Key"))) {
                            String link = itemFieldData.getString("Content");

                            // A link that SitecoreUtil cannot read leaves link and icon unset, and
                            // isQuickLinkValid then drops the item.
                            try {
                                item.setLink(SitecoreUtil.getTitleUrl(link));
                                item.setIcon(SitecoreUtil.getIconName(link));
                            } catch (JSONException ignored) {
                            }
                        }
                    }

                    if (isQuickLinkValid(item)) {
                        links.add(item);
                    }
                }

                if (fallbackType == 1 || fallbackType == 2) {
                    group.getFallback().setQuickLinks(links);
                } else {
                    group.setQuickLinks(links);
                }

                // Stored again under its type; for a reused group this is the same object.
                groupList.put(group.getType(), group);
            }
        } catch (JSONException ignored) {
            return null;
        }

        return groupList;
    }

    /**
     * Kept only with a non-empty title and link, and only when SystemHelper can build a deep-link
     * intent for that link.
     */
    private boolean isQuickLinkValid(QuickLink item) {
        return !StringHelper.isEmptyString(item.getTitle()) &&
                !StringHelper.isEmptyString(item.getLink()) &&
                SystemHelper.getDeepLinkIntent(BetdroidApplication.instance().getApplicationContext(), item.getLink()) != null;
    }

    /**
     * Null for null input, which covers a DEPOSIT_CTA_DETAILS entry that was not requested. Each
     * page gets its name, then title, image and text by key; an unreadable image is skipped. A
     * JSON error returns null for all pages.
     */
    @Nullable
    private List<DepositCTADetailsPageData> parseDepositCTADetailsItems(@Nullable JSONObject data) {
        if (data == null) {
            return null;
        }

        final String HEADLINE = "title";
        final String IMAGE = "image";
        final String DESCRIPTION = "text";

        List<DepositCTADetailsPageData> items = new ArrayList<>();

        try {
            data = data.getJSONObject("Item");
            JSONArray pagesData = data.getJSONArray("Items");

            for (int i = 0; i < pagesData.length(); i++) {
                JSONObject page = pagesData.getJSONObject(i);
                DepositCTADetailsPageData item = new DepositCTADetailsPageData();
                item.setName(page.getString("Name"));

                JSONArray fieldsData = page.getJSONArray("Fields");

                for (int j = 0; j < fieldsData.length(); j++) {
                    JSONObject field = fieldsData.getJSONObject(j);

                    if (HEADLINE.equalsIgnoreCase(field.getString("Key"))) {
                        item.setHeadline(field.getString("Content"));
                    } else if (IMAGE.equalsIgnoreCase(field.getString("Key"))) {
                        String imageUrl = field.getString("Content");

                        try {
                            item.setImageUrl(SitecoreUtil.getStringImgURL(imageUrl));
                        } catch (JSONException ignored) {
                        }
                    } else if (DESCRIPTION.equalsIgnoreCase(field.getString("Key"))) {
                        item.setDescription(field.getString("Content"));
                    }
                }

                // Pages are added even when none of the known fields were found.
                items.add(item);
            }

            return items;

        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Never returns null: a missing path or a failed request gives an empty list.
     */
    @Override
    public List<CarouselItem> getBottomBarItems(PosSession posSession) {
        String url = siteCoreConfig.getBottomNavigationItems();

        if (!StringHelper.isEmptyString(url)) {
            ParameterMap parameterMap = new ParameterMap();
            parameterMap.put("depth", "3");
            String responce = requestToSiteCore(posSession, url, parameterMap);
            return (responce == null) ? new ArrayList<CarouselItem>() : parseBottomBarItems(responce);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Each item needs type, itemid, title and icon, and items missing one are skipped. CasinoGame,
     * CasinoCategory and SliderGame map to carousel types and any other type is skipped. Slider
     * items need a numeric id; a non-numeric one throws, is caught outside the loop and stops
     * parsing, leaving only the items added before it.
     */
    private List<CarouselItem> parseBottomBarItems(String data) {
        final String ICON_NAME = "icon";
        final String TYPE_NAME = "type";
        final String ITEM_ID = "itemid";
        final String ITEM_TITLE = "title";

        List<CarouselItem> items = new ArrayList<>();

        try {
            JSONObject jsonBottomBarObject = new JSONObject(data);
            jsonBottomBarObject = jsonBottomBarObject.getJSONObject("Item");
            JSONArray itemsArray = jsonBottomBarObject.getJSONArray("Items");

            for (int i = 0; i < itemsArray.length(); i++) {
                JSONObject itemData = itemsArray.getJSONObject(i);
                SitecoreFields fields = new SitecoreFields(itemData);
                String type = fields.getFieldContent(TYPE_NAME);
                String itemId = fields.getFieldContent(ITEM_ID);
                String itemTitle = fields.getFieldContent(ITEM_TITLE);
                String fontIconName = fields.getFieldContent(ICON_NAME);

                if (StringHelper.isEmptyString(type) || StringHelper.isEmptyString(itemId) ||
                        StringHelper.isEmptyString(itemTitle) ||
                        StringHelper.isEmptyString(fontIconName)) {
                    continue;
                }

                CarouselType carouselType = null;

                if (type.equalsIgnoreCase("CasinoGame")) {
                    carouselType = CarouselType.CUSTOM_CASINO_GAME;
                } else if (type.equalsIgnoreCase("CasinoCategory")) {
                    carouselType = CarouselType.CASINO;
                } else if (type.equalsIgnoreCase("SliderGame")) {
                    carouselType = CarouselType.SLIDER_GAME;
                }

                if (carouselType != null) {
                    // Slider items take an integer id and a content icon; casino items keep the id
                    // as text and use the casino icon set.
                    if (carouselType == CarouselType.SLIDER_GAME) {
                        items.add(new SliderGameItem(
                                        Integer.parseInt(itemId),
                                        itemTitle,
                                        FontIcons.getSitecoreIcon(fontIconName)));
                    } else {
                        items.add(new CasinoItem(carouselType,
                                itemTitle,
                                BetdroidApplication.instance().getFontIcons().getCasinoIcon(fontIconName),
                                itemId));
                    }
                }
            }
        } catch (Exception ex) {
            Logger.e(Logger.Type.Exception, " during parsing Bottom Bar Items. Response: " + ex.getMessage());
        }

        return items;
    }


    /**
     * Fetches settings, constraints, early-payout permission, free bets, bet-protector
     * configuration and terms in one batch on the bets service. Each entry is read on its own
     * afterwards, so one missing or broken entry only leaves its own default.
     */
    @Override
    public PostLoginData getPostLoginData(PosSession session) {
        HashMap<String, JSONObject> response = batchRequest(session, apiURIBets, getBatchRequestEndPoints());
        if (response == null) {
            Logger.e(TAG,"getPostLoginData: Error while get data from apiURIBets");
            Tracker.handleLoginBPOSException(new Exception("error while get data from apiURIBets"));
            // A failed batch is reported to the tracker and replaced by defaults with all flags
            // false and empty lists, so the caller always gets a PostLoginData.
            return new PostLoginData(new UserSettings(BetdroidApplication.instance()),
                    new ConfigSettingsData(), false, new ArrayList<FreeBet>(), false, false, new ArrayList<>());
        }
        // Falls back to default settings both when the entry is missing and when parsing fails.
        JSONObject obj = batchEntry(response, "USER_SETTINGS", "Settings");
        UserSettings userSettings = null;
        if (obj != null) {
            userSettings = parseUserSettings(obj);
        }
        if (userSettings == null) {
            userSettings = new UserSettings(BetdroidApplication.instance());
        }

        ConfigSettingsData configSettings = null;
        // configSettings stays null when the entry is missing, unlike the failed-batch path, which
        // passes an empty ConfigSettingsData.
        obj = batchEntry(response, "CONFIG_SETTING", "BettingDomainConstraints");
        if (obj != null) {
            configSettings = parseConfigSettings(obj);
        }

        boolean early_payout_allow = false;
        obj = batchEntry(response, "EP_CONSTRAINT", "GetEarlyPayoutConstraintsResponse");
        if (obj != null && obj.has("EarlyPayoutIsAllowed")) {
            try {
                early_payout_allow = obj.getBoolean("EarlyPayoutIsAllowed");
            } catch (JSONException e) {
                Logger.e(TAG, String.format("Parse JSON error: %s", e.getMessage()) + e);
            }
        }

        boolean isBetProtectorEnabled = false;
        boolean isPlacedForFreebet = false;
        obj = batchEntry(response, "BETPROTECTOR", "UserInsuranceConfigurationResponse");
        if (obj != null) {
            try {
                if (obj.has("IsEnabled")) {
                    isBetProtectorEnabled = obj.getBoolean("IsEnabled");
                }
                if (obj.has("IsEnabledForFreebet")) {
                    isPlacedForFreebet = obj.getBoolean("IsEnabledForFreebet");
                }
            } catch (JSONException e) {
                Logger.e(TAG, String.format("Parse JSON error: %s", e.getMessage()) + e);
            }
        }

        // The entry's FreeBetsResponse object itself holds an array with the same name, which
        // parseFreeBets reads again from obj.
        obj = batchEntry(response, "FREEBET", "FreeBetsResponse");
        JSONArray freebets = null;
        ArrayList<FreeBet> freeBetList = new ArrayList<>();
        if (obj != null) {
            try {
                freebets = obj.getJSONArray("FreeBetsResponse");
            } catch (JSONException e) {
                Logger.e(TAG,  "Invalid JSON exception in parseFreeBets method" + e);
            }
            // Server time is fetched only when there is at least one free bet.
            if (freebets != null && freebets.length() > 0) {
                parseFreeBets(obj, getServerTimeUtc(session), freeBetList);
            }
        }


        JSONArray taCsArray = null;
        ArrayList<TermsAndConditionData> taCList = new ArrayList<>();
        // The TaCs entry also holds an array of the same name; parseTermsAndConditionsArray
        // appends into taCList.
        obj = batchEntry(response, "TAC", "TaCs");
        if (obj != null) {
            try {
                taCsArray = obj.getJSONArray("TaCs");
            } catch (JSONException e) {
                Logger.e(TAG, "Invalid JSON exception in parseFreeBets method" + e);
            }
            if (taCsArray != null && taCsArray.length() > 0) {
                parseTermsAndConditionsArray(taCsArray, taCList);
            }
        }

        return new PostLoginData(userSettings, configSettings, early_payout_allow, freeBetList, isBetProtectorEnabled, isPlacedForFreebet, taCList);
    }

    /**
     * Ids here must match those read in getPostLoginData; the free-bet path carries the language
     * in its own query.
     */
    private Tuple.AB[] getBatchRequestEndPoints() {
        List<Tuple.AB> batchRequestCredentials=new ArrayList<>();
        batchRequestCredentials.add(Tuple.of("USER_SETTINGS", "Settings.svc/UserSettings"));
        batchRequestCredentials.add(Tuple.of("CONFIG_SETTING", "ConfigSettings.svc/Constraints"));
        batchRequestCredentials.add(Tuple.of("EP_CONSTRAINT", "EarlyPayout.svc/Constraint"));
        batchRequestCredentials.add(Tuple.of("FREEBET", "FreeBets.svc/?lang="+BwinLanguage.getLanguagePrefix()));
        batchRequestCredentials.add(Tuple.of("BETPROTECTOR", "BetInsurance.svc/Configuration"));
        batchRequestCredentials.add(Tuple.of("TAC", "Community.svc/TaC"));
        return batchRequestCredentials.toArray(new Tuple.AB[0]);
    }

    /**
     * Because BALANCE is added unconditionally, the length check never fails; a failed batch gives
     * null.
     */
    @Override
    public PosData getPostLoginPosData(PosSession session) {
        Tuple.AB[] endPoints = getPeriodicalPosBatchRequestEndPoints();
        if (endPoints.length > 0 ) {
            HashMap<String, JSONObject> response = batchRequest(session, apiURIAccount, endPoints);
            if (response == null) {
                Logger.e(TAG,"getPostLoginPosData: Error while get data from apiURIAccount");
                return null;
            }
            return parsePostLoginPosDataResponse(response);
        }
        return null;
    }

    /**
     * Bonus and free-spin counts default to 0 when their entries are missing, which also covers
     * features that are off and were never requested.
     */
    @NonNull
    private PosData parsePostLoginPosDataResponse(HashMap<String, JSONObject> response) {
        PosData data = new PosData();
        // Boxed so that a null count from the helpers is passed on as is
        Integer noCount = 0;
        JSONObject obj = batchEntry(response, "MY_BONUSES", "Bonuses");
        // getBonusOffersCount returns null when Bonuses has no offers array, and that null is
        // passed on as the count.
        data.setMyBonusesCount(obj != null ? getBonusOffersCount(obj.optJSONArray(MyBonuses.OFFERS)) : noCount);
        obj = batchEntry(response, "MY_FREESPINS", "FreeSpinCount");
        data.setMyFreeSpinsCount(obj != null ? getFreeSpinsCount(obj) : noCount);
        obj = batchEntry(response, "BALANCE", "Balance");
        data.setBalance(parseBalanceData(obj));
        return data;
    }

    /**
     * Batches balance and quick-deposit info on the account service; null when the batch fails.
     */
    @Override
    public PosData getQuickDepositData(PosSession session) {
       List<Tuple.AB> batchRequestCredentials = new ArrayList<>();
        batchRequestCredentials.add(Tuple.of("BALANCE", "Wallet.svc/Balance"));
        batchRequestCredentials.add(Tuple.of("QUICKDEPOSIT", "Wallet.svc/QuickDeposit"));
        HashMap<String, JSONObject> response = batchRequest(session, apiURIAccount, batchRequestCredentials.toArray(new Tuple.AB[0]));
        if (response == null) {
            Logger.e(TAG, "getQuickDepositData: Error while get data from apiURIAccount");
            return null;
        }
        return parseQuickDeposit(response);
    }

    /**
     * Quick deposit is enabled only when isQuickDepositAllowed is present and readable; otherwise
     * the flag keeps its default.
     */
    @NonNull
    private PosData parseQuickDeposit(HashMap<String, JSONObject> response) {
        PosData data = new PosData();
        JSONObject obj = batchEntry(response, "QUICKDEPOSIT", "QuickDepositInfo");
        if (obj != null && obj.has("isQuickDepositAllowed")) {
            try {
                data.setQuickDepositEnabled(obj.getBoolean("isQuickDepositAllowed"));
            } catch (JSONException ignored) {
            }
        }
        obj = batchEntry(response, "BALANCE", "Balance");
        data.setBalance(parseBalanceData(obj));
        return data;
    }

    /**
     * Counts offers whose terms are not yet accepted and whose status is ACTIVE or ISSUED; offers
     * missing either key are skipped. Accepted/ACTIVE, unaccepted/ISSUED and unaccepted/other give
     * 1. A JSON error stops counting and returns the count so far, and a null array gives null.
     */
    @Nullable
    private Integer getBonusOffersCount(@Nullable JSONArray offers) {
        if (offers == null) return null;
        Integer count = 0;
        try {
            for (int i = 0; i < offers.length(); i++) {
                JSONObject offerJSONObject = (JSONObject) offers.get(i);
                MyBonuses.Offer offer = new MyBonuses.Offer();
                if (offerJSONObject.has("isTncAccepted")) {
                    offer.setTncAccepted(offerJSONObject.getBoolean("isTncAccepted"));
                } else {
                    continue;
                }
                if (offerJSONObject.has("offerStatus")) {
                    offer.setStatus(offerJSONObject.getString("offerStatus"));
                } else {
                    continue;
                }
                // Accepted offers never count, whatever their status.
                if (!offer.isTncAccepted()) {
                    switch (offer.getStatus()) {
                        case ACTIVE:
                        case ISSUED:
                            count++;
                    }
                }
            }
        } catch (JSONException e) {
            Logger.e(Logger.Type.Request, e.toString());
        }
        return count;
    }

    /**
     * Null for null input; a missing count is logged and gives 0.
     */
    @Nullable
    private Integer getFreeSpinsCount(@Nullable JSONObject object) {
        if (object == null) return null;
        Integer count = 0;
        try {
            count = object.getInt("count");
        } catch (JSONException e) {
            Logger.e(Logger.Type.Request, e.toString());
        }
        return count;
    }

    /**
     * BALANCE is always requested. Bonuses and free spins are added only when their feature flags
     * are on, and the ids must match those read in parsePostLoginPosDataResponse.
     */
    private Tuple.AB[] getPeriodicalPosBatchRequestEndPoints() {
        List<Tuple.AB> batchRequestCredentials = new ArrayList<>();

        if (AppConfig.instance().getFeaturesConfig().isEnableMyBonuses())
            batchRequestCredentials.add(Tuple.of("MY_BONUSES", MyBonuses.SVC_OFFERS));

        if (AppConfig.instance().getFeaturesConfig().isEnableFreeSpins())
            batchRequestCredentials.add(Tuple.of("MY_FREESPINS", "Wallet.svc/FreeSpins/Count"));

        batchRequestCredentials.add(Tuple.of("BALANCE", "Wallet.svc/Balance"));
        return batchRequestCredentials.toArray(new Tuple.AB[0]);
    }

    /**
     * Builds the content batch list, adding an entry only for each configured non-empty path, some
     * also gated by brand, country or feature flags. Every path gets the mandatory query
     * parameters, most also a depth; if the URI with parameters cannot be built, the bare path is
     * still added. Each id must match the one getSiteCoreData reads.
     */
    private List<Tuple.AB> getSiteCoreBatchRequestEndPoints() {
        List<Tuple.AB> batchRequestCredentials = new ArrayList<>();

        BetdroidApplication app = BetdroidApplication.instance();

        String uri = siteCoreConfig.getUpdateAppMessage();

        if (!StringHelper.isEmptyString(uri)) {
            try {
                // The mandatory parameters are baked into the relative URI because batch entries
                // carry no separate query map.
                uri = getURIWithParams(uri, getSiteCoreMandatoryParams()).toString();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            batchRequestCredentials.add(Tuple.of("STRING_RESOURCES", uri));
        }

        uri = siteCoreConfig.getStartupTutorial();
        if (!StringHelper.isEmptyString(uri)) {
            ParameterMap params = getSiteCoreMandatoryParams();
            // The tutorial folder is requested seven levels deep, deeper than the other folders.
            params.put("depth", "7");
            try {
                uri = getURIWithParams(uri, params).toString();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            batchRequestCredentials.add(Tuple.of("TUTORIAL", uri));
        }

        uri = siteCoreConfig.getSpecialTournament();
        if (!StringHelper.isEmptyString(uri)) {
            ParameterMap params = getSiteCoreMandatoryParams();
            params.put("depth", "3");
            try {
                uri = getURIWithParams(uri, params).toString();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

            batchRequestCredentials.add(Tuple.of("TOURNAMENT", uri));
        }

        uri = siteCoreConfig.getNoPointInTennis();
        if (app.getBrandConfig().isNoPointsConfigEnabled() && !StringHelper.isEmptyString(uri)) {
            try {
                uri = getURIWithParams(uri, getSiteCoreMandatoryParams()).toString();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            batchRequestCredentials.add(Tuple.of("NO_POINTS_CONFIG", uri));
        }
        String countryCode =  app.getCountryID();
        uri = siteCoreConfig.getUKLicense();
        // Country regulations are requested only when the country id is gb, in any case.
        if (!StringHelper.isEmptyString(uri) && countryCode != null && countryCode.equalsIgnoreCase("gb")) {
            ParameterMap params = getSiteCoreMandatoryParams();
            params.put("depth", "2");
            try {
                uri = getURIWithParams(uri, params).toString();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            batchRequestCredentials.add(Tuple.of("COUNTRY_REGULATIONS", uri));
        }

        uri = siteCoreConfig.getBottomNavigationItems();
        if (!StringHelper.isEmptyString(uri)) {
            ParameterMap params = getSiteCoreMandatoryParams();
            params.put("depth", "3");
            try {
                uri = getURIWithParams(uri, params).toString();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            batchRequestCredentials.add(Tuple.of("BOTTOM_NAVIGATION_ITEMS", uri));
        }

        uri = siteCoreConfig.getDepositCTATutorial();
        // Deposit CTA details need the feature flag as well as a configured path.
        if (AppConfig.instance().getFeaturesConfig().isEnableDepositCTA() && !StringHelper.isEmptyString(uri)) {
            ParameterMap params = getSiteCoreMandatoryParams();
            params.put("depth", "3");
            try {
                uri = getURIWithParams(uri, params).toString();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            batchRequestCredentials.add(Tuple.of("DEPOSIT_CTA_DETAILS", uri));
        }

        uri = siteCoreConfig.getHomePageQuickLinks();
        if (!StringHelper.isEmptyString(uri)) {
            ParameterMap params = getSiteCoreMandatoryParams();
            params.put("depth", "3");
            try {
                uri = getURIWithParams(uri, params).toString();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            batchRequestCredentials.add(Tuple.of("HOME_PAGE_QUICK_LINKS", uri));
        }

        uri = siteCoreConfig.getTouchIdPopUp();
        if (!StringHelper.isEmptyString(uri)) {
            ParameterMap params = getSiteCoreMandatoryParams();
            params.put("depth", "3");
            try {
                uri = getURIWithParams(uri, params).toString();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            batchRequestCredentials.add(Tuple.of("TOUCH_ID_QUICK_LINKS", uri));
        }

        // Brands that do not require VelveTec use the ROW popup content path.
        boolean isROW = !BetdroidApplication.instance().getBrandConfig().isVelveTecRequired();
        if (isROW) {
            uri = siteCoreConfig.getUpdatePopUpContentROW();
        } else {
            uri = siteCoreConfig.getUpdatePopUpContent();
        }
        if (!StringHelper.isEmptyString(uri)) {
            ParameterMap params = getSiteCoreMandatoryParams();
            params.put("depth", "3");
            try {
                uri = getURIWithParams(uri, params).toString();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            batchRequestCredentials.add(Tuple.of("POPUP_CONTENT_PATH", uri));
        }

        uri = (siteCoreConfig.getTouchFaceIdUpdatePopUpContent());
        if (!StringHelper.isEmptyString(uri)) {
            ParameterMap params = getSiteCoreMandatoryParams();
            params.put("depth", "3");
            try {
                uri = getURIWithParams(uri, params).toString();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            batchRequestCredentials.add(Tuple.of("TOUCHID_FACEID_POPUP_CONTENT_PATH", uri));
        }

        uri = siteCoreConfig.getPrePromptDialogContentPath();
        if (!StringHelper.isEmptyString(uri)) {
            ParameterMap params = getSiteCoreMandatoryParams();
            params.put("depth", "3");
            try {
                uri = getURIWithParams(uri, params).toString();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            batchRequestCredentials.add(Tuple.of("PRE_PROMPT_DIALOG_CONTENT_PATH", uri));
        }

        uri = siteCoreConfig.getPlayStorePopUpContent();
        if (!StringHelper.isEmptyString(uri)) {
            ParameterMap params = getSiteCoreMandatoryParams();
            params.put("depth", "3");
            try {
                uri = getURIWithParams(uri, params).toString();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            batchRequestCredentials.add(Tuple.of("PLAY_STORE_POPUP_CONTENT", uri));
        }
        return batchRequestCredentials;
    }

    /**
     * A null email is rejected with IllegalArgumentException before any request; any request
     * failure gives false.
     */
    @Override
    public boolean sendEmail(PosSession session, EmailData emailData) {
        if (emailData == null) {
            throw new IllegalArgumentException("Email data must be no empty");
        }
        try {
            // The body is the JSON produced by EmailData itself.
            sendPostRequest(session, "/Mailing.svc/Send", "application/json", emailData.getJson(), apiURIAccount);
        } catch (Exception e) {
            Logger.e(TAG, "Response error while sending email " + e);
            return false;
        }
        return true;
    }

    /**
     * Reads the whole file into memory, base64-encodes it and posts it as JSON with document type,
     * source and comments. The name is sanitized: each character other than letters, digits, dot
     * and hyphen becomes an underscore, so my scan(1).pdf becomes my_scan_1_.pdf. Returns success,
     * no_connection, file_not_found, the server error code as text, or failed for other errors.
     */
    @Override
    public String uploadFile(PosSession session, @NonNull File fileToUpload, String documentType, String source, String comments) {
        byte[] fileData;
        InputStream fis;
        JSONObject jsonUploadObj;

        jsonUploadObj = new JSONObject();
        try {
            // The buffer size is the file length cast to int, so the file must be smaller than 2
            // GiB.
            fileData = new byte[(int) fileToUpload.length()];
            fis = new FileInputStream(fileToUpload);
            try {
                fis.read(fileData);
            } finally {
                fis.close();
            }
            jsonUploadObj.put("name", fileToUpload.
                    getName().replaceAll("[^a-zA-Z0-9.-]", "_"));
            jsonUploadObj.put("documentTypeId", documentType);
            jsonUploadObj.put("source", source);
            jsonUploadObj.put("comments", comments);
            // Base64.DEFAULT inserts line breaks in long output; JSONObject escapes them inside
            // the string.
            jsonUploadObj.put("data", Base64.encodeToString(fileData, Base64.DEFAULT));
            sendPostRequest(session, "/Upload.svc/Document", "application/json", jsonUploadObj.toString(),
                    apiURIAccount);
            return "success";
        } catch (HttpConnectionError e) {
            e.printStackTrace();
            return "no_connection";
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ResponseError e) {
            e.printStackTrace();
            return String.valueOf(e.errorCode);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "file_not_found";
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NotLoggedInException e) {
            e.printStackTrace();
        } catch (DataRefreshException e) {
            e.printStackTrace();
        }
        return "failed";
    }


    /**
     * Returns maxSizePerDocument, or -1 for any failure.
     */
    @Override
    public int getDocumentMaxSize(PosSession session) {
        try {
            // The empty body string is passed to a GET, which does not send it.
            String jsonStr = sendGetRequest(session, "/Upload.svc/DocumentUploadMetadata", "", apiURIAccount);
            JSONObject jsonObject = new JSONObject(jsonStr);
            return jsonObject.getInt("maxSizePerDocument");
        } catch (ResponseError e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Fetches connection information for the event; Error, IpAddress and Token are all required,
     * and any failure, including a null eventId, gives null.
     */
    @Override
    public RunningBallConnectionData getRunningBallData(PosSession session, Long eventId) {
        try {
            ParameterMap requestParams = new ParameterMap();
            requestParams.put("eventid", eventId.toString());

            String jsonStringData = sendGetRequest(session, "RunningBall.svc/GetConnectionInformation", null, apiURIBets, requestParams);

            JSONObject getRunningBallEventResult = new JSONObject(jsonStringData);

            String error = getRunningBallEventResult.getString("Error");
            String ip = getRunningBallEventResult.getString("IpAddress");
            String token = getRunningBallEventResult.getString("Token");

            return new RunningBallConnectionData(error, ip, token);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Posts the stakes JSON as is and returns the raw answer; server errors are logged and
     * rethrown.
     */
    public String getProtectionInfo(PosSession session, JSONObject stakesArray) throws ResponseError {
        try {
            return sendPostRequest(session, "BetInsurance.svc/Fees", "application/json",
                    stakesArray.toString(), apiURIBets);
        } catch (ResponseError e) {
            Logger.e(TAG,"In getProtectionInfo() method : ResponseError"+  e);
            throw e;
        }
    }

    /**
     * Joins the ids with commas and wraps them: ("Scoreboard/", [1, 2]) gives
     * /Statistics.svc/Scoreboard/1,2?view=full. An empty array leaves nothing between the prefix
     * and the query.
     */
    private String getStatisticUrl(String urlString, String[] eventIds) {
        StringBuilder idString = new StringBuilder();
        for (int i = 0; i < eventIds.length; i++) {
            idString.append(eventIds[i]);
            if (i < eventIds.length - 1) idString.append(",");
        }
        urlString = "/Statistics.svc/" + urlString + idString.toString() + "?view=full";
        return urlString;
    }


    /**
     * Requests coupons for the sport, language, current odds format and, when known, the country.
     * Any failure gives null.
     */
    @Override
    public List<Coupon> getCoupons(int sportID) {

        try {
            ParameterMap params = new ParameterMap();
            params.put("sportId", String.valueOf(sportID));
            params.put("lang", BwinLanguage.getLanguagePrefix());

            // The selected format is both sent to the server and used by parseMarkets to decide
            // which odds text to trust.
            String selectedOddsFormat = OddsFormatter.getCurrentOddsFormatName();
            params.put("oddsFormat", selectedOddsFormat);

            String countryID = BetdroidApplication.instance().getCountryID();
            if (!StringHelper.isEmptyString(countryID))
            {
                params.put("countryCode", countryID);
            }

            // No session, so no token headers; the unversioned bets URI is used and the path
            // carries the version itself.
            String resp = sendGetRequest(null, "/V3/Coupon.svc/All/", null, bettingApiURI, params);

            return parseCoupons(resp, selectedOddsFormat, sportID);

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Coupons without a title are skipped. A JSON error stops parsing and returns the coupons
     * collected so far, possibly an empty list.
     */
    private List<Coupon> parseCoupons(String jsonResp, String selectedOddsFormat, long sportID) {
        List<Coupon> couponList = new ArrayList<Coupon>();
        try {
            JSONObject jobj = new JSONObject(jsonResp);

            JSONArray couponsArray = jobj.getJSONArray("coupons");

            for (int i = 0; i < couponsArray.length(); i++)
            {
                JSONObject couponObj = couponsArray.getJSONObject(i);

                String couponTitle = couponObj.has("title") ? couponObj.getString("title") : null;
                if (StringHelper.isEmptyString(couponTitle)) {
                    continue;
                }

                Coupon c = new Coupon(couponTitle);

                if (couponObj.has("couponType")) {
                    c.setType(couponObj.getInt("couponType"));
                }

                if (couponObj.has("events")) {
                    List<Event> couponEventList = parseCouponEvents(couponObj.getJSONArray("events"), selectedOddsFormat, sportID);
                    c.setEvents(couponEventList);
                }

                if (couponObj.has("icon")) {
                    // The icon goes through SitecoreUtil to become an image URL.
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
            e.printStackTrace();
        }

        return couponList;
    }

    /**
     * Copies ids and names of market and option templates; absent keys leave the defaults.
     */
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

    /**
     * Every event gets the requested sport id and a fixed partner id. leagueGroupId marks the
     * event playable. Two participants are always added, with null names when the player keys are
     * missing, and the markets become a single GameGroup.
     */
    private List<Event> parseCouponEvents(JSONArray couponEventsArray, String selectedOddsFormat, long sportID) throws JSONException {
        List<Event> eventList = new ArrayList<Event>();

        for (int i = 0; i < couponEventsArray.length(); i++)
        {
            JSONObject couponEvent = couponEventsArray.getJSONObject(i);
            Event event = new Event();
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

            List<Participant> participantList = new ArrayList<>(2);
            participantList.add(parseParticipant(couponEvent, "player1Name", "player1ShortName"));
            participantList.add(parseParticipant(couponEvent, "player2Name", "player2ShortName"));
            event.setParticipants(participantList);

            if (couponEvent.has("markets")) {
                GameGroup marketGrp = parseMarkets(couponEvent.getJSONArray("markets"), event, selectedOddsFormat);
                event.addGameGroup(marketGrp);
            }

            eventList.add(event);
        }
        return eventList;
    }

    /**
     * Both names are optional and come back null when absent.
     */
    private Participant parseParticipant(JSONObject participantObject, String nameKey, String shortNameKey) throws JSONException {
        String name = participantObject.has(nameKey) ? participantObject.getString(nameKey) : null;
        String shortName = participantObject.has(shortNameKey) ? participantObject.getString(shortNameKey) : null;
        return new Participant(name, shortName);
    }

    /**
     * Builds one Game per market with its results. TwoWay and ThreeWay both set the set23Way flag,
     * and a combo restriction is created only when both prevention values exist.
     */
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
                market.set23Way(marketTypeString.equals("ThreeWay") || marketTypeString.equals("TwoWay"));
            }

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

                    // Odds arrive as decimal text. When formattedOdds is empty or the format is
                    // EU, both UK and US odds come from local computation, and a format name other
                    // than EU, US or UK sets neither. For UK with odds 2.5 and formattedOdds 3/2,
                    // 3/2 is stored as UK odds and US odds are computed from 2.5.
                    if (optionJson.has("odds")) {
                        String euOdds = optionJson.getString("odds");
                        // Non-numeric odds throw NumberFormatException, which is not a
                        // JSONException, so it escapes parseCoupons and makes getCoupons return
                        // null.
                        Double decimalOdds = Double.valueOf(euOdds);
                        infoBuilder.euOdds(euOdds);

                        // Server-formatted odds are used for the selected format, the others are computed locally
                        String newFormattedOdds = optionJson.optString("formattedOdds");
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

                    // Each option becomes a Result tied to its market; options are not filtered by
                    // visibility.
                    market.getResultsList().add(new Result(infoBuilder.build(), market));

                }
            }

            if (marketJson.has("visible")) {
                // Market visibility is set after the options are added and does not affect which
                // options are kept.
                market.setOnline(marketJson.getBoolean("visible"));
            }

            gameGroup.addGame(market);
        }

        return gameGroup;
    }

    /**
     * Reads the registration date in the serialized form parseOnDateData expects; any failure
     * gives null.
     */
    @Override
    public Date getUserRegistrationDate(PosSession posSession) {
        try {
            String response = sendGetRequest(posSession, "Account.svc/RegistrationDate", null,
                    this.apiURIAccount);
            JSONObject jsonObject = new JSONObject(response);
            return parseOnDateData(jsonObject.getString("registrationDate"));
        } catch (Exception e) {
            Logger.e(Logger.Type.Request, "Error while getUserRegistrationDate e=" + e.toString());
            Logger.e(e);
            return null;
        }
    }

    /**
     * The base URI is empty, so hostName must be a complete URL; the raw body is returned, or null
     * on any failure.
     */
    @Override
    public String getPublicIp(String hostName) {
        try {
            return sendGetRequestInit(hostName, "", new URI(""));
        } catch (ResponseError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Pre-login lookup of the client address: resolvedIP wins, otherwise StringHelper extracts the
     * address from message. Any failure, including a body that does not parse, gives null.
     */
    @Override
    public String getPosPublicIp() {
        try {
            String ipaddressResponse = sendGetRequestPreLogin("GeoLocation.svc/IP/", null, this.apiURIAccount);

            Logger.e("ipaddress-api", ipaddressResponse + "raw-response");

            JSONObject jsonObject = new JSONObject(ipaddressResponse);

            if (ipaddressResponse != null) {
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

    /**
     * Sends the log entry wrapped in a one-element JSON array to the URL stored in preferences
     * through the generic requestJSON; true only when the answer's Status is ok.
     */
    @Override
    public boolean postPortalKibanaLog(Context context, PortalKibanaLogInput kibanaLoggerModel) {
        String response;
        try {
            JSONObject jsonObject = new JSONObject(kibanaLoggerModel.toString());
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject);
            // The empty method string is ignored by the generic requestJSON, which posts straight
            // to the stored URL.
            response = sendPostRequest("", "application/json", jsonArray.toString(), new URI(Prefs.getKibanaLoggerUrl(context)));
        } catch (Exception e) {
            Logger.e(TAG, "Exception in postUserSettings" + e);
            return false;
        }
        return isResponseStatusOk(response);
    }

    /**
     * The first matching substring wins, so any path containing Batch.svc/ is classed that way;
     * unknown paths are Other.
     */
    public String getKibanaAPIRequestType(String url) {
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
     * Returns the elapsed milliseconds only when the URL's request type equals the type stored on
     * the event, which holds whenever both came from the same path. A null URL throws inside
     * getKibanaAPIRequestType and gives an empty string, as does a mismatch.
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
    /**
     * Returns the pre-prompt dialog content built from Item, or null when the response cannot be
     * parsed.
     */
    private PrePromptDialogsContent parsePermissionPromptContentList(String response){
        try {
            JSONObject jsonObject =  new JSONObject(response);
            JSONObject itemData = jsonObject.getJSONObject("Item");
            return new PrePromptDialogsContent(itemData);
        }catch (JSONException jsonException){
            jsonException.printStackTrace();
        }
        return null;
    }

}
