package com.dalmenia.betdroid_lib.login;

import org.json.JSONObject;

/**
 * A log entry from the web portal to forward to the log service. Its string form is the JSON
 * object that is posted.
 */
public class PortalKibanaLogInput {

    private final JSONObject entry;

    public PortalKibanaLogInput(JSONObject entry) {
        this.entry = entry;
    }

    @Override
    public String toString() {
        return entry.toString();
    }
}
