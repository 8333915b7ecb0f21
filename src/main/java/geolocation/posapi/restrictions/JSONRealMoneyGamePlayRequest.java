package geolocation.posapi.restrictions;

import geolocation.auth.GeoLocationResponseListener;
import geolocation.posapi.JSONGeoLocationBaseRequest;

/**
 * Asks whether the player may play for real money at the current location. The body is empty.
 */
public class JSONRealMoneyGamePlayRequest extends JSONGeoLocationBaseRequest {

    public JSONRealMoneyGamePlayRequest(String sessionToken, String userToken, GeoLocationResponseListener responseListener) {
        super(sessionToken, userToken, responseListener);
    }

    @Override
    public String getEndpoint() {
        return "RealMoneyGamePlay";
    }
}
