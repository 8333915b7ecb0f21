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

/**
 * POS client that builds URLs, sends requests and parses responses for login, balance, video,
 * favourites and terms-and-conditions data.
 */
public class PosImpl implements Pos {

	private static final String TAG = PosImpl.class.getCanonicalName();

	public static final String API_VERSION = "/V3/";
	private static final String BALANCE_PATH = "Wallet.svc/Balance";
	public static final String BATCH_PATH = "Batch.svc/";
	private static final String QUICK_DEPOSIT_PATH = "Wallet.svc/QuickDeposit";
	private static final String BATCH_ID_CONFIG_SETTING = "CONFIG_SETTING";
	private static final String BATCH_ID_BALANCE = "BALANCE";
	private static final String BATCH_ID_MY_BONUSES = "MY_BONUSES";
	private static final String BATCH_ID_MY_FREESPINS = "MY_FREESPINS";
	private static final String BATCH_ID_FREEBET = "FREEBET";
	private static final String BATCH_ID_QUICKDEPOSIT = "QUICKDEPOSIT";
	private static final String BATCH_ID_EP_CONSTRAINT = "EP_CONSTRAINT";
	private static final String BATCH_ID_TAC = "TAC";
	private static final String BATCH_ID_BETPROTECTOR = "BETPROTECTOR";
	private static final String POPUP_CONTENT_PATH = "POPUP_CONTENT_PATH";
	private static final String PRE_PROMPT_DIALOG_CONTENT_PATH = "PRE_PROMPT_DIALOG_CONTENT_PATH";
	private static final String TOUCHID_FACEID_POPUP_KEY = "TOUCHID_FACEID_POPUP_CONTENT_PATH";

	private static final String BATCH_ID_USER_SETTINGS = "USER_SETTINGS";
	public static final String BATCH_DYNACON_CONFIG = "DYNACON_CONFIG";
	public static final String BATCH_GEOLOCATION_CONFIG = "GEOLOCATION_DATA";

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
	 * These paths are built during class initialisation, so the application instance must exist
	 * before this class is first loaded.
	 */
	public static final String DYNACON_CONFIG_PATH = "Common.svc/Configuration/"
			+ BetdroidApplication.instance().getDynaconServiceArtifact();
	public static final String DYNACON_INIT_CONFIG_PATH = "Common.svc/Configuration/"
			+ BetdroidApplication.instance().getIntitDynaconServiceArtifact();
	public static final String GEOLOCATION_PATH = "GeoLocation.svc/IP/";
	public static final String AWS_BASE_URL = "https://s3-eu-west-1.amazonaws.com/game-clients/antiblocking";

	protected URI apiURIBets;
	protected URI bettingApiURI;
	protected URI apiURIAccount;
	private SiteCoreConfig siteCoreConfig;

	protected String partnerID;

	protected String userAgent;

	/**
	 * Any URISyntaxException is swallowed, and then partnerID and userAgent stay null because they
	 * are assigned after the URI inside the same try. siteCoreConfig is read once here, so later
	 * config changes are not seen.
	 */
	public PosImpl(PosUrls urls, String userAgent) {
		siteCoreConfig = AppConfig.instance().getSiteCoreConfig();
		try {
			this.apiURIAccount = new URI(urls.base_url_account + API_VERSION);
			this.partnerID = urls.partner_id;
			this.userAgent = userAgent;
		} catch (URISyntaxException e) {
		}
	}

	public static LoginResponse makeErrorLoginResponse(ResponseError responseError) {
		LoginResponse loginResponse = new LoginResponse();
		loginResponse.setResponseError(responseError);
		return loginResponse;
	}

	@NonNull
	public static LoginResponse makeErrorLoginResponse(JSONException e) {
		Context context = BetdroidApplication.instance();
		LoginResponse loginResponse = new LoginResponse();
		ResponseError responseError = new ResponseError(600, -1, context.getString(R.string.string_empty), "");
		loginResponse.setResponseError(responseError);
		return loginResponse;
	}

	public static LoginResponse makeErrorLoginResponse(Exception e) {
		LoginResponse loginResponse = new LoginResponse();
		ResponseError responseError = new ResponseError(600, 2, e.getMessage(), "");
		loginResponse.setResponseError(responseError);
		return loginResponse;
	}

	public static LoginResponse makeLoginResponse(String json) throws JSONException {
		LoginResponse loginResponse = new LoginResponse();
		JSONObject jsonObject = new JSONObject(json);
		Userdata userData = new Userdata();
		userData.setBalance(parseBalanceData(jsonObject.getJSONObject("Balance")));
		// Claim values must be filled before the realplayer and nameidentifier lookups below,
		// which read from them. If the claim is absent, Boolean.parseBoolean gives false.
		if (!jsonObject.isNull("ClaimValues")) {
			fillClaimValues(jsonObject.getJSONArray("ClaimValues"), loginResponse.getClaimValues());
		}
		if (!jsonObject.isNull("PostLoginValues")) {
			fillPostLoginValues(jsonObject.getJSONArray("PostLoginValues"), loginResponse.getPostLoginValues());
		}
		userData.setLastLogin(parseOnDateData(jsonObject.getString("lastLoginUTC")));
		userData.setLastLogout(parseOnDateData(jsonObject.getString("lastLogoutUTC")));
		// A last-logout time of 0 (the epoch) means no logout was recorded. Any later time marks
		// the user as having logged out manually.
		if (userData.getLastLogout().getTime() > 0) {
			userData.setLogoutManually(true);
		}
		userData.setUserName(jsonObject.getString("userName"));

		// accountCategoryId is the only optional field. Any other missing field throws
		// JSONException to the caller.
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

		userData.setRealPlayer(Boolean.parseBoolean(loginResponse.getClaimValues()
				.getValue("http://api.ralvetro.com/v3/user/realplayer")));
		userData.setNameIdentifier(loginResponse.getClaimValues()
				.getValue("http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier"));

		loginResponse.setUserName(jsonObject.getString("userName"));
		loginResponse.setWorkflowType(jsonObject.getInt("workflowType"));
		loginResponse.setUserData(userData);
		return loginResponse;
	}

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
	 * Expects the JSON date form "/Date(<ms>)/". The first 6 characters "/Date(" are dropped, plus
	 * the trailing ")/" (2 characters) or "+hhmm)/" (7 characters). For example,
	 * "/Date(1500000000000+0100)/" becomes 1500000000000. The offset is dropped, not applied.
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

	public static URI getURIWithParams(String url, ParameterMap params) throws URISyntaxException {
		if (params.isEmpty() || url.isEmpty()) {
			return new URI(url);
		}
		url = getStringUrlWithParams(url, params);

		return new URI(url);
	}

	/**
	 * Keys and values are appended without URL encoding. If either the URL or the map is empty,
	 * the URL is returned unchanged. For example, {a=1, b=2} gives "url?a=1&b=2".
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

				// i only counts separators already written, so after size-1 of them no trailing
				// "&" is added.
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
	 * Ids and URIs are written verbatim with no JSON escaping, so a quote in either breaks the
	 * body. An empty list gives an empty "Entries" array.
	 */
	public static String buildJsonRequestBody(List<Tuple.AB> requests) {
		StringBuilder requestBody = new StringBuilder();
		String lineBreaker = "";
		requestBody.append("{\n\"Entries\": [\n");
		for (int i = 0; i < requests.size(); i++) {
			Tuple.AB req = requests.get(i);
			requestBody.append("{ \"id\":\"");
			requestBody.append(req.a);
			requestBody.append("\",\n\"method\": \"GET\", \n\"relativeUri\":\"");
			requestBody.append(req.b);
			// Puts a comma after every entry except the last, because JSON does not allow a
			// trailing comma.
			requestBody.append("\"\n }").append(i == requests.size() - 1 ? lineBreaker : ",").append("\n");
		}
		requestBody.append("]\n}");
		return requestBody.toString();
	}

	/**
	 * Returns null when the batch id is absent, the setting is absent, or the setting is not a
	 * JSON object.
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
	 * Returns null if accountBalance or accountCurrency is missing. If only owedAmount is
	 * malformed, the Balance is still returned, without an owed amount.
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
	 * Does nothing when either argument is null. Each entry must have string Key and Value fields,
	 * otherwise JSONException propagates and stops the fill partway.
	 */
	public static void fillClaimValues(JSONArray claimJSON, ClaimValues Claims) throws JSONException {
		if (Claims == null || claimJSON == null) {
			return;
		}

		for (int i = 0; i < claimJSON.length(); i++) {
			Claims.put(claimJSON.getJSONObject(i).getString("Key"), claimJSON.getJSONObject(i).getString("Value"));
		}
	}

	public static void fillPostLoginValues(JSONArray postLoginJSON, PostLoginValues postLogins) throws JSONException {
		if (postLogins == null || postLoginJSON == null) {
			return;
		}

		for (int i = 0; i < postLoginJSON.length(); i++) {
			postLogins.put(postLoginJSON.getJSONObject(i).getString("Key"), postLoginJSON.getJSONObject(i).getString("Value"));
		}
	}

	/**
	 * A null session leaves headers untouched. Both tokens are added together, and only when the
	 * session reports them valid.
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
	 * Any failure falls back to the device clock in UTC, so callers cannot tell server time from
	 * local time.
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
	 * Goes back 89 days, which is 7,689,600,000 ms before serverTime.
	 */
	protected Date getDefaultMyBetsFromDate(long serverTime) {
		return new Date(serverTime - TimeUnit.DAYS.toMillis(89));
	}

	/**
	 * Only the Unas provider sends eventId. An unknown provider leaves result null and returns
	 * null. A null provider or eventId throws inside the try, which also yields null.
	 */
	@Override
	public VideoData getVideoData(PosSession posSession,Long eventId,  String channelId, String videoProvider) {
		String result = null;

		try {
			ParameterMap parameters = new ParameterMap();
			parameters.put("streamId", channelId);

			if (videoProvider.equalsIgnoreCase(VideoData.providerPerform)) {
				result = sendGetRequest(posSession, "Media.svc/SignPerfomStreamCommand",null, this.apiURIBets, parameters);
			} else if (videoProvider.equalsIgnoreCase(VideoData.providerUnas)) {
				parameters.put("eventId", eventId.toString());
				result = sendGetRequest(posSession, "Media.svc/SignAkamaiUriCommandV2", null, this.apiURIBets, parameters);
			}else if (videoProvider.equalsIgnoreCase(VideoData.providerImgdge)) {
				result = sendGetRequest(posSession, "Media.svc/SignImgUriCommand", null, this.apiURIBets, parameters);
			}

			Logger.e(TAG,String.format("PosImpl.getVideoData videoProvider: %s", videoProvider));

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

		// The signed response is parsed first. The provider-specific step then makes a second
		// request to that URL and may replace it or set an error code.
		VideoData videoAuthentication = parseVideoResponse(result);
		videoAuthentication.setVideoProvider(videoProvider);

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
	 * An empty body stores the HTTP status as the error code. The URL is replaced only when
	 * statusCode is 200 and hlsUrl is present. Any exception sets error code 401.
	 */
	private void updateImgdgeVideolink(VideoData videoAuthentication) {

		try{
			Map<String, String> headers = null;
			HttpResponse result = HttpHelper.instance().performGet(videoAuthentication.getVideoUrl(), null,	null, headers,true);
			String responseString = result.getBodyAsString();
			Logger.i(Logger.Type.other,String.format("The responseString string: %s",responseString));

			if(StringHelper.isEmptyString(responseString)){
				videoAuthentication.setErrorCode(result.getStatus());
			}else {
				JSONObject mainObject = new JSONObject(responseString.trim());
				int status =	mainObject.getInt("statusCode");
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
	 * Error is read before Uri, so when Uri is missing the error type is still set and the URL
	 * stays unset. The replacements strip the CDATA markers and rewrite the Unas host, path and
	 * protocol for mobile playback.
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
	 * If several token tags appear, the last one wins. The URL is set before status is parsed, so
	 * a missing status attribute throws after the URL has already been replaced.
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

	private void updateVideoPerformlink(VideoData videoAuthentication) {
		String responseString = null;
		try {
			Map<String, String> headers = null;
			HttpResponse result = HttpHelper.instance().performGet(videoAuthentication.getVideoUrl(), null,	null, headers,true);
			// A missing Content-Type header throws here, and the generic catch below swallows it.
			String header = result.getHeaders().get("Content-Type").get(0);

			responseString = result.getBodyAsString().trim();
			
			// An HTML answer carries an error text instead of the stream description
			if (header.equalsIgnoreCase("text/html")){
				// Only the text before the first HTML comment is taken as the error keyword, and
				// it is compared case-insensitively.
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

			// Parsing continues even after an HTML error answer. Non-XML content then fails in the
			// parser and is caught below.
			XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
			xmlFactoryObject.setNamespaceAware(true);

			XmlPullParser xmlParser = xmlFactoryObject.newPullParser();
			xmlParser.setInput(new StringReader(responseString));

			int event = xmlParser.getEventType();
			boolean foundrightNode = false;

			while (event != XmlPullParser.END_DOCUMENT) {

				if (event == XmlPullParser.START_TAG) {
					String name=xmlParser.getName();

					// Only a streamLaunchCode that follows a playerAlias whose text is "iPhonewab"
					// is used, and the break keeps the first one.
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
	 * Returns false for null, unparsable JSON or a missing Status field. "ok" is matched
	 * case-insensitively.
	 */
	protected boolean isResponseStatusOk(String response) {

		if (response == null) {
			return false;
		}

		try {
			JSONObject rootNode = new JSONObject(response);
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

}
