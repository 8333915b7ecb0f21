/*
 * Opens the native login screen when the web container sends a message whose eventName equals
 * OpenLogin, ignoring case. Optional "reset" and "MLIFE_REWARDS" values found under "parameters"
 * are passed along as string extras, and all other messages are ignored.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada;

import android.content.Intent;

import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.NevadaNativeLoginActvity;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class NevadaLoginHandler extends WebContainerInterface {
    private HomeActivity mHomeActivity;

    private static final String TAG = "NevadaLoginHandler";

    public NevadaLoginHandler(HomeActivity homeActivity){
        mHomeActivity=homeActivity;
    }

    @Override
    public void messageFromWeb(JSONObject data) {

        if( !isOpenLoginEvent(data,"OpenLogin")){
            return;
        }
        if( isOpenLoginEvent(data,"OpenLogin")){
            Intent intent = new Intent(mHomeActivity, NevadaNativeLoginActvity.class);
            // The "parameters" object is optional; each key inside it is copied only when it is
            // present and not JSON null.
            if(data.has("parameters")) {
                try {
                    JSONObject json = data.getJSONObject("parameters");
                    if (json.has("reset") && !json.isNull("reset")) {
                        intent.putExtra("reset", json.getString("reset"));
                    }
                    if (json.has("MLIFE_REWARDS") && !json.isNull("MLIFE_REWARDS")) {
                        intent.putExtra("MLIFE_REWARDS", json.getString("MLIFE_REWARDS"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mHomeActivity.startActivity(intent);

        }

    }

    /**
     * A missing eventName key makes getString throw, which is caught, logged and treated as false.
     */
    private boolean isOpenLoginEvent(JSONObject jsonObject, String eventName) {
        try {
            if (jsonObject.getString("eventName").equalsIgnoreCase(eventName)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Always returns false, whatever string is passed.
     */
    @Override
    public boolean isValidCCB(String s) {
        return false;
    }
}
