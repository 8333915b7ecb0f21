package geolocation.posapi;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;

import geolocation.JSONPosApiClient;

/**
 * POS API client for the geolocation service: requests go to
 * {posApiUrl}/V3/GeoLocation.svc/{endpoint}.
 */
public class JSONPosApiGeoLocationClient extends JSONPosApiClient {

    private static final String API_VERSION_PATH = "GeoLocation.svc";

    public JSONPosApiGeoLocationClient(AppConfig config) {
        super(config);
    }

    public void execute(JSONPosRequest request) {
        execute(API_VERSION_PATH, request);
    }
}
