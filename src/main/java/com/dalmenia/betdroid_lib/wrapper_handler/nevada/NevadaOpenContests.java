/*
 * Opens ContestActivity from the home activity when the web container sends a message whose
 * eventName equals OpenContests, ignoring case. Every other message is ignored, and no message
 * data is passed to the new screen.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada;

import android.content.Intent;

import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.ContestActivity;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import org.json.JSONObject;

public class NevadaOpenContests extends WebContainerInterface {
    private HomeActivity mHomeActivity;

    private static final String TAG = "NevadaOpenContests";

    public NevadaOpenContests(HomeActivity homeActivity){
        mHomeActivity=homeActivity;
    }

    @Override
    public void messageFromWeb(JSONObject data) {

        if( !isOpenContest(data,"OpenContests")){
            return;
        }

        Intent intent = new Intent(mHomeActivity, ContestActivity.class);
        mHomeActivity.startActivity(intent);
    }

    /**
     * A missing eventName key makes getString throw, which is caught, logged and treated as false.
     */
    private boolean isOpenContest(JSONObject jsonObject, String eventName) {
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
