package com.dalmenia.betdroid_lib.pos;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.exceptions.DataRefreshException;
import com.dalmenia.betdroid_lib.exceptions.HttpConnectionError;
import com.dalmenia.betdroid_lib.login.LoginResponse;
import com.dalmenia.betdroid_lib.network.http.HttpHelper;
import com.dalmenia.betdroid_lib.network.http.HttpResponse;
import com.dalmenia.betdroid_lib.util.BwinLanguage;
import com.dalmenia.common_lib.Logger;
import com.turbomanage.httpclient.ParameterMap;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static functions for the POS login API call. Works alongside {@link PosImpl}.
 */
public class PosImplLogin
{
    // ****************************************************************************************************************
    // Constants.

    private static final String TAG = PosImplLogin.class.getName();

    // ****************************************************************************************************************
    // Implementation.

    /***
     * Perform login against the POS.
     *
     * @param userName The user name.
     * @param pwd The user password.
     * @param posUrl The POS's base URI.
     * @param xbwinAccessId The bwin AccessId
     * @param userAgent The user Agent
     * @param dateOfBirth The Date of birth
     * @return An instance of {@link LoginResponse} representing the login data, i.e. user data and / or error data on
     * error.
     */
    @NonNull
    public static LoginResponse login(String userName, String pwd, URI posUrl, String xbwinAccessId, String userAgent, Date dateOfBirth)
    {
        // Always set before returning. Every failure becomes an error login response rather than a
        // thrown exception.
        LoginResponse loginResponse;

        // The same prefix goes in the request body and in the Accept-Language header.
        String languagePrefix =  BwinLanguage.getLanguagePrefix();
        String loginParams;

        // user input is quoted and escaped as JSON string literals
        if (dateOfBirth != null) {
            long time = dateOfBirth.getTime();
            // WCF JSON date format: milliseconds since the epoch inside /Date(...)/. For example,
            // 86400000 becomes "/Date(86400000)/".
            String wcfDate = "/Date(" + time + ")/";
            // User name and password are quoted and escaped by JSONObject.quote. The date and
            // language are placed inside literal quotes without escaping, so they must not contain
            // quotes.
            loginParams = String.format("{\"username\":%s, \"password\":%s, \"dateOfBirth\":\"%s\", \"language\":\"%s\"}", JSONObject.quote(userName), JSONObject.quote(pwd), wcfDate, languagePrefix);
        } else {
            loginParams = String.format("{\"username\":%s, \"password\":%s, \"language\":\"%s\"}", JSONObject.quote(userName), JSONObject.quote(pwd), languagePrefix);
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("x-bwin-accessId", xbwinAccessId);
        headers.put("Accept-Language", languagePrefix);
        headers.put("User-Agent", userAgent);

        headers.put("Content-Type", "application/json");
        headers.put("Accept-Encoding","gzip");

        try
        {

            String responseString = requestJSON("Authentication.svc/Login", loginParams, posUrl, headers);

            loginResponse = PosImpl.makeLoginResponse(responseString);

            // If this throws, for example because no user data was built, the general catch below
            // turns it into an error response.
            loginResponse.getUserData().setUserName(userName);

        }
        catch (ResponseError e)
        {
            // Not logged here, because requestJSON already logged it before rethrowing.
            loginResponse = PosImpl.makeErrorLoginResponse(e);

        }
        catch (JSONException e)
        {
            printLogMessage(e);

            loginResponse = PosImpl.makeErrorLoginResponse(e);

        }
        catch (Exception e)
        {
            printLogMessage(e);

            loginResponse = PosImpl.makeErrorLoginResponse(e);
        }

        return loginResponse;
    }

    // ****************************************************************************************************************
    // Utilities.

    /**
     * Request JSON body from the network and return result as String.
     *
     * @param strategyPathFragment The path fragment for the POS session strategy used.
     * @param query The JSON request body. Must not be null.
     * @param posUrl The URI denoting the POS.
     * @param headers The HTTP headers.
     * @return A String representing the JSON body by the response.
     * @throws ResponseError On POS side errors.
     */
    private static String requestJSON(String strategyPathFragment, String query,
                                      URI posUrl, Map<String, String> headers) throws ResponseError {
        // Every failure is logged first. ResponseError is rethrown as is, connection and URI
        // errors become HttpConnectionError, and anything else becomes DataRefreshException.
        try {

            // Plain concatenation, so the separator must come from posUrl. For example, ".../" +
            // "Authentication.svc/Login".
            String requestedURI = posUrl.toString() + strategyPathFragment;

            URI uri = PosImpl.getURIWithParams(requestedURI, new ParameterMap());
            printLogMessage("sending login request");
            // At most two POSTs. Only a null response or status 0 triggers the second try; any
            // real status, error or not, ends the loop.
            int tries = 2;
            HttpResponse response = null;
            while (tries-- > 0) {

                response = HttpHelper.instance().performPost(uri.toString(),
                        "application/json", query.getBytes(), headers, null);
                if (response != null && response.getStatus() != 0)
                    break;

            }

            if (response != null && response.getStatus() != 0)
            {

                printLogMessage(String.format("Statuscode is: %s", response.getStatus()));
                // Any status other than 200 is a server error. Its body must be JSON with "code"
                // and "message"; "values" is optional and defaults to "".
                if (response.getStatus() != HttpURLConnection.HTTP_OK)
                {

                    JSONObject jsonError = new JSONObject(response.getBodyAsString());
                    String values = "";
                    if (jsonError.has("values"))
                        values = jsonError.getString("values");

                    ResponseError rse = new ResponseError(response.getStatus(),
                            jsonError.getInt("code"), jsonError.getString("message"), values);

                    throw rse;

                }
                Map returnHeaders = response.getHeaders();

                if (returnHeaders.containsKey("x-bwin-session-token"))
                {

                    String st = returnHeaders.get("x-bwin-session-token").toString();
                    // Strips the first and last character of the value's string form. For example,
                    // "[abc]" becomes "abc".
                    st = st.substring(1, st.length() - 1);

                }

                return response.getBodyAsString();

            }
            else
            {

                // Reached when neither try produced a response with a status.
                throw new HttpConnectionError("Network error!");

            }

        }
        catch (ResponseError ex){ printLogMessage(ex); throw ex;}
        catch (HttpConnectionError ex) {printLogMessage(ex); throw new HttpConnectionError(ex);}
        catch (URISyntaxException ex) {printLogMessage(ex); throw new HttpConnectionError(ex);}
        catch (Exception ex) {printLogMessage(ex);  throw new DataRefreshException(ex); }


    }

    /**
     * Print exception to log.
     *
     * @param e The exception.
     */
    private static void printLogMessage(Exception e)
    {

        Logger.e(TAG, e.toString(), e);

    }

    /**
     * Print log message.
     *
     * @param message The message String.
     */
    private static void printLogMessage(String message)
    {

        Logger.d(TAG, message);

    }


}
