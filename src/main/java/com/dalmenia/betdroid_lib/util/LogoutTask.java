/*
 * Runs a POS logout off the main thread, then an optional callback. Only the first session passed
 * to execute is used, and any exception from the logout is logged; onPostExecute runs the callback
 * on the main thread either way.
 */
package com.dalmenia.betdroid_lib.util;

import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.dalmenia.betdroid_lib.login.PosSession;
import com.dalmenia.betdroid_lib.pos.PosManager;
import com.dalmenia.common_lib.Logger;

public class LogoutTask extends AsyncTask<PosSession, Void, Void> {

    private final Runnable onPostExecuteCallback;

    public LogoutTask(@Nullable Runnable onPostExecuteCallback) {
        this.onPostExecuteCallback = onPostExecuteCallback;
    }

    @Override
    protected Void doInBackground(PosSession... params) {
        try {
            // Executing with no session throws ArrayIndexOutOfBoundsException here, which the
            // catch logs.
            PosManager.instance().logout(params[0]);
        } catch (Exception e) {
            Logger.e(getClass().getName(), "Exception in doInBackground() method", e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (onPostExecuteCallback != null) {
            onPostExecuteCallback.run();
        }
    }
}
