/*
 * Builds the CheckLocation call: the base request with the session and user tokens and the
 * listener, plus a body carrying the token id and the minLocFlag value as given.
 */
package geolocation.posapi.detection;

import com.dalmenia.common_lib.Logger;

import geolocation.auth.GeoLocationResponseListener;
import geolocation.posapi.JSONGeoLocationBaseRequest;

import org.json.JSONException;

/**
 * Asks the server whether the location stored for the token is still valid.
 */
public class JSONCheckLocationRequest extends JSONGeoLocationBaseRequest {

    private static final String tag = "JSONCheckLocationRequest";

    public JSONCheckLocationRequest(String sessionToken, String userToken, GeoLocationResponseListener responseListener,
                                    String tokenId, String minLocFlag) {
        super(sessionToken, userToken, responseListener);
        // A JSONException is only logged, so the constructor still completes, possibly with these
        // fields missing.
        try {
            request.put("tokenId", tokenId);
            request.put("minLocFlag", minLocFlag);
        } catch (JSONException e) {
            Logger.e(tag, "Could not build the request body", e);
        }
    }

    @Override
    public String getEndpoint() {
        // Names the geolocation operation this request calls.
        return "CheckLocation";
    }
}
