package com.norvomex.bwinwebviewengine;

import org.json.JSONObject;

/**
 * The side of {@link WebContainer} that keeps the CCB listeners and fans messages out to them.
 */
public interface Observable {

    /**
     * Adds the listener once. With callback true the listener also gets the container as its
     * {@link WebViewEventListener.WebContainerCallback}.
     */
    void addObserver(WebViewEventListener o, boolean callback);

    /**
     * Passes the message to every registered listener, in the order they were added.
     */
    void notifyObserver(JSONObject jsonObject);
}
