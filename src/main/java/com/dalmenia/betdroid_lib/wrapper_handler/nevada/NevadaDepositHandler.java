/*
 * Handles messages from the web container: one whose eventName equals PAYPLUSDEPOSIT, ignoring
 * case, makes ResponseHanlderService fetch deposit options for the home activity, and every other
 * message is ignored.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada;

import com.dalmenia.betdroid_lib.nativeNetwork.ResponseHanlderService;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import org.json.JSONObject;

public class NevadaDepositHandler extends WebContainerInterface {
    private HomeActivity mHomeActivity;

    private static final String TAG = "NevadaDepositHandler";

    public NevadaDepositHandler(HomeActivity homeActivity){
        mHomeActivity=homeActivity;
    }

    @Override
    public void messageFromWeb(JSONObject data) {

        if( !isDepositEvent(data,"PAYPLUSDEPOSIT")){
            return;
        }
        ResponseHanlderService.getInstance(mHomeActivity).getDepositOptions();

    }

    /**
     * A missing eventName key makes getString throw, which is caught, logged and treated as false.
     */
    private boolean isDepositEvent(JSONObject jsonObject, String eventName) {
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
