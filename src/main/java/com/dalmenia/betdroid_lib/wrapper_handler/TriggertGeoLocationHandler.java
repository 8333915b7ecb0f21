/*
 * Starts a geolocation check when the web page sends a TRIGGER_GEO_LOCATION event with action
 * fetchLocation. It does so only while InterceptorLoginHandler reports a login and the app is not
 * in the background. The work goes through the GeoLocationManager held by BetdroidApplication and
 * its VelveTec client. The request is tagged with a reason before the code picks a single request
 * or continuous updates.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import geolocation.com.GeoLocationManager;

import org.json.JSONObject;

public class TriggertGeoLocationHandler extends WebContainerInterface {
    private String action;
    private HomeActivity mHomeActivity;

    public TriggertGeoLocationHandler(HomeActivity homeActivity) {
        this.mHomeActivity = homeActivity;
    }

    @Override
    public boolean isValidCCB(String ccbMsg) {
        return false;
    }

    @Override
    public void messageFromWeb(JSONObject json) {
        try {
            // Event names are compared ignoring case, and a missing eventName makes isGeoPoolReq
            // return false.
            if (!isGeoPoolReq(json, "TRIGGER_GEO_LOCATION")) return;

            JSONObject parameters = json.getJSONObject("parameters");
            action = parameters.has("action") ? parameters.getString("action") : null;
            if (!action.equalsIgnoreCase("fetchLocation") || !InterceptorLoginHandler.isLoggedIn
                    || BetdroidApplication.instance().isAppisInBackground())
                return;

            GeoLocationManager geoLocationManager = BetdroidApplication.instance().getGeoLocationManager();
            // The stopped flag is cleared before the client check, so it stays cleared even when
            // no client exists and the method returns.
            geoLocationManager.setGeoComplieClientIsStopped(false);
            if (geoLocationManager.getVelveTecClient() == null) return;
            geoLocationManager.getVelveTecClient().setGeolocationReason("Trigger_CCB_Geo_Pool");

            // A one-off request is made when isBecaconEnabled is false and the app is in the
            // foreground. Otherwise continuous updates start.
            if (!geoLocationManager.isBecaconEnabled() && !BetdroidApplication.instance().isAppisInBackground()) {
                geoLocationManager.getVelveTecClient().requestGeolocation();
            } else {
                geoLocationManager.getVelveTecClient().startUpdating();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isGeoPoolReq(JSONObject json, String triggerGeoLocation) {
        try {
            String eventName = json.getString("eventName");
            return eventName.equalsIgnoreCase(triggerGeoLocation);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
