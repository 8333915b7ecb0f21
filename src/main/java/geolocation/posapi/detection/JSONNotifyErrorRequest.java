/*
 * Builds the NotifyError call: the base request with both tokens and the listener, plus a body
 * with the token id, the numeric error code and the error message.
 */
package geolocation.posapi.detection;

import com.dalmenia.common_lib.Logger;

import geolocation.auth.GeoLocationResponseListener;
import geolocation.posapi.JSONGeoLocationBaseRequest;

import org.json.JSONException;

/**
 * Reports a geolocation SDK failure for the token to the server.
 */
public class JSONNotifyErrorRequest extends JSONGeoLocationBaseRequest {

    private static final String tag = "JSONNotifyErrorRequest";

    public JSONNotifyErrorRequest(String sessionToken, String userToken, int errorCode, String errorMessage,
                                  String tokenId, GeoLocationResponseListener responseListener) {
        super(sessionToken, userToken, responseListener);
        // Errors while filling the body are only logged; the constructor still completes, possibly
        // with fields missing.
        try {
            request.put("tokenId", tokenId);
            // The code goes into the body as a JSON number, not a string.
            request.put("errorCode", errorCode);
            request.put("errorMessage", errorMessage);
        } catch (JSONException e) {
            Logger.e(tag, "Could not build the request body", e);
        }
    }

    @Override
    public String getEndpoint() {
        return "NotifyError";
    }
}
