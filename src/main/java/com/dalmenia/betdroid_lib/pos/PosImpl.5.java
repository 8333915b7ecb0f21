package com.dalmenia.betdroid_lib.pos;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.environments.EnvironmentManager;
import com.dalmenia.betdroid_lib.exceptions.DataRefreshException;
import com.dalmenia.betdroid_lib.exceptions.HttpConnectionError;
import com.dalmenia.betdroid_lib.exceptions.TechnicalError;
import com.dalmenia.betdroid_lib.freebet.FreeBet;
import com.dalmenia.betdroid_lib.login.PosSession;
import com.dalmenia.betdroid_lib.network.http.HttpHelper;
import com.dalmenia.betdroid_lib.network.http.HttpResponse;
import com.dalmenia.betdroid_lib.search.League;
import com.dalmenia.betdroid_lib.search.Sport;
import com.dalmenia.betdroid_lib.search.jackson.ResponseParser;
import com.dalmenia.betdroid_lib.settings.NotificationOptions;
import com.dalmenia.betdroid_lib.util.BwinLanguage;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.TimeHelper;
import com.dalmenia.kibana.model.KibanaAPIDetailsEvent;
import com.dalmenia.kibana.model.KibanaEventTracker;
import com.turbomanage.httpclient.HttpMethod;
import com.turbomanage.httpclient.ParameterMap;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pos implementation that builds request headers and sends account and bets calls, reporting most
 * of them to the Kibana tracker. Resource paths are appended to apiURIAccount and apiURIBets by
 * plain string concatenation, with no separator added.
 */
public class PosImpl implements Pos {

    protected String partnerID;
    protected URI apiURIAccount;
    protected URI apiURIBets;

  private static final String TAG;


    /**
     * Any exception counts as failure. Otherwise success is decided by isResponseStatusOk on the
     * response body.
     */
    protected boolean postUserSettings(PosSession session, String serializedUserSettings) {
        String strResponse = "";
        try {

            strResponse = requestJSON(session, "/Settings.svc/UserSettings/", serializedUserSettings, HttpMethod.POST, apiURIBets);

        } catch (Exception el) {
            Logger.e(TAG,"Exception in postUserSettings"+el);
            return false;
        }

        return isResponseStatusOk(strResponse);
    }

    /**
     * Prelogin request that sends no session tokens, retries connection failures and reports
     * outcomes to the Kibana tracker. It throws NotLoggedInException for an invalid security
     * token, ResponseError for other non-200 codes except 404, HttpConnectionError for network or
     * URI failures, and DataRefreshException for anything else.
     */
    protected String requestJSONPrelogin(String resourceUrl, final String sResourceType, final String requestBody, HttpMethod method,final URI uri, ParameterMap headers, ResponseParser responseParser) throws ResponseError {
        HttpResponse response = null;
        final Map<String, String> headersMap = getHeadersMapPreLogin(sResourceType);
        Long startTime = System.currentTimeMillis();
        KibanaAPIDetailsEvent mKibanaApiDetailsEventTrack = new KibanaAPIDetailsEvent();

        if (resourceUrl != null) {
            mKibanaApiDetailsEventTrack.setRequestType(getKibanaAPIRequestType(resourceUrl));
        }

        try {
            URI reqUri = null;
            // The headers argument goes to getURIWithParams, not into headersMap. The request
            // headers come only from getHeadersMapPreLogin.
            reqUri = getURIWithParams(uri.toString() + resourceUrl, headers);

            // track request URL in kibana event
            if (reqUri != null) {
                mKibanaApiDetailsEventTrack.setRequestUrl(reqUri.toString());
            }
            int retryCount = 4;
            while (retryCount > 0) {
                // Only GET and POST send anything. For any other method the response stays null,
                // every attempt fails, and the call ends in HttpConnectionError.
                if (method == HttpMethod.GET) {
                    response = HttpHelper.instance().performGet(reqUri.toString(), headersMap, null, responseParser, null);
                } else if (method == HttpMethod.POST) {
                    // A POST needs a non-null requestBody. A null body fails here and surfaces as
                    // DataRefreshException through the catch-all below.
                    response = HttpHelper.instance().performPost(reqUri.toString(), sResourceType, requestBody.getBytes(), headersMap, responseParser);
                }
                Logger.e("ipaddress-",response+"response-inside");
                // Only a missing response or status 0 counts as a failed attempt and is retried.
                // Any real HTTP status, error codes included, ends the loop, and at most four
                // attempts are made.
                if (response == null || response.getStatus() == 0) {
                    retryCount--;
                    mKibanaApiDetailsEventTrack.setRetriesCount(String.valueOf(2 - retryCount));
                } else {
                    mKibanaApiDetailsEventTrack.setRetriesCount(String.valueOf(2 - retryCount));
                    break;
                }
            }
            if (response == null || response.getStatus() == 0) {
                String duration = getKibanaApiCallDuration(startTime, resourceUrl, mKibanaApiDetailsEventTrack);
                mKibanaApiDetailsEventTrack.setApiCallDuration(duration);
                mKibanaApiDetailsEventTrack.setErrorMsg("Network error");
                mKibanaApiDetailsEventTrack.setResponseStatus("false");
                KibanaEventTracker.getInstance().sendAPIEvent(mKibanaApiDetailsEventTrack);
                throw new HttpConnectionError("Network error!");
            }
            Logger.e(TAG, String.format("Statuscode is: %s", response.getStatus()));

            if (response.getStatus() != HttpURLConnection.HTTP_OK) {
                // A 404 is handed back as an ordinary body. No exception is thrown and no Kibana
                // event is sent for it.
                if (response.getStatus() == 404)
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
                    KibanaEventTracker.getInstance().sendAPIEvent(mKibanaApiDetailsEventTrack);


                    throw responseError;
                }
            } else {


                // when response is 200, track call duration, status and response code
                String duration = getKibanaApiCallDuration(startTime, resourceUrl, mKibanaApiDetailsEventTrack);
                mKibanaApiDetailsEventTrack.setApiCallDuration(duration);

                mKibanaApiDetailsEventTrack.setResponseStatus("true");
                mKibanaApiDetailsEventTrack.setResponseCode(String.valueOf(response.getStatus()));
                KibanaEventTracker.getInstance().sendAPIEvent(mKibanaApiDetailsEventTrack);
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
     * Init request with the same retry and error mapping as the prelogin path, but with at most
     * two attempts, no access id header and no Kibana reporting. A 404 here is thrown as
     * ResponseError rather than returned.
     */
    protected String requestJSONInit(String resourceUrl, final String sResourceType, final String requestBody, HttpMethod method,final URI uri, ParameterMap headers, ResponseParser responseParser) throws ResponseError {
        HttpResponse response = null;
        final Map<String, String> headersMap;
        headersMap = getHeadersMapInit(sResourceType);
        try {
            URI reqUri = null;
            reqUri = getURIWithParams(uri.toString() + resourceUrl, headers);

            int retryCount = 2;
            while (retryCount > 0) {
                if (method == HttpMethod.GET) {
                    response = HttpHelper.instance().performGet(reqUri.toString(), headersMap, null, responseParser, null);
                } else if (method == HttpMethod.POST) {
                    response = HttpHelper.instance().performPost(reqUri.toString(), sResourceType, requestBody.getBytes(), headersMap, responseParser);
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
     * Full header set for session requests. User-Agent, Content-Type, Accept-Encoding and the
     * client ip are put after addTokensToHeader, so on a key clash they replace whatever it added.
     */
    @Override
    @NonNull
    public Map<String, String> getHeadersMap(PosSession session, String sResourceType) {

        final Map<String, String> headersMap = new HashMap<>();
        headersMap.put("Accept", "application/json");
        headersMap.put("x-bwin-accessId", partnerID);
        headersMap.put("Accept-Language", BwinLanguage.getLanguagePrefix());
        addTokensToHeader(session, headersMap);
        headersMap.put("User-Agent", getUserAgent());
        headersMap.put("Content-Type", sResourceType);
        headersMap.put("Accept-Encoding", "gzip");

        // The client-ip header is always put, with whatever value the override lookup returns.
        String ipAddress = EnvironmentManager.getOverrideGeoIpAddress();
        headersMap.put("x-bwin-client-ip", ipAddress );
        return headersMap;
    }

    /**
     * Origin is set to uri.toString() exactly as given, with no trimming to scheme and host.
     */
    @NonNull
    public Map<String, String> getHeadersMapGeneric(final String sResourceType, final URI uri) {
        final Map<String, String> headersMap = new HashMap<>();
        String userAgent = getUserAgent();
        headersMap.put("User-Agent", userAgent);
        headersMap.put("Content-Type", sResourceType);
        headersMap.put("Accept-Encoding", "gzip");
        headersMap.put("Accept", "*/*");
        headersMap.put("Origin", uri.toString());
        return headersMap;
    }

    /**
     * Pre-login headers carry the access id but no language, user agent or session tokens.
     */
    @NonNull
    public Map<String, String> getHeadersMapPreLogin(final String sResourceType) {
        final Map<String, String> headersMap = new HashMap<>();
        headersMap.put("Accept", "application/json");
        headersMap.put("x-bwin-accessId", partnerID);
        headersMap.put("Content-Type", sResourceType);
        headersMap.put("Accept-Encoding", "gzip");
        return headersMap;
    }

    /**
     * Init headers carry no access id or tokens, only accept, content type and gzip.
     */
    @NonNull
    public Map<String, String> getHeadersMapInit(final String sResourceType) {
        final Map<String, String> headersMap = new HashMap<>();
        headersMap.put("Accept", "application/json");
        headersMap.put("Content-Type", sResourceType);
        headersMap.put("Accept-Encoding", "gzip");
        return headersMap;
    }



    /**
     * Null input is returned unchanged.
     */
    private String stripWhitespace(String input) {
        return input != null ? input.trim() : input;
    }


    // get user's geo locationInfo
    @Override
    public GeoLocationData getGeoLocation(PosSession session) {
        GeoLocationData data = null;
        try {
            // Returns null when the response is null or when the request or the parsing throws
            // anything.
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

    @Override
    public SMSNotificationData.SetupResult setupNotification(PosSession session, Userdata userdata, NotificationOptions options, String betSlipNumber) {
        // Only HttpConnectionError, JSONException and TechnicalError are mapped to UknownError.
        // Other runtime exceptions, such as those from a null userdata or options, propagate.
        try {
            String prefix = userdata.getPhoneCountryCode();
            String smsNumber = userdata.getPhoneNumber();

            boolean isSMSEnabled = options.isSMSEnabled();
            boolean isEmailEnabled = options.isEmailEnabled();
            boolean isPushEnabled = options.isPushEnabled();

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

            HttpResponse response = requestWithJSONData(session, apiURIBets.toString() + "BetPlacement.svc/Notification", request);

            // Non-200 responses are parsed too. A body without a Notification object throws
            // JSONException and yields UknownError.
            if (response != null) {
                JSONObject responseJSON = new JSONObject(response.getBodyAsString()).getJSONObject("Notification");
                boolean success = responseJSON.getBoolean("success");
                String type = responseJSON.getString("type");

                if (success) {
                    return SMSNotificationData.SetupResult.NoError;
                } else {
                    // On failure, the server-supplied type string is mapped to a specific result.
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

    @Override
    public SMSNotificationData getSMSNotificationInfo(PosSession session) {
        SMSNotificationData data = null;
        try {
            // A ResponseError is swallowed here, which leaves the result null.
            String serverResponse = sendGetRequest(session, "BetPlacement.svc/Notification", null, apiURIBets);

            if (serverResponse != null) {
                JSONObject responseJSON = new JSONObject(serverResponse);
                // The object is assigned before its fields are read, so if fee, smsCounter or
                // smsCounterEnabled is missing, the JSONException is only logged and a partly
                // filled object is returned instead of null.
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



    public boolean registerForPushNotifications(PosSession session, String deviceToken, String pushSdkUuid) {
        // Registration runs only when the product name is SPORTS, ignoring case. Any other product
        // returns false without making a request.
        if(BetdroidApplication.instance().getBrandConfig().getPlayerMetricsProductName().equalsIgnoreCase("SPORTS")){
            try {
                boolean isRegisterSuccess = false;

                // subLabel uses getCnsSubLabel1 when it is non-empty, and otherwise the
                // label_sub_name string resource.
                String request = "{"
                    + "\"deviceToken\":\"" + deviceToken + "\","
                    + "\"subLabel\":\"" + (!TextUtils.isEmpty(AppConfig.instance().getFeaturesConfig().getCnsSubLabel1())? AppConfig.instance().getFeaturesConfig().getCnsSubLabel1() : BetdroidApplication.instance().getString(R.string.label_sub_name)) + "\","
                    + "\"deviceType\":3,"
                    + "\"deviceId\":\"" + pushSdkUuid + "\""
                    + "}";


                HttpResponse response = requestWithJSONData(session, apiURIAccount.toString() + "Notification.svc/Subscription", request);

                // requestWithJSONData never returns null, so the status is read directly. Only
                // exactly 200 counts as registered.
                if (response.getStatus() == 200) {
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
     * Posts a JSON body with the full session headers. Non-200 responses are returned rather than
     * thrown, so callers must check the status. It never returns null, because a missing response
     * or status 0 is thrown as HttpConnectionError and any other failure becomes TechnicalError.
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
                // This is caught by the HttpConnectionError handler below, which logs it, reports
                // it again and rethrows it wrapped.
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
                    // The session token is refreshed only on a 200 response that carries this
                    // header.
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


    public boolean getFreeBets(PosSession session, Context context, List<FreeBet> freeBets) {
        try {
            String service = "FreeBets.svc/";

            ParameterMap headers = new ParameterMap();
            headers.add("lang", BwinLanguage.getLanguagePrefix());
            String response = sendGetRequest(session, service, null, apiURIBets,headers);
            // Server time is fetched only after the list request succeeds. An empty response or a
            // non-positive time gives false and leaves the list untouched.
            long serverTime = getServerTimeUtc(session);
            if (!StringHelper.isEmptyString(response) && (serverTime > 0)) {
                // Parsing appends to the caller's list without clearing it. If parsing fails
                // midway, bets added before the failure stay in the list while false is returned.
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
   * Missing keys and explicit JSON nulls both count as absent.
   */
  private boolean isFieldAvailable(@NonNull JSONObject jsonObj, String fieldName) {
    return (jsonObj.has(fieldName) && !jsonObj.isNull(fieldName));
  }

  /**
   * Fills freeBets from the FreeBetsResponse array and gives every bet the same server time.
   * Returns false on malformed JSON or an undecodable date, and true otherwise, including for an
   * empty array.
   */
  private boolean parseFreeBets(@NonNull JSONObject jsonObj, long serverTime, List<FreeBet> freeBets) {
    try {
      final JSONArray jsonArray = jsonObj.getJSONArray("FreeBetsResponse");

      for (int i = 0; i < jsonArray.length(); i++) {

        // The index is the position in the response array and counts bets that are later dropped,
        // so indices in the output list can have gaps, e.g. 0, 2, 3.
        final FreeBet freeBet = new FreeBet(i);
        freeBet.setServerTime(serverTime);
        final JSONObject freeBetObj = jsonArray.getJSONObject(i);

        boolean isFreeBetCodePresented = false;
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
          // The date decoder's IllegalArgumentException is caught below and turns the whole result
          // into false.
          freeBet.setOpenDate(TimeHelper.decodeDotNetDateToUtcMiliseconds(sDateOpen));
        }

        if (isFieldAvailable(freeBetObj, "ExpirationDate")) {
          String sDateExp = freeBetObj.getString("ExpirationDate");
          freeBet.setExpirationDate(TimeHelper.decodeDotNetDateToUtcMiliseconds(sDateExp));
        }

        if (isFieldAvailable(freeBetObj, "Sport")) {
          JSONObject sportJson = freeBetObj.getJSONObject("Sport");
          // Once Sport is present, both its Id and Name are required, and either one missing fails
          // the whole parse.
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
              // Id, IsLive and Name are required on every league. One missing value fails the
              // whole parse, not just that league.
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

            // Sport ids are compared as ints against the first league. For example, ids 4, 4, 7
            // mark the bet as mixed, while 4, 4 leave the flag as it was.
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

        // A bet is kept only when both Id and Code were present and non-null. Any other bet is
        // fully parsed and then dropped.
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
}
