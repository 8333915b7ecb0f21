/*
 * Callbacks for POS geolocation requests: the JSON reply on success, or the status code and a
 * logout flag on failure.
 */
package geolocation.auth;

import org.json.JSONException;
import org.json.JSONObject;

public interface GeoLocationResponseListener {
    void onRequestSuccess(String requestUrl, JSONObject response) throws JSONException;
    void onRequestFaild(String requestUrl, int statusCode, boolean logoutPossible);
}
