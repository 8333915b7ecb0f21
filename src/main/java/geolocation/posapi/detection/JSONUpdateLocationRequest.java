/*
 * Builds the UpdateLocation call: the base request with both tokens and the listener, and a body
 * holding the token id and, under locationData, the location string passed in unchanged.
 */
package geolocation.posapi.detection;

import com.dalmenia.common_lib.Logger;

import geolocation.auth.GeoLocationResponseListener;
import geolocation.posapi.JSONGeoLocationBaseRequest;

import org.json.JSONException;

/**
 * Sends the encrypted location package produced by the geolocation SDK for the current token.
 */
public class JSONUpdateLocationRequest extends JSONGeoLocationBaseRequest {

    private static final String tag = "JSONUpdateLocationRequest";

    public JSONUpdateLocationRequest(String sessionToken, String userToken, GeoLocationResponseListener responseListener,
                                     String encryptedLocation, String tokenId) {
        super(sessionToken, userToken, responseListener);
        // A JSONException is only logged, so construction goes on and the body may lack these
        // fields.
        try {
            request.put("tokenId", tokenId);
            request.put("locationData", encryptedLocation);
        } catch (JSONException e) {
            Logger.e(tag, "Could not build the request body", e);
        }
    }

    @Override
    public String getEndpoint() {
        // Names the geolocation operation this request calls.
        return "UpdateLocation";
    }
}
