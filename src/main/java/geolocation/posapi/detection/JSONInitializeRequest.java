package geolocation.posapi.detection;

import geolocation.auth.GeoLocationResponseListener;
import geolocation.posapi.JSONGeoLocationBaseRequest;

/**
 * Starts geolocation for the session. The body is empty; the server answers with the first
 * command.
 */
public class JSONInitializeRequest extends JSONGeoLocationBaseRequest {

    public JSONInitializeRequest(String sessionToken, String userToken, GeoLocationResponseListener responseListener) {
        super(sessionToken, userToken, responseListener);
    }

    @Override
    public String getEndpoint() {
        return "Initialize";
    }
}
