package com.norvomex.bwinwebviewengine;

import org.json.JSONObject;

/**
 * A receiver of the CCB messages the lobby page sends to native code. {@link WebContainer} passes
 * every message to each registered listener, and may hand it a {@link WebContainerCallback} to
 * answer the page.
 */
public interface WebViewEventListener {

    /**
     * Called on the main thread for every message from the page, whatever its eventName.
     */
    void messageFromWeb(JSONObject jsonObject);

    /**
     * Set when the listener is registered with a callback, and cleared (null) when it is removed.
     */
    void setWebContainerCallback(WebContainerCallback callback);

    /**
     * What a listener may ask of the web container.
     */
    interface WebContainerCallback {

        /**
         * Sends a CCB JSON message to the page.
         */
        void messageToWeb(String jsonData);

        /**
         * Delivers a CCB JSON message to the native listeners as if the page had sent it.
         */
        void messageToNative(String message);

        void loadURL(String url);

        /**
         * @return the URL currently loaded in the web view
         */
        String getURL();
    }
}
