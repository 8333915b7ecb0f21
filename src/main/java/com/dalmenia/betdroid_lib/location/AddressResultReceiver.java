package com.dalmenia.betdroid_lib.location;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.dalmenia.betdroid_lib.BwinConstants;
import com.dalmenia.betdroid_lib.util.Logger;

public class AddressResultReceiver extends ResultReceiver {
    boolean isAddressRequested=false;

    AddressResultReceiver(Handler handler,boolean address) {
        super(handler);

        isAddressRequested=address;
    }

    /**
     *  Receives the result sent from LocationFetchService and logs it.
     */
    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // The address string or an error message sent from the intent service.
       String mAddressOutput = resultData.getString("com.norvomex.RESULT_DATA_KEY");

        // Only code 0 clears the flag. LocationFetchService reports failures with code 1, and
        // those leave the flag set.
        if (resultCode == BwinConstants.SUCCESS_RESULT) {
            isAddressRequested=false;
        }

        Logger.e(Logger.Type.DynaconInit, "gps-Location" + mAddressOutput);
    }
}
