package com.dalmenia.betdroid_lib.web.chromeclient;

import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

import com.dalmenia.betdroid_lib.util.Logger;

/**
 * Chrome client of the in-app web pages: page console output goes to the log, and pages may ask
 * for the device location (the app holds the permission).
 */
public class BaseWebChromeClient extends WebChromeClient {

    protected final String TAG = getClass().getSimpleName();

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Logger.d(Logger.Type.Web, TAG + " console: " + consoleMessage.message()
                + " (" + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")");
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        callback.invoke(origin, true, false);
    }
}
