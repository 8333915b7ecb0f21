/*
 * Handles messages from the web container: one whose eventName equals PAYPLUSWITHDRAWL, ignoring
 * case, makes ResponseHanlderService fetch withdrawal options for the home activity, and every
 * other message is ignored.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada;

import com.dalmenia.betdroid_lib.nativeNetwork.ResponseHanlderService;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import org.json.JSONObject;

public class NevadaWithdrawlHandler extends WebContainerInterface {
    private HomeActivity mHomeActivity;

    private static final String TAG = "NevadaWithdrawlHandler";

    public NevadaWithdrawlHandler(HomeActivity homeActivity){
        mHomeActivity=homeActivity;
    }

    @Override
    public void messageFromWeb(JSONObject data) {

        if( !isDepositEvent(data,"PAYPLUSWITHDRAWL")){
            return;
        }
        ResponseHanlderService.getInstance(mHomeActivity).getWithdrawalOptions();
    }

    /**
     * Despite its name, this checks for the withdrawal event. A missing eventName key throws, and
     * the exception is caught, logged and treated as false.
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
