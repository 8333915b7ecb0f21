/*
 * Builds a POST request for the JSON client, sending a session token and a user token as headers
 * and a JSON object as the body. Success and failure results are forwarded to a
 * GeoLocationResponseListener. As built here, the body is an empty object and the endpoint an
 * empty string, so whatever fills the protected request object determines what is sent.
 */
package geolocation.posapi;

import com.dalmenia.common_lib.Logger;

import geolocation.JSONPosApiClient;
import geolocation.auth.GeoLocationResponseListener;

import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONGeoLocationBaseRequest implements JSONPosApiClient.JSONPosRequest {

    private static final String tag = "JSONGeoLocationBaseRequest";
    private final String HEADER_SESSION_TOKEN = "x-bwin-session-token";
    private final String HEADER_USER_TOKEN = "x-bwin-user-token";

    private String sessionToken;
    private String userToken;

    /**
     * Serialized as-is by requestAsJSONString, so anything put into it before sending becomes the
     * body.
     */
    protected JSONObject request;
    private final GeoLocationResponseListener responseListener;

    public JSONGeoLocationBaseRequest(String sessionToken,
            String userToken,

            GeoLocationResponseListener responseListener) {
        super();
        Logger.d(tag, "JSONGeoLocationBaseRequest");
        this.sessionToken = sessionToken;
        this.userToken = userToken;
        this.responseListener = responseListener;
        request = new JSONObject();
    }

    @Override
    public String getEndpoint() {
        return "";
    }

    @Override
    public String requestAsJSONString() {
        return this.request.toString();
    }

    @Override
    public String httpMethod() {
        return "POST";
    }

    @Override
    public void setCustomHeaders(HttpRequestBase request) {
        // The tokens are added exactly as given; addHeader appends rather than replaces, so
        // calling this twice on the same request adds each header twice.
        request.addHeader(HEADER_SESSION_TOKEN, sessionToken);
        request.addHeader(HEADER_USER_TOKEN, userToken);
    }

    @Override
    public void onRequestSuccess(String endpoint, JSONObject payload) throws JSONException {
        Logger.d(tag, "onRequestSuccess");
        // A JSONException thrown by the listener propagates to the caller of onRequestSuccess.
        responseListener.onRequestSuccess(endpoint, payload);
    }

    @Override
    public void onRequestFailed(String endpoint, int statusCode, boolean isServerFailure) {
        Logger.d(tag, "onRequestFailed");
        // Forwards the same status code and server-failure flag to the listener's onRequestFaild
        // method.
        responseListener.onRequestFaild(endpoint, statusCode, isServerFailure);
    }

}
