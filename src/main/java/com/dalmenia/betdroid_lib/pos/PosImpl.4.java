package com.dalmenia.betdroid_lib.pos;
import android.text.TextUtils;
import android.text.format.Time;

import androidx.annotation.NonNull;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.exceptions.DataRefreshException;
import com.dalmenia.betdroid_lib.exceptions.HttpConnectionError;
import com.dalmenia.betdroid_lib.exceptions.ParserException;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SiteCoreConfig;
import com.dalmenia.betdroid_lib.login.LoginResponse;
import com.dalmenia.betdroid_lib.login.PosSession;
import com.dalmenia.betdroid_lib.login.TaCContent;
import com.dalmenia.betdroid_lib.network.http.HttpHelper;
import com.dalmenia.betdroid_lib.network.http.HttpResponse;
import com.dalmenia.betdroid_lib.search.jackson.ResponseParser;
import com.dalmenia.betdroid_lib.util.BwinLanguage;
import com.dalmenia.betdroid_lib.util.JsonUtils;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.TimeHelper;
import com.dalmenia.kibana.model.KibanaAPIDetailsEvent;
import com.dalmenia.kibana.model.KibanaEventTracker;
import com.turbomanage.httpclient.HttpMethod;
import com.turbomanage.httpclient.ParameterMap;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PosImpl implements Pos {
    private static final String TAG;
    protected String partnerID;
    protected URI apiURIBets;
    protected URI apiURIAccount;
    /**
     * Read from AppConfig once, when the instance is created. Later config changes are not picked
     * up here.
     */
    private SiteCoreConfig siteCoreConfig = AppConfig.instance().getSiteCoreConfig();

    /**
     * Return true if given field is valid one (i.e. if there is field
     * with given name and if not empty)
     */
    private boolean isValidField(JSONObject jsonObject, String iField) throws JSONException {
        return jsonObject.has(iField) && !StringHelper.isEmptyString(jsonObject.getString(iField));
    }

    /*
     * Get the screen name
     */
    public String getScreenName(PosSession iPosSession) throws HttpConnectionError, ResponseError, ParserException {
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
     * Returns true when the reply has a non-null body. Connection and response errors propagate,
     * and any other exception gives false. A null name is formatted as "null".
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

    /**
     * The name availability result comes from errors alone. An unavailable name arrives as a
     * ResponseError, so a normal return is always true.
     */
    public boolean checkScreenNameAvailability(PosSession iPosSession, String iName) throws HttpConnectionError,
            ResponseError {
        String encodedValue;
        try {
            encodedValue = HttpHelper.getUTF8EncodedURL(iName);
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is reported as a ResponseError with codes 0 and an empty detail.
            throw new ResponseError(0, 0, e.getMessage(), "");
        }
        ParameterMap httpParams = new ParameterMap();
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
        LoginResponse res = null;
        try {
            String workflowResult = requestJSON(session, "Authentication.svc/FinalizeWorkflow", "", HttpMethod.POST, apiURIAccount);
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
        try {
            requestJSON(session, "Authentication.svc/CancelWorkflows", "", HttpMethod.POST, apiURIAccount);

        } catch (ResponseError responseError) {
            Logger.e(TAG, "In cancelWorkFlow() method : ResponseError" + responseError);
            return false;
        }
        return true;
    }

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
     * Answers are posted against apiURIBets, while getSLLQuestions reads from apiURIAccount.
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

    @Override
    public Userdata addAdditionalInfoToUserData(PosSession iPosSession, Userdata iExistingUserData) {
        fillUserData(iPosSession, iExistingUserData, false);
        return iExistingUserData;
    }

    /**
     * A country already present on iUserData is returned without any request. Otherwise a fresh
     * Userdata is filled when none was given.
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
     * Fills iUserData in place. getString throws on a missing key, so a missing field returns
     * null. Any fields set before that key stay on iUserData.
     */
    private Userdata fillUserData(PosSession iPosSession, Userdata iUserData, boolean isAsyncReqeust) throws NotLoggedInException {
        String jsonStr;
        try {
            jsonStr = sendUserDataRequest(iPosSession);
            Logger.e(TAG, String.format("Userdata json: \n %s", jsonStr));
        } catch (ResponseError e1) {
            // A backend ResponseError surfaces as an unchecked RuntimeException, so callers of
            // addAdditionalInfoToUserData and getUserCountry get no checked exception.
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
            // Mail notifications are on exactly when the email is non-empty.
            iUserData.setMailNotificationEnabled(checkUserDataParam(iUserData.getEmailAdress()));
            iUserData.setCountry(jsonObj.getString("country"));
            // SMS Notification is considered as Enabled, if its CountryCode and Mobile nulber exists
            iUserData.setPhoneCountryCode(jsonObj.getString("mobileCountryCode"));
            iUserData.setDateOfBirth(parseOnDateData(jsonObj.getString("dateOfBirth")));

            boolean isTakenApartAvailable = checkUserDataParam(iUserData.getPhoneCountryCode());

            iUserData.setPhoneNumber(jsonObj.getString("MobileNumber"));
            // SMS notifications are on only when both the mobile country code and the number are
            // non-empty.
            if (checkUserDataParam(iUserData.getPhoneNumber()) && isTakenApartAvailable) {
                iUserData.setSMSNotificationEnabled(true);
            } else {
                iUserData.setSMSNotificationEnabled(false);
            }


            // Balance is fetched only for async requests or when none is set yet. getBalance
            // returns null on failure, so a failed fetch leaves the balance null.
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
     * Only an HttpConnectionError is retried, once, after a 500 ms pause. A ResponseError or a
     * second connection failure goes straight to the caller.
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

    private boolean checkUserDataParam(String param) {
        if (!StringHelper.isEmptyString(param)) {
            return true;
        }
        return false;
    }

    /**
     * Same endpoint as isSessionTokensValid. The token from the body is applied after any token
     * taken from the response header, so the body value wins. Failures are only logged.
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
     * Validity is judged by a successful token refresh. As a side effect, the session token is
     * replaced with the one in the body. Any exception gives false.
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

    @Override
    public ClosureData getClosureData(PosSession session) {
        try {
            String jsonStr = sendGetRequest(session, "/Account.svc/ClosureDetails", null, apiURIAccount);
            JSONObject jsonObj = new JSONObject(jsonStr);
            ClosureData.ClosureDetails[] closureDetailsList = parseClosureDetailsArray(jsonObj.getJSONArray("closureDetails"));
            int fixedMinClosureHours = jsonObj.getInt("fixedMinClosureHours");
            int maxClosureDays = jsonObj.getInt("maxClosureDays");
            int minClosureDays = jsonObj.getInt("minClosureDays");

            return new ClosureData(closureDetailsList, fixedMinClosureHours, minClosureDays, maxClosureDays);

        } catch (Exception e) {
            return null;
        }

    }

    /**
     * The result has one entry per array element, in the same order. A missing field throws and
     * aborts the whole array.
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
        return PosImplLogin.login(iUsername, iPassword, apiURIAccount, partnerID, getUserAgent(), null);
    }

    /**
     * Same as login without a date, except that the given date is passed on to PosImplLogin
     * instead of null.
     */
    public LoginResponse login(String iUsername, String iPassword, Date date) {
        return PosImplLogin.login(iUsername, iPassword, apiURIAccount, partnerID, getUserAgent(), date);
    }


    /**
     * Auto-login the User with an SSO token and return the login response
     */
    @NonNull
    public LoginResponse autoLogin(String iToken) {
        // The token and language prefix are inserted into the JSON text as they are. No session
        // exists yet, so requestJSON gets null.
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
        String tacURL = siteCoreConfig.getTaC();
        if (!StringHelper.isEmptyString(tacURL)) {
            String json = sendGetRequest(null, tacURL, null, apiURIAccount, getSiteCoreMandatoryParams());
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
        try {
            requestJSON(iPosSession, "Authentication.svc/Logout", "", HttpMethod.POST, apiURIAccount);
        } catch (Exception ex) {
            Logger.e(TAG, "In logout() method : Exception" + ex);
        }
    }

    protected String sendGetRequest(PosSession session,
                                    String iMethod,
                                    String iT,
                                    URI iApiURI
    ) throws ResponseError {
        return requestJSON(session, iMethod, "application/xml", iT, HttpMethod.GET, iApiURI, new ParameterMap(), null);
    }

    protected String sendGetRequestPreLogin(String iMethod,
                                            String iT,
                                            URI iApiURI
    ) throws ResponseError {
        return requestJSONPrelogin(iMethod, "application/json", iT, HttpMethod.GET, iApiURI, new ParameterMap(), null);
    }

    protected String sendGetRequestInit(String iMethod,
                                        String iT,
                                        URI iApiURI
    ) throws ResponseError {
        return requestJSONInit(iMethod, "application/xml", iT, HttpMethod.GET, iApiURI, new ParameterMap(), null);
    }

    protected String sendGetRequest(PosSession session,
                                    String iMethod,
                                    String iT,
                                    URI iApiURI,
                                    ParameterMap iHttpParams
    ) throws ResponseError {
        return requestJSON(session, iMethod, "application/xml", iT, HttpMethod.GET, iApiURI, iHttpParams, null);
    }

    protected String sendGetRequest(PosSession session,
                                    String iMethod,
                                    String iT,
                                    URI iApiURI,
                                    ParameterMap iHttpParams,
                                    ResponseParser iParser) throws ResponseError {
        return requestJSON(session, iMethod, "application/xml", iT, HttpMethod.GET, iApiURI, iHttpParams, iParser);
    }

    protected String sendPostRequest(PosSession iPosSession,
                                     String iMethod,
                                     String iContentType,
                                     String xmlData,
                                     URI iApiURI
    ) throws ResponseError {
        return requestJSON(iPosSession, iMethod, iContentType, xmlData, HttpMethod.POST, iApiURI, new ParameterMap(), null);
    }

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


    private String requestJSON(PosSession session,
                               String iMethod,
                               String iContentType,
                               String xmlData,
                               HttpMethod iHttpMethod,
                               URI iApiURI) throws ResponseError {
        return requestJSON(session, iMethod, iContentType, xmlData, iHttpMethod, iApiURI, new ParameterMap(), null);
    }

    private String requestJSON(PosSession session,
                               String iMethod,
                               String iT, HttpMethod iHttpMethod,
                               URI iApiURI) throws ResponseError {
        return requestJSON(session, iMethod, "application/xml", iT, iHttpMethod, iApiURI, new ParameterMap(), null);
    }


    /**
     * Central request path. It joins the base URI and method into the URL, sends the request up to
     * two times, updates the session token from the response header, and reports exactly one
     * analytics event for each outcome. A non-200 reply becomes a ResponseError, or a
     * NotLoggedInException when the error marks the security token as invalid.
     */
    protected String requestJSON(PosSession session,
                                 String iMethod, String iContentType,
                                 String iT, HttpMethod iHttpMethod,
                                 URI iApiURI,
                                 ParameterMap iHttpParams, ResponseParser iResponseParser
    ) throws ResponseError {
        String jsonResponse = null;
        HttpResponse httpResponse = null;
        Map<String, String> headermap = getHeadersMap(session, iContentType);
        long requestStartTime = System.currentTimeMillis();

        // Fill analysis event before calling methods that can generate error
        KibanaAPIDetailsEvent event = new KibanaAPIDetailsEvent();
        // Without a method, the event carries no request type.
        if (iMethod != null) {
            event.setRequestType(getKibanaAPIRequestType(iMethod));
        }
        try {
            // The base URI string and iMethod are joined with no separator in between. The slash
            // must therefore come from one side or the other, which is why callers pass both
            // "/Account.svc/..." and "Account.svc/..." forms.
            URI uriWithParams = getURIWithParams(iApiURI.toString() + iMethod, iHttpParams);

            if (uriWithParams != null) {
                // add to analysis event
                event.setRequestUrl(uriWithParams.toString());
            }

            // Two attempts at most. A null response or status 0 counts as a network failure and
            // triggers the second attempt. The retry count records failed attempts: "0" if the
            // first try answers, "1" if only the second does, "2" if both fail.
            int i = 2;
            while (i > 0) {
                if (iHttpMethod == HttpMethod.GET) {
                    httpResponse = HttpHelper.instance().performGet(uriWithParams.toString(), headermap, null, iResponseParser, null);
                } else if (iHttpMethod == HttpMethod.POST) {
                    // POST needs a non-null iT, because its bytes form the body. This is why
                    // callers without a payload pass "" instead of null.
                    httpResponse = HttpHelper.instance().performPost(uriWithParams.toString(), iContentType, iT.getBytes(), headermap, iResponseParser);
                }
                if (httpResponse != null && httpResponse.getStatus() != 0) {
                    // add to analysis event
                    event.setRetriesCount(String.valueOf(2 - i));

                    break;
                }
                i--;
                event.setRetriesCount(String.valueOf(2 - i));
            }
            if (httpResponse == null || httpResponse.getStatus() == 0) {
                // add to analysis event
                event.setApiCallDuration(getKibanaApiCallDuration(requestStartTime, iMethod, event));
                event.setErrorMsg("Network error");
                event.setResponseStatus("false");
                KibanaEventTracker.getInstance().sendAPIEvent(event);
                throw new HttpConnectionError("Network error!");
            } else {
                Logger.e(TAG, String.format("Statuscode is: %s", httpResponse.getStatus()));
                if (httpResponse.getStatus() == 200) {
                    // add to analysis event
                    event.setApiCallDuration(getKibanaApiCallDuration(requestStartTime, iMethod, event));
                    event.setResponseCode(""+httpResponse.getStatus());
                    event.setResponseStatus("true");

                    KibanaEventTracker.getInstance().sendAPIEvent(event);

                    Map headers = httpResponse.getHeaders();
                    if (headers.containsKey("x-bwin-session-token")) {
                        // The header value's string form loses its first and last character, so a
                        // value printed as "[abc]" yields "abc".
                        String toSession = headers.get("x-bwin-session-token").toString();
                        toSession = toSession.substring(1, toSession.length() - 1);

                        // Calls made without a session, such as autoLogin and getTacContent, still
                        // succeed, but the new token is not stored anywhere.
                        if (session != null) {
                            session.updateSessionToken(toSession);
                        }
                    }
                    jsonResponse = httpResponse.getBodyAsString();
                } else {
                    ResponseError error = new ResponseError(httpResponse);

                    // add to analysis event
                    event.setApiCallDuration(getKibanaApiCallDuration(requestStartTime, iMethod, event));
                    event.setResponseCode(""+httpResponse.getStatus());
                    event.setResponseStatus("false");
                    if (httpResponse.getBodyAsString() != null) {
                        event.setErrorMsg(httpResponse.getBodyAsString());
                    } else {
                        event.setErrorMsg("Error Code : " + error.errorCode + " " + error.errorMessage);
                    }
                    KibanaEventTracker.getInstance().sendAPIEvent(event);

                    // Both outcomes also pass through the ResponseError catch below, which adds
                    // error details to the event before rethrowing.
                    if (error.isCausedByInvalidSecurityToken()) {
                        throw new NotLoggedInException(error.errorCode + " " + error.errorMessage);
                    } else {
                        throw error;
                    }
                }
            }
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
            if (event.getRequestUrl() == null && iMethod != null) {
                event.setRequestUrl(iMethod);
            }
            if (e.getMessage() != null) {
                event.setErrorMsg(e.getMessage());
            }
            event.setApiCallDuration(getKibanaApiCallDuration(requestStartTime, iMethod, event));
            KibanaEventTracker.getInstance().sendAPIEvent(event);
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
            throw new DataRefreshException(e1);
        }
        return jsonResponse;
    }

    /**
     * Variant without a session or analytics. The URL is iApiURI alone and method is not appended.
     * Headers come from getHeadersMapGeneric. Retry and status handling match the session variant.
     */
    protected String requestJSON(String method,
                                 String iContentType,
                                 String iT, HttpMethod iHttpMethod,
                                 URI iApiURI,
                                 ParameterMap iHttpParams, ResponseParser iResponseParser
    ) throws ResponseError {
        String jsonResponse = null;
        HttpResponse httpResponse = null;
        Map<String, String> headermap = getHeadersMapGeneric(iContentType, iApiURI);
        try {
            URI uriWithParams = getURIWithParams(iApiURI.toString(), iHttpParams);
            // Same two-attempt rule as above: a null response or status 0 retries once, then fails
            // as a network error.
            for (int i = 2; i > 0; i--) {
                if (iHttpMethod == HttpMethod.GET) {
                    httpResponse = HttpHelper.instance().performGet(uriWithParams.toString(), headermap, null, iResponseParser, null);
                } else if (iHttpMethod == HttpMethod.POST) {
                    httpResponse = HttpHelper.instance().performPost(uriWithParams.toString(), iContentType, iT.getBytes(), headermap, iResponseParser);
                }
                if (httpResponse != null && httpResponse.getStatus() != 0) {
                    break;
                }
            }
            if (httpResponse == null || httpResponse.getStatus() == 0) {
                throw new HttpConnectionError("Network error!");
            } else {
                Logger.e(TAG, String.format("Statuscode is: %s", httpResponse.getStatus()));
                if (httpResponse.getStatus() == 200) {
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
}
